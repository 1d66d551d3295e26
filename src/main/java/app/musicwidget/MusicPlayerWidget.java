/*
 * Draws a music player widget with album cover, title, artist, a progress bar and previous,
 * play/pause, next and song-list buttons, and turns taps on those areas into calls on the shared
 * player from MusicController. The player's callbacks write into the widget's fields (title,
 * artist, cover, playing, progress), and each one redraws only while the view is attached. onDraw
 * recomputes every hit rectangle from the current bounds on each pass, and onTouch tests taps
 * against the rectangles from the last draw. Until the first draw those rectangles are empty, so
 * taps match nothing and cover cropping gets a zero size.
 */
package app.musicwidget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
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

import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.data.MusicController;
import app.music.MusicStateListener;
import app.songs.MusicPlayer;
import text.TextStyler;
import app.util.RectUtils;
import app.widget.WidgetView;

import com.misatix.Launcher;
import com.misatix.R;

public final class MusicPlayerWidget extends WidgetView implements MusicStateListener, MusicPlayer.PlayerListener {
    /**
     * Shared paint for the background, progress line and bitmaps; onDraw changes its color, style
     * and stroke several times per pass, so each drawing step sets what it needs first.
     */
    public final Paint paint;
    /**
     * Reused by cropRoundedCover to build the clip shape, so that method is not meant to run from
     * two threads at once.
     */
    public final Path clipPath;
    public final TextPaint titlePaint;
    public final TextPaint artistPaint;
    public int iconPadding;

    public float density;
    // The same value as margin.
    public final float strokeWidth = margin;


    /**
     * Layout rectangles filled by onDraw and read by onTouch for hit testing; they stay empty
     * until the first draw.
     */
    public final RectF playRect, prevRect, nextRect, progressRect, coverRect, titleRect, artistRect, listRect;

    public final Drawable playIcon, pauseIcon, nextIcon, prevIcon, songListIcon;
    public String title = "Unknown", artist = "Unknown";
    public int progressHeight = LauncherUtils.dpToPx(25);
    public int progress = 0;

    public Bitmap coverBitmap, defaultCover;
    /**
     * coverDirty asks the next draw to re-crop coverBitmap to the cover size; attached guards
     * invalidate() calls from player callbacks.
     */
    public boolean coverDirty, playing, attached;

    /**
     * downX2/downY2 hold the ACTION_DOWN position; onTouch hit-tests with this point, not the
     * position where the finger lifts.
     */
    public float buttonSize, downX2, downY2;

    /**
     * In preview mode the widget neither takes touches nor registers with the player, so it shows
     * only the state copied below at construction time.
     */
    public MusicPlayerWidget(Context context, ItemInfo itemInfo, boolean fullWidth, boolean isPreview) {
        super(context, itemInfo);
        if (!isPreview) {
            setOnTouchListener(this);
            MusicController.getPlayer().addListener(this);
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clipPath = new Path();
        titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setColor(Color.WHITE);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        artistPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        artistPaint.setColor(Color.WHITE);
        artistPaint.setTextAlign(Paint.Align.CENTER);
        artistPaint.setColor(Color.LTGRAY);
        playRect = new RectF();
        prevRect = new RectF();
        nextRect = new RectF();
        progressRect = new RectF();
        coverRect = new RectF();
        titleRect = new RectF();
        artistRect = new RectF();
        listRect = new RectF();
        Resources res = context.getResources();
        Resources.Theme theme = context.getTheme();
        playIcon = ResourcesCompat.getDrawable(res, R.drawable.play, theme);
        pauseIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.pause, context.getTheme());
        nextIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.next, context.getTheme());
        prevIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.previous, context.getTheme());
        songListIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.song_list, context.getTheme());
        // Seeds the display from the player's current state; the album art is still uncropped,
        // which is why coverDirty is set so the first draw crops it.
        this.title = MusicController.getPlayer().title;
        this.artist = MusicController.getPlayer().artist;
        this.coverBitmap = MusicController.getPlayer().albumArt;
        this.progress = MusicController.getPlayer().progress;
        this.coverDirty = true;
    }

    @Override
    public void onTitleChanged(String title) {
        this.title = title;
        if (attached) { invalidate(); }

    }

    @Override
    public void onSongChanged(String title, String artist, Bitmap albumArt, boolean isPlaying) {
        this.title = title;
        this.artist = artist;

        this.playing = isPlaying;
        if (albumArt != null) {
            this.coverBitmap = cropRoundedCover(albumArt, (int) coverRect.width(), (int) coverRect.height());
        } else {
            this.coverBitmap = null;
        }
        if (attached) { invalidate(); }
    }

    @Override
    public void onPlayStateChanged(boolean isPlaying) {
        this.playing = isPlaying;
        if (attached) { invalidate(); }
    }

    @Override
    public void onProgressChanged(int position, boolean isPlaying) {
        this.playing = isPlaying;
        this.progress = position;
        if (attached) { invalidate(); }
    }

    // Scales the art to cover the target size and clips a centered square with rounded corners.
    public final Bitmap cropRoundedCover(Bitmap albumArt, int targetWidth, int targetHeight) {
        int width, height;
        // The shorter side is matched to the target and the longer side keeps the aspect ratio, so
        // the square can be cut from the middle.
        if (albumArt.getHeight() > albumArt.getWidth()) {
            float ratio = (float) albumArt.getWidth() / (float) targetWidth;

            width = targetWidth;
            height = (int) Math.round(albumArt.getHeight() / ratio);
        } else {
            float ratio = (float) albumArt.getHeight() / (float) targetHeight;

            width = (int) Math.round(albumArt.getWidth() / ratio);
            height = targetHeight;
        }

        if (width > 0 && height > 0) {
            Bitmap output = Bitmap.createScaledBitmap(albumArt, width, height, false);
            Bitmap finalImage = Bitmap.createBitmap(output.getWidth(), output.getHeight(), output.getConfig() == null ? Bitmap.Config.ARGB_8888 : output.getConfig());
            Canvas canvas = new Canvas(finalImage);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            int left = 0;
            int top = 0;
            int right = width;
            int bottom = height;

            float cX = (right - left) / 2F;
            float cY = (bottom - top) / 2F;
            // The square's half side comes from the target height only, so a target whose width
            // differs from its height still yields a square of the height.
            float smallerRadius = targetHeight / 2F;

            // Shifts drawing so the centered square of the scaled art ends up at the output's
            // origin along the longer axis.
            if (output.getWidth() > output.getHeight()) {
                canvas.translate(-((output.getWidth() / 2F) - smallerRadius), 0);
            } else {
                canvas.translate(0, -((output.getHeight() / 2F) - smallerRadius));
            }

            float l = cX - smallerRadius;
            float t = cY - smallerRadius;
            float r = cX + smallerRadius;
            float b = cY + smallerRadius;
            float rx = iconSize < 0 ? 0 : iconSize;
            float ry = iconSize < 0 ? 0 : iconSize;

            float width2 = r - l;
            float height2 = b - t;

            if (rx > width2 / 2) { rx = width2 / 2; }
            if (ry > height2 / 2) { ry = height2 / 2; }

            width2 = width2 - 2 * rx;
            height2 = height2 - 2 * ry;

            clipPath.reset();
            clipPath.moveTo(r, t + ry);
            clipPath.rLineTo(0, -ry);
            clipPath.rLineTo(-rx, 0);
            clipPath.rLineTo(-width2, 0);
            clipPath.rQuadTo(-rx, 0, -rx, ry);
            clipPath.rLineTo(0, height2);
            clipPath.rQuadTo(0, ry, rx, ry);
            clipPath.rLineTo(width2, 0);
            clipPath.rLineTo(rx, 0);
            clipPath.rLineTo(0, -ry);
            clipPath.rLineTo(0, -height2);
            clipPath.close();
            // The path is filled in opaque black first; drawing the art with SRC_IN then keeps art
            // pixels only where that shape was drawn.
            canvas.drawPath(clipPath, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(output, 0, 0, paint);
            return finalImage;
        } else {
            return null;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        // The flag is cleared before super so no callback invalidates a view that is being
        // detached.
        attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets the background and cover by 1/160 of the widget width.
        density = bounds.width() / 160;
        TextStyler.applyColor(Launcher.instance, new StringBuilder("#80"), paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(strokeWidth / 2F);
        canvas.drawRoundRect(bounds.left + density, bounds.top + density, bounds.right - density, bounds.bottom - density, iconSize, iconSize, paint);

        buttonSize = bounds.width() * 0.13f;

        // The play button's left and top edges sit at 65% of viewRect's width and height, and it
        // is a square 13% of the bounds width. The previous and next buttons are same-size squares
        // directly to its left and right.
        playRect.set(RectUtils.addWidthFraction(viewRect, 0.65f, viewRect.left), viewRect.top + viewRect.height() * 0.65f, RectUtils.addWidthFraction(viewRect, 0.65f, viewRect.left) + buttonSize, viewRect.top + viewRect.height() * 0.65f + buttonSize);
        prevRect.set(playRect.left - buttonSize, playRect.top, playRect.left, playRect.bottom);
        nextRect.set(playRect.right, playRect.top, playRect.right + buttonSize, playRect.bottom);

        paint.setColor(Color.WHITE);
        float size = bounds.height();
        // The cover is a square whose side is the bounds height, inset by density; its drawn
        // height is two density units shorter than its width.
        coverRect.set((int) (bounds.left + density), (int) (bounds.top + density), (int) (bounds.left + size + density), (int) (bounds.top + size - density));

        // The default cover is decoded and cropped only once, using the cover size at the first
        // draw.
        if (defaultCover == null) {
            defaultCover = cropRoundedCover(BitmapFactory.decodeResource(getResources(), R.drawable.music_new), (int) coverRect.width(), (int) coverRect.height());
        }

        // Runs on the first draw after construction, cropping the art copied from the player;
        // coverDirty is cleared at the end of onDraw.
        if (coverDirty) {
            if (coverBitmap != null) {
                coverBitmap = cropRoundedCover(coverBitmap, (int) coverRect.width(), (int) coverRect.height());
            }
        }

        // The progress bar is one third of the button height and sits directly above the buttons.
        int floatHeight = (int) (playRect.height() / 3F);
        progressHeight = floatHeight;

        paint.setColor(Color.WHITE);
        progressRect.set(RectUtils.addWidthFraction(coverRect, 0.075f, coverRect.right), playRect.top - progressHeight, RectUtils.subtractWidthFraction(coverRect, 0.075f, viewRect.right), playRect.top);
        paint.setColor(Color.parseColor("#66FFFFFF"));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(progressHeight * 0.18f);
        paint.setStyle(Paint.Style.FILL);
        // Draws the dimmed full-length track, then the white filled part over it. progress is read
        // as a percentage: at 40 on a 200 px bar, the fill ends 80 px from the left.
        canvas.drawLine(progressRect.left, progressRect.centerY(), progressRect.right, progressRect.centerY(), paint);

        paint.setColor(Color.WHITE);
        canvas.drawLine(progressRect.left, progressRect.centerY(), progressRect.left + progressRect.width() * progress / 100, progressRect.centerY(), paint);
        listRect.set(bounds.right - buttonSize, bounds.top, bounds.right, bounds.top + buttonSize);
        // The title band runs from 21% to 11% of the view height above the progress bar; the
        // artist band below it has the same height.
        titleRect.set(RectUtils.addWidthFraction(coverRect, 0.1f, coverRect.right), progressRect.top - (viewRect.height() * 0.21f), RectUtils.subtractWidthFraction(coverRect, 0.1f, viewRect.right), progressRect.top - (viewRect.height() * 0.11f));
        titlePaint.setTextSize(titleRect.height() * 0.7f);
        String songText = TextUtils.ellipsize(title, titlePaint, titleRect.width(), TextUtils.TruncateAt.MIDDLE).toString();
        // Subtracting half of (descent + ascent) centers the glyphs vertically on the rect; text
        // too wide for the rect is cut in the middle with an ellipsis.
        canvas.drawText(songText, titleRect.centerX(), titleRect.centerY() - (titlePaint.descent() + titlePaint.ascent()) / 2, titlePaint);
        artistRect.set(titleRect.left, titleRect.bottom, titleRect.right, titleRect.bottom + titleRect.height());
        artistPaint.setTextSize(artistRect.height() * 0.7f);
        String artistText = TextUtils.ellipsize(artist, artistPaint, artistRect.width(), TextUtils.TruncateAt.MIDDLE).toString();
        canvas.drawText(artistText, artistRect.centerX(), artistRect.centerY() - (artistPaint.descent() + artistPaint.ascent()) / 2, artistPaint);

        // The side and list icons shrink by this padding and are offset by half of it, which
        // centers them in their squares; the play/pause icon fills its whole square.
        iconPadding = (int) (buttonSize * 0.55f);

        if (playing) {
            if (pauseIcon != null) {
                canvas.save();
                canvas.translate(playRect.left, playRect.top);
                pauseIcon.setBounds(0, 0, (int) playRect.width(), (int) playRect.width());
                pauseIcon.draw(canvas);
                canvas.restore();
            }
        } else {
            if (playIcon != null) {
                canvas.save();
                canvas.translate(playRect.left, playRect.top);
                playIcon.setBounds(0, 0, (int) playRect.width(), (int) playRect.width());
                playIcon.draw(canvas);
                canvas.restore();
            }
        }

        if (prevIcon != null) {
            canvas.save();
            canvas.translate(prevRect.left + (iconPadding / 2f), prevRect.top + (iconPadding / 2f));
            prevIcon.setBounds(0, 0, (int) prevRect.width() - iconPadding, (int) prevRect.width() - iconPadding);
            prevIcon.draw(canvas);
            canvas.restore();
        }

        if (nextIcon != null) {
            canvas.save();
            canvas.translate(nextRect.left + (iconPadding / 2f), nextRect.top + (iconPadding / 2f));
            nextIcon.setBounds(0, 0, (int) nextRect.width() - iconPadding, (int) nextRect.width() - iconPadding);
            nextIcon.draw(canvas);
            canvas.restore();
        }

        if (coverBitmap != null) {
            canvas.drawBitmap(coverBitmap, coverRect.left, coverRect.top, paint);
        } else if (defaultCover != null) {
            canvas.drawBitmap(defaultCover, coverRect.left, coverRect.top, paint);
        }

        if (songListIcon != null) {
            canvas.save();
            canvas.translate(listRect.left + (iconPadding / 2f), listRect.top + (iconPadding / 2f));
            songListIcon.setBounds(0, 0, (int) listRect.width() - iconPadding, (int) listRect.width() - iconPadding);
            songListIcon.draw(canvas);
            canvas.restore();
        }

        drawRemoveButton(canvas);
        coverDirty = false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // In edit mode touches go to the base widget handling, so the player buttons do not react.
        if (Launcher.instance.getLauncherBaseView().getInEditMode()) {
            return super.onTouch(view, event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX2 = event.getX();
                downY2 = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // An action fires only when the up event counts as a tap relative to the down
                // point; the first rectangle containing the down point wins.
                if (LauncherUtils.isTap(downX2, event.getX(), downY2, event.getY(), false, false)) {
                    if (downX2 > playRect.left && downX2 < playRect.right && downY2 > playRect.top && downY2 < playRect.bottom) {
                        MusicController.getPlayer().togglePlaybackWithPermission();
                    } else if (downX2 > prevRect.left && downX2 < prevRect.right && downY2 > prevRect.top && downY2 < prevRect.bottom) {
                        MusicController.getPlayer().playPreviousWithPermission();
                    } else if (downX2 > nextRect.left && downX2 < nextRect.right && downY2 > nextRect.top && downY2 < nextRect.bottom) {
                        MusicController.getPlayer().advanceTrack();
                    } else if (downX2 > progressRect.left && downX2 < progressRect.right && downY2 > progressRect.top && downY2 < progressRect.bottom) {
                        if (playing) {
                            // Converts the tap position to a percentage of the bar width. For
                            // example, a tap 50 px into a 200 px bar gives 50 / 2 = 25. Seeking is
                            // ignored while paused.
                            progress = (int) ((downX2 - progressRect.left) / (progressRect.width() / 100));
                            MusicController.getPlayer().seekWithPermission(progress);
                        }
                    } else if (downX2 > listRect.left && downX2 < listRect.right && downY2 > listRect.top && downY2 < listRect.bottom) {
                        MusicController.getPlayer().savePlaylist();
                    }
                }
                break;
        }
        // Returning false leaves the event unconsumed for other handlers.
        return false;
    }

    @Override
    public void layoutContent() {
        widgetType = WidgetType.MUSIC_PLAYER;
    }
}
