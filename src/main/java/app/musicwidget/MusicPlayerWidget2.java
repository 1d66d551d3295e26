/*
 * Draws a larger music widget: a rounded background, the album cover on the right with a white
 * outline, a label and a list button at the top, the song title and artist beneath them, and
 * previous, play/pause and next buttons. It starts from the shared player's current title, artist,
 * cover and progress, then keeps them current through player callbacks, which redraw only while
 * the view is attached. makeRoundCover crops covers to rounded squares sized by coverRect, so the
 * initial cover is flagged with coverDirty and rounded on the first draw, once coverRect has a
 * size. onTouch tests taps against the rectangles from the last draw and sends play, skip, seek
 * and playlist commands to the player.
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

import app.util.RectUtils;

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
import app.util.RectUtils;

public final class MusicPlayerWidget2 extends WidgetView implements MusicStateListener, MusicPlayer.PlayerListener {

	/**
	 * Side of each button and of the list icon area: 13% of the bounds width, recomputed in
	 * onDraw.
	 */
	public float iconSize;
	// WidgetView's corner size, which the field above hides.
	public final float cornerRadius = super.iconSize;
	/**
	 * Background inset, 1/160 of the bounds width, set in onDraw; makeRoundCover also reads it to
	 * shift its crop.
	 */
	public float scale;
	/**
	 * onDraw uses this for two values: margin as the cover outline width, and half of margin as
	 * the gap next to the cover.
	 */
	public float strokeWidth;
	/**
	 * Position of the last ACTION_DOWN, used for every hit test on ACTION_UP.
	 */
	public float touchX;
	public float touchY;
	public final TextPaint artistPaint;
	public final TextPaint titlePaint;
	public final TextPaint labelPaint4;
	/**
	 * Button rectangles in view coordinates, refilled from the bounds on every draw and tested by
	 * onTouch.
	 */
	public final RectF playRect;
	public final RectF prevRect;
	public final RectF nextRect;
	public final RectF progressRect;
	/**
	 * coverRect also gives the target size for every rounded cover, so a cover rounded before the
	 * first draw gets a zero size.
	 */
	public final RectF coverRect;
	public final RectF titleRect;
	public final RectF artistRect;
	public final RectF listRect;
	public final RectF labelRect;
	public final Drawable playIcon;
	public final Drawable pauseIcon;
	public final Drawable nextIcon;
	public final Drawable previousIcon;
	public final Drawable listIcon;
	public final Paint paint;
	public int iconInset;
	/**
	 * Current cover. Once rounded it already has its final size and is drawn without scaling.
	 */
	public Bitmap cover;
	/**
	 * Rounded fallback image, built once by onDraw and shown whenever cover is null.
	 */
	public Bitmap defaultCover;
	/**
	 * Placeholders; the constructor replaces them with the player's values.
	 */
	public String title = "Unknown";
	public String artist = "Unknown";
	public int progress = 0;
	public boolean playing;
	public boolean attached;
	/**
	 * True while cover still holds the player's raw art and must be rounded once coverRect has a
	 * size; cleared at the end of every onDraw.
	 */
	public boolean coverDirty;

	public MusicPlayerWidget2(Context context, ItemInfo item, boolean readonly, boolean isPreview) {
		super(context, item);
		LauncherUtils.dpToPx(25f);
		// Previews get neither touch handling nor player updates.
		if (!isPreview) {
			setOnTouchListener(this);
			MusicController.getPlayer().addListener(this);
		}
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		// title paint
		titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		titlePaint.setColor(Color.WHITE);
		titlePaint.setTextAlign(Paint.Align.LEFT);

		// artist paint
		artistPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		artistPaint.setColor(Color.LTGRAY);
		artistPaint.setTextAlign(Paint.Align.LEFT);
		artistPaint.setColor(Color.LTGRAY);

		// label paint
		labelPaint4 = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		labelPaint4.setColor(Color.WHITE);
		labelPaint4.setTextAlign(Paint.Align.LEFT);

		playRect = new RectF();
		prevRect = new RectF();
		nextRect = new RectF();
		progressRect = new RectF();
		coverRect = new RectF();
		titleRect = new RectF();
		artistRect = new RectF();
		listRect = new RectF();
		labelRect = new RectF();

		// load icons
		playIcon = ResourcesCompat.getDrawable(
			context.getResources(), R.drawable.play, context.getTheme());
		pauseIcon = ResourcesCompat.getDrawable(
			context.getResources(), R.drawable.pause, context.getTheme());
		nextIcon = ResourcesCompat.getDrawable(
			context.getResources(), R.drawable.next, context.getTheme());
		previousIcon = ResourcesCompat.getDrawable(
			context.getResources(), R.drawable.previous, context.getTheme());
		listIcon = ResourcesCompat.getDrawable(
			context.getResources(), R.drawable.song_list, context.getTheme());

		// add metadata from the current media
		title = MusicController.getPlayer().title;
		artist = MusicController.getPlayer().artist;
		cover = MusicController.getPlayer().albumArt;
		progress = MusicController.getPlayer().progress;
		coverDirty = true;
	}

	@Override
	public void onTitleChanged(String title) {
		this.title = title;
		if (attached) {
			invalidate();
		}
	}

	@Override
	public void onSongChanged(String song, String artist, Bitmap cover,
		boolean isPlaying) {
		// The new cover is rounded right away at the current coverRect size. coverDirty stays
		// unset, so onDraw does not round it a second time.
		this.title = song;
		this.artist = artist;
		this.playing = isPlaying;
		if (cover != null) {
			this.cover = makeRoundCover(cover,
				(int) coverRect.width(), (int) coverRect.height());
		} else {
			this.cover = null;
		}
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
		// Stored even while detached, so the value is current when the view returns.
		this.progress = curProgress;
		if (attached) {
			invalidate();
		}
	}

	/**
	 * Scales the art so its shorter side matches the target, then keeps only an h-by-h rounded
	 * square cut from the middle. It returns null when the scaled size rounds to zero. For
	 * example, a 200x100 image with w = h = 50 gives a scale of 2 and a 100x50 bitmap; dx is 25,
	 * so the square ends up near x 0..50 of the output.
	 */
	public Bitmap makeRoundCover(Bitmap cover, int w, int h) {
		int width;
		int height;
		// Tall images are fitted to the width; wide or square ones are fitted to the height.
		if (cover.getHeight() > cover.getWidth()) {
			float scale = cover.getWidth() / (float) w;
			height = Math.round(cover.getHeight() / scale);
			width = w;
		} else {
			float scale = cover.getHeight() / (float) h;
			width = Math.round(cover.getWidth() / scale);
			height = h;
		}
		// A zero side comes from a zero divisor: for a wide cover with h = 0, scale becomes
		// infinite and width rounds to 0.
		if (width <= 0 || height <= 0) {
			return null;
		}
		cover = Bitmap.createScaledBitmap(cover, width, height, false);

		// The output keeps the scaled size and uses ARGB_8888 when getConfig returns null.
		Bitmap output = Bitmap.createBitmap(cover.getWidth(), cover.getHeight(),
			cover.getConfig() != null ?
				cover.getConfig() : Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);

		// scale here is the widget's field set in onDraw, since the locals of that name exist only
		// inside the branches above.
		float xShift = cover.getWidth() / 2f + scale / 4f;
		float yShift = cover.getHeight() / 2f;
		float dx = 0f;
		float dy = 0f;
		// The canvas shift moves the square's centre to h/2 along the long axis, so the crop is
		// taken from the middle of the image.
		if (cover.getWidth() > cover.getHeight()) {
			dx += cover.getWidth() / 2f - h / 2f;
			canvas.translate(-dx, 0);
		} else {
			dy += cover.getHeight() / 2f - h / 2f;
			canvas.translate(0, -dy);
		}
		// The black only provides opaque coverage; SRC_IN then keeps cover pixels inside this
		// shape and leaves everything else transparent.
		canvas.drawRoundRect(xShift - h / 2f,
			yShift - h / 2f, xShift + h / 2f, yShift + h / 2f,
			cornerRadius, cornerRadius, paint);

		// src_in: draw the bitmap in canvas after the shape
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		// here draw the image
		canvas.drawBitmap(cover, 0, 0, paint);

		return output;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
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

		// With 320 px of width, scale is 2 and iconSize is about 41.6 px.
		scale = bounds.width() / 160f;
		strokeWidth = margin / 2f;
		StringBuilder color = new StringBuilder("#80");
		TextStyler.applyColor(Launcher.instance, color, paint);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRoundRect(
			bounds.left + scale,
			bounds.top + scale,
			bounds.right - scale,
			bounds.bottom - scale,
			cornerRadius, cornerRadius, paint);

		iconSize = bounds.width() * 0.13f;

		// The play button's left edge comes from RectUtils.addWidthFraction on viewRect, and its
		// top sits 65% of the way down. Previous and next are squares of the same size directly to
		// its left and right.
		playRect.set(RectUtils.addWidthFraction(viewRect, 0.2f, viewRect.left), viewRect.top + viewRect.height() * 0.65f,
			RectUtils.addWidthFraction(viewRect, 0.2f, viewRect.left) + iconSize,
			bounds.top + bounds.height() * 0.65f + iconSize);
		prevRect.set(playRect.left - iconSize, playRect.top,
			playRect.left, playRect.bottom);
		nextRect.set(playRect.right, playRect.top,
			playRect.right + iconSize, playRect.bottom);

		paint.setColor(Color.WHITE);
		strokeWidth = margin;
		// The cover area is a square as tall as the view at the right edge, inset by half the
		// outline width and by scale, with each edge truncated to whole pixels.
		float size = bounds.height();
		coverRect.set((int) (strokeWidth / 2f + bounds.right - size),
			(int) (strokeWidth / 2f + bounds.top + scale),
			(int) (bounds.right - strokeWidth / 2f - scale),
			(int) (bounds.top + size - strokeWidth / 2f - scale));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		canvas.drawRoundRect(coverRect, cornerRadius * 0.5f, cornerRadius * 0.5f, paint);


		// Built here because makeRoundCover needs coverRect's size.
		if (defaultCover == null) {
			defaultCover = makeRoundCover(BitmapFactory.decodeResource(getResources(),
				R.drawable.music_new), (int) coverRect.width(), (int) coverRect.height());
		}
		if (coverDirty && cover != null) {
			cover = makeRoundCover(cover, (int) coverRect.width(), (int) coverRect.height());
		}

		strokeWidth = margin / 2f;
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(strokeWidth);
		// The list button is an iconSize square at the top, just left of the cover.
		listRect.set(coverRect.left - iconSize - (strokeWidth / 2f), bounds.top,
			coverRect.left - (strokeWidth / 2f),
			bounds.top + iconSize);
		// The title row starts under the list button and is 5% of the bounds width tall.
		titleRect.set(RectUtils.addWidthFraction(coverRect, 0.1f, viewRect.left), listRect.bottom,
			RectUtils.subtractWidthFraction(coverRect, 0.1f, coverRect.left) - strokeWidth,
			listRect.bottom + bounds.width() * 0.05f);
		// A 16 px row gives 11.2 px text; a title too wide for the row is cut in the middle with
		// an ellipsis.
		titlePaint.setTextSize(titleRect.height() * 0.7f);
		String title = TextUtils.ellipsize(this.title, titlePaint,
			titleRect.width(), TextUtils.TruncateAt.MIDDLE).toString();
		// Subtracting half of descent plus ascent centres the text vertically; ascent -10 and
		// descent 3 put the baseline at centerY + 3.5.
		canvas.drawText(title, titleRect.left,
			titleRect.centerY() - (titlePaint.descent() + titlePaint.ascent()) / 2f,
			titlePaint);

		// The artist row has the title row's size and sits directly below it.
		artistRect.set(titleRect.left, titleRect.bottom,
			titleRect.right, titleRect.bottom + titleRect.height());
		artistPaint.setTextSize(artistRect.height() * 0.7f);
		String artist = TextUtils.ellipsize(this.artist, artistPaint,
			artistRect.width(), TextUtils.TruncateAt.MIDDLE).toString();
		canvas.drawText(artist, artistRect.left,
			artistRect.centerY() - (artistPaint.descent() + artistPaint.ascent()) / 2f,
			artistPaint);

		// The label shares the list button's row and ends at its left edge, with text at half the
		// row height.
		labelRect.set(RectUtils.addWidthFraction(coverRect, 0.1f, viewRect.left), listRect.top,
			listRect.left, listRect.bottom);
		labelPaint4.setTextSize(labelRect.height() * 0.5f);
		String label = TextUtils.ellipsize("Music", labelPaint4,
			labelRect.width(), TextUtils.TruncateAt.MIDDLE).toString();
		canvas.drawText(label, labelRect.left,
			labelRect.centerY() - (labelPaint4.descent() + labelPaint4.ascent()) / 2f,
			labelPaint4);

		// Only previous and next use this inset; the play/pause icon fills all of playRect.
		iconInset = (int) (iconSize * 0.55f);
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
		// The cover is drawn at coverRect's corner, over the outline drawn earlier.
		if (cover != null) {
			canvas.drawBitmap(cover, coverRect.left, coverRect.top, paint);
		} else if (defaultCover != null) {
			canvas.drawBitmap(defaultCover, coverRect.left, coverRect.top, paint);
		}

		// The list icon is shrunk by the same 0.55 ratio and centred in listRect.
		iconInset = (int) (iconSize * 0.55f);
		if (listIcon != null) {
			canvas.save();
			canvas.translate(listRect.left + (iconInset / 2f), listRect.top + (iconInset / 2f));
			listIcon.setBounds(0, 0, (int) listRect.width() - iconInset,
				(int) listRect.width() - iconInset);
			listIcon.draw(canvas);
			canvas.restore();
		}

		drawRemoveButton(canvas);
		// From here on, only newly rounded covers from onSongChanged change the bitmap.
		coverDirty = false;
	}

	@Override
	public void layoutContent() {
		// Only sets the widget type; the geometry is worked out in onDraw.
		widgetType = WidgetType.MUSIC_PLAYER;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// In edit mode the touch goes to WidgetView's own handling instead of the controls.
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
				// Targets are tested in order with the down point and strict bounds, so at most
				// one command runs per tap.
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

					if (touchX > progressRect.left && touchX < progressRect.right &&
						touchY > progressRect.top && touchY < progressRect.bottom) {
						// Seeking works only while playing. With a 200 px wide bar and a tap 50 px
						// from its left, each percent is 2 px, so the player seeks to 25.
						if (playing) {
							float w = progressRect.width();
							float p = w / 100f;
							progress = (int) ((touchX - progressRect.left) / p);
							MusicController.getPlayer().seekToPercent(progress);
						}
						return false;
					}

					if (touchX > listRect.left && touchX < listRect.right &&
						touchY > listRect.top && touchY < listRect.bottom) {
						// A tap on the list button asks the player to save the playlist.
						MusicController.getPlayer().savePlaylist();
						return false;
					}
				}
				break;
		}
		// Returning false leaves every event here unconsumed.
		return false;
	}

}
