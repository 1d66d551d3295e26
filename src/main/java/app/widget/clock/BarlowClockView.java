/*
 * Draws a two-part digital clock: a large hour and a smaller ": mm" minute string, each laid along
 * a horizontal path through the vertical centre of bounds. Outside preview mode, attaching starts
 * a Handler runnable that calls tick every second. Each tick re-reads the time into hourText and
 * minuteText and invalidates, so onDraw paints the new strings. The attached flag gates redraws
 * from the listener callbacks, and detached stops the runnable from re-posting; previews never
 * start the runnable and keep their sample time.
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

import app.battery.ScreenClickListener;
import app.data.ItemInfo;
import app.widget.WidgetView;
import app.listener.ClockListener;

import java.util.Calendar;

public final class BarlowClockView extends WidgetView implements ClockListener {
  public static final int INITIAL_STATE = 0;
  /**
   * One fortieth of the bounds width, read once at construction, so later size changes don't alter
   * it; a 400-pixel-wide widget gives 10.
   */
  public final float padding;
  /**
   * Height over 30, truncated to whole pixels before being stored as a float: a 305-pixel height
   * gives 10, not 10.17.
   */
  public final float lineHeight;
  public final Context clockContext;
  public final boolean preview;
  public final Path textPath;
  public final TextPaint textPaint;
  public final String[] colors;
  public Typeface typeface;

  public Handler handler;
  public Runnable ticker;
  public boolean attached = false;
  public boolean detached = false;
  public Calendar calendar;
  public String hourText = "";
  public String minuteText = "";
  public String formatText = "";

  public BarlowClockView(Context context, ItemInfo info, boolean dark, boolean preview) {
    super(context, info);

    clockContext = context;
    this.preview = preview;

    float width = bounds.width();
    float height = bounds.height();
    float base = 40f;
    this.padding = width / base;
    this.lineHeight = (int) (height / 30f);
    typeface = Typeface.createFromAsset(context.getAssets(), "fonts/BarlowSemiCondensed-Bold.ttf");

    textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    textPath = new Path();

    colors = new String[]{"#686868", "#a4a4a4"};

    if (preview) {
      // fixed sample time for previews
      hourText = "05";
      minuteText = "36";
    } else {
      setOnClickListener(new ScreenClickListener(context, 6));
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

    // Re-checked on every tick, so a change to the device 12/24-hour setting shows within a
    // second: 17:05 gives "17" with HH and "05" with hh.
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
    detached = false;

    super.onAttachedToWindow();

    if (!preview) {
      attached = true;

      handler = new Handler();
      ticker = new Runnable() {
        @Override
        public void run() {
          tick();
          // Re-posts itself one second later until onDetachedFromWindow sets detached; the
          // removeCallbacks there also drops a run already queued.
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

    textPaint.setColor(Color.parseColor(colors[0]));
    // Size and vertical offset both scale with padding + lineHeight. With 10 and 10 the hour is
    // 240 pixels tall and drops 80 pixels below the centre path, because a positive vOffset moves
    // text below the path.
    textPaint.setTextSize(12f * (padding + lineHeight));
    textPaint.setTextAlign(Paint.Align.LEFT);
    textPaint.setTypeface(typeface);

    textPath.reset();
    textPath.moveTo(bounds.left + padding, bounds.centerY());
    textPath.lineTo(bounds.right, bounds.centerY());

    canvas.drawTextOnPath(hourText, textPath, 0f, 12f * (padding + lineHeight) / 3f, textPaint);

    textPaint.setTextSize(4.8f * (padding + lineHeight));
    textPaint.setColor(Color.parseColor(colors[1]));

    textPath.reset();
    textPath.moveTo(bounds.centerX() + (5 * padding), bounds.centerY());
    textPath.lineTo(bounds.right, bounds.centerY());

    String formattedTime = ": " + minuteText;
    canvas.drawTextOnPath(formattedTime, textPath, 0f, 4.8f * (padding + lineHeight) / 3f, textPaint);

    drawRemoveButton(canvas);
  }
}
