/*
 * Widget that draws a colored accent bar on the left, a bold "TODAY" label, a tinted clock icon
 * and the current time beside it. updateTime stores the hour, minute and lower-case am/pm marker,
 * choosing the format from the device's 24-hour setting. A Handler loop started on attach calls it
 * every second through tick and invalidates, and detaching stops the loop. Layout sizes come from
 * two units, one from the width and one from the height, both fixed in the constructor. Preview
 * instances show fixed text and have no click listener.
 */
package app.widget.clock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextPaint;
import android.text.format.DateFormat;

import com.misatix.Launcher;

import app.listener.ClockListener;

import app.widget.WidgetView;

import app.battery.RouteClickListener;

import app.data.ItemInfo;

import androidx.core.content.res.ResourcesCompat;

import androidx.core.graphics.drawable.DrawableCompat;

import java.util.Calendar;

public final class TodayClockView extends WidgetView implements ClockListener {

    public static final int DEFAULT_TYPE = 0;

    public Runnable tickRunnable;
    public Handler handler;
    public boolean detached = false;

    public final Context appContext;
    public final Paint paint;
    public final Path path;
    public final TextPaint textPaint;
    /**
     * If the resource lookup returns null, onDraw skips the icon.
     */
    public final Drawable clockIcon;

    public Calendar calendar;
    public String hourText = "", minuteText = "", formatPattern = "", amPmText = "";
    public final float unitScale;
    /**
     * Vertical unit, used for the icon radius and the bar's stroke width; every other size uses
     * the width unit.
     */
    public final float unitScaleY;
    /**
     * textX is rewritten in each onDraw with the icon's center x and then used to place the time
     * text.
     */
    public float textX, iconRadius;
    /**
     * Hex colors without "#", which onDraw prefixes; index 1 fills the accent bar and index 0
     * colors the label.
     */
    public final String[] colors;
    public final boolean preview;
    public boolean tickEnabled = false;
 

    public TodayClockView(Context context, ItemInfo itemInfo, boolean creating, boolean preview) {
        super(context, itemInfo);
        this.appContext = context;
        this.preview = preview;
        // Width is cut to an int before dividing by 45; a 450 by 180 widget gives unitScale 10 and
        // unitScaleY 4.
        unitScale = (int)bounds.width() / 45f;
        unitScaleY = bounds.height() / 45f;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();

        // Load the clock drawable
        int resId = com.misatix.R.drawable.clock;
        clockIcon = ResourcesCompat.getDrawable(context.getResources(), resId, context.getTheme());

        // With unitScaleY 4 the icon is 40 pixels across; the radius is set once here and not
        // recomputed in onDraw.
        iconRadius =5f * unitScaleY;
        colors = new String[]{"ffffff", "08eb40", "e9c90e", "08a7e7"};
        Typeface samsungBoldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/khbaphnom.ttf");

        if (preview) {
            hourText = "09";
            minuteText = "15";
            amPmText = "am";
        } else {
            setOnClickListener(new RouteClickListener(context, 3));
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
        if (DateFormat.is24HourFormat(appContext)) {
            formatPattern = "HH";
            amPmText = "";
        } else {
            formatPattern = "hh";
            amPmText = ((String) DateFormat.format("aa", calendar)).toLowerCase();
        }
        hourText = (String) DateFormat.format(formatPattern, calendar);
        minuteText = (String) DateFormat.format("mm", calendar);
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
            tickRunnable.run();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        tickEnabled = false;
        if (handler != null) handler.removeCallbacks(tickRunnable);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Accent bar on the left
        paint.setColor(Color.parseColor("#" + colors[1]));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(unitScaleY / 3);
        // The bar spans from one unit in to 8% of the width, and from 20% to 80% of the height,
        // with 3-unit corners; at 450 by 180 that is x 10 to 36 and y 36 to 144 from the top-left.
        canvas.drawRoundRect(bounds.left + unitScale, bounds.top + ((bounds.height() * 20f) / 100f),
                bounds.left + ((bounds.width() * 8f) / 100f), bounds.top + ((bounds.height() * 80f) / 100f), 3 * unitScale, 3 * unitScale, paint);


        // "TODAY" label
        textPaint.setColor(Color.parseColor("#" + colors[0]));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(5 * unitScale);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textPaint.setLetterSpacing(0.1f);
        path.reset();
        path.moveTo(bounds.left + (7 * unitScale), bounds.centerY() - ((bounds.height() * 12f) / 100f));
        path.lineTo(bounds.right, bounds.centerY() - ((bounds.height() * 12f) / 100f));
        // The baseline sits 12% of the height above the center and is shifted down 5/3 unit by the
        // vertical offset.
        canvas.drawTextOnPath("TODAY", path, 0, 5 * unitScale / 3, textPaint);

        // Clock icon
        float iconCx = bounds.left + (9 * unitScale);
        float iconCy = bounds.centerY() + ((bounds.height() * 15f) / 100f);

        // Save textX for text positioning
        textX = iconCx;

        if (clockIcon != null) {
            // Casting to int truncates the bounds; the icon is centered 9 units in and 15% of the
            // height below center.
            clockIcon.setBounds(
                    (int) (iconCx - iconRadius),
                    (int) (iconCy - iconRadius),
                    (int) (iconCx + iconRadius),
                    (int) (iconCy + iconRadius)
            );
            // The tint is applied again on every draw.
            DrawableCompat.setTint(clockIcon, Color.parseColor("#ffffff"));
            clockIcon.draw(canvas);
        }

        // Time text
        textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        textPaint.setTextSize(3.5f * unitScale);
        path.reset();
        // The text starts 1.5 icon radii right of the icon center, half a radius past its right
        // edge; with radius 20 and center x 90 it starts at 120, on the icon's center line.
        path.moveTo(textX + ((3 * iconRadius) / 2), bounds.centerY() + ((bounds.height() * 15f) / 100f));
        path.lineTo(bounds.right, bounds.centerY() + ((bounds.height() * 15f) / 100f));
        // amPmText stays lower-case here, and in 24-hour mode the text ends with a space.
        canvas.drawTextOnPath(hourText+":"+minuteText + " " + amPmText, path, 0, 3.5f * unitScale / 3, textPaint);

        // Draw remove button
        super.drawRemoveButton(canvas);
    }
}
