/*
 * Draws a calendar widget with the upper-cased weekday and a "MMM dd" line, each as white text on
 * a grey rounded pill, one above and one below the vertical centre. In live mode, attaching to a
 * window starts a Handler loop that calls refresh at once and then every second. refresh reloads
 * the date strings through updateDate and invalidates. onDraw rebuilds dateLine from those
 * strings. Detaching sets detached and removes the pending run, which ends the loop. Preview
 * instances get fixed sample strings, no click listener and no timer.
 */
package app.widget2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;

import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.listener.Refreshable;
import app.widget.WidgetView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class BoldDateWidget extends WidgetView implements Refreshable {
    public final TextPaint textPaint;
    public final Path path;
    /**
     * One fortieth of the bounds width, read once in the constructor; every size and offset in
     * onDraw scales from it, e.g. width 400 gives unit 10 and 65 px text.
     */
    public final float unit;
    public final float centerY;
    public final Typeface typeface;
    public final boolean preview;
    /**
     * attached gates the invalidate calls, and detached stops the repeating task from re-posting;
     * the lifecycle callbacks always set the two as opposites.
     */
    public boolean detached = false;
    public boolean attached = false;
    public String dayOfMonth = "";
    public String weekdayName = "";
    public String monthName = "";
    public String dateLine = "";
    public Handler handler;
    public Runnable refreshTask;
    public final Rect textBounds;
    public static final int DEFAULT_VALUE = 0;
    public Date now;
    public Calendar calendar;
    public SimpleDateFormat dateFormat;
    public String lastDay;

    public BoldDateWidget(Context context, ItemInfo widgetInfo, boolean widgetId, boolean preview) {
        super(context, widgetInfo);
        this.context = context;
        this.preview = preview;
        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.path = new Path();
        this.textBounds = new Rect();
        this.unit = this.bounds.width() / 40.0f;
        this.centerY = this.bounds.centerY();
        this.typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Anton-Regular.ttf");
        this.now = new Date();
        this.calendar = Calendar.getInstance();
        this.dateFormat = new SimpleDateFormat("d", Locale.ENGLISH);
        this.lastDay = this.dateFormat.format(this.calendar.getTime());
        // Preview returns before the click listener is set, and onAttachedToWindow skips the
        // timer, so these sample strings are exactly what gets drawn.
        if (this.preview) {
            this.lastDay = "15";
            this.dayOfMonth = "21";
            this.weekdayName = "SUNDAY";
            this.monthName = "MAR";
            return;
        }
        setOnClickListener(WidgetClickAction.OPEN_APP_2);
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
        // lastDay comes from a fresh Calendar and is compared with the same calendar set to now,
        // so the early invalidate fires only when the day number changes between the two reads,
        // e.g. across midnight.
        this.lastDay = this.dateFormat.format(this.calendar.getTime());
        this.calendar.setTime(this.now);
        String x = this.dateFormat.format(this.calendar.getTime());
        if (this.lastDay != null && !this.lastDay.trim().equals(x.trim()) && this.attached) {
            invalidate();
        }
        this.dayOfMonth = LauncherUtils.formatCurrentDate("dd");
        this.weekdayName = LauncherUtils.formatCurrentDate("EEEE").toUpperCase();
        this.monthName = LauncherUtils.formatCurrentDate("MMM").toUpperCase();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!this.preview) {
            this.attached = true;
            this.detached = false;
            this.handler = new Handler();
            // The first run is synchronous, so the strings are filled before the first draw; each
            // run then re-posts itself after 1000 ms while detached is false.
            Runnable delayedRefresh = new Runnable() {
                @Override
                public void run() {
                    refresh();
                    if (!detached) handler.postDelayed(this, 1000L);
                }
            };
            this.refreshTask = delayedRefresh;
            delayedRefresh.run();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.detached = true;
        this.attached = false;
        // The removal and the flag cover both cases: a queued run is dropped, and a run already
        // executing sees detached and does not re-post.
        if (this.handler != null && this.refreshTask != null) {
            this.handler.removeCallbacks(this.refreshTask);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        this.textPaint.setColor(Color.parseColor("#6c7c72"));
        this.textPaint.setTypeface(this.typeface);
        this.textPaint.setTextSize(this.unit * 6.5f);
        this.textPaint.setLetterSpacing(0.04f);
        this.path.reset();
        // Both rows share this single horizontal path at centerY minus 1.8 units; the date row is
        // moved down with a vOffset instead of a second path.
        this.path.moveTo(this.bounds.left + (this.unit * 2.0f), this.centerY - (this.unit * 1.8f));
        this.path.lineTo(this.bounds.right - (this.unit * 2.0f), this.centerY - (this.unit * 1.8f));
        // Measured after size, typeface and spacing are set, because the pill's width depends on
        // them.
        this.textPaint.getTextBounds(this.weekdayName, 0, this.weekdayName.length(), this.textBounds);
        this.textPaint.setStyle(Paint.Style.FILL);
        // Rounded background behind the weekday label
        RectF rect = new RectF(this.bounds.left + this.unit, this.centerY - (this.unit * 8.0f), this.bounds.left + (this.unit * 3.0f) + this.textBounds.width(), this.centerY - this.unit);
        canvas.drawRoundRect(rect, this.unit / 2.0f, this.unit / 2.0f, this.textPaint);
        // The same paint draws the grey pill and then the white text, so the colour has to switch
        // between the two calls.
        this.textPaint.setColor(Color.parseColor("#ffffff"));
        canvas.drawTextOnPath(this.weekdayName, this.path, 0.0f, 0.0f, this.textPaint);
        this.dateLine = this.monthName + " " + this.dayOfMonth;
        this.textPaint.getTextBounds(this.dateLine, 0, this.dateLine.length(), this.textBounds);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setColor(Color.parseColor("#6c7c72"));
        // Mirrors the top pill below the centre, spanning centerY+u to centerY+8u; the text's
        // baseline is the path shifted down 9 units, i.e. centerY+7.2u (72 px with unit 10).
        RectF rect2 = new RectF(this.bounds.left + this.unit, this.centerY + this.unit, this.bounds.left + (this.unit * 3.0f) + this.textBounds.width(), this.centerY + (this.unit * 8.0f));
        canvas.drawRoundRect(rect2, this.unit / 2.0f, this.unit / 2.0f, this.textPaint);
        this.textPaint.setColor(Color.parseColor("#ffffff"));
        canvas.drawTextOnPath(this.dateLine, this.path, 0.0f, this.unit * 9.0f, this.textPaint);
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
