/*
 * Draws the time as a single "HH:mm" or "hh:mm" string along a short horizontal path just below
 * the centre of viewRect. Outside preview mode, attaching starts a Handler runnable that calls
 * tick every second; tick rebuilds timeText and invalidates unless detached is set. The typeface
 * is final, so both listener callbacks leave drawing unchanged.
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

public final class PathTimeClockView extends WidgetView implements ClockListener {
  public static final int INITIAL_STATE = 0;
  public final float unit;
  public final boolean preview;
  public final Path textPath;
  public final Typeface typeface;
  public final TextPaint textPaint;
  public Handler handler;
  public Runnable ticker;
  public boolean detached = false;
  public Calendar calendar;
  public String timeText = "";
  public String timeFormat = "";

  public PathTimeClockView(Context context, ItemInfo info, boolean dark, boolean preview) {
    super(context, info);

    this.context = context;
    this.preview = preview;

    textPath = new Path();
    // Sizes come from bounds, but onDraw positions text in viewRect; a 400-pixel-wide bounds gives
    // a unit of 10.
    unit = bounds.width() / 40f;
    typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Bold.ttf");

    textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    if (preview) {
      // fixed sample time for previews
      timeText = "09:43";
    } else {
      setOnClickListener(new ScreenClickListener(context, 2));
    }
  }

  @Override
  public void onTextChanged(String key) {
    // nothing to do here
  }

  @Override
  public void onTypefaceChanged(Typeface typeface) {
    // nothing to do here
  }

  @Override
  public void layoutContent() {
    this.widgetType = WidgetType.DIGITAL_CLOCK;
  }

  @Override
  public void tick() {
    updateTime();

    if (!detached) {
      invalidate();
    }
  }

  public void updateTime() {
    calendar = Calendar.getInstance();
    calendar.setTimeInMillis(System.currentTimeMillis());

    if (DateFormat.is24HourFormat(context)) {
      timeFormat = "HH";
    } else {
      timeFormat = "hh";
    }
    // One format call yields the whole string, for example "17:05" in 24-hour mode or "05:05" in
    // 12-hour mode.
    timeText = (String) DateFormat.format(timeFormat + ":mm", calendar);
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();

    if (!preview) {
      detached = false;

      handler = new Handler();
      ticker = new Runnable() {
        @Override
        public void run() {
          tick();
          // Keeps re-posting every second until detached is set.
          if (!detached) handler.postDelayed(this, 1000L);
        }
      };
      ticker.run();
    }
  }

  @Override
  public void onDetachedFromWindow() {
    // The flag is set and pending runs are removed before the superclass detaches, so no queued
    // tick invalidates afterwards.
    detached = true;
    if (handler != null) handler.removeCallbacks(ticker);

    super.onDetachedFromWindow();
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // With a unit of 10 the text is 70 pixels tall.
    textPaint.setTextSize(7f * unit);
    textPaint.setStyle(Paint.Style.FILL);
    textPaint.setTextAlign(Paint.Align.LEFT);
    textPaint.setColor(Color.parseColor("#86a7da"));
    textPaint.setTypeface(typeface);

    textPath.reset();
    // baseline for the time text
    textPath.moveTo(viewRect.left + (4.0f * unit), viewRect.centerY() + unit * 1.7f);
    // The path starts 4 units in and ends 8 units short of the right edge; left alignment puts the
    // text at its start, and zero offsets keep it on the path.
    textPath.lineTo(viewRect.right - (8.0f * unit), viewRect.centerY() + unit * 1.7f);

    canvas.drawTextOnPath(timeText, textPath, 0f, 0f, textPaint);

    drawRemoveButton(canvas);
  }
}
