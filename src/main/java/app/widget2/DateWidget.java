/*
 * Draws the day of the month as large white numerals across the middle, and the uppercased weekday
 * name near the bottom, both in a bold condensed asset font. Non-preview instances read the date
 * once, 350 ms after attaching, through refresh(). The running flag is set on attach and cleared
 * on detach, and it decides whether refresh() and onTextChanged() invalidate. Preview instances
 * keep the sample "13" and "WEDNESDAY".
 */
package app.widget2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;

import com.misatix.Launcher;

import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.drawer.NavClickListener;
import app.listener.Refreshable;
import app.widget.WidgetView;

public final class DateWidget extends WidgetView implements Refreshable {
    public static final int UNSET = 0;

    private final boolean preview;
    private String dayNumber = "";
    private String weekdayName = "";
    private boolean running = false;


    private final float lineUnit;


    private final TextPaint textPaint;
    private final Path path;

    private Typeface typeface;

    public DateWidget(Context context, ItemInfo itemInfo, boolean inScreen, boolean preview) {
        super(context, itemInfo);
        this.preview = preview;

        final float h = bounds.height();
        // One fortieth of the height sizes and places all text; height 400 gives 10.
        lineUnit = h / 40f;
        final float w = bounds.width();
        margin = w / 40f;


        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();

        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Korolev Condensed W04 Bold.ttf");
        // Requests a bold style on top of the loaded asset font.
        typeface = Typeface.create(typeface, Typeface.BOLD);


        if (preview) {
            dayNumber = "13";
            weekdayName = "WEDNESDAY";
        } else {
            setOnClickListener(NavClickListener.openSeventh);
        }
    }


    @Override
    public void onTextChanged(String time) {
        if (running) invalidate();
    }

    @Override
    public void onTypefaceChanged(Typeface typeface) {
        // ignored
    }


    @Override
    public void layoutContent() {
        widgetType = WidgetType.CALENDER;
    }

    @Override
    public void refresh() {
        // "dd" pads to two digits, e.g. the 5th reads "05".
        dayNumber = LauncherUtils.formatCurrentDate("dd");
        weekdayName = LauncherUtils.formatCurrentDate("EEEE");
        if (running) invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!preview) {
            running = true;
            // A single delayed read; later updates come only from further refresh() calls.
            new Handler().postDelayed(this::refresh, 350L);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        super.onDetachedFromWindow();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        textPaint.setTypeface(typeface);
        textPaint.setColor(Color.parseColor("#FFFFFF"));
        textPaint.setStyle(Paint.Style.FILL);
        // With lineUnit 10 the number is 300 px tall, and the offset below pushes its baseline 40
        // px under the vertical centre.
        textPaint.setTextSize(30 * lineUnit);

        textPaint.setTextAlign(Paint.Align.LEFT);
        path.reset();
        path.moveTo(bounds.left + lineUnit, bounds.centerY());
        path.lineTo(bounds.right, bounds.centerY());
        canvas.drawTextOnPath(dayNumber, path, 0f, 4f * lineUnit, textPaint);

        textPaint.setTextSize(6 * lineUnit);
        path.reset();
        path.moveTo(bounds.left + 2 * lineUnit, bounds.bottom - 4 * lineUnit);
        path.lineTo(bounds.right, bounds.bottom - 4 * lineUnit);
        canvas.drawTextOnPath(weekdayName.toUpperCase(), path, 0f, lineUnit, textPaint);


        drawRemoveButton(canvas);
    }

}
