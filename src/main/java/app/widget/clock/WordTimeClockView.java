/*
 * Draws a large numeric hour followed by the minutes spelled out in English words, an underline, a
 * small ringed dot and a bottom line reading "now time is h:mm am/pm". Outside preview mode,
 * attaching starts a Handler runnable that ticks once a second; tick refreshes hourText,
 * minuteText and amPmText and invalidates unless detached is set. In onDraw the hour is measured
 * into textBounds first, and the minute words and underline are placed using that width. The three
 * typefaces are final, so the listener callbacks change nothing.
 */
package app.widget.clock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.text.format.DateFormat;

import app.battery.RouteClickListener;
import app.data.ItemInfo;
import app.widget.WidgetView;
import text.TextStyler;
import app.listener.ClockListener;

import java.util.Calendar;

public final class WordTimeClockView extends WidgetView implements ClockListener {
  public static final int INITIAL_STATE = 0;
  public final float unit;
  public final Paint paint;
  public final boolean preview;
  public final Path textPath;
  public final Rect textBounds;
  public final Typeface boldTypeface;
  public final Typeface solanoTypeface;
  public final Typeface revolucionTypeface;
  public final TextPaint textPaint;
  public Handler handler;
  public Runnable ticker;
  public boolean detached = false;
  public Calendar calendar;
  public String hourText = "";
  public String minuteText = "";
  public String formatText = "";
  public String amPmText = "";

  public WordTimeClockView(Context context, ItemInfo info, boolean dark, boolean preview) {
    super(context, info);

    this.context = context;
    this.preview = preview;

    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    textPath = new Path();
    textBounds = new Rect();
    // Unlike the other sizes this unit comes from height: a 200-pixel height gives 10.
    unit = bounds.height() / 20f;
    revolucionTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/PAG Revolucion W00 Regular.ttf");
    solanoTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/SolanoGothicMVB-Bd.ttf");
    boldTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Bold.ttf");

    textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    if (preview) {
      // fixed sample time for previews
      hourText = "11";
      minuteText = "30";
      amPmText = "am";
    } else {
      setOnClickListener(new RouteClickListener(context, 5));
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
      amPmText = "";
    } else {
      formatText = "hh";
      // Only in 12-hour mode; 24-hour mode leaves it empty, so the bottom line ends in a bare
      // space.
      amPmText = (String) DateFormat.format("aa", calendar);
    }

    hourText = (String) DateFormat.format(formatText, calendar);
    minuteText = (String) DateFormat.format("mm", calendar);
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
          if (!detached) handler.postDelayed(this, 1000L);
        }
      };
      ticker.run();
    }
  }

  @Override
  public void onDetachedFromWindow() {
    detached = true;
    if (handler != null) handler.removeCallbacks(ticker);

    super.onDetachedFromWindow();
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    textPaint.setTextSize(15f * unit);
    textPaint.setStyle(Paint.Style.FILL);
    textPaint.setTextAlign(Paint.Align.LEFT);
    textPaint.setColor(Color.parseColor("#000000"));
    textPaint.setTypeface(revolucionTypeface);

    textPath.reset();
    // baseline for the hour and the spelled-out minutes
    textPath.moveTo(viewRect.left + unit, viewRect.centerY() + unit * 1.7f);
    textPath.lineTo(viewRect.right - unit, viewRect.centerY() + unit * 1.7f);

    canvas.drawTextOnPath(hourText, textPath, 0f, 0f, textPaint);

    // Measured while the paint still holds the hour's size and face; measuring after the changes
    // below would give the width of small text.
    textPaint.getTextBounds(hourText, 0, hourText.length(), textBounds);

    textPaint.setTextSize(5.0f * unit);
    textPaint.setTypeface(solanoTypeface);
    textPaint.setColor(Color.parseColor("#975d6d"));

    String minutesText;

    // The live minute string always holds two digits, such as "05", and parseInt turns it into 5.
    int minute = Integer.parseInt(minuteText);

    // minutes spelled out in English words
    if (minute == 0) {
      minutesText = "zero";
    } else {
      String[] firstPart = "one,two,three,four,five,six,seven,eight,nine,ten,eleven,twelve,thirteen,fourteen,fifteen,sixteen,seventeen,eighteen,nineteen".split(",");
      String[] secondPart = "twenty,thirty,forty,fifty".split(",");

      // For 47, ones is 7 and tens is 4.
      int ones = minute % 10;
      int tens = minute / 10;

      minutesText = "";
      String part1 = "";
      String part2 = "";

      // Minutes 1 to 19 take a single word: 13 picks firstPart[12], "thirteen".
      if (minute <= 19) {
        for (int i = 1; i <= 19; i++) {
          if (i == minute) {
            minutesText = firstPart[i - 1];
            break;
          }
        }
      } else {
        for (int i = 1; i <= 9; i++) {
          if (i == tens) {
            // Here tens is 2 to 5, mapping to indices 0 to 3: tens 4 gives "forty".
            part1 = secondPart[i - 2];
          }
          if (i == ones) {
            part2 = firstPart[i - 1];
          }
        }

        // For 47 this gives "forty seven". When ones is 0, part2 stays empty, so 30 gives "thirty
        // " with a trailing space.
        minutesText = part1 + " " + part2;
      }
    }

    // Starts 3 units plus the measured hour width along the same path, so the words follow the
    // hour: with unit 10 and a 120-pixel hour, at 150.
    canvas.drawTextOnPath(minutesText, textPath, (3.0f * unit) + textBounds.width(), 0f, textPaint);

    paint.setStrokeWidth(unit / 3f);
    paint.setStyle(Paint.Style.STROKE);
    paint.setColor(Color.parseColor("#616964"));
    // Drawn 4.2 units below centre from 4 units past the hour width to 1 unit short of the right
    // edge, in the same colour as the circle below.
    canvas.drawLine(bounds.left + textBounds.width() + (4f * unit), bounds.centerY() + (4.2f * unit),
        bounds.right - (1.0f * unit), bounds.centerY() + (4.2f * unit), paint);

    // small circle
    paint.setStrokeWidth(unit / 4f);
    // Ring of radius one unit, stroke a quarter unit wide, near the bottom-left corner.
    canvas.drawCircle(bounds.left + (4.5f * unit), bounds.bottom - (1.5f * unit), unit, paint);

    // small circle fill
    paint.setStyle(Paint.Style.FILL);
    // Same centre with radius unit / 4, filled because the style switched to FILL.
    canvas.drawCircle(bounds.left + (4.5f * unit), bounds.bottom - (1.5f * unit), unit / 4f, paint);

    // BOTTOM TEXT
    textPaint.setTypeface(boldTypeface);
    textPaint.setTextSize(1.9f * unit);
    textPaint.setColor(Color.parseColor("#000000"));

    // For example "now time is 11:30 am", or "now time is 17:05 " in 24-hour mode.
    final String formattedTime = "now time is " + hourText + ":" + minuteText + " " + amPmText;

    // Uses drawText, not a path; the paint is still left-aligned, so the text starts 2 units right
    // of the circle centre.
    canvas.drawText(formattedTime, bounds.left + (6.5f * unit), bounds.bottom - (0.9f * unit), textPaint);

    drawRemoveButton(canvas);
  }
}
