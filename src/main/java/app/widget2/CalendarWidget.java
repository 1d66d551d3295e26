/*
 * Home-screen widget that draws a rounded accent bar on the left, the weekday in capitals above
 * centre, and a calendar icon followed by a "month day, year" line below centre. Every size
 * derives from the bounds split into 45 units, fixed when the widget is built. A preview instance
 * keeps fixed sample text and gets no click action. A live one opens the calendar app on click and
 * loads the current date 350 ms after it is attached. refresh() reloads the date strings and
 * redraws only while attached, which the refreshing flag tracks.
 */
package app.widget2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextPaint;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.data.MusicController;
import app.listener.Refreshable;
import app.widget.WidgetView;

import com.misatix.R;

public final class CalendarWidget extends WidgetView implements Refreshable {
    public final TextPaint textPaint;
    public final Paint linePaint;
    /**
     * Hex colours without the leading #, which onDraw adds; index 0 colours the text and index 2
     * the bar.
     */
    public final String[] colors;
    public final Drawable icon;

    /**
     * Each unit is one 45th of the bounds; a 450 by 450 widget gives units of 10 and an icon
     * half-size of 50.
     */
    public final float unitHeight, unitWidth, iconSize3;
    public boolean refreshing = false;
    public String day = "", weekday = "", month = "", year = "";
    public float textX;
    public final Path textPath;
    public final boolean preview;

    public CalendarWidget(Context context, ItemInfo item, boolean canResize, boolean preview) {
        super(context, item);
        this.preview = preview;
        unitHeight = bounds.height() / 45;
        unitWidth = bounds.width() / 45;
        iconSize3 = unitHeight * 5;
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPath = new Path();
        colors = new String[]{"ffffff", "08eb40", "e9c90e", "08a7e7"};
        Typeface opensans = Typeface.createFromAsset(context.getAssets(), "fonts/Alata-Regular.ttf");
        opensans = Typeface.create(opensans, Typeface.BOLD);
        icon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.calendar, context.getTheme());
        if (preview) {
            day = "17";
            weekday = "Thursday";
            month = "August";
            year = "2023";
        } else {
            // OPEN_APP_0 opens the default calendar app.
            setOnClickListener(WidgetClickAction.OPEN_APP_0);
        }

    }

    public void refreshDate() {
        day = LauncherUtils.formatCurrentDate("dd");
        year = LauncherUtils.formatCurrentDate("yyyy");
        // The weekday is upper-cased here; the month uses the short MMM pattern.
        weekday = LauncherUtils.formatCurrentDate("EEEE").toUpperCase();
        month = LauncherUtils.formatCurrentDate("MMM");
    }

    @Override
    public void refresh() {
        refreshDate();
        if(refreshing) {
            invalidate();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!preview) {
            // Set before the delayed refresh is posted, so that first refresh also redraws; if the
            // view is detached first, only the strings update.
            refreshing = true;
            new Handler().postDelayed(() -> refresh(), 350);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        refreshing = false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // draw the accent bar
        linePaint.setColor(Color.parseColor("#" + colors[2]));
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        linePaint.setStrokeWidth(unitHeight / 3f);

        // The bar spans from one unit in to 8% of the width and from 20% to 80% of the height,
        // with corners of 3 units; width 450 puts it between 10 and 36 pixels from the left.
        canvas.drawRoundRect( bounds.left + unitWidth, bounds.top + 20 * bounds.height() / 100f, bounds.left + 8 * bounds.width() / 100f, bounds.top + 80 * bounds.height() / 100f, unitWidth * 3, unitWidth * 3, linePaint);

        textPaint.setColor(Color.parseColor("#" + colors[0]));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(unitWidth * 5);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textPaint.setLetterSpacing(0.1f);

        textPath.reset();
        textPath.moveTo(bounds.left + unitWidth * 7, bounds.centerY() - 12 * bounds.height() / 100f);
        textPath.lineTo(bounds.right, bounds.centerY() - 12 * bounds.height() / 100f);
        // The path runs from 7 units in to the right edge, 12% of the height above centre, and a
        // vertical offset of a third of the text size lowers the baseline below it.
        canvas.drawTextOnPath(weekday, textPath, 0, unitWidth * 5 / 3, textPaint);

        textX = bounds.left + unitWidth * 9;
        float iconY = bounds.centerY() + bounds.height() * 15 / 100f;
        if (icon != null) {
            // The icon is centred 9 units in and 15% of the height below centre, and is 2 *
            // iconSize3 square.
            icon.setBounds((int) (textX - iconSize3), (int) (iconY - iconSize3), (int) (textX + iconSize3), (int) (iconY + iconSize3));
            DrawableCompat.setTint(icon, Color.parseColor("#" + "ffffff"));
            icon.draw(canvas);
        }

        textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        textPaint.setTextSize(unitWidth * 3.5f);

        textPath.reset();
        // Date text starts half an icon half-size past the icon's right edge; with iconSize3 at 50
        // that is a 25-pixel gap.
        textPath.moveTo(textX + iconSize3 * 3 / 2, bounds.centerY() + bounds.height() * 15 / 100f);
        textPath.lineTo(bounds.right, bounds.centerY() + bounds.height() * 15 / 100f);
        canvas.drawTextOnPath(month + " " + day + ", " + year, textPath, 0, unitWidth * 3.5f / 3, textPaint);

        drawRemoveButton(canvas);
    }

    @Override
    public void onTextChanged(String textId) {

    }

    @Override
    public void onTypefaceChanged(Typeface typeface) {

    }

    @Override
    public void layoutContent() {
        widgetType = WidgetType.CALENDER;
    }
}
