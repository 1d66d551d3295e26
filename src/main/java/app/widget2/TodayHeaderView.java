/*
 * Draws a header widget with three elements: a large upper-case word across the upper half, the
 * day of month inside an outlined circle at the top right, and the full month name on a filled
 * rounded bar near the bottom. Horizontal units are a fortieth of the width, and vertical units a
 * thirtieth of the height truncated to a whole number. Many sizes use the sum of the two units.
 * Outside preview mode the strings are refreshed once, 350 ms after attaching to a window, and
 * redraws only happen while attached. A typeface change replaces only the header font.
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

public final class TodayHeaderView extends WidgetView implements Refreshable {

    public static final int DEFAULT_INDEX = 0;
    public final TextPaint textPaint;
    public final float unitWidth, unitHeight;
    public final boolean preview;
    public final Path textPath;
    public String dayText = "", monthText = "";
    public final Paint shapePaint;
    public boolean attached = false;
    public Typeface headerTypeface,bodyTypeface;
    public String headerText = "";
    /**
     * Index 0 colours the circle outline, header and day, index 1 the month text, and index 2 the
     * bar fill.
     */
    public final String[] colors;

    @SuppressLint({"ClickableViewAccessibility"})
    public TodayHeaderView(Context context, ItemInfo item, boolean create, boolean preview) {
        super(context, item);
        this.preview = preview;
        unitWidth = bounds.width() / 40f;
        // The int cast drops the fraction: a height of 100 gives 3.33, stored as 3.
        unitHeight = (int) (bounds.height() / 30f);
        headerTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Sforzando W00.ttf");
        bodyTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Regular.ttf");
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPath = new Path();
        // Stored in mixed case; onDraw upper-cases it before drawing.
        headerText = "Today's";
        colors = new String[]{"#FFFFFF", "#000000", "#29f594"};

        if (preview) {
            dayText = "04";
            monthText = "December";
        } else {
            setOnClickListener(WidgetClickAction.OPEN_APP_3);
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
        // Only the header word uses this typeface. The day and month keep bodyTypeface.
        headerTypeface = typeface;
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

        // Only dayText and monthText are kept for drawing. Pattern "d" gives the day without a
        // leading zero.
        dayText = LauncherUtils.formatCurrentDate("d");
        String weekDay = LauncherUtils.formatCurrentDate("EEEE");
        monthText = LauncherUtils.formatCurrentDate("MMMM");
        String format = LauncherUtils.formatCurrentDate("YYYY");

    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!preview) {
            attached = true;
            // A single delayed refresh, not a repeating one. Later updates depend on refresh being
            // called from elsewhere.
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

        shapePaint.setColor(Color.parseColor(colors[0]));
        shapePaint.setStyle(Paint.Style.STROKE);
        shapePaint.setStrokeWidth((unitWidth + unitHeight) / 7f);
        // The centre is 7 units in from the right and halfway between the top and the vertical
        // centre. The radius is twice the unit sum, and the stroke width is a seventh of it.
        canvas.drawCircle(bounds.right - unitWidth * 7f,
                (bounds.top + bounds.centerY()) / 2, (unitWidth + unitHeight) * 2f, shapePaint);

        shapePaint.setColor(Color.parseColor(colors[2]));
        shapePaint.setStyle(Paint.Style.FILL);
        // The bar spans 12 horizontal units either side of the centre, from 4 vertical units below
        // centre to 1 unit above the bottom. Its corner radii are three times the unit sum.
        canvas.drawRoundRect(bounds.centerX()-12*unitWidth,
                bounds.centerY() + 4*unitHeight,
                bounds.centerX() + 12 * unitWidth,
                bounds.bottom - unitHeight, 3 * (unitWidth + unitHeight),
                3 * (unitWidth + unitHeight), shapePaint);

        textPaint.setColor(Color.parseColor(colors[0]));
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTypeface(headerTypeface);
        textPaint.setTextSize((unitWidth + unitHeight) * 5.f);
        textPaint.setLetterSpacing(0.05f);
        textPath.reset();
        // The header baseline is 13 vertical units below the top and starts 2 units in from the
        // left.
        textPath.moveTo(bounds.left + unitWidth * 2f, bounds.top + 13 * unitHeight);
        textPath.lineTo(bounds.right, bounds.top + 13 * unitHeight);
        canvas.drawTextOnPath(headerText.toUpperCase(), textPath, 0, 0, textPaint);

        textPaint.setTypeface(bodyTypeface);
        textPaint.setTextSize((unitWidth + unitHeight) * 1.8f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPath.reset();
        // This path spans the circle's diameter through its centre x, so centre alignment keeps
        // the day horizontally inside the circle. 7.5 vertical units is about a quarter of the
        // height, the circle's centre. The offset of a third of the text size lowers the digits
        // toward that centre.
        textPath.moveTo(bounds.right - unitWidth * 7 - 2 * (unitWidth + unitHeight), bounds.top + 7.5f * unitHeight);
        textPath.lineTo(bounds.right - unitWidth * 7 + 2 * (unitWidth + unitHeight), bounds.top + 7.5f * unitHeight);
        canvas.drawTextOnPath(dayText, textPath, 0, 1.8f * (unitWidth + unitHeight) / 3, textPaint);

        textPaint.setColor(Color.parseColor(colors[1]));
        textPaint.setLetterSpacing(0);
        textPaint.setTextSize((unitWidth + unitHeight) * 1.4f);
        textPaint.setTypeface(Typeface.create(bodyTypeface, Typeface.BOLD));
        textPath.reset();
        // The month path matches the bar's width and lies 6 vertical units above the bottom,
        // inside the bar. The text is centred and lowered by a third of its size.
        textPath.moveTo(bounds.centerX() - unitWidth * 12, bounds.bottom - 6 * unitHeight);
        textPath.lineTo(bounds.centerX() + unitWidth * 12, bounds.bottom - 6 * unitHeight);
        canvas.drawTextOnPath(monthText, textPath, 0, 1.4f * (unitWidth + unitHeight) / 3, textPaint);
        drawRemoveButton(canvas);
    }
}
