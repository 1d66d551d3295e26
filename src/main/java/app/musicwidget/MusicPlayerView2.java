/*
 * Draws a compact music player (a rounded background, cover art, previous/play/next buttons and a
 * song-list button) and turns taps on those buttons into calls on the shared player from
 * MusicController. The player's callbacks update the playing flag and the cover bitmap, and they
 * request a redraw only while the view is attached. onDraw rebuilds every button rectangle from
 * the current bounds on each pass, and onTouch hit-tests against those rectangles, so taps only
 * work as expected after at least one draw.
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
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.misatix.Launcher;
import com.misatix.R;

import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.data.MusicController;
import app.listener.MusicStateListener;
import app.songs.MusicPlayer;
import text.TextStyler;
import app.widget.WidgetView;

/**
 * Compact music player widget showing the cover art, previous/play/next buttons and a song list button.
 */
public final class MusicPlayerView2 extends WidgetView implements MusicStateListener,
        MusicPlayer.PlayerListener {

    /**
     * scale is one 160th of the widget width, recomputed each draw and used as a small inset for
     * the background and the cover.
     */
    public float scale, touchDownX, touchDownY;
    public float buttonSize;
    /**
     * Reused for two insets in onDraw: first 0.55 of buttonSize for the previous/next icons, then
     * 0.35 of buttonSize for the song-list icon.
     */
    public int iconSize7;
    // The widget's corner size, the same value as iconSize.
    public final float corner = iconSize;
    public Bitmap cover, defaultCover;
    public final Path clipPath = new Path();
    public final RectF playRect = new RectF();
    public final RectF previousRect = new RectF();
    public final RectF nextRect = new RectF();
    public final RectF coverRect = new RectF();
    public final RectF listRect = new RectF();
    public final Drawable playIcon, pauseIcon, nextIcon, previousIcon, songListIcon;
    /**
     * rescaleCover starts true and is cleared after the first draw, so the unscaled album art read
     * in the constructor is fitted to coverRect exactly once.
     */
    public boolean playing, rescaleCover, attached;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MusicPlayerView2(Context context, ItemInfo itemInfo, boolean previewMode, boolean forInitialisationOnly) {
        super(context, itemInfo);
        // Instances built only for initialisation skip touch handling and player registration, so
        // they never receive playback callbacks.
        if (!forInitialisationOnly) {
            setOnTouchListener(this);
            MusicController.getPlayer().addListener(this);
        }
        Resources resources = context.getResources();
        playIcon = ResourcesCompat.getDrawable(resources, R.drawable.play, context.getTheme());
        pauseIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.pause, context.getTheme());
        nextIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.next, context.getTheme());
        previousIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.previous, context.getTheme());
        songListIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.song_list, context.getTheme());
        // Taken as is from the player; it is cropped to coverRect on the first draw, because
        // coverRect is still empty at this point.
        cover = MusicController.getPlayer().albumArt;
        rescaleCover = true;
    }

    @Override
    public void onTitleChanged(String lyrics) {
        if (attached) {
            invalidate();
        }
    }

    @Override
    public void onSongChanged(String currentLyric, String currentSong, Bitmap albumArt, boolean playing) {
        this.playing = playing;
        // The new art is cropped to the coverRect from the last draw; a null art clears the cover
        // so onDraw falls back to defaultCover.
        if (albumArt != null) {
            cover = createRoundedBitmap(albumArt, (int) coverRect.width(), (int) coverRect.height());
        } else cover = null;
        if (attached) {
            invalidate();
        }
    }

    @Override
    public void onPlayStateChanged(boolean playing) {
        this.playing = playing;
        if (attached) {
            invalidate();
        }
    }

    @Override
    public void onProgressChanged(int currentProgress, boolean playing) {
        // Every progress tick also refreshes the playing flag and triggers a redraw while
        // attached.
        this.playing = playing;
        if (attached) {
            invalidate();
        }
    }

    // Scales the bitmap to fill the given size and crops it to a rounded square of the target height.
    public Bitmap createRoundedBitmap(Bitmap bitmap, int width, int height) {
        // Scales so the shorter side fits the target. For a 200x100 image and an 80x80 target, the
        // else branch gives factor 1.25, width 160 and scaledHeight 80. Portrait images are scaled
        // by the target width instead.
        int scaledHeight;
        if (bitmap.getHeight() > bitmap.getWidth()) {
            float factor = (float) bitmap.getWidth() / width;
            scaledHeight = Math.round(bitmap.getHeight() / factor);
        } else {
            float factor = (float) bitmap.getHeight() / height;
            width = Math.round(bitmap.getWidth() / factor);
            scaledHeight = height;
        }
        // A zero target size (for example an empty coverRect) drives both dimensions to 0, and the
        // method then returns null.
        if (width > 0 && scaledHeight > 0) {
            Bitmap rawBitmap = Bitmap.createScaledBitmap(bitmap, width, scaledHeight, false);
            // The output keeps the scaled bitmap's full size, and pixels outside the clipped
            // square stay transparent. The config falls back to ARGB_8888 when the source reports
            // none.
            Bitmap output = Bitmap.createBitmap(rawBitmap.getWidth(),
                    rawBitmap.getHeight(), rawBitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : rawBitmap.getConfig());
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            float left = rawBitmap.getWidth() / 2f;
            float top = rawBitmap.getHeight() / 2f;
            float right = rawBitmap.getWidth() / 2f;
            float bottom = rawBitmap.getHeight() / 2f;
            // The square's side is the target height. In the 160x80 example the radius is 40, so
            // the shift below is -(80 - 40) = -40 and source columns 40..120 land at output 0..80.
            float radius = height / 2f;
            if (rawBitmap.getWidth() > rawBitmap.getHeight()) {
                canvas.translate(-(rawBitmap.getWidth() / 2f - radius), 0f);
            } else {
                canvas.translate(0, -(rawBitmap.getHeight() / 2f - radius));
            }
            left -= radius;
            top -= radius;
            right += radius;
            bottom += radius;
            // Corner radii are clamped to half the square's side, so a large corner value yields a
            // semicircular edge rather than a self-crossing path.
            float rx = Math.max(0f, corner);
            float ry;
            ry = Math.max(0f, corner);
            float width1 = right - left;
            float height1 = bottom - top;
            rx = Math.min(width1 / 2, rx);
            ry = Math.min(height1 / 2, ry);
            float widthMinusCorners = (width1 - 2 * rx);
            float heightMinusCorners = (height1 - 2 * ry);
            // The path rounds only the top-left and bottom-left corners, using quadratic curves;
            // the right-hand corners stay square.
            clipPath.reset();
            clipPath.moveTo(right, top + ry);
            clipPath.rLineTo(0, -ry);
            clipPath.rLineTo(-rx, 0);
            clipPath.rLineTo(-widthMinusCorners, 0);
            clipPath.rQuadTo(-rx, 0, -rx, ry);
            clipPath.rLineTo(0, heightMinusCorners);
            clipPath.rQuadTo(0, ry, rx, ry);
            clipPath.rLineTo(widthMinusCorners, 0);
            clipPath.rLineTo(rx, 0);
            clipPath.rLineTo(0, -ry);
            clipPath.rLineTo(0, -heightMinusCorners);
            clipPath.close();
            canvas.drawPath(clipPath, paint);
            // SRC_IN keeps bitmap pixels only where the black path was drawn, which clips the
            // image to the path's shape.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(rawBitmap, 0, 0, paint);
            return output;
        }
        return null;
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Callbacks check this flag so they request redraws only while the view is in a window.
        attached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // For a 320x80 widget, scale is 2, buttonSize below is 56, and coverRect is 2..80 wide by
        // 2..78 high.
        scale = bounds.width() / 160f;

        StringBuilder builder = new StringBuilder("#33");
        TextStyler.applyColor(Launcher.instance, builder, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(margin / 2f);
        canvas.drawRoundRect(bounds.left + scale, bounds.top + scale, bounds.right - scale, bounds.bottom - scale, corner, corner, paint);
        buttonSize = bounds.height() * 0.7f;
        // The play button is centred horizontally, shifted right by half a margin, and is
        // buttonSize square. Previous and next sit directly against its left and right edges at
        // the same height.
        playRect.set(bounds.centerX() - buttonSize / 2f + margin / 2f,
                bounds.centerY() - buttonSize / 2f, bounds.centerX() + buttonSize / 2f + margin / 2f,
                bounds.centerY() + buttonSize / 2f);

        previousRect.set(playRect.left - buttonSize, playRect.top, playRect.left, playRect.bottom);
        nextRect.set(playRect.right, playRect.top, playRect.right + buttonSize, playRect.bottom);

        // Opaque white makes the cover bitmaps draw at full opacity, whatever alpha the background
        // colour had.
        paint.setColor(Color.WHITE);
        coverRect.set((int) (bounds.left + scale), (int) (bounds.top + scale), (int) (bounds.left + bounds.height()), (int) (bounds.top + bounds.height() - scale));

        // The default cover is decoded and cropped once, at the first draw's coverRect size, and
        // is not rebuilt if the size changes later.
        if (defaultCover == null) {
            defaultCover = createRoundedBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.music_new), (int) coverRect.width(), (int) coverRect.height());
        }

        if (rescaleCover && cover != null) {
            cover = createRoundedBitmap(cover, (int) coverRect.width(), (int) coverRect.height());
        }

        // The list button is buttonSize square, one margin in from the right edge and a quarter
        // margin below centre.
        listRect.set(bounds.right - buttonSize - margin, bounds.centerY() - buttonSize / 2f
                + margin / 4f, bounds.right - margin, bounds.centerY() + buttonSize / 2f
                + margin / 4f);

        paint.setColor(Color.WHITE);
        // With buttonSize 56 this gives 30, so the previous/next icons are 26 pixels square, inset
        // 15 on each side.
        iconSize7 = (int) (buttonSize * 0.55f);
        if (playing) {
            if (pauseIcon != null) {
                canvas.save();
                canvas.translate(playRect.left, playRect.top);
                // The width is used for both dimensions, so the icon fills the square playRect.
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
        if (previousIcon != null) {
            canvas.save();
            canvas.translate(previousRect.left + iconSize7 / 2f, previousRect.top + iconSize7 / 2f);
            previousIcon.setBounds(0, 0, (int) previousRect.width() - iconSize7, (int) previousRect.width() - iconSize7);
            previousIcon.draw(canvas);
            canvas.restore();
        }
        if (nextIcon != null) {
            canvas.save();
            canvas.translate(nextRect.left + iconSize7 / 2f, nextRect.top + iconSize7 / 2f);
            nextIcon.setBounds(0, 0, (int) nextRect.width() - iconSize7, (int) nextRect.width() - iconSize7);
            nextIcon.draw(canvas);
            canvas.restore();
        }
        if (cover != null) {
            canvas.drawBitmap(cover, coverRect.left, coverRect.top, paint);
        } else if (defaultCover != null) {
            canvas.drawBitmap(defaultCover, coverRect.left, coverRect.top, paint);
        }
        // With buttonSize 56 this gives 19, making the song-list icon 37 pixels square.
        iconSize7 = (int) (buttonSize * 0.35f);
        if (songListIcon != null) {
            canvas.save();
            canvas.translate(listRect.left + iconSize7 / 2f, listRect.top + iconSize7 / 2f);
            songListIcon.setBounds(0, 0, (int) listRect.width() - iconSize7, (int) listRect.width() - iconSize7);
            songListIcon.draw(canvas);
            canvas.restore();
        }

        drawRemoveButton(canvas);
        // Later covers arrive already sized through onSongChanged, so no further rescaling happens
        // in onDraw.
        rescaleCover = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // In edit mode, touches go to the base widget handling instead of the player buttons.
        if(Launcher.instance.getLauncherBaseView().getInEditMode()) {
            return super.onTouch(v, event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP: {
                float x2 = event.getX();
                float y2 = event.getY();
                // The hit test uses the down position, not the up position, with strict bounds.
                // The first matching rectangle wins, in the order play, previous, next, list.
                if (LauncherUtils.isTap(touchDownX, x2, touchDownY, y2, false, false)) {
                    if (touchDownX > playRect.left && touchDownX < playRect.right && touchDownY > playRect.top && touchDownY < playRect.bottom) {
                        MusicController.getPlayer().togglePlayback();
                    } else if (touchDownX > previousRect.left && touchDownX < previousRect.right && touchDownY > previousRect.top && touchDownY < previousRect.bottom) {
                        MusicController.getPlayer().playPreviousTrack();
                    } else if (touchDownX > nextRect.left && touchDownX < nextRect.right && touchDownY > nextRect.top && touchDownY < nextRect.bottom) {
                        MusicController.getPlayer().playNextTrack();
                    } else if (touchDownX > listRect.left && touchDownX < listRect.right && touchDownY > listRect.top && touchDownY < listRect.bottom) {
                        // The song-list button calls savePlaylist on the player.
                        MusicController.getPlayer().savePlaylist();
                    }
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            }
        }
        // Returning false leaves every event unconsumed by this listener.
        return false;

    }

    @Override
    public void layoutContent() {
        // Only tags the widget type; all content positioning happens in onDraw.
        widgetType = WidgetType.MUSIC_PLAYER;
    }

}
