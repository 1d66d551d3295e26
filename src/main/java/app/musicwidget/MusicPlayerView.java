/*
 * Draws a launcher widget that shows the current track's title, artist, a progress bar and
 * previous, play/pause, next and list buttons over a rounded cover image, and sends taps on those
 * buttons to the shared player from MusicController. Unless built as a preview, the constructor
 * registers for touches and player callbacks, and the start state is copied from the player. Each
 * callback updates the fields and asks for a redraw only while the view is attached. onDraw
 * recomputes every hit rectangle on each pass, and onTouch reads those rectangles, so taps are
 * tested against the layout of the most recent draw.
 */
package app.musicwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import app.util.RectUtils;

import com.misatix.Launcher;
import com.misatix.R;

import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.data.MusicController;
import app.music.MusicStateListener;
import app.songs.MusicPlayer;
import text.TextStyler;
import app.util.RectUtils;
import app.widget.WidgetView;

/**
 * Widget view that displays now playing music information, controls and a progress bar
 */
public final class MusicPlayerView extends WidgetView implements MusicStateListener, MusicPlayer.PlayerListener {
    /**
     * One paint is used for the background, cover, overlay and both progress strokes, and its
     * color, style and stroke change between steps, so the order of setters in onDraw matters.
     */
    public final Paint backgroundPaint;

    /**
     * Set twice per draw: 26% of the width for the three transport buttons, then 20% for the list
     * button and the icon insets.
     */
    public float buttonSize;
    /**
     * Reused inset in pixels, recomputed before each icon group as a fraction of buttonSize.
     */
    public int iconSize5;
    public final TextPaint titlePaint;
    public final Drawable playIcon;
    public final RectF playRect;
    /**
     * Chooses the pause or play icon, and a tap on the progress bar seeks only while this is true.
     */
    public boolean isPlaying;
    public final Drawable pauseIcon;
    public final Drawable nextIcon;
    public final RectF nextRect;
    public final Drawable previousIcon;
    public final RectF previousRect;
    /**
     * Set and cleared by the attach and detach callbacks; player callbacks call invalidate only
     * while it is true.
     */
    public boolean isAttached;

    public String title = "Unknown";

    public String artist = "Unknown";
    public final TextPaint artistPaint;

    /**
     * A percentage: onDraw fills progress/100 of the bar, and onTouch stores a seek position in
     * the same scale.
     */
    public int progress = 0;
    public final RectF progressRect;
    public final RectF listRect;

    public Bitmap albumArt;

    public float padding;

    /**
     * The down point is kept because the up branch hit-tests these stored coordinates, not the up
     * coordinates.
     */
    public float touchX;

    public float touchY;
    public final Drawable listIcon;

    /**
     * One eightieth of the widget width, used as the inset of the background rectangle.
     */
    public float unit;
    public final RectF coverRect;
    public final RectF titleRect;
    public final RectF artistRect;

    /**
     * Starts at 25dp but is replaced on every draw with a third of the play button's height.
     */
    public int rowHeight = LauncherUtils.dpToPx(25.0f);

    /**
     * A preview instance registers neither the touch listener nor the player listener, so it never
     * reacts to taps or track changes.
     */
    public MusicPlayerView(Context context, ItemInfo item, boolean restore, boolean preview) {
        super(context, item);
        if (!preview) {
            setOnTouchListener(this);
            MusicController.getPlayer().addListener(this);
        }
        this.backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.titlePaint = textPaint;
        // -1 is opaque white and -3355444 is Color.LTGRAY; both paints center text on the x passed
        // to drawText.
        textPaint.setColor(-1);
        textPaint.setTextAlign(Paint.Align.CENTER);
        TextPaint textPaint2 = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.artistPaint = textPaint2;
        textPaint2.setColor(-3355444);
        textPaint2.setTextAlign(Paint.Align.CENTER);
        this.artistPaint.setColor(-3355444);
        this.playRect = new RectF();
        this.previousRect = new RectF();
        this.nextRect = new RectF();
        this.progressRect = new RectF();
        this.coverRect = new RectF();
        this.titleRect = new RectF();
        this.artistRect = new RectF();
        this.listRect = new RectF();
        this.playIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.play, context.getTheme());
        this.pauseIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.pause, context.getTheme());
        this.nextIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.next, context.getTheme());
        this.previousIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.previous, context.getTheme());
        this.listIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.song_list, context.getTheme());
        // Copying the player's fields here lets the first draw show the current track before any
        // callback arrives.
        this.title = MusicController.getPlayer().title;
        this.artist = MusicController.getPlayer().artist;
        this.progress = MusicController.getPlayer().progress;
    }

    @Override // app.music.MusicStateListener
    public final void onTitleChanged(String title) {
        this.title = title;
        if (this.isAttached) {
            invalidate();
        }
    }

    @Override // app.music.MusicStateListener
    public final void onSongChanged(String title, String artist, Bitmap cover, boolean isPlaying) {
        this.title = title;
        this.artist = artist;
        this.isPlaying = isPlaying;
        if (this.isAttached) {
            invalidate();
        }
    }

    @Override // app.music.MusicStateListener
    public final void onPlayStateChanged(boolean isPlaying) {
        this.isPlaying = isPlaying;
        if (this.isAttached) {
            invalidate();
        }
    }

    @Override // app.music.MusicStateListener
    public final void onProgressChanged(int progress, boolean isPlaying) {
        this.isPlaying = isPlaying;
        this.progress = progress;
        if (this.isAttached) {
            invalidate();
        }
    }

    @Override // android.view.View
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.isAttached = true;
    }

    @Override // android.view.View
    public final void onDetachedFromWindow() {
        // The flag is cleared before the superclass detaches, so callbacks arriving from then on
        // skip invalidate.
        this.isAttached = false;
        super.onDetachedFromWindow();
    }

    @Override // app.widget.WidgetView, android.view.View
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // All geometry below comes from bounds, so a resize is picked up on the next draw without
        // other bookkeeping.
        this.unit = this.bounds.width() / 80.0f;
        Paint paint = this.backgroundPaint;
        TextStyler.applyColor(Launcher.instance, new StringBuilder("#80"), paint);
        this.backgroundPaint.setStyle(Paint.Style.FILL);
        this.backgroundPaint.setStrokeWidth(this.margin / 2.0f);
        // The background is inset by unit on every side and uses iconSize as the corner radius.
        canvas.drawRoundRect(this.bounds.left + this.unit, this.bounds.top + this.unit, this.bounds.right - this.unit, this.bounds.bottom - this.unit, this.iconSize, this.iconSize, this.backgroundPaint);
        this.buttonSize = this.bounds.width() * 0.26f;
        // The play button is a buttonSize square centered horizontally with its top at 65% of the
        // height. For bounds 400 by 400 at the origin, buttonSize is 104, playRect is (148, 260,
        // 252, 364), previousRect spans x 44 to 148 and nextRect x 252 to 356.
        this.playRect.set(this.bounds.centerX() - (this.buttonSize / 2.0f), (this.bounds.height() * 0.65f) + this.bounds.top, (this.buttonSize / 2.0f) + this.bounds.centerX(), (this.bounds.height() * 0.65f) + this.bounds.top + this.buttonSize);
        this.previousRect.set(this.playRect.left - this.buttonSize, this.playRect.top, this.playRect.left, this.playRect.bottom);
        this.nextRect.set(this.playRect.right, this.playRect.top, this.playRect.right + this.buttonSize, this.playRect.bottom);
        this.padding = this.bounds.width() * 0.04f;
        this.backgroundPaint.setColor(-1);
        // The cover area is the bounds inset by 4% of the width, so 16 px per side for a 400 px
        // widget, giving a 368 px square.
        this.coverRect.set((int) this.bounds.left + this.padding, (int) this.bounds.top + this.padding, (int) this.bounds.right - this.padding, (int) this.bounds.bottom - this.padding);
        // The image is built once and kept in albumArt; later draws, even after a size change,
        // reuse it.
        if (this.albumArt == null) {
            Bitmap source = BitmapFactory.decodeResource(getResources(), R.drawable.music_new);
            int width = (int) this.coverRect.width();
            int height = (int) this.coverRect.height();
            int scaledHeight;
            Bitmap roundedArt = null;
            // Scales the source so its shorter side fills the cover. For a 200 by 100 source and a
            // 320 px cover, width becomes round(200 / (100 / 320)) = 640 and scaledHeight 320.
            if (source.getHeight() > source.getWidth()) {
                scaledHeight = Math.round(source.getHeight() / ((float) source.getWidth() / width));
            } else {
                width = Math.round(source.getWidth() / ((float) source.getHeight() / height));
                scaledHeight = height;
            }
            // Bitmap.createScaledBitmap throws on a zero or negative size, so with an empty cover
            // albumArt stays null and nothing is drawn.
            if (width > 0 && scaledHeight > 0) {
                Bitmap scaled = Bitmap.createScaledBitmap(source, width, scaledHeight, false);
                Bitmap.Config config = scaled.getConfig();
                // getConfig can return null for some bitmap formats, so ARGB_8888 is the fallback
                // for the target bitmap.
                if (config == null) {
                    config = Bitmap.Config.ARGB_8888;
                }
                roundedArt = Bitmap.createBitmap(scaled.getWidth(), scaled.getHeight(), config);
                Canvas artCanvas = new Canvas(roundedArt);
                Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                maskPaint.setColor(-16777216);
                float halfWidth = scaled.getWidth() / 2.0f;
                float halfHeight = scaled.getHeight() / 2.0f;
                // The mask is a rounded square of side equal to the cover height, centered on the
                // scaled image, and the translation moves its left or top edge to the origin. For
                // the 640 by 320 case, halfWidth is 320 and halfSize 160, so the mask spans x 160
                // to 480 and the shift of -160 moves it to 0 to 320.
                float halfSize = height / 2.0f;
                if (scaled.getWidth() > scaled.getHeight()) {
                    artCanvas.translate(-((scaled.getWidth() / 2.0f) - halfSize), 0.0f);
                } else {
                    artCanvas.translate(0.0f, -((scaled.getHeight() / 2.0f) - halfSize));
                }
                artCanvas.drawRoundRect(halfWidth - halfSize, halfHeight - halfSize, halfWidth + halfSize, halfHeight + halfSize, this.iconSize, this.iconSize, maskPaint);
                // SRC_IN keeps the image only where the mask was painted, which crops it to the
                // centered square with rounded corners.
                maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                artCanvas.drawBitmap(scaled, 0.0f, 0.0f, maskPaint);
            }
            this.albumArt = roundedArt;
        }
        if (this.albumArt != null) {
            canvas.drawBitmap(this.albumArt, this.coverRect.left, this.coverRect.top, this.backgroundPaint);
        }
        // A dark, mostly opaque overlay over the whole cover keeps the white text and icons
        // readable on any image.
        this.backgroundPaint.setColor(Color.parseColor("#B3000000"));
        canvas.drawRoundRect(this.coverRect, this.iconSize, this.iconSize, this.backgroundPaint);
        this.buttonSize = this.bounds.width() * 0.2f;
        // The list button is a square of the second buttonSize, placed against the top and right
        // edges of viewRect through RectUtils and moved inward by padding.
        this.listRect.set(RectUtils.subtractWidthFraction(this.viewRect, 0.03f, this.viewRect.right) - this.buttonSize - this.padding, RectUtils.addWidthFraction(this.viewRect, 0.03f, this.viewRect.top) + this.padding, RectUtils.subtractWidthFraction(this.viewRect, 0.03f, this.viewRect.right) - this.padding, RectUtils.addWidthFraction(this.viewRect, 0.03f, this.viewRect.top) + this.buttonSize + this.padding);
        this.rowHeight = (int) (this.playRect.height() / 3.0f);
        this.backgroundPaint.setColor(-1);
        // The progress row spans from 1.1 to 0.1 row heights above the play buttons, and RectUtils
        // narrows it horizontally inside the cover area.
        this.progressRect.set(RectUtils.addWidthFraction(this.coverRect, 0.075f, this.coverRect.left), this.playRect.top - (this.rowHeight * 1.1f), RectUtils.subtractWidthFraction(this.coverRect, 0.075f, this.coverRect.right), this.playRect.top - (this.rowHeight * 0.1f));
        this.backgroundPaint.setColor(Color.parseColor("#66FFFFFF"));
        this.backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is 18% of a row thick with round caps, so both ends of the track and of the
        // filled part are rounded.
        this.backgroundPaint.setStrokeWidth(this.rowHeight * 0.18f);
        this.backgroundPaint.setStyle(Paint.Style.FILL);
        RectF trackStart = this.progressRect;
        RectF trackEnd = this.progressRect;
        canvas.drawLine(trackStart.left, trackStart.centerY(), trackEnd.right, trackEnd.centerY(), this.backgroundPaint);
        this.backgroundPaint.setColor(-1);
        RectF filledRect = this.progressRect;
        float centerY = filledRect.centerY();
        float barLeft = this.progressRect.left;
        RectF barRect = this.progressRect;
        float barWidth = barRect.width();
        int currentProgress = this.progress;
        // The filled stroke ends at left + width * progress / 100; a 240 px bar at 25% fills 60
        // px.
        canvas.drawLine(filledRect.left, centerY, barLeft + (((barWidth * currentProgress) / 100.0f) - 0.0f), this.progressRect.centerY(), this.backgroundPaint);
        // The title row starts under the list button and is 11% of the cover width tall, with text
        // at 80% of that height.
        this.titleRect.set(RectUtils.addWidthFraction(this.coverRect, 0.075f, this.coverRect.left), this.listRect.bottom, RectUtils.subtractWidthFraction(this.coverRect, 0.075f, this.coverRect.right), this.listRect.bottom + (this.coverRect.width() * 0.11f));
        this.titlePaint.setTextSize(this.titleRect.height() * 0.8f);
        // Long text is shortened in the middle to fit the row, and subtracting the average of
        // ascent and descent puts the text's vertical center on the row center.
        canvas.drawText(TextUtils.ellipsize(this.title, this.titlePaint, this.titleRect.width(), TextUtils.TruncateAt.MIDDLE).toString(), this.titleRect.centerX(), this.titleRect.centerY() - ((this.titlePaint.descent() + this.titlePaint.ascent()) / 2.0f), this.titlePaint);
        // The artist row sits right under the title at 80% of its height, so its text is 64% of
        // the title row height.
        this.artistRect.set(this.titleRect.left, this.titleRect.bottom, this.titleRect.right, this.titleRect.bottom + (this.titleRect.height() * 0.8f));
        this.artistPaint.setTextSize(this.artistRect.height() * 0.8f);
        canvas.drawText(TextUtils.ellipsize(this.artist, this.artistPaint, this.artistRect.width(), TextUtils.TruncateAt.MIDDLE).toString(), this.artistRect.centerX(), this.artistRect.centerY() - ((this.artistPaint.descent() + this.artistPaint.ascent()) / 2.0f), this.artistPaint);
        this.iconSize5 = (int) (this.buttonSize * 0.55f);
        // The play or pause icon fills the whole playRect square, because its bounds are set from
        // the rectangle's width.
        if (this.isPlaying) {
            if (this.pauseIcon != null) {
                canvas.save();
                canvas.translate(this.playRect.left, this.playRect.top);
                this.pauseIcon.setBounds(0, 0, (int) this.playRect.width(), (int) this.playRect.width());
                this.pauseIcon.draw(canvas);
                canvas.restore();
            }
        } else if (this.playIcon != null) {
            canvas.save();
            canvas.translate(this.playRect.left, this.playRect.top);
            this.playIcon.setBounds(0, 0, (int) this.playRect.width(), (int) this.playRect.width());
            this.playIcon.draw(canvas);
            canvas.restore();
        }
        // The previous and next icons are shrunk by 70% of buttonSize and shifted by half that,
        // which centers them. For a 400 px widget, buttonSize is 80, iconSize5 56, and each 104 px
        // button draws a 48 px icon offset by 28.
        this.iconSize5 = (int) (this.buttonSize * 0.7f);
        if (this.previousIcon != null) {
            canvas.save();
            canvas.translate(this.previousRect.left + (this.iconSize5 / 2.0f), this.previousRect.top + (this.iconSize5 / 2.0f));
            this.previousIcon.setBounds(0, 0, ((int) this.previousRect.width()) - this.iconSize5, ((int) this.previousRect.width()) - this.iconSize5);
            this.previousIcon.draw(canvas);
            canvas.restore();
        }
        if (this.nextIcon != null) {
            canvas.save();
            canvas.translate(this.nextRect.left + (this.iconSize5 / 2.0f), this.nextRect.top + (this.iconSize5 / 2.0f));
            this.nextIcon.setBounds(0, 0, ((int) this.nextRect.width()) - this.iconSize5, ((int) this.nextRect.width()) - this.iconSize5);
            this.nextIcon.draw(canvas);
            canvas.restore();
        }
        // The list icon uses a 40% inset; at 400 px that is 32, so the 80 px list button shows a
        // 48 px icon.
        this.iconSize5 = (int) (this.buttonSize * 0.4f);
        if (this.listIcon != null) {
            canvas.save();
            canvas.translate(this.listRect.left + (this.iconSize5 / 2.0f), this.listRect.top + (this.iconSize5 / 2.0f));
            this.listIcon.setBounds(0, 0, ((int) this.listRect.width()) - this.iconSize5, ((int) this.listRect.width()) - this.iconSize5);
            this.listIcon.draw(canvas);
            canvas.restore();
        }
        // The remove button is drawn last so it lies over every other element.
        drawRemoveButton(canvas);
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View v, MotionEvent event) {
        // In edit mode the superclass handling runs and none of the buttons react.
        if (Launcher.instance.getLauncherBaseView().getInEditMode()) {
            return super.onTouch(v, event);
        }
        switch (event.getAction()) {
            // Action 0 is MotionEvent.ACTION_DOWN and 1 is ACTION_UP; only the down position is
            // stored, for the tap test on release.
            case 0:
                this.touchX = event.getX();
                this.touchY = event.getY();
                break;
            case 1:
                float x = event.getX();
                float y = event.getY();
                // The tests run in order play, previous, next, progress, list, and the first
                // rectangle containing the down point wins.
                if (LauncherUtils.isTap(this.touchX, x, this.touchY, y, false, false)) {
                    if (this.touchX > this.playRect.left && this.touchX < this.playRect.right && this.touchY > this.playRect.top && this.touchY < this.playRect.bottom) {
                        MusicController.getPlayer().togglePlayback();
                        break;
                    } else if (this.touchX > this.previousRect.left && this.touchX < this.previousRect.right && this.touchY > this.previousRect.top && this.touchY < this.previousRect.bottom) {
                        MusicController.getPlayer().playPreviousTrack();
                        break;
                    } else if (this.touchX > this.nextRect.left && this.touchX < this.nextRect.right && this.touchY > this.nextRect.top && this.touchY < this.nextRect.bottom) {
                        MusicController.getPlayer().playNextTrack();
                        break;
                    } else if (this.touchX > this.progressRect.left && this.touchX < this.progressRect.right && this.touchY > this.progressRect.top && this.touchY < this.progressRect.bottom) {
                        if (this.isPlaying) {
                            // The seek percentage comes from the horizontal offset within the bar:
                            // a 240 px bar starting at 80 touched at 200 gives (200 - 80) / 2.4 =
                            // 50. When paused, a tap here falls through and does nothing.
                            this.progress = (int) ((this.touchX - this.progressRect.left) / (this.progressRect.width() / 100.0f));
                            MusicController.getPlayer().seekToPercent(this.progress);
                            break;
                        }
                    } else if (this.touchX > this.listRect.left && this.touchX < this.listRect.right && this.touchY > this.listRect.top && this.touchY < this.listRect.bottom) {
                        MusicController.getPlayer().savePlaylist();
                        break;
                    }
                }
                break;
        }
        // The touch is never reported as consumed, whatever branch ran.
        return false;
    }

    @Override // app.widget.WidgetView
    public final void layoutContent() {
        // Only the widget type is set; positions are all computed in onDraw.
        this.widgetType = WidgetType.MUSIC_PLAYER;
    }
}
