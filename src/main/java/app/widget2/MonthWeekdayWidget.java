/*
 * Shows the three-letter weekday in the upper half and the three-letter month in the lower half.
 * Each word is spread across the widget by drawing its letters one at a time with left, centre and
 * right alignment. refresh() reads the abbreviations and splits them into single-letter fields,
 * which onDraw uppercases and draws. It runs once 350 ms after a non-preview widget attaches, and
 * repaints only while running is true between attach and detach. Preview instances keep fixed
 * sample letters.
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

import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.drawer.NavClickListener;
import app.listener.Refreshable;
import app.widget.WidgetView;

public final class MonthWeekdayWidget extends WidgetView implements Refreshable {
    public static final int UNSET = 0;

    private final boolean preview;

    /**
     * Hex colours without the leading '#', which onDraw adds: index 0 for the weekday row, index 1
     * for the month row.
     */
    private String[] colors = {"d41319", "ffffff"};

    private String monthText = "";
    private String weekdayText = "";

    private final float lineUnit;

    private boolean running = false;

    private final TextPaint textPaint;
    private final Path path;
    private final Typeface typeface;

    /**
     * Scratch buffer reused for splitting each abbreviation.
     */
    private char[] chars;

    private String monthFirstString = "";
    private String monthMiddleString = "";
    private String monthLastString = "";
    private String dayFirstString = "";
    private String dayMiddleString = "";
    private String dayLastString = "";

    public MonthWeekdayWidget(Context context, ItemInfo itemInfo, boolean inScreen, boolean preview) {
        super(context, itemInfo);
        this.preview = preview;

        final float h = bounds.height();
        // One forty-fifth of the height; height 450 gives 10.
        lineUnit = h / 45f;

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();

        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/aqum-2-classic.otf");

        if (preview) {
            monthText = "DEC";
            weekdayText = "SAT";
            monthFirstString = "J";
            monthMiddleString = "A";
            monthLastString = "N";
            dayFirstString = "S";
            dayMiddleString = "A";
            dayLastString = "T";
        } else {
            setOnClickListener(NavClickListener.openEighth);
        }
    }


    @Override
    public void onTextChanged(String time) {
        // ignored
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
        refreshLabels();
        if (running) {
            invalidate();
        }
    }

    private void refreshLabels() {
        monthText = LauncherUtils.formatCurrentDate("MMM");
        weekdayText = LauncherUtils.formatCurrentDate("EEE");

        chars = monthText.toCharArray();
        // The split happens only for exactly three characters; any other length leaves the
        // previous letters in place, or the empty defaults if none were set yet.
        if (chars.length == 3) {
            monthFirstString = String.valueOf(chars[0]);
            monthMiddleString = String.valueOf(chars[1]);
            monthLastString = String.valueOf(chars[2]);
        }

        chars = weekdayText.toCharArray();
        if (chars.length == 3) {
            dayFirstString = String.valueOf(chars[0]);
            dayMiddleString = String.valueOf(chars[1]);
            dayLastString = String.valueOf(chars[2]);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!preview) {
            running = true;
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

        textPaint.setColor(Color.parseColor("#" + colors[0]));
        textPaint.setStyle(Paint.Style.FILL);
        // Both rows use 18 units, e.g. 180 px with lineUnit 10, and each baseline is shifted a
        // third of that (60 px) below its path.
        textPaint.setTextSize(18 * lineUnit);
        textPaint.setLetterSpacing(0f);
        textPaint.setTypeface(typeface);
        textPaint.setTextAlign(Paint.Align.LEFT);

        // The path runs from 2 units inside the left edge to 2 units inside the right. LEFT puts a
        // letter at its start, CENTER at its middle and RIGHT ends one at its end, so all three
        // letters share one path.
        path.reset();
        path.moveTo(bounds.left + 2 * lineUnit,
                bounds.top + bounds.height() / 4f);
        path.lineTo(bounds.right - 2 * lineUnit,
                bounds.top + bounds.height() / 4f);
        canvas.drawTextOnPath(dayFirstString.toUpperCase(),
                path, 0f, 18 * lineUnit / 3f, textPaint);
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawTextOnPath(dayMiddleString.toUpperCase(),
                path, 0f, 18 * lineUnit / 3f, textPaint);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawTextOnPath(dayLastString.toUpperCase(),
                path, 0f, 18 * lineUnit / 3f, textPaint);

        // The first row left the paint right-aligned in the weekday colour, so both are reset
        // before the month row.
        textPaint.setColor(Color.parseColor("#" + colors[1]));
        textPaint.setTextAlign(Paint.Align.LEFT);

        // This row lies at the centre plus a quarter of the height, i.e. three quarters down; with
        // height 450 from top 0 the rows sit at 112.5 and 337.5.
        path.reset();
        path.moveTo(bounds.left + 2 * lineUnit,
                bounds.centerY() + bounds.height() / 4f);
        path.lineTo(bounds.right - 2 * lineUnit,
                bounds.centerY() + bounds.height() / 4f);
        canvas.drawTextOnPath(monthFirstString.toUpperCase(),
                path, 0f, 18 * lineUnit / 3f, textPaint);
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawTextOnPath(monthMiddleString.toUpperCase(),
                path, 0f, 18 * lineUnit / 3f, textPaint);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawTextOnPath(monthLastString.toUpperCase(),
                path, 0f, 18 * lineUnit / 3f, textPaint);

        drawRemoveButton(canvas);
    }

}
