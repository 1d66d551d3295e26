/*
 * Draws a music player card on a launcher canvas and turns taps on it into player commands. The
 * constructor seeds title, artist, cover and progress from the player returned by MusicController,
 * and the player callbacks update those fields and redraw only while the view is attached. onDraw
 * recomputes every rectangle from the current widget bounds on each pass, so onTouch hit-tests
 * against the layout of the most recent draw. Cover art passes through toCircleBitmap to be scaled
 * and masked to the square cover area.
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
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.misatix.Launcher;
import com.misatix.R;

import app.music.MusicStateListener;

import app.data.ItemInfo;
import app.data.MusicController;
import app.data.LauncherUtils;

import text.TextStyler;
import app.songs.MusicPlayer;
import app.widget.WidgetView;

public final class MusicWidget extends WidgetView implements MusicStateListener, MusicPlayer.PlayerListener {

    /**
     * Seek bar area; set in onDraw and hit-tested in onTouch, so it stays empty until the first
     * draw.
     */
    public final RectF progressRect;
    // The same object as viewRect.
    public final RectF widgetRect = viewRect;

    /**
     * Only the title changes here; artist, cover and play state keep their values.
     */
    @Override
    public final void onTitleChanged(String newTitle) {
        title = newTitle;
        if (attached) invalidate();
    }

    public final TextPaint titlePaint;
    public final TextPaint artistPaint;

    /**
     * The play, previous and next rectangles are buttonWidth-sized squares laid side by side,
     * recomputed on every draw; before the first draw they are all zero and no tap can fall
     * strictly inside them.
     */
    public final RectF playRect;
    public final RectF previousRect;
    public final RectF nextRect;

    public final Rect coverRect;
    public final RectF titleRect;
    public final RectF artistRect;

    public final Drawable playDrawable;
    public final Drawable pauseDrawable;
    public final Drawable nextDrawable;
    public final Drawable previousDrawable;
    /**
     * Widget width divided by 160, used as the inset of the background card; for a 320 px wide
     * widget it is 2 px.
     */
    public float density;

    public final RectF listRect;
    public final Drawable songListDrawable;

    public String title = "Unknown";
    public String artist = "Unknown";
    public Bitmap coverBitmap;
    public Bitmap defaultCover;
    public boolean playing;
    /**
     * Playback position as a percentage; onDraw maps 100 to the full width of progressRect.
     */
    public int progress = 0;
    /**
     * Kept in step with window attachment so callbacks that arrive while detached update state
     * without invalidating.
     */
    public boolean attached;
    public int progressBarHeight;
    /**
     * When true, the next draw re-crops coverBitmap to the cover area and then clears the flag.
     */
    public boolean coverDirty;

    public final Paint paint;

    public float touchDownX, touchDownY;


    /**
     * When mergedAPI is true, neither the touch listener nor the player listener is registered, so
     * this view then gets no player callbacks and handles no taps.
     */
    public MusicWidget(Context context, ItemInfo info, boolean st, boolean mergedAPI) {
        super(context, info);
        progressBarHeight = LauncherUtils.dpToPx(25.0f);

        if (!mergedAPI) {
            setOnTouchListener(this);
            MusicController.getPlayer().addListener(this);
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setColor(Color.WHITE);
        titlePaint.setTextAlign(Paint.Align.LEFT);
        // The text sizes set here are replaced on every draw by sizes derived from titleRect and
        // artistRect.
        titlePaint.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));

        artistPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        artistPaint.setColor(Color.WHITE);
        artistPaint.setTextAlign(Paint.Align.LEFT);
        int sizeSp = 9;
        int pixelSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeSp, getResources().getDisplayMetrics());
        artistPaint.setColor(Color.LTGRAY);
        artistPaint.setTextSize(pixelSize);

        playRect = new RectF();
        previousRect = new RectF();
        nextRect = new RectF();
        progressRect = new RectF();

        coverRect = new Rect();
        titleRect = new RectF();
        artistRect = new RectF();

        listRect = new RectF();
        playDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.play, context.getTheme());
        pauseDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.pause, context.getTheme());
        nextDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.next, context.getTheme());
        previousDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.previous, context.getTheme());
        songListDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.song_list, context.getTheme());
        // Initial state is copied from the player; the album art is taken uncropped and coverDirty
        // makes the first draw crop it.
        title = MusicController.getPlayer().title;
        artist = MusicController.getPlayer().artist;
        coverBitmap = MusicController.getPlayer().albumArt;
        progress = MusicController.getPlayer().progress;
        // the cover is rescaled to the cover area on the first draw
        coverDirty = true;

    }

    @Override
    public final void onSongChanged(String title, String artist, Bitmap cover, boolean isPlaying) {
        this.title = title;
        this.artist = artist;
        this.playing = isPlaying;

        // coverRect is only filled in onDraw, so a song change before the first draw passes a 0 by
        // 0 target; toCircleBitmap then returns null and the default cover is shown.
        if (cover != null) {
            Bitmap circularCover = toCircleBitmap(cover, coverRect.width(), coverRect.height());
            this.coverBitmap = circularCover;
        } else {
            this.coverBitmap = null;
        }

        if (attached) {
            invalidate();
        }
    }

    @Override
    public final void onPlayStateChanged(boolean isPlaying) {
        this.playing = isPlaying;
        if (attached) invalidate();
    }

    @Override
    public final void onProgressChanged(int percent, boolean loaded) {
        this.playing = loaded;
        this.progress = percent;
        if (attached) invalidate();
    }

    public float coverSize;
    public float buttonWidth;
    public int iconInset;

    // Scales the source to fill the target size and clips it to a rounded square.
    public final Bitmap toCircleBitmap(Bitmap source, int targetWidth, int targetHeight) {
        int scaleWidth, scaleHeight;

        if (source.getHeight() > source.getWidth()) {
            float ratio = (float) source.getWidth() / targetWidth;
            scaleWidth = targetWidth;
            scaleHeight = Math.round(source.getHeight() / ratio);
        } else {
            float ratio = (float) source.getHeight() / targetHeight;
            scaleWidth = Math.round(source.getWidth() / ratio);
            scaleHeight = targetHeight;
        }

        // A zero target size makes the ratio infinite and the scaled side round to 0, which is
        // caught here and reported as null.
        if (scaleWidth <= 0 || scaleHeight <= 0) return null;

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(source, scaleWidth, scaleHeight, false);

        Bitmap output = Bitmap.createBitmap(scaledBitmap.getWidth(),
                scaledBitmap.getHeight(),
                scaledBitmap.getConfig() != null ? scaledBitmap.getConfig() : Bitmap.Config.ARGB_8888);

        float sx = 0, sy = 0;
        Canvas dstCanvas = new Canvas(output);
        final Paint dstPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dstPaint.setColor(Color.BLACK);

        float cx = scaledBitmap.getWidth() / 2f;
        float cy = scaledBitmap.getHeight() / 2f;

        float radius = targetHeight / 2f;

        if (scaledBitmap.getWidth() > scaledBitmap.getHeight())
            sx = -(scaledBitmap.getWidth() / 2f - radius);
        else
            sy = -(scaledBitmap.getHeight() / 2f - radius);


        dstCanvas.translate(sx, sy);

        dstCanvas.drawRoundRect(cx - radius,
                cy - radius,
                cx + radius,
                cy + radius,
                iconSize,
                iconSize,
                dstPaint);

        // SRC_IN keeps the bitmap's pixels only where the mask was painted, which gives the
        // rounded corners.
        dstPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        dstCanvas.drawBitmap(scaledBitmap, 0, 0, dstPaint);

        return output;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    public final void onDetachedFromWindow() {
        // The flag is cleared before the superclass detaches so later callbacks stop invalidating
        // right away.
        attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        density = (widgetRect.width() / 160f);

        TextStyler.applyColor(Launcher.instance,
                new StringBuilder().append("#").append("80"),
                paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(margin / 2f);
        // Background card inset by density on each side, with corners of the inherited iconSize.
        canvas.drawRoundRect(widgetRect.left + density, widgetRect.top + density, widgetRect.right - density, widgetRect.bottom - density, iconSize, iconSize, paint);

        buttonWidth = widgetRect.width() * 0.13f;

        playRect.set(
                widgetRect.left + (widgetRect.width() * 0.60f),
                widgetRect.top + (widgetRect.height() * 0.45f),
                widgetRect.left + (widgetRect.width() * 0.60f) + buttonWidth,
                widgetRect.top + (widgetRect.height() * 0.45f) + buttonWidth);

        previousRect.set(playRect.left - buttonWidth, playRect.top, playRect.left, playRect.bottom);
        nextRect.set(playRect.right, playRect.top, playRect.right + buttonWidth, playRect.bottom);

        paint.setColor(Color.RED);

        paint.setColor(Color.CYAN);

        paint.setColor(Color.CYAN);

        // The bar height follows the button size; with a 41.6 px button it is 13 px, and the bar
        // runs from 7.5% to 92.5% of the width along the widget's bottom edge.
        progressBarHeight = (int) (playRect.height() / 3);
        paint.setColor(Color.WHITE);
        progressRect.set(
                widgetRect.left + (widgetRect.width() * 0.075f),
                widgetRect.bottom - progressBarHeight,
                widgetRect.right - (widgetRect.width() * 0.075f),
                widgetRect.bottom);

        paint.setColor(Color.parseColor("#66FFFFFF"));
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The track is drawn as a thick round-capped line; the white line over it reaches left +
        // width * progress / 100, so progress 50 fills half.
        paint.setStrokeWidth(progressBarHeight * 0.18f);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawLine(progressRect.left, progressRect.centerY(), progressRect.right, progressRect.centerY(), paint);

        paint.setColor(Color.WHITE);
        canvas.drawLine(progressRect.left, progressRect.centerY(),
                progressRect.left + (progressRect.width() * progress) / 100f, progressRect.centerY(), paint);

        paint.setColor(Color.WHITE);

        coverSize = widgetRect.width() * 0.28f;

        coverRect.set(
                (int) (widgetRect.left + (widgetRect.width() * 0.075f)),
                (int) (widgetRect.top + (widgetRect.width() * 0.075f)),
                (int) (widgetRect.left + (widgetRect.width() * 0.075f) + (coverSize)),
                (int) (widgetRect.top + (widgetRect.width() * 0.075f) + (coverSize))
        );

        // The default cover is decoded and cropped once, at the cover size of the first draw, and
        // is reused later even if the widget is resized.
        if (defaultCover == null) {
            defaultCover = BitmapFactory.decodeResource(getResources(), R.drawable.music_new);
            defaultCover = toCircleBitmap(defaultCover, coverRect.width(), coverRect.height());
        }

        if (coverDirty && coverBitmap != null) {
            coverBitmap = toCircleBitmap(coverBitmap, coverRect.width(), coverRect.height());
        }

        listRect.set(
                widgetRect.right - widgetRect.width() * 0.03f - buttonWidth,
                widgetRect.top + widgetRect.width() * 0.03f,
                widgetRect.right - widgetRect.width() * 0.03f,
                widgetRect.top + widgetRect.width() * 0.03f + buttonWidth);

        // The title band runs from just past the cover to the list button and is 4% of the widget
        // width tall; the artist band below it is 80% as tall, and each font is 80% of its band.
        titleRect.set(
                coverRect.right + coverRect.width() * 0.1f,
                coverRect.top,
                listRect.left,
                coverRect.top + widgetRect.width() * 0.04f);

        titlePaint.setTextSize(titleRect.height() * 0.8f);
        String titleEllipsized = TextUtils.ellipsize(title, titlePaint, titleRect.width(), TextUtils.TruncateAt.MIDDLE).toString();
        // Subtracting the average of ascent and descent centres the glyphs vertically, since
        // ascent is negative relative to the baseline.
        canvas.drawText(
                titleEllipsized,
                titleRect.left,
                titleRect.centerY() - ((titlePaint.ascent() + titlePaint.descent()) / 2f),
                titlePaint);

        artistRect.set(titleRect.left, titleRect.bottom, titleRect.right, titleRect.bottom + (titleRect.height() * 0.8f));
        artistPaint.setTextSize(artistRect.height() * 0.8f);
        String artistEllipsized = TextUtils.ellipsize(artist, artistPaint, artistRect.width(), TextUtils.TruncateAt.MIDDLE).toString();
        canvas.drawText(
                artistEllipsized,
                artistRect.left,
                artistRect.centerY() - ((artistPaint.ascent() + artistPaint.descent()) / 2f),
                artistPaint);

        // The inset shrinks the previous, next and list icons by 55% of buttonWidth and centres
        // them in their squares; the play or pause icon fills its square.
        iconInset = (int) (buttonWidth * 0.55f);
        if (playing) {
            if (pauseDrawable != null) {
                canvas.save();
                canvas.translate(playRect.left, playRect.top);
                pauseDrawable.setBounds(0, 0, (int) playRect.width(), (int) playRect.width());
                pauseDrawable.draw(canvas);
                canvas.restore();
            }
        } else {
            if (playDrawable != null) {
                canvas.save();
                canvas.translate(playRect.left, playRect.top);
                playDrawable.setBounds(0, 0, (int) playRect.width(), (int) playRect.width());
                playDrawable.draw(canvas);
                canvas.restore();
            }
        }

        if (previousDrawable != null) {
            canvas.save();
            canvas.translate(previousRect.left + iconInset / 2f, previousRect.top + iconInset / 2f);
            previousDrawable.setBounds(0, 0, (int) previousRect.width() - iconInset, (int) previousRect.width() - iconInset);
            previousDrawable.draw(canvas);
            canvas.restore();
        }

        if (nextDrawable != null) {
            canvas.save();
            canvas.translate(nextRect.left + iconInset / 2f, nextRect.top + iconInset / 2f);
            nextDrawable.setBounds(0, 0, (int) nextRect.width() - iconInset, (int) nextRect.width() - iconInset);
            nextDrawable.draw(canvas);
            canvas.restore();
        }

        if (coverBitmap != null) {
            canvas.drawBitmap(coverBitmap, coverRect.left, coverRect.top, paint);
        } else if (defaultCover != null) {
            canvas.drawBitmap(defaultCover, coverRect.left, coverRect.top, paint);
        }

        if (songListDrawable != null) {
            canvas.save();
            canvas.translate(listRect.left + iconInset / 2f, listRect.top + iconInset / 2f);
            songListDrawable.setBounds(0, 0, (int) listRect.width() - iconInset, (int) listRect.width() - iconInset);
            songListDrawable.draw(canvas);
            canvas.restore();
        }

        drawRemoveButton(canvas);
        // Cleared after drawing so later draws reuse the cropped cover instead of cropping it
        // again.
        coverDirty = false;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // In edit mode touches go to the base widget handling, so no player command is sent.
        if(Launcher.instance.getLauncherBaseView().getInEditMode()) return super.onTouch(view, event);

        float curX = 0f, curY = 0f;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down position is stored because the button hit tests below use where the
                // touch began, not where it ended.
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;

            case MotionEvent.ACTION_UP:
                curX = event.getX();
                curY = event.getY();

                // Only a tap is checked; the first rectangle that strictly contains the down point
                // wins.
                if (LauncherUtils.isTap(touchDownX, curX, touchDownY, curY, false, false)) {
                    if (touchDownX > playRect.left && touchDownX < playRect.right
                            && touchDownY > playRect.top && touchDownY < playRect.bottom) {
                        MusicController.getPlayer().togglePlayback();
                        return false;
                    }

                    if (touchDownX > previousRect.left && touchDownX < previousRect.right
                            && touchDownY > previousRect.top && touchDownY < previousRect.bottom) {
                        MusicController.getPlayer().playPreviousTrack();
                        return false;
                    }

                    if (touchDownX > nextRect.left && touchDownX < nextRect.right
                            && touchDownY > nextRect.top && touchDownY < nextRect.bottom) {
                        MusicController.getPlayer().playNextTrack();
                        return false;
                    }

                    if (touchDownX > progressRect.left && touchDownX < progressRect.right
                            && touchDownY > progressRect.top && touchDownY < progressRect.bottom) {
                        if (playing) {
                            // Converts the x offset into a percentage of the bar; a touch 136 px
                            // into a 272 px bar gives 50. Seeking is skipped when not playing, but
                            // the touch still counts as handled by this branch.
                            float newProgressPercent = (touchDownX - progressRect.left) / (progressRect.width() / 100f);
                            progress = (int) newProgressPercent;

                            MusicController.getPlayer().seekToPercent(progress);
                        }
                        return false;
                    }

                    // A tap on the list icon asks the player to save the playlist.
                    if (touchDownX > listRect.left && touchDownX < listRect.right
                            && touchDownY > listRect.top && touchDownY < listRect.bottom) {
                        MusicController.getPlayer().savePlaylist();
                        return false;
                    }
                }
                break;
        }

        // Every path returns false.
        return false;
    }

    @Override
    public final void layoutContent() {
        widgetType = WidgetType.MUSIC_PLAYER;
    }
}
