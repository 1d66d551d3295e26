/*
 * Draws a filled rounded rectangle with "Now h:mm" centred on it in a bold face. Outside preview
 * mode, attaching starts a Handler runnable that ticks once a second, refreshing hourText and
 * minuteText and invalidating while attached. onDraw paints the rectangle first, then the text
 * over it, so the order of the two draw calls sets which appears on top. onTypefaceChanged swaps
 * the face used for the text, and onTextChanged only redraws.
 */
package app.widget.clock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.text.format.DateFormat;

import app.battery.RouteClickListener;
import app.data.ItemInfo;
import app.widget.WidgetView;
import app.listener.ClockListener;

import java.util.Calendar;

public final class NowTextClockView extends WidgetView implements ClockListener {
  public static final int INITIAL_STATE = 0;
  public final float padding;
  public final float lineHeight;
  public final Context clockContext;
  public final boolean preview;
  public final Path textPath;
  public final Paint paint;
  public final String[] colors;
  public final TextPaint textPaint;

  public Typeface typeface;
  public Handler handler;
  public Runnable ticker;
  public boolean attached = false;
  public boolean detached = false;
  public Calendar calendar;
  public String hourText = "";
  public String minuteText = "";
  public String formatText = "";

  public NowTextClockView(Context context, ItemInfo info, boolean dark, boolean preview) {
    super(context, info);

    clockContext = context;
    this.preview = preview;

    float width = bounds.width();
    float height = bounds.height();
    float base = 40f;
    this.padding = width / base;
    // Truncated to whole pixels: a height of 305 gives 10.
    this.lineHeight = (int) (height / 30f);
    typeface = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Regular.ttf");
    // Derives a bold style from the loaded face; a face passed to onTypefaceChanged later replaces
    // it as given.
    typeface = Typeface.create(typeface, Typeface.BOLD);

    textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    textPath = new Path();

    colors = new String[]{"#f5b831", "#000000"};

    if (preview) {
      // fixed sample time for previews
      hourText = "5";
      minuteText = "36";
    } else {
      setOnClickListener(new RouteClickListener(context, 6));
    }
  }

  @Override
  public void onTextChanged(String key) {
    if (attached) {
      invalidate();
    }
  }

  @Override
  public void onTypefaceChanged(Typeface typeface) {
    this.typeface = typeface;
    if (attached) {
      invalidate();
    }
  }

  @Override
  public void layoutContent() {
    this.widgetType = WidgetType.DIGITAL_CLOCK;
  }

  @Override
  public void tick() {
    updateTime();

    if (attached) {
      invalidate();
    }
  }

  public void updateTime() {
    calendar = Calendar.getInstance();
    calendar.setTimeInMillis(System.currentTimeMillis());

    if (DateFormat.is24HourFormat(clockContext)) {
      formatText = "HH";
    } else {
      formatText = "hh";
    }

    hourText = (String) DateFormat.format(formatText, calendar);
    minuteText = (String) DateFormat.format("mm", calendar);
  }

  @Override
  public void onAttachedToWindow() {
    // Cleared before the superclass call, so a runnable started below keeps re-posting.
    detached = false;

    super.onAttachedToWindow();

    if (!preview) {
      attached = true;

      handler = new Handler();
      ticker = new Runnable() {
        @Override
        public void run() {
          tick();
          if (!detached) handler.postDelayed(this, 1000L);
        }
      };
      ticker.run();
    }
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();

    detached = true;
    attached = false;
    if (handler != null) handler.removeCallbacks(ticker);
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    paint.setColor(Color.parseColor(colors[0]));
    paint.setStyle(Paint.Style.FILL);

    // Inset by padding at the sides and by 5 × lineHeight at top and bottom. With padding and
    // lineHeight both 10, the corner radii are 3 × 20 = 60 pixels.
    canvas.drawRoundRect(bounds.left + padding, bounds.top + (5 * lineHeight), bounds.right - padding, bounds.bottom - (5 * lineHeight), 3 * (padding + lineHeight), 3 * (padding + lineHeight), paint);

    textPaint.setColor(Color.parseColor(colors[1]));
    textPaint.setTextSize(2.8f * (padding + lineHeight));
    // With CENTER alignment the text is centred on the middle of the path. The path runs from left
    // + padding to right, so that middle sits padding / 2 right of the bounds centre.
    textPaint.setTextAlign(Paint.Align.CENTER);
    textPaint.setTypeface(typeface);

    textPath.reset();
    textPath.moveTo(bounds.left + padding, bounds.centerY());
    textPath.lineTo(bounds.right, bounds.centerY());

    // For example "Now 17:05" in 24-hour mode or "Now 05:05" in 12-hour mode.
    final String formattedTime = "Now " + hourText + ":" + minuteText;

    // The positive vOffset of size / 3 moves the baseline below the centre line: 18.7 pixels at
    // size 56.
    canvas.drawTextOnPath(formattedTime, textPath, 0f, 2.8f * (padding + lineHeight) / 3f, textPaint);

    drawRemoveButton(canvas);
  }
}
