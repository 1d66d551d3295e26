/*
 * Home-screen widget with two rows: the date beside a calendar icon in the upper part and the time
 * beside a clock icon in the lower part. Sizes derive from the height split into 40 units. tick()
 * and refresh() both rebuild the time and date strings and redraw only while the widget is
 * attached, and the first refresh runs 350 ms after attaching. A preview instance keeps fixed
 * sample text and no touch listener. On a live one outside edit mode, a tap in the top half opens
 * the calendar app and a tap in the bottom half opens alarms, while in edit mode touches go to
 * WidgetView.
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
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.listener.ClockListener;
import app.listener.Refreshable;
import app.widget.WidgetView;

import com.misatix.Launcher;
import com.misatix.R;

import java.util.Calendar;

public final class DigitalClockWidget extends WidgetView implements ClockListener, Refreshable {
    public final TextPaint textPaint;
    public final Drawable clockIcon;
    public final Drawable calendarIcon;
    public final boolean preview;

    public boolean refreshing = false;

    /**
     * dateX and lineY are reused for both rows in onDraw; touchDownX and touchDownY keep the
     * ACTION_DOWN point until the matching ACTION_UP.
     */
    public float dateX, lineY, touchDownX, touchDownY;
    public Calendar cal;
    /**
     * hourFormat is HH or hh depending on the system 24-hour setting; amPmText stays empty in
     * 24-hour mode.
     */
    public String hourFormat = "", monthText = "", yearText = "", minuteText = "", hourText = "", amPmText = "",
            dayText = "";
    public final float viewHeight;
    public Typeface monoFont;
    public final Context context8;
    /**
     * unit is a 40th of the height and iconSize4 is half the icon's side; height 400 gives unit
     * 10, an 80-pixel icon and 100-pixel text.
     */
    public final float unit, iconSize4;
    public final Path path;

    public DigitalClockWidget(Context context, ItemInfo item, boolean canResize, boolean preview) {
        super(context, item);
        this.preview = preview;
        context8 = context;
        viewHeight = bounds.height();
        unit = viewHeight / 40.0f;
        iconSize4 = unit * 4;
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        monoFont = Typeface.createFromAsset(context.getAssets(), "fonts/Korolev Condensed W04 Bold.ttf");
        monoFont = Typeface.create(monoFont, Typeface.BOLD);

        clockIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.clock, context.getTheme());

        calendarIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.calendar, context.getTheme());

        if (preview) {
            hourText = "09";
            minuteText = "37";
            amPmText = "am";
            dayText = "17";
            monthText = "Aug";
            yearText = "2023";
        } else {
            setOnTouchListener(this);
        }
    }

    @Override
    public void tick() {
        refreshTime();
        refreshDate();
        if(refreshing) {
            invalidate();
        }

    }

    @Override
    public void refresh() {
        refreshTime();
        refreshDate();
        if(refreshing) {
            invalidate();
        }
    }

    public void refreshDate() {
        dayText = LauncherUtils.formatCurrentDate("dd");
        yearText = LauncherUtils.formatCurrentDate("yyyy");
        monthText = LauncherUtils.formatCurrentDate("MMM");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!preview) {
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

        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(monoFont);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(unit * 10);
        textPaint.setLetterSpacing(0.1f);

        // date row
        dateX = bounds.left + unit * 5 + iconSize4;
        // The date row's path lies 3 units above the one-third line; height 400 puts it at 103.3.
        lineY = bounds.top + viewHeight / 3 - unit * 3;
        if (calendarIcon != null) {
            calendarIcon.setBounds((int) (dateX - iconSize4), (int) (lineY - iconSize4), (int) (dateX + iconSize4), (int) (lineY + iconSize4));
            DrawableCompat.setTint(calendarIcon, Color.parseColor("#" + "FFFFFF"));
            calendarIcon.draw(canvas);
        }

        path.reset();
        path.moveTo(dateX + iconSize4 * 2 + unit * 4, lineY);
        path.lineTo(bounds.right, lineY);
        // A vertical offset of a third of the text size drops the baseline below the path.
        canvas.drawTextOnPath(monthText + " " + dayText + ", " + yearText, path, 0, unit * 10 / 3, textPaint);

        // time row
        dateX = bounds.left + unit * 5 + iconSize4;
        // The time row lies 3 units below the two-thirds line, at 296.7 for height 400.
        lineY = bounds.top + viewHeight / 3 * 2 + unit * 3;
        if (clockIcon != null) {
            clockIcon.setBounds((int) (dateX - iconSize4), (int) (lineY - iconSize4), (int) (dateX + iconSize4), (int) (lineY + iconSize4));
            DrawableCompat.setTint(clockIcon, Color.parseColor("#" + "ffffff"));
            clockIcon.draw(canvas);
        }

        path.reset();
        path.moveTo(dateX + iconSize4 * 2 + unit * 4, lineY);
        path.lineTo(bounds.right, lineY);
        // In 24-hour mode amPmText is empty, so only a trailing space follows the minutes.
        canvas.drawTextOnPath(hourText + ":" + minuteText + " " + amPmText.toUpperCase(), path, 0, unit * 10 / 3, textPaint);

        drawRemoveButton(canvas);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // In edit mode the base WidgetView handles the touch instead.
        if (Launcher.instance.getLauncherBaseView().getInEditMode()) {
            return super.onTouch(v, event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float x1 = event.getX();
                float y1 = event.getY();
                if (LauncherUtils.isTap(touchDownX, x1, touchDownY, y1, false, false)) {
                    // top half opens the calendar, bottom half the alarms
                    if (touchDownX > bounds.left && touchDownX < bounds.right && touchDownY > bounds.top && touchDownY < bounds.centerY()) {
                        LauncherUtils.openDefaultCalendarApp();
                    } else if (touchDownX > bounds.left && touchDownX < bounds.right && touchDownY > bounds.centerY() && touchDownY < bounds.bottom) {
                        LauncherUtils.openAlarms(context8);
                    }
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }

    public void refreshTime() {
        cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());

        // The format follows the user's 24-hour setting; the AM/PM marker is lower-cased here and
        // upper-cased when drawn.
        if (DateFormat.is24HourFormat(context8)) {
            hourFormat = "HH";
            amPmText = "";
        } else {
            hourFormat = "hh";
            amPmText = ((String) DateFormat.format("aa", cal)).toLowerCase();
        }
        hourText = (String) DateFormat.format(hourFormat, cal);
        minuteText = (String) DateFormat.format("mm", cal);
    }

    @Override
    public void onTypefaceChanged(Typeface typeface) {

    }

    @Override
    public void layoutContent() {
        widgetType = WidgetType.DIGITAL_CLOCK;
    }


    @Override
    public void onTextChanged(String textId) {

    }
}
