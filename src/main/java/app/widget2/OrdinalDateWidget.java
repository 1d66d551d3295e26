/*
 * Draws a two-line calendar widget: a small, widely spaced "<month> in <year>" line, then a larger
 * "<weekday>. <day><suffix>" line, both on one shared horizontal path. On attach, a live instance
 * starts a Handler loop that refreshes the strings at once and then every second, invalidating
 * while attached. Detaching sets detached and removes the pending run. Preview instances keep
 * fixed sample values, get no click listener and run no timer.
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class OrdinalDateWidget extends WidgetView implements Refreshable {
    public final TextPaint textPaint;
    public final Path path;
    public final float unit;
    public final float centerY;
    public final Typeface typeface;
    public final boolean preview;
    public boolean detached = false;
    public boolean attached = false;
    public String dayOfMonth = "";
    public String weekdayName = "";
    public String monthName = "";
    public String yearText = "";
    public Handler handler;
    public Runnable refreshTask;
    public static final int DEFAULT_VALUE = 0;
    public Date now;
    public Calendar calendar;
    public SimpleDateFormat dateFormat;
    public String lastDay;

    public OrdinalDateWidget(Context context, ItemInfo widgetInfo, boolean widgetId, boolean preview) {
        super(context, widgetInfo);
        this.context = context;
        this.preview = preview;
        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.path = new Path();
        this.unit = this.bounds.width() / 40.0f;
        this.centerY = this.bounds.centerY();
        this.typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/molde-semibold.ttf");
        this.now = new Date();
        this.calendar = Calendar.getInstance();
        this.dateFormat = new SimpleDateFormat("d", Locale.ENGLISH);
        this.lastDay = this.dateFormat.format(this.calendar.getTime());
        // These samples render as "April in 2023" and "Sunday. 21st".
        if (this.preview) {
            this.lastDay = "15";
            this.yearText = "2023";
            this.dayOfMonth = "21";
            this.weekdayName = "Sunday";
            this.monthName = "April";
            return;
        }
        setOnClickListener(NavClickListener.openFourth);
    }

    @Override
    public void refresh() {
        updateDate();
        if (this.attached) {
            invalidate();
        }
    }

    public final void updateDate() {
        this.now = new Date();
        this.calendar = Calendar.getInstance();
        this.dateFormat = new SimpleDateFormat("d", Locale.ENGLISH);
        // The early invalidate only fires if the day number read from the fresh Calendar differs
        // from the one read after setTime(now), which can happen only across a day change between
        // the two reads.
        this.lastDay = this.dateFormat.format(this.calendar.getTime());
        this.calendar.setTime(this.now);
        String x = this.dateFormat.format(this.calendar.getTime());
        if (this.lastDay != null && !this.lastDay.trim().equals(x.trim()) && this.attached) {
            invalidate();
        }
        // The two-digit day is later parsed as an int, so a leading zero is harmless: "02" becomes
        // 2 and gets "nd".
        this.dayOfMonth = LauncherUtils.formatCurrentDate("dd");
        this.weekdayName = LauncherUtils.formatCurrentDate("EEEE");
        this.monthName = LauncherUtils.formatCurrentDate("MMMM");
        this.yearText = LauncherUtils.formatCurrentDate("yyyy");
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!this.preview) {
            this.attached = true;
            this.detached = false;
            this.handler = new Handler();
            // Runs refresh synchronously once so the strings exist before the first draw, then
            // re-posts itself every 1000 ms until detached is set.
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    refresh();
                    if (!detached) handler.postDelayed(this, 1000L);
                }
            };
            this.refreshTask = task;
            task.run();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.detached = true;
        this.attached = false;
        // Both guards are needed: removeCallbacks drops a queued run, and the detached flag stops
        // a run that is already executing from re-posting.
        if (this.handler != null && this.refreshTask != null) {
            this.handler.removeCallbacks(this.refreshTask);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        this.textPaint.setColor(Color.parseColor("#E6ffffff"));
        this.textPaint.setTypeface(this.typeface);
        this.textPaint.setTextSize(this.unit * 1.5f);
        // Path sits 2.5 units above centerY, so with unit 10 the month-year line has its baseline
        // at centerY-25, with 0.3 em extra spacing between letters.
        this.textPaint.setLetterSpacing(0.3f);
        this.path.reset();
        this.path.moveTo(this.bounds.left + this.unit, this.centerY - (this.unit * 2.5f));
        this.path.lineTo(this.bounds.right - this.unit, this.centerY - (this.unit * 2.5f));
        canvas.drawTextOnPath(this.monthName + " in " + this.yearText, this.path, 0.0f, 0.0f, this.textPaint);
        this.textPaint.setColor(Color.parseColor("#ffffff"));
        this.textPaint.setTextSize(this.unit * 4.5f);
        // The paint is shared across both lines, so spacing must be reset to 0 here or the large
        // line inherits the wide tracking.
        this.textPaint.setLetterSpacing(0.0f);
        StringBuilder sb = new StringBuilder().append(this.weekdayName).append(". ").append(this.dayOfMonth);
        // English ordinal suffix for the day of the month
        String suffix;
        // dayOfMonth must hold digits by now: live mode fills it in the synchronous first refresh
        // on attach, and preview presets "21". Days 11, 12 and 13 fall to the default and get
        // "th"; 22 gives "22nd".
        switch (Integer.parseInt(this.dayOfMonth)) {
            case 1:
            case 21:
            case 31:
                suffix = "st";
                break;
            case 2:
            case 22:
                suffix = "nd";
                break;
            case 3:
            case 23:
                suffix = "rd";
                break;
            default:
                suffix = "th";
                break;
        }
        // A vOffset of 5 units puts this baseline at centerY+2.5u, i.e. 25 px below the centre
        // with unit 10.
        canvas.drawTextOnPath(sb.append(suffix).toString(), this.path, 0.0f, this.unit * 5.0f, this.textPaint);
        drawRemoveButton(canvas);
    }

    @Override
    public void onTextChanged(String tagline) {}

    @Override
    public void onTypefaceChanged(Typeface titleTypeface) {}

    @Override
    public final void layoutContent() {
        this.widgetType = WidgetView.WidgetType.CALENDER;
    }
}
