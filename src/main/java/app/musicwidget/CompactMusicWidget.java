/*
 * Draws a small control strip with previous, play/pause and next buttons on a rounded background,
 * and sends taps on those buttons to the shared player from MusicController. Unless the widget is
 * a preview, the constructor registers it for touch events and player callbacks. Every callback
 * asks for a redraw, but only while the view is attached to a window. onDraw lays out the button
 * rectangles again from the current bounds on each pass, and onTouch tests taps against those same
 * rectangles, so buttons only respond after at least one draw has laid them out.
 */
package app.musicwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.misatix.Launcher;
import com.misatix.R;

import music.MusicStateListener;

import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.data.MusicController;
import app.songs.MusicPlayer;
import app.widget.WidgetView;
import text.TextStyler;
import androidx.core.content.res.ResourcesCompat;

public final class CompactMusicWidget extends WidgetView implements MusicStateListener, MusicPlayer.PlayerListener {

	/**
	 * Inset of the background from each edge, 1/80 of the bounds width, recomputed in onDraw; a
	 * 160 px wide widget gives 2 px.
	 */
	public float scale;
	/**
	 * Side of each square button, 70% of the bounds height, set in onDraw before the rectangles
	 * that depend on it.
	 */
	public float iconSize6;
	// The widget's corner size, the same value as iconSize.
	public final float cornerRadius = iconSize;

	public final Paint paint;
	/**
	 * Button hit areas in view coordinates, filled by onDraw and read by onTouch; they hold zeros
	 * until the first draw.
	 */
	public final RectF playRect;
	public final RectF prevRect;
	public final RectF nextRect;
	/**
	 * Position of the last ACTION_DOWN; on ACTION_UP the buttons are tested with this point, not
	 * the lift point.
	 */
	public float touchX;
	public float touchY;
	/**
	 * Picks the pause or play icon; the callbacks update it even while detached, so the next draw
	 * shows the current state.
	 */
	public boolean playing;
	public final Drawable playIcon;
	public final Drawable pauseIcon;
	public final Drawable nextIcon;
	public final Drawable previousIcon;
	/**
	 * Pixels taken off an icon's side; the icon is moved by half of this so it stays centred in
	 * its rectangle.
	 */
	public int iconInset;
	/**
	 * True from onAttachedToWindow until onDetachedFromWindow; callbacks call invalidate only
	 * while it is set.
	 */
	public boolean attached;

	public CompactMusicWidget(Context context, ItemInfo item, boolean readonly, boolean isPreview) {
		super(context, item);
		// Previews get neither touch handling nor player updates, so they keep the default play
		// icon.
		if (!isPreview) {
			setOnTouchListener(CompactMusicWidget.this);
			MusicController.getPlayer().addListener(this);
		}
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		playRect = new RectF();
		prevRect = new RectF();
		nextRect = new RectF();

		// load icons
		playIcon = ResourcesCompat.getDrawable(
			context.getResources(), R.drawable.play, context.getTheme());
		pauseIcon = ResourcesCompat.getDrawable(
			context.getResources(), R.drawable.pause, context.getTheme());
		nextIcon = ResourcesCompat.getDrawable(
			context.getResources(), R.drawable.next, context.getTheme());
		previousIcon = ResourcesCompat.getDrawable(
			context.getResources(), R.drawable.previous, context.getTheme());
	}

	@Override
	public void onTitleChanged(String title) {
		// Title text is not drawn by this widget, so a title change only asks for a repaint.
		if (attached) {
			invalidate();
		}
	}

	@Override
	public void onSongChanged(String song, String artist, Bitmap cover,
		boolean isPlaying) {
		this.playing = isPlaying;
		if (attached) {
			invalidate();
		}
	}

	@Override
	public void onPlayStateChanged(boolean isPlaying) {
		this.playing = isPlaying;
		if (attached) {
			invalidate();
		}
	}

	@Override
	public void onProgressChanged(int curProgress, boolean isPlaying) {
		this.playing = isPlaying;
		if (attached) {
			invalidate();
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
	}

	@Override
	public void onDetachedFromWindow() {
		// Cleared first so that callbacks stop requesting redraws once detaching begins.
		attached = false;
		super.onDetachedFromWindow();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// With 240 px of width, scale is 3, so the rounded background is inset by 3 px on every
		// side.
		scale = bounds.width() / 80f;
		StringBuilder color = new StringBuilder("#80");
		TextStyler.applyColor(Launcher.instance, color, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(margin / 2f);
		canvas.drawRoundRect(
			bounds.left + scale,
			bounds.top + scale,
			bounds.right - scale,
			bounds.bottom - scale,
			cornerRadius, cornerRadius, paint);

		// With an 80 px tall widget, iconSize6 is 56. The play square spans
		// centerX-28..centerX+28, previous spans centerX-84..centerX-28 and next spans
		// centerX+28..centerX+84.
		iconSize6 = bounds.height() * 0.7f;

		// play/pause
		playRect.set(
			bounds.centerX() - iconSize6 / 2f,
			bounds.centerY() - iconSize6 / 2f,
			bounds.centerX() + iconSize6 / 2f,
			bounds.centerY() + iconSize6 / 2f);

		// previous
		prevRect.set(playRect.left - iconSize6, playRect.top,
			playRect.left, playRect.bottom);

		// next
		nextRect.set(playRect.right, playRect.top, playRect.right + iconSize6,
			playRect.bottom);

		iconInset = (int) (iconSize6 * 0.55f);
		// The play/pause icon fills its whole rectangle. The translate is undone by restore so it
		// does not affect the drawing that follows.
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

		// Previous and next are drawn smaller. With iconSize6 = 56 the inset is 28, so each icon
		// is 28 px wide, shifted 14 px in from its rectangle's corner.
		iconInset = (int) (iconSize6 * 0.50f);
		if (previousIcon != null) {
			canvas.save();
			canvas.translate(prevRect.left + (iconInset / 2f),
				prevRect.top + (iconInset / 2f));
			previousIcon.setBounds(0, 0, (int) prevRect.width() - iconInset,
				(int) prevRect.width() - iconInset);
			previousIcon.draw(canvas);
			canvas.restore();
		}
		if (nextIcon != null) {
			canvas.save();
			canvas.translate(nextRect.left + (iconInset / 2f),
				nextRect.top + (iconInset / 2f));
			nextIcon.setBounds(0, 0, (int) nextRect.width() - iconInset,
				(int) nextRect.width() - iconInset);
			nextIcon.draw(canvas);
			canvas.restore();
		}
		// Drawn last so the remove button sits above the controls.
		drawRemoveButton(canvas);
	}

	@Override
	public void layoutContent() {
		// Only sets the widget type; the geometry is worked out in onDraw.
		widgetType = WidgetType.MUSIC_PLAYER;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// In edit mode the touch goes to WidgetView's own handling instead of the buttons.
		if (Launcher.instance.getLauncherBaseView().getInEditMode()) {
			return super.onTouch(view, event);
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchX = event.getX();
				touchY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
				float upX = event.getX();
				float upY = event.getY();
				// A button fires only when isTap accepts the down and up points. Because the
				// comparisons are strict, a shared edge such as playRect.left == prevRect.right
				// belongs to neither button.
				if (LauncherUtils.isTap(touchX, upX, touchY, upY, false, false)) {
					if (touchX > playRect.left && touchX < playRect.right &&
						touchY > playRect.top && touchY < playRect.bottom) {
						MusicController.getPlayer().togglePlayback();
						return false;
					}

					if (touchX > prevRect.left && touchX < prevRect.right &&
						touchY > prevRect.top && touchY < prevRect.bottom) {
						MusicController.getPlayer().playPreviousTrack();
						return false;
					}

					if (touchX > nextRect.left && touchX < nextRect.right &&
						touchY > nextRect.top && touchY < nextRect.bottom) {
						MusicController.getPlayer().playNextTrack();
						return false;
					}
				}
				break;
		}
		// Every path outside edit mode returns false, leaving the event unconsumed.
		return false;
	}
}
