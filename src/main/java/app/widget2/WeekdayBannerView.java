/*
 * Draws the current weekday name in upper case as one right-aligned line, a little below the
 * widget's vertical centre. unitSize, a fortieth of the bounds width, sets both the text size and
 * the offsets. Outside preview mode, attaching to a window runs refresh immediately and then once
 * a second through a handler until the view detaches. Preview mode shows a fixed sample and sets
 * no click listener.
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
import app.drawer.NavClickListener;
import app.widget.WidgetView;
import app.listener.Refreshable;

public final class WeekdayBannerView extends WidgetView implements Refreshable {

    public static final int DEFAULT_INDEX = 0;
    public final Typeface labelTypeface;
    public final TextPaint textPaint;
    public final float unitSize, baseline;
    public final boolean preview;
    public final Path textPath;
    public final Paint strokePaint;
    /**
     * refreshDate stores this already upper-cased, so onDraw draws it unchanged.
     */
    public String weekdayText = "";
    public Date now;
    public Calendar calendar;
    public SimpleDateFormat dayFormat;
    public String dayOfMonth;
    /**
     * attached gates redraws. detached keeps the refresh runnable from posting itself again.
     */
    public boolean detached = false, attached = false;
    public Runnable refreshTask;
    public Handler handler;

    @SuppressLint({"ClickableViewAccessibility"})
    public WeekdayBannerView(Context context, ItemInfo item, boolean create, boolean preview) {
        super(context, item);
        this.context = context;
        this.preview = preview;
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPath = new Path();

        // Example: bounds 400 px wide give unitSize 10, so the weekday is drawn 85 px tall, 31 px
        // below the centre.
        unitSize = bounds.width() / 40f;
        baseline = bounds.centerY();
        labelTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/LeagueGothic-Regular.otf");
        now = new Date();
        calendar = Calendar.getInstance();
        dayFormat = new SimpleDateFormat("d", Locale.ENGLISH);
        dayOfMonth = dayFormat.format(calendar.getTime());
        // Fixed sample text. It is not replaced, because the refresh loop starts only when preview
        // is false.
        if (preview) {
            dayOfMonth = "15";
            weekdayText = "SUNDAY";
        } else {
            setOnClickListener(NavClickListener.openFifth);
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
        calendar.setTime(now);
        String day = dayFormat.format(calendar.getTime());
        // The day of a Calendar read after now is compared with the day of now. A mismatch means
        // the date rolled over between the two reads, so an attached view is redrawn.
        if (dayOfMonth != null) {
            if (!dayOfMonth.trim().equals(day.trim())) {
                if (attached) {
                    invalidate();
                }
            }
        }

        // Weekday name from pattern "EEEE", upper-cased before storing.
        weekdayText = LauncherUtils.formatCurrentDate("EEEE").toUpperCase();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!preview) {
            attached = true;
            detached = false;
            handler = new Handler();
            // Refreshes and reposts itself after 1000 ms while detached is false. Calling it
            // directly once fills weekdayText at attach.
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
        // The detached flag stops a running pass from reposting, and removeCallbacks drops any
        // pass already queued.
        if (handler != null) handler.removeCallbacks(refreshTask);
    }

    @Override
    public final void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        strokePaint.setStrokeWidth(3f);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.parseColor("#ffffff"));
        textPaint.setTextSize(unitSize * 8.5f);
        textPaint.setStyle(Paint.Style.FILL);
        // Right alignment on a path running 2 units in from each side makes the name end 2 units
        // from the right edge, whatever its length.
        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.setColor(Color.parseColor("#f5efb3"));
        textPaint.setTypeface(labelTypeface);
        // Letter spacing is in ems, so the extra gap scales with the 8.5-unit text size.
        textPaint.setLetterSpacing(0.12f);
        textPath.reset();
        textPath.moveTo(bounds.left + unitSize * 2f, baseline + 3.1f * unitSize);
        textPath.lineTo(bounds.right - unitSize * 2f, baseline + 3.1f * unitSize);
        canvas.drawTextOnPath(weekdayText, textPath, 0, 0, textPaint);
        drawRemoveButton(canvas);
    }
}
