/*
 * Draws a text-only calendar widget in three left-aligned rows: "TODAY'S" near the top, the
 * upper-cased weekday at the vertical centre followed by the day number in black, and the
 * upper-cased short month plus a dash near the bottom. A live instance refreshes once, 350 ms
 * after attach, through a Handler post; after that the strings change only when refresh runs
 * again. onTextChanged and onTypefaceChanged store a new colour string or title typeface, and
 * invalidate only while attached. Preview instances show fixed samples and get no click listener.
 */
package app.widget2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;

import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.listener.Refreshable;
import app.util.RectUtils;
import app.widget.WidgetView;
import com.misatix.Launcher;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class TodayDetailWidget extends WidgetView implements Refreshable {
    public String tagline;
    public final Paint paint;
    public final Path path;
    public final TextPaint textPaint;
    public Typeface titleTypeface;
    public Rect textBounds;
    public String monthShort = "";
    public String weekdayFull = "";
    public String dayNumber = "";
    public final boolean preview;
    public boolean attached = false;
    public final float left;
    public final int cellHeight;
    public final CornerPathEffect cornerEffect;
    public static final int DEFAULT_VALUE = 0;
    public Date now;
    public Calendar calendar;
    public SimpleDateFormat dateFormat;
    public String lastDay;

    @SuppressLint("UseCompatLoadingForDrawables")
    public TodayDetailWidget(Context context, ItemInfo widgetInfo, boolean widgetId, boolean preview) {
        super(context, widgetInfo);
        this.preview = preview;
        // margin is width/40; with width 400 it is 10, giving 45 px text and a 15 px baseline drop
        // below each path.
        this.margin = this.bounds.width() / 40.0f;
        float right = this.bounds.right;
        float bottom = this.bounds.bottom;
        this.left = this.bounds.left;
        // Truncated to int and based on bounds.bottom: bottom 560 gives 20, so the top row sits at
        // top+120 and the bottom row at bottom-120.
        this.cellHeight = (int) (bottom / 28.0f);
        // Corner radius is a quarter of the left edge coordinate, e.g. left 40 gives a 10 px
        // radius.
        this.cornerEffect = new CornerPathEffect(this.left / 4.0f);
        // Theme colour string taken from the launcher instance; onDraw passes it to
        // RectUtils.applyColor with a "#" prefix builder.
        this.tagline = Launcher.instance.getThemeColor();
        this.titleTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/khbaphnom.ttf");
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.path = new Path();
        this.textBounds = new Rect();
        this.now = new Date();
        this.calendar = Calendar.getInstance();
        this.dateFormat = new SimpleDateFormat("d", Locale.ENGLISH);
        this.lastDay = this.dateFormat.format(this.calendar.getTime());
        // Preview returns before the click listener is set, and onAttachedToWindow skips the
        // refresh, so "FRIDAY 30" and "SEP-" are what gets drawn.
        if (this.preview) {
            this.monthShort = "Sep";
            this.dayNumber = "30";
            this.weekdayFull = "Friday";
            return;
        }
        setOnClickListener(WidgetClickAction.OPEN_APP_1);
    }

    @Override
    public void onTextChanged(String tagline) {
        this.tagline = tagline;
        if (this.attached) {
            invalidate();
        }
    }

    @Override
    public void onTypefaceChanged(Typeface titleTypeface) {
        this.titleTypeface = titleTypeface;
        if (this.attached) {
            invalidate();
        }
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
        this.lastDay = this.dateFormat.format(this.calendar.getTime());
        this.calendar.setTime(this.now);
        String x = this.dateFormat.format(this.calendar.getTime());
        // Invalidates only when the day number read from the fresh Calendar differs from the one
        // read after setTime(now), i.e. when the day changes between the two reads.
        if (this.lastDay != null && !this.lastDay.trim().equals(x.trim())) {
            invalidate();
        }
        this.monthShort = LauncherUtils.formatCurrentDate("MMM");
        this.weekdayFull = LauncherUtils.formatCurrentDate("EEEE");
        String strYear = LauncherUtils.formatCurrentDate("YYYY");
        this.dayNumber = LauncherUtils.formatCurrentDate("dd");
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!this.preview) {
            this.attached = true;
            // A single delayed refresh, not a repeating loop; refresh invalidates only if the view
            // is still attached when the post runs.
            new Handler().postDelayed(this::refresh, 350L);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        this.attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectUtils.applyColor(new StringBuilder("#"), this.tagline, this.paint);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(2.0f);
        this.paint.setPathEffect(this.cornerEffect);
        // reset clears every setting from the previous frame, including the black day colour and
        // the anti-alias flag, which is why anti-aliasing is switched back on right after.
        this.textPaint.reset();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setColor(Color.parseColor("#ffffff"));
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setTextSize(this.margin * 9.0f);
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        this.textPaint.setTypeface(this.titleTypeface);
        this.textPaint.setTextSize(this.margin * 4.5f);
        this.path.reset();
        this.path.moveTo(this.left + this.margin, this.bounds.top + (this.cellHeight * 6));
        this.path.lineTo(this.bounds.right, this.bounds.top + (this.cellHeight * 6));
        // Every row uses a vOffset of a third of the text size, so each baseline sits below its
        // path, e.g. 15 px with margin 10.
        canvas.drawTextOnPath("TODAY'S", this.path, 0.0f, (this.margin * 4.5f) / 3.0f, this.textPaint);
        this.textPaint.setTypeface(this.titleTypeface);
        this.textPaint.setTextSize(this.margin * 4.5f);
        this.path.reset();
        this.path.moveTo(this.left + this.margin, this.bounds.centerY());
        this.path.lineTo(this.bounds.right, this.bounds.centerY());
        Locale locale = Locale.ROOT;
        String weekdayUpper = this.weekdayFull.toUpperCase(locale);
        canvas.drawTextOnPath(weekdayUpper, this.path, 0.0f, (this.margin * 4.5f) / 3.0f, this.textPaint);
        // Measured with the same size and typeface as the drawn weekday; the width places the day
        // number.
        this.textPaint.getTextBounds(this.weekdayFull.toUpperCase(locale), 0, this.weekdayFull.length(), this.textBounds);
        this.textPaint.setColor(Color.parseColor("#000000"));
        this.path.reset();
        // The day number follows right after the weekday text
        this.path.moveTo((this.margin * 2.0f) + this.left + this.textBounds.width(), this.bounds.centerY());
        this.path.lineTo(this.bounds.right, this.bounds.centerY());
        canvas.drawTextOnPath(this.dayNumber, this.path, 0.0f, (this.margin * 4.5f) / 3.0f, this.textPaint);
        this.textPaint.setColor(Color.parseColor("#ffffff"));
        this.textPaint.setTextSize(this.margin * 4.5f);
        this.path.reset();
        this.path.moveTo(this.left + this.margin, this.bounds.bottom - (this.cellHeight * 6));
        this.path.lineTo(this.bounds.right, this.bounds.bottom - (this.cellHeight * 6));
        // Produces e.g. "SEP-" for the bottom row.
        canvas.drawTextOnPath(this.monthShort.toUpperCase(locale) + "-", this.path, 0.0f, (this.margin * 4.5f) / 3.0f, this.textPaint);
        drawRemoveButton(canvas);
    }

    @Override
    public final void layoutContent() {
        this.widgetType = WidgetView.WidgetType.CALENDER;
    }
}
