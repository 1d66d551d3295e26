/*
 * Draws a date widget with the two-digit day in white on a black disc at the left. To the right it
 * shows the full month and weekday names, with a smaller line below giving the numeric date. Sizes
 * and offsets are multiples of unitSize, a fortieth of the bounds width, and are measured from the
 * vertical centre. Outside preview mode, attaching to a window starts a handler loop that
 * reformats the strings every second and redraws, and detaching ends that loop. Preview mode shows
 * fixed sample text and sets no click listener.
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.widget.WidgetView;
import app.listener.Refreshable;

public final class TodayDateView extends WidgetView implements Refreshable {

    public static final int DEFAULT_INDEX = 0;
    public final TextPaint textPaint;
    public final float unitSize, baseline;
    public final boolean preview;
    public final Path textPath;
    /**
     * Strings drawn by onDraw. They stay empty until refreshDate runs, unless preview filled them
     * in the constructor.
     */
    public String dayText = "",weekdayText = "",monthText = "",fullDateText = "";
    public Date now;
    public Calendar calendar;
    public SimpleDateFormat dayFormat;
    public String dayOfMonth;
    public final Paint circlePaint;
    /**
     * attached gates redraws. detached stops the self-posting refresh runnable from scheduling
     * itself again.
     */
    public boolean detached = false, attached = false;
    public Runnable refreshTask;
    public Handler handler;
    public final Typeface dateTypeface;

    @SuppressLint({"ClickableViewAccessibility"})
    public TodayDateView(Context context, ItemInfo item, boolean create, boolean preview) {
        super(context, item);
        this.context = context;
        this.preview = preview;
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPath = new Path();

        // Example: bounds 400 px wide give unitSize 10, so the disc drawn later is centred 60 px
        // from the left edge with a 40 px radius.
        unitSize = bounds.width() / 40f;
        baseline = bounds.centerY();
        dateTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Bold.ttf");
        now = new Date();
        calendar = Calendar.getInstance();
        dayFormat = new SimpleDateFormat("d", Locale.ENGLISH);
        dayOfMonth = dayFormat.format(calendar.getTime());
        // Preview values never change, because the refresh loop only starts when preview is false.
        if (preview) {
            dayOfMonth = "15";
            fullDateText = "09/06/2023";
            dayText = "21";
            weekdayText = "Sunday";
            monthText = "April";
        }else {
            setOnClickListener(ActionClickListener.ACTION_2);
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
        // The day from a Calendar read after now is compared with the day of now. They differ only
        // if midnight passes between the two reads, and in that case an attached view is redrawn.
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
        weekdayText = LauncherUtils.formatCurrentDate("EEEE");
        monthText = LauncherUtils.formatCurrentDate("MMMM");
        // Produces the two-digit day, two-digit month and four-digit year joined by slashes.
        // onDraw wraps this in a sentence.
        fullDateText = LauncherUtils.formatCurrentDate("dd/MM/yyyy");
    }


    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!preview) {
            attached = true;
            detached = false;
            handler = new Handler();
            // Refreshes, then reposts itself after one second until detached is set. The direct
            // call below fills the strings at attach time.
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
        // Both the flag and the removal of queued callbacks are needed to stop the loop wherever
        // it currently is.
        if (handler != null && refreshTask != null) handler.removeCallbacks(refreshTask);
    }

    @Override
    public final void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);

        circlePaint.setStrokeWidth(3f);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(Color.parseColor("#000000"));
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(Color.parseColor("#000000"));
        // Disc centred 6 units from the left on the vertical centre, with a radius of 4 units.
        canvas.drawCircle(bounds.left + unitSize*6, baseline, 4 * unitSize, circlePaint);


        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#ffffff"));
        textPaint.setTypeface(dateTypeface);
        textPaint.setTextSize(unitSize * 3.3f);
        textPath.reset();
        // The path runs from 1.5 to 10.5 units, so centre alignment puts the day at 6 units, over
        // the disc's centre. The 1.2-unit drop moves the digits toward the disc's middle.
        textPath.moveTo(bounds.left + unitSize * 1.5f, baseline + 1.2f * unitSize);
        textPath.lineTo(bounds.left + unitSize * 10.5f, baseline + 1.2f * unitSize);
        textPaint.setTypeface(dateTypeface);
        canvas.drawTextOnPath(dayText, textPath,  0, 0, textPaint);


        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(unitSize * 2.5f);
        textPaint.setColor(Color.parseColor("#000000"));
        textPath.reset();
        // A shared path from 13 units in to 1.5 units short of the right edge. The two text lines
        // below differ only in their vertical offset from it.
        textPath.moveTo(bounds.left + unitSize * 13f, baseline);
        textPath.lineTo(bounds.right - unitSize * 1.5f, baseline);

        // Month and weekday joined by a comma, drawn 0.2 units above the path.
        canvas.drawTextOnPath(monthText+", "+weekdayText, textPath,  0, -0.2f * unitSize, textPaint);
        textPaint.setTextSize(unitSize * 1.7f);
        textPaint.setColor(Color.parseColor("#975d6d"));


        // Same path, drawn 2.2 units below it in a smaller, muted colour.
        canvas.drawTextOnPath("today date is " + fullDateText + ".", textPath,  0, 2.2f * unitSize, textPaint);
        drawRemoveButton(canvas);
    }
}
