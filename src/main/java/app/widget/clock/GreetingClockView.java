/*
 * Home-screen clock widget that draws the hour and minute near the top, a short rule across the
 * middle and a time-of-day greeting near the bottom. While attached and not in preview, a Handler
 * runs tickRunnable once per second. Each tick re-reads the clock through updateTime into
 * hoursText, minutesText and hourOfDay, then invalidates so onDraw paints those fields. In preview
 * the constructor fills in fixed values and no ticking starts. tickEnabled and detached, set in
 * the attach and detach callbacks, decide whether ticks redraw and whether the runnable reposts
 * itself.
 */
package app.widget.clock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.text.format.DateFormat;

import com.misatix.Launcher;


import app.listener.ClockListener;

import app.widget.WidgetView;

import app.battery.ScreenClickListener;

import app.data.ItemInfo;

import java.util.Calendar;

public final class GreetingClockView extends WidgetView implements ClockListener {

    public static final int DEFAULT_TYPE = 0;

    /**
     * Created on each attach; reposts itself with a one-second delay until detached is set.
     */
    public Runnable tickRunnable;
    public Handler handler;
    public boolean detached = false;

    public final Context appContext;
    public final Paint paint;
    public final Path path;
    public final TextPaint textPaint;
    public Typeface samsungTypeface;
    
    public Calendar calendar;
    public String hoursText = "", minutesText = "", amPmPattern = "";
    /**
     * Hour from 0 to 23 whatever the display format, used only to choose the greeting.
     */
    public int hourOfDay;
    public final float unitScale;
    public final String morningText, afternoonText, eveningText, nightText;
    /**
     * When true, the view shows fixed sample values, never starts the tick loop and has no click
     * listener.
     */
    public final boolean preview;
    /**
     * Gates invalidation from tick and from the text and typeface callbacks; it is set true only
     * while attached outside preview.
     */
    public boolean tickEnabled = false;
    public Typeface volteTypeface;
    public String displayText = "";
 

    public GreetingClockView(Context context, ItemInfo itemInfo, boolean creating, boolean preview) {
        super(context, itemInfo);
        this.appContext = context;
        this.preview = preview;
        // Width is cut to an int before dividing, so a 400.7-pixel width gives a unit of 10; text
        // sizes and offsets in onDraw are multiples of this unit.
        unitScale = (int)bounds.width() / 40f;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();

        samsungTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/SamsungOne.ttf");
        volteTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Volte-Semibold.ttf");
        morningText = "GOOD MORNING,";
        afternoonText = "GOOD AFTERNOON,";
        eveningText = "GOOD EVENING,";
        nightText = "GOOD NIGHT,";


        if (preview) {
            hoursText = "09";
            minutesText = "15";
            // hourOfDay 8 falls in the 5 to 11 band, so the preview shows the morning greeting.
            hourOfDay = 8;
        } else {
            setOnClickListener(new ScreenClickListener(context, 3));
        }
    }

    @Override
    public final void layoutContent() {
        widgetType = WidgetType.DIGITAL_CLOCK;
    }

    @Override
    public void onTextChanged(String key) {
        if (tickEnabled) invalidate();
    }

    @Override
    public void onTypefaceChanged(Typeface typeface) {
         // Only the greeting uses this typeface; the time text keeps the one loaded in the
         // constructor.
         samsungTypeface = typeface;
        if (tickEnabled) invalidate();
    }

    @Override
    public void tick() {
        updateTime();
        if (tickEnabled) invalidate();
    }

    public void updateTime() {
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        DateFormat.is24HourFormat(appContext);
        
        // In 12-hour mode the "hh" pattern turns 13:05 into "01", while hourOfDay below always
        // reads the 24-hour "HH" value.
        if (DateFormat.is24HourFormat(appContext)) {
            amPmPattern = "HH";
        } else {
            amPmPattern = "hh";
            ((String) DateFormat.format("aa", calendar)).toLowerCase();
        }
        
        hourOfDay = Integer.parseInt(String.valueOf(DateFormat.format("HH", calendar)));
        Integer.parseInt(String.valueOf(DateFormat.format(amPmPattern, calendar)));
        hoursText = (String) DateFormat.format(amPmPattern, calendar);
        minutesText = (String) DateFormat.format("mm", calendar);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!preview) {
            tickEnabled = true;
            detached = false;
            handler = new Handler();
            tickRunnable = new Runnable() {
                @Override
                public void run() {
                    tick();
                    if (!detached) handler.postDelayed(this, 1000L);
                }
            };
            // Runs the first tick synchronously so the fields hold the current time before the
            // first draw, rather than one second later.
            tickRunnable.run();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Setting detached stops a runnable that is already executing from reposting, and
        // removeCallbacks drops one still queued.
        detached = true;
        tickEnabled = false;
        if (handler != null) handler.removeCallbacks(tickRunnable);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // Time text
        textPaint.setColor(Color.parseColor("#000000"));
        textPaint.setTextSize(4f * unitScale);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTypeface(volteTypeface);
        textPaint.setLetterSpacing(0);
        displayText = hoursText.toUpperCase() + ":" + minutesText.toUpperCase();
        path.reset();
        // The baseline runs a quarter of the height below the top, starting one unit in; the
        // vertical offset of 4/3 unit moves the text that far below the path.
        path.moveTo(bounds.left + unitScale, bounds.top + (bounds.height() / 4f));
        path.lineTo(bounds.right, bounds.top + (bounds.height() / 4f));
        canvas.drawTextOnPath(displayText, path, 0, 4f * unitScale / 3, textPaint);

        paint.setColor(Color.parseColor("#000000"));
        paint.setStrokeWidth(unitScale / 3);
        paint.setStyle(Paint.Style.STROKE);
        // Stroke one third of a unit wide, running from 1.5 to 15 units right of the left edge;
        // with a 10-pixel unit that is 15 to 150 pixels in.
        canvas.drawLine(bounds.left + (3f * unitScale / 2), bounds.centerY(), bounds.left + (15f * unitScale), bounds.centerY(), paint);

        // Greeting text
        path.reset();
        path.moveTo(bounds.left + unitScale, bounds.bottom - (bounds.height() / 6f));
        path.lineTo(bounds.right, bounds.bottom - (bounds.height() / 6f));
        textPaint.setLetterSpacing(0.08f);
        textPaint.setTypeface(samsungTypeface);

        String dayPartText;
        // Bands: 5-11 morning, 12-15 afternoon, 16-19 evening, and 20 through 4 night; for
        // example, hourOfDay 17 gives "GOOD EVENING,".
        if (hourOfDay >= 5 && hourOfDay < 12) {
            dayPartText = morningText;
        } else if (hourOfDay >= 12 && hourOfDay < 16) {
            dayPartText = afternoonText;
        } else if (hourOfDay >= 16 && hourOfDay < 20) {
            dayPartText = eveningText;
        } else {
            dayPartText = nightText;
        }
        canvas.drawTextOnPath(dayPartText, path, 0, unitScale, textPaint);

        // Draw remove button
        super.drawRemoveButton(canvas);
    }
}
