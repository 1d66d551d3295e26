/*
 * Draws a date badge. It shows a large two-digit day, with the short month name set beside it
 * along a straight path. Below them is a line with the weekday and day plus an ordinal suffix,
 * followed by three coloured dots. Every size and offset is a multiple of unitSize, a fortieth of
 * the widget width, measured from a baseline just below the vertical centre. In preview mode fixed
 * sample strings are shown and no click listener or timer is set up. Otherwise, attaching to a
 * window starts a once-per-second refresh that reformats the strings and redraws, and detaching
 * stops it.
 */
package app.widget2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.drawer.NavClickListener;
import app.widget.WidgetView;
import app.listener.Refreshable;

public final class DateBadgeView extends WidgetView implements Refreshable {

    public static final int DEFAULT_INDEX = 0;
    public final Typeface dateTypeface;
    public final TextPaint textPaint;
    public final float unitSize, baseline;
    public final boolean preview;
    public final Path textPath;
    /**
     * Strings read by onDraw. dayText must parse as an integer, because onDraw passes it through
     * Integer.parseInt to ordinalSuffix.
     */
    public String weekdayText = "", dayText = "", monthText = "";
    public Date now;
    public Calendar calendar;
    public SimpleDateFormat dayFormat;
    public String dayOfMonth;
    /**
     * attached gates every invalidate call. detached tells the self-posting refresh runnable not
     * to schedule itself again.
     */
    public boolean detached = false, attached = false;
    public Runnable refreshTask;
    public final Rect textBounds;
    public Handler handler;

    @SuppressLint({"ClickableViewAccessibility"})
    public DateBadgeView(Context context, ItemInfo item, boolean create, boolean preview) {
        super(context, item);
        this.context = context;
        this.preview = preview;
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Example: bounds 400 px wide give unitSize 10, and baseline then sits 20 px below the
        // vertical centre. onDraw places everything relative to these two values.
        unitSize = bounds.width() / 40f;
        baseline = bounds.centerY() + 2 * unitSize;
        dateTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Anton-Regular.ttf");
        textPath = new Path();
        textBounds = new Rect();
        now = new Date();
        calendar = Calendar.getInstance();
        dayFormat = new SimpleDateFormat("d", Locale.ENGLISH);
        dayOfMonth = dayFormat.format(calendar.getTime());
        // These sample values never change, since the refresh loop only starts in
        // onAttachedToWindow when preview is false.
        if (preview) {
            dayOfMonth = "15";
            dayText = "09";
            monthText = "Dec";
            weekdayText = "Wednesday, 24";
        }else {
            setOnClickListener(NavClickListener.openFirst);
        }

    }

    @Override
    public final void onTextChanged(String text) {
    }

    @Override
    public final void layoutContent() {
        widgetType = WidgetType.CALENDER;
    }

    @Override
    public final void onTypefaceChanged(Typeface typeface) {

    }

    @Override
    public final void refresh() {
        refreshDate();
        if (attached)
            invalidate();
    }

    public final void refreshDate() {
        now = new Date();
        calendar = Calendar.getInstance();
        dayFormat = new SimpleDateFormat("d", Locale.ENGLISH);
        dayOfMonth = dayFormat.format(calendar.getTime());
        // dayOfMonth comes from a Calendar read just after now was taken, and day comes from now
        // itself. They differ only when the date rolls over between the two reads, and then an
        // attached view is redrawn.
        calendar.setTime(now);
        String day = dayFormat.format(calendar.getTime());
        if (dayOfMonth != null) {
            if (!dayOfMonth.trim().equals(day.trim())) {
                if (attached) {
                    invalidate();
                }
            }
        }

        dayText = LauncherUtils.formatCurrentDate("dd");
        monthText = LauncherUtils.formatCurrentDate("MMM");

        // The pattern "EEEE,d" yields the weekday name, a comma and the unpadded day. onDraw
        // appends the ordinal suffix to this.
        weekdayText = LauncherUtils.formatCurrentDate("EEEE,d");
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!preview) {
            attached = true;
            detached = false;
            handler = new Handler();
            // The runnable refreshes and then reposts itself one second later for as long as
            // detached stays false. It is run directly once, so the strings are filled as soon as
            // the view attaches.
            refreshTask = new Runnable() {
                @Override
                public void run() {
                    refresh();
                    if (!detached) handler.postDelayed(this, 1000L);
                }
            };
            refreshTask.run();

        }
    }


    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        attached = false;
        // Setting detached and removing the queued runnable together end the loop, whether the
        // runnable is waiting in the queue or in the middle of running.
        if (handler != null && refreshTask != null) handler.removeCallbacks(refreshTask);
    }

    // English ordinal suffix for a day of the month
    public final String ordinalSuffix(int day) {
        // 11, 12 and 13 take "th" even though their last digit is 1 to 3. For example, 12 returns
        // "th" here, while 22 falls through to case 2 and returns "nd".
        if (day >= 11 && day <= 13) {
            return "th";
        }

        // Otherwise the last digit decides: 21 gives "st", 3 gives "rd", and 4 or 30 give "th".
        switch (day % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }
    @Override
    public final void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(unitSize * 3.5f);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTypeface(dateTypeface);

        // Example: weekdayText built from pattern "EEEE,d" with a dayText of "24" draws that text
        // followed by "th".
        String nameCapitalize = weekdayText+ordinalSuffix(Integer.parseInt(dayText));
        canvas.drawText(nameCapitalize, bounds.left + 3.3f*unitSize, baseline + 7.5f*unitSize, textPaint);
        // The dots are positioned from the measured width of the upper-case form of this string,
        // not the mixed-case form that was drawn.
        String smallCapitalName = weekdayText.toUpperCase()+ordinalSuffix(Integer.parseInt(dayText));
        textPaint.getTextBounds(smallCapitalName, 0, smallCapitalName.length(), textBounds);
        textPaint.setColor(Color.parseColor("#e6acb2"));
        // Three dots of radius unitSize sit 1.5 units above the weekday line's baseline. Their
        // centres are 3.5 units apart, and the first is 6.5 units plus the measured width from the
        // left edge.
        canvas.drawCircle(bounds.left + 6.5f*unitSize + textBounds.width(), baseline + 6.0f*unitSize, unitSize, textPaint);
        textPaint.setColor(Color.parseColor("#e6ac78"));
        canvas.drawCircle(bounds.left + 10f*unitSize + textBounds.width(), baseline + 6.0f*unitSize, unitSize, textPaint);
        textPaint.setColor(Color.parseColor("#e6ac23"));
        canvas.drawCircle(bounds.left + 13.5f*unitSize + textBounds.width(), baseline + 6.0f*unitSize, unitSize, textPaint);

        textPaint.setTextSize(unitSize * 14f);
        textPaint.setColor(Color.BLACK);
        canvas.drawText(dayText, bounds.left + 3.f*unitSize, baseline + 1f*unitSize, textPaint);

        // The day's bounds are measured at the 14-unit size before the paint shrinks. This lets
        // the month path start 4.5 units past the right of the big digits.
        textPaint.getTextBounds(dayText, 0, dayText.length(), textBounds);
        textPaint.setTextSize(unitSize * 7.5f);
        textPaint.setColor(Color.parseColor("#90a2cd"));
        textPath.reset();
        // The month runs 2 units above the baseline, from beside the day to 3 units short of the
        // right edge.
        textPath.moveTo(bounds.left + 4.5f*unitSize + textBounds.width(), baseline - 2f*unitSize);
        textPath.lineTo(bounds.right - 3f*unitSize, baseline - 2f*unitSize);
        canvas.drawTextOnPath(monthText, textPath, 0, 0, textPaint);
        drawRemoveButton(canvas);
    }
}
