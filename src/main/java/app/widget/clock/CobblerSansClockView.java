/*
 * Draws the time as one translucent sentence, "IT'S hh:mm NOW", along a horizontal path through
 * the vertical centre of bounds. Outside preview mode, attaching starts a Handler runnable that
 * calls tick once a second. Each tick refreshes hourText and minuteText from the clock and
 * invalidates; onDraw then assembles and paints the sentence. attached gates redraws from the
 * listener callbacks, and detached ends the runnable's re-posting.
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

public final class CobblerSansClockView extends WidgetView implements ClockListener {
  public static final int INITIAL_STATE = 0;
  public final float padding;
  public final float lineHeight;
  public final Path textPath;
  public final String[] colors;
  public final Context clockContext;
  public final boolean preview;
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

  public CobblerSansClockView(Context context, ItemInfo info, boolean dark, boolean preview) {
    super(context, info);

    clockContext = context;
    this.preview = preview;

    float width = bounds.width();
    float height = bounds.height();
    float base = 40f;
    this.padding = width / base;
    // Truncated to whole pixels, unlike padding: a height of 305 gives 10.
    this.lineHeight = (int) (height / 30f);
    typeface = Typeface.createFromAsset(context.getAssets(), "fonts/FontsFree-Net-cobbler-sans-regular.ttf");

    textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    textPath = new Path();

    // Index 0 is the sentence colour; index 1 is not read by onDraw.
    colors = new String[]{"#CCFFFFFF", "#406678"};

    if (preview) {
      // fixed sample time for previews
      hourText = "05";
      minuteText = "36";
    } else {
      setOnClickListener(new ScreenClickListener(context, 7));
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
    super.onAttachedToWindow();

    if (!preview) {
      // Cleared only for live views; a preview never runs the ticker, so its flags stay false.
      detached = false;

      attached = true;

      handler = new Handler();
      ticker = new Runnable() {
        @Override
        public void run() {
          tick();
          if (!detached) handler.postDelayed(this, 1000L);
        }
      };
      // Runs at once so the real time replaces the empty strings without waiting a second.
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
    // With padding and lineHeight both 10 the text is 70 pixels tall; the offset below uses 3.6
    // rather than 3.5, so the baseline drops 24 pixels under the centre line.
    textPaint.setTextSize(3.5f * (padding + lineHeight));
    textPaint.setTextAlign(Paint.Align.LEFT);
    textPaint.setTypeface(typeface);
    // Letter spacing is in ems, so 0.1 adds a tenth of the text size between glyphs, 7 pixels at
    // size 70.
    textPaint.setLetterSpacing(0.1f);

    textPath.reset();
    textPath.moveTo(bounds.left + padding, bounds.centerY());
    textPath.lineTo(bounds.right, bounds.centerY());

    // With the preview values this yields "IT'S 05:36 NOW".
    final String formattedTime = new StringBuilder().append("IT'S ").append(hourText).append(":").append(minuteText).append(" NOW").toString();

    canvas.drawTextOnPath(formattedTime, textPath, 0f, 3.6f * (padding + lineHeight) / 3f, textPaint);

    drawRemoveButton(canvas);
  }
}
