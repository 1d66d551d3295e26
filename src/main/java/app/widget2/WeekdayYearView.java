/*
 * Draws the weekday name and the four-digit year as upright columns of text reading bottom to top,
 * with a short vertical bar between them. Horizontal units are a fortieth of the width, vertical
 * units a whole-number thirtieth of the height, and text sizes use their sum. Outside preview mode
 * the strings are refreshed once, 350 ms after attaching. Preview shows fixed sample text, and a
 * typeface change applies to both texts.
 */
package app.widget2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;

import androidx.annotation.NonNull;

import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.widget.WidgetView;
import app.listener.Refreshable;

public final class WeekdayYearView extends WidgetView implements Refreshable {

    public static final int DEFAULT_INDEX = 0;
    public final TextPaint textPaint;
    public final float unitWidth, unitHeight;
    public final boolean preview;
    public final Path textPath;
    public String yearText = "", weekdayText = "";
    public final Paint linePaint;
    public boolean attached = false;
    public Typeface typeface;
    public final String[] colors;

    @SuppressLint({"ClickableViewAccessibility"})
    public WeekdayYearView(Context context, ItemInfo item, boolean create, boolean preview) {
        super(context, item);
        this.preview = preview;
        unitWidth = bounds.width() / 40f;
        // The int cast truncates: a height of 250 gives 8.33, stored as 8.
        unitHeight = (int) (bounds.height() / 30f);
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/BarlowSemiCondensed-Bold.ttf");
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPath = new Path();
        colors = new String[]{"#686868", "#a4a4a4"};

        if (preview) {
            weekdayText = "Monday";
            yearText = "2022";
        } else {
            setOnClickListener(WidgetClickAction.OPEN_APP_4);
        }

    }

    @Override
    public final void onTextChanged(String text) {
        if (attached)
            invalidate();
    }

    @Override
    public final void layoutContent() {
        widgetType = WidgetType.CALENDER;
    }

    @Override
    public final void onTypefaceChanged(Typeface typeface) {
        // Used for both the weekday and the year in onDraw.
        this.typeface = typeface;
        if (attached)
            invalidate();
    }

    @Override
    public final void refresh() {
        refreshDate();
        if (attached)
            invalidate();
    }

    public final void refreshDate() {

        // Only weekdayText and yearText are kept for drawing. The day and month are local and
        // discarded.
        String dayText = LauncherUtils.formatCurrentDate("d");
        weekdayText = LauncherUtils.formatCurrentDate("EEEE");
        String monthText = LauncherUtils.formatCurrentDate("MMMM");
        yearText = LauncherUtils.formatCurrentDate("yyyy");

    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!preview) {
            attached = true;
            // One delayed refresh, not a loop. Later changes rely on refresh being called from
            // elsewhere.
            new Handler().postDelayed(this::refresh,350);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    public final void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);

        textPaint.setColor(Color.parseColor(colors[0]));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(typeface);
        textPaint.setTextSize((unitWidth + unitHeight) * 4.5f);
        textPath.reset();
        // The path runs from bottom to top, so the text is turned a quarter turn and reads upward.
        // Centre alignment centres the weekday along the height, 2 units left of the centre line.
        textPath.moveTo(bounds.centerX() - unitWidth * 2, bounds.bottom - unitHeight);
        textPath.lineTo(bounds.centerX() - unitWidth * 2, bounds.top + unitHeight);
        canvas.drawTextOnPath(weekdayText, textPath, 0, 0, textPaint);

        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize((unitWidth + unitHeight) * 2.5f);
        textPath.reset();
        // The year starts 8 vertical units above the bottom and runs upward, 4 units in from the
        // right edge.
        textPath.moveTo(bounds.right - unitWidth * 4, bounds.bottom - unitHeight * 8);
        textPath.lineTo(bounds.right - unitWidth * 4, bounds.top + unitHeight);
        canvas.drawTextOnPath(yearText, textPath, 0, 0, textPaint);

        linePaint.setColor(Color.parseColor(colors[1]));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth((unitWidth + unitHeight) / 2f);
        // A vertical bar 8.5 units in from the right, from 1 to 8 vertical units above the centre,
        // with a stroke of half the unit sum. Example: 400 by 300 bounds give units of 10 each, so
        // the stroke is 10 px.
        canvas.drawLine(bounds.right - 8.5f * unitWidth, bounds.centerY() - unitHeight, bounds.right - 8.5f * unitWidth, bounds.centerY() - 8 * unitHeight, linePaint);
        drawRemoveButton(canvas);
    }

}
