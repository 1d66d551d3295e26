/*
 * Widget that draws one line of text, "& Morning!", "& Afternoon!", "& Evening!" or "& Night!",
 * picked from the current hour. Outside preview it runs a one-second Handler loop that stores the
 * two-digit 24-hour hour in hourText on each tick. onDraw parses that string to choose the phrase.
 * The typeface and text callbacks from ClockListener do nothing here.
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

import app.listener.ClockListener;

import app.widget.WidgetView;

import app.battery.RouteClickListener;

import app.data.ItemInfo;

import java.util.Calendar;

public final class GreetingSubtitleView extends WidgetView implements ClockListener {

    public static final int DEFAULT_TYPE = 0;

    public Runnable tickRunnable;
    public Handler handler;
    public boolean detached = false;

    public final Path path;
    public final TextPaint textPaint;
    public final Typeface typeface;
    
    public Calendar calendar;
    public String hourText = "";
    public final float unitScale;
    public final boolean preview;

    public GreetingSubtitleView(Context context, ItemInfo itemInfo, boolean creating, boolean preview) {
        super(context, itemInfo);
        this.context = context;
        this.preview = preview;
        path = new Path();
        // The unit is one eighteenth of the height, so the 16-unit text in onDraw fills most of
        // the height: a 180-pixel height gives a 10-pixel unit and 160-pixel text.
        this.unitScale = bounds.height() / 18.0f;
        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Lato-Regular.ttf");
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        if (preview) {
            // "11" yields "& Morning!" in onDraw.
            hourText = "11";
        } else {
            setOnClickListener(new RouteClickListener(context, 4));
        }
    }

    @Override
    public void onTypefaceChanged(Typeface typeface) {
    }

    @Override
    public final void layoutContent() {
        widgetType = WidgetType.DIGITAL_CLOCK;
    }

    @Override
    public void tick() {
        updateTime();
        // Redraw is gated on detached rather than on a separate enabled flag.
        if (!detached) invalidate();
    }

    @Override
    public void onTextChanged(String key) {
    }

    public void updateTime() {
        // One Calendar is created lazily and reused across ticks; only its time is reset.
        if (calendar == null) calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        hourText = (String) DateFormat.format("HH", calendar);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!preview) {
            detached = false;
            handler = new Handler();
            tickRunnable = new Runnable() {
                @Override
                public void run() {
                    tick();
                    if (!detached) handler.postDelayed(this, 1000L);
                }
            };
            tickRunnable.run();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // The flag and the queued callback are cleared before super runs, so no tick follows the
        // detach.
        detached = true;
        if (handler != null) handler.removeCallbacks(tickRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // Text
        textPaint.setTextSize(16 * unitScale);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(Color.parseColor("#E6ffffff"));
        textPaint.setTypeface(typeface);
        path.reset();
        // The path starts five units in and sits four units below the vertical center; the text is
        // drawn with no extra offset.
        path.moveTo(bounds.left + (5 * unitScale), bounds.centerY() + (4 * unitScale));
        path.lineTo(bounds.right - (2 * unitScale), bounds.centerY() + (4 * unitScale));
        // Expects hourText to hold a number, which the preview value or the first tick at attach
        // provides. Bands are 5-11 morning, 12-16 afternoon, 17-19 evening and otherwise night, so
        // hour 16 reads as afternoon here.
        canvas.drawTextOnPath(Integer.parseInt(hourText) >= 5 && Integer.parseInt(hourText) < 12 ? "& Morning!"
                : Integer.parseInt(hourText) >= 12 && Integer.parseInt(hourText) < 17 ? "& Afternoon!"
                : Integer.parseInt(hourText) >= 17 && Integer.parseInt(hourText) < 20 ? "& Evening!" : "& Night!", path, 0, 0, textPaint);

        // Draw remove button
        super.drawRemoveButton(canvas);
    }
}
