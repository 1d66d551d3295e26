/*
 * Digital clock widget that draws one centered line of hours and minutes, plus an upper-cased
 * am/pm marker in 12-hour mode. updateTime fills hoursText, minutesText and amPmText from the
 * system clock and the device's 24-hour setting. A Handler loop started in onAttachedToWindow
 * calls it once a second and invalidates, and onDetachedFromWindow stops the loop. Preview
 * instances get fixed text and never tick.
 */
package app.widget.clock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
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

public final class SimpleClockView extends WidgetView implements ClockListener {

    public static final int DEFAULT_TYPE = 0;

    public Runnable tickRunnable;
    public Handler handler;
    public boolean detached = false;

    public final Context appContext;
    public final TextPaint textPaint;
    public final Path path;
    public Typeface typeface;
    
    public Calendar calendar;
    /**
     * amPmText stays empty in 24-hour mode and in preview, which leaves a trailing space after the
     * minutes in the drawn text.
     */
    public String hoursText = "", minutesText = "", amPmPattern = "", amPmText = "";
    public final boolean preview;
    public boolean tickEnabled = false;
 

    public SimpleClockView(Context context, ItemInfo itemInfo, boolean creating, boolean preview) {
        super(context, itemInfo);
        this.appContext = context;
        this.preview = preview;
        int size = (int)bounds.width();
        int height = (int)bounds.height();

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();

        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/khbaphnom.ttf");

        if (preview) {
            hoursText = "09";
            minutesText = "15";
        } else {
            // Only non-preview instances respond to clicks.
            setOnClickListener(new ScreenClickListener(context, 4));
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
        // Replaces the constructor's typeface; it is redrawn right away only while ticking,
        // otherwise the new face shows on the next draw.
        this.typeface = typeface;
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
        // The 24-hour setting is re-read on each tick, so a change takes effect within a second.
        if (DateFormat.is24HourFormat(appContext)) {
            amPmPattern = "HH";
            amPmText = "";
        } else {
            amPmPattern = "hh";
            // Lower-cased here and upper-cased again in onDraw.
            amPmText = ((String) DateFormat.format("aa", calendar)).toLowerCase();
        }
        hoursText = (String) DateFormat.format(amPmPattern, calendar);
        minutesText = (String) DateFormat.format("mm", calendar);
        String secondsText = (String) DateFormat.format("ss", calendar);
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
            // The first tick runs at once, so the text is current before the first frame.
            tickRunnable.run();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // detached stops a running runnable from reposting; removeCallbacks drops the queued one.
        detached = true;
        tickEnabled = false;
        if (handler != null) handler.removeCallbacks(tickRunnable);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // Time text
        textPaint.setColor(Color.parseColor("#000000"));
        // Sizes scale with width only: a 360-pixel width gives 60-pixel text and a 20-pixel
        // baseline offset below the center line.
        textPaint.setTextSize(bounds.width()/6);
        textPaint.setStyle(Paint.Style.FILL);
        // Center alignment along a path spanning the full width puts the middle of the text at the
        // horizontal center.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(typeface);
        textPaint.setLetterSpacing(0);
        path.reset();
        path.moveTo(bounds.left, bounds.centerY());
        path.lineTo(bounds.right, bounds.centerY());
        canvas.drawTextOnPath(hoursText+":"+minutesText + " " + amPmText.toUpperCase(), path, 0, bounds.width()/18, textPaint);

        // Draw remove button
        super.drawRemoveButton(canvas);
    }
}
