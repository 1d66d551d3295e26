/*
 * Draws the time as one "HH:mm" or "hh:mm" string right-aligned just below the centre of viewRect,
 * in a fixed face and colour. Outside preview mode, attaching starts a Handler runnable. The
 * runnable calls tick once a second and re-posts itself until detached is set; tick rebuilds
 * timeText and invalidates. Both listener callbacks are empty because the typeface is final.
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

public final class RightAlignedTimeClockView extends WidgetView implements ClockListener {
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
  public String formatText = "";

  public RightAlignedTimeClockView(Context context, ItemInfo info, boolean dark, boolean preview) {
    super(context, info);

    this.context = context;
    this.preview = preview;

    textPath = new Path();
    // Taken from bounds at construction; a width of 400 gives a unit of 10.
    unit = bounds.width() / 40f;
    typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Lato-Regular.ttf");

    textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    // Replaced with a fresh instance on every updateTime call.
    calendar = Calendar.getInstance();

    if (preview) {
      // fixed sample time for previews
      timeText = "09:43";
    } else {
      setOnClickListener(new ScreenClickListener(context, 5));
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
      formatText = "HH";
    } else {
      formatText = "hh";
    }
    // Hour and minutes come from one format call: 17:05 gives "17:05" in 24-hour mode and "05:05"
    // otherwise.
    timeText = (String) DateFormat.format(formatText + ":mm", calendar);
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
          // Stops re-posting once onDetachedFromWindow sets detached.
          if (!detached) handler.postDelayed(this, 1000L);
        }
      };
      ticker.run();
    }
  }

  @Override
  public void onDetachedFromWindow() {
    // The flag is set and queued runs are removed before the superclass call, so a run already
    // queued cannot invalidate afterwards.
    detached = true;
    if (handler != null) handler.removeCallbacks(ticker);

    super.onDetachedFromWindow();
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    textPaint.setTextSize(7f * unit);
    textPaint.setStyle(Paint.Style.FILL);
    // RIGHT alignment ends the text at the end of the path, 2 units from the right of viewRect, so
    // a wider string grows leftwards.
    textPaint.setTextAlign(Paint.Align.RIGHT);
    textPaint.setColor(Color.parseColor("#c3c282"));
    textPaint.setTypeface(typeface);
    // Adds 0.05 em between glyphs, 3.5 pixels at a 70-pixel text size.
    textPaint.setLetterSpacing(0.05f);

    textPath.reset();
    // baseline for the time text
    textPath.moveTo(viewRect.left + (2.0f * unit), viewRect.centerY() + unit * 2.5f);
    textPath.lineTo(viewRect.right - (2.0f * unit), viewRect.centerY() + unit * 2.5f);

    canvas.drawTextOnPath(timeText, textPath, 0f, 0f, textPaint);

    drawRemoveButton(canvas);
  }
}
