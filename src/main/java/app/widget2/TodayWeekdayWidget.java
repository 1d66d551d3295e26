/*
 * Draws a calendar widget with a small "TODAY" label, a large upper-cased abbreviated weekday with
 * a trailing dot at the vertical centre, the day number in white inside a black circle at the
 * upper right, and a black line ending in a dot near the bottom. A live instance refreshes once,
 * 350 ms after attach, through a Handler post. onTextChanged and onTypefaceChanged store a new
 * colour string or title typeface, and invalidate while attached. Preview instances show fixed
 * samples and get no click listener.
 */
package app.widget2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;

import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.drawer.NavClickListener;
import app.listener.Refreshable;
import app.util.RectUtils;
import app.widget.WidgetView;
import com.misatix.Launcher;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class TodayWeekdayWidget extends WidgetView implements Refreshable {
    public final Paint paint;
    public final TextPaint textPaint;
    public final Path path;
    public Typeface titleTypeface;
    public Typeface labelTypeface;
    public String weekday = "";
    public String dayNumber = "";
    public final boolean preview;
    public boolean attached = false;
    public final float left;
    public final int cellWidth3;
    public final int cellHeight;
    public String tagline;
    public static final int DEFAULT_VALUE = 0;
    public final CornerPathEffect cornerEffect;
    public Date now;
    public Calendar calendar;
    public SimpleDateFormat dateFormat;
    public String lastDay;

    @SuppressLint("UseCompatLoadingForDrawables")
    public TodayWeekdayWidget(Context context, ItemInfo widgetInfo, boolean widgetId, boolean metaInfo) {
        super(context, widgetInfo);
        this.preview = metaInfo;
        // width/40; e.g. width 400 gives margin 10, so the weekday text is 110 px and the "TODAY"
        // label 25 px.
        this.margin = this.bounds.width() / 40.0f;
        float right = this.bounds.right;
        float bottom = this.bounds.bottom;
        this.left = this.bounds.left;
        // Truncated to int and based on bounds.right; right 600 gives 20, which sets the circle
        // radius to 80 and its centre 120 px in from the right.
        this.cellWidth3 = (int) (right / 30.0f);
        this.cellHeight = (int) (bottom / 28.0f);
        this.cornerEffect = new CornerPathEffect(this.left / 4.0f);
        // Theme colour string from the launcher instance, passed to RectUtils.applyColor with a
        // "#" prefix builder at the start of each draw.
        this.tagline = Launcher.instance.getThemeColor();
        Typeface createFromAsset = Typeface.createFromAsset(context.getAssets(), "fonts/Volte-Bold.ttf");
        this.titleTypeface = Typeface.create(createFromAsset, Typeface.BOLD);
        this.labelTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.path = new Path();
        this.now = new Date();
        this.calendar = Calendar.getInstance();
        this.dateFormat = new SimpleDateFormat("d", Locale.ENGLISH);
        this.lastDay = this.dateFormat.format(this.calendar.getTime());
        // Preview returns before the listener and never refreshes, so it always shows "SAT." with
        // 30 in the circle.
        if (this.preview) {
            this.dayNumber = "30";
            this.weekday = "Sat";
            return;
        }
        setOnClickListener(NavClickListener.openThird);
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
        // Fires only when the day number read from the fresh Calendar differs from the one read
        // after setTime(now), i.e. when the day changes between the two reads.
        if (this.lastDay != null && !this.lastDay.trim().equals(x.trim())) {
            invalidate();
        }
        String strMonth = LauncherUtils.formatCurrentDate("MMMM");
        // "EE" gives the short weekday form, drawn later upper-cased with a dot, e.g. "SAT.".
        this.weekday = LauncherUtils.formatCurrentDate("EE");
        String strYear = LauncherUtils.formatCurrentDate("YYYY");
        this.dayNumber = LauncherUtils.formatCurrentDate("dd");
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!this.preview) {
            this.attached = true;
            // One delayed refresh, not a loop; refresh invalidates only if still attached when it
            // runs.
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
        // reset wipes the previous frame's state, notably the CENTER alignment and white colour
        // set for the day number, so each frame starts from defaults.
        this.textPaint.reset();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setColor(Color.parseColor("#000000"));
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setTextSize(this.margin * 9.0f);
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        this.textPaint.setTypeface(this.labelTypeface);
        this.textPaint.setTextSize(this.margin * 2.5f);
        this.path.reset();
        this.path.moveTo(this.left + this.margin, this.bounds.top + (this.cellHeight * 4));
        this.path.lineTo(this.bounds.right, this.bounds.top + (this.cellHeight * 4));
        // The label's baseline drops a third of its size below the path at top plus four cell
        // heights, e.g. 8.3 px with margin 10.
        canvas.drawTextOnPath("TODAY", this.path, 0.0f, (this.margin * 2.5f) / 3.0f, this.textPaint);
        this.textPaint.setTypeface(this.titleTypeface);
        this.textPaint.setTextSize(this.margin * 11.0f);
        this.path.reset();
        this.path.moveTo(this.left + this.margin, this.bounds.centerY());
        this.path.lineTo(this.bounds.right, this.bounds.centerY());
        // vOffset is a quarter of the 11-margin size, so with margin 10 the baseline is 27.5 px
        // below the centre line.
        canvas.drawTextOnPath(this.weekday.toUpperCase(Locale.ROOT) + ".", this.path, 0.0f, (this.margin * 11.0f) / 4.0f, this.textPaint);
        // From here the circle, the line and the end dot all use this paint in black.
        this.paint.setColor(Color.parseColor("#000000"));
        this.paint.setStyle(Paint.Style.FILL);
        // Centre sits 6 cells in from the right and 33% of the height down, with a radius of 4
        // cells; with cellWidth3 20 that is right-120 and a radius of 80.
        canvas.drawCircle(this.bounds.right - (this.cellWidth3 * 6), this.bounds.top + ((this.bounds.height() * 3.3f) / 10), this.cellWidth3 * 4, this.paint);
        this.textPaint.setTypeface(this.titleTypeface);
        this.textPaint.setTextSize(this.margin * 5.0f);
        this.textPaint.setColor(Color.parseColor("#ffffff"));
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.path.reset();
        // The path runs from right-10 to right-2 cells, so its midpoint is right-6, the circle's
        // centre; with CENTER alignment the number is centred horizontally in the circle.
        this.path.moveTo(this.bounds.right - (this.cellWidth3 * 10), this.bounds.top + ((this.bounds.height() * 3.3f) / 10));
        this.path.lineTo(this.bounds.right - (this.cellWidth3 * 2), this.bounds.top + ((this.bounds.height() * 3.3f) / 10));
        canvas.drawTextOnPath(this.dayNumber, this.path, 0.0f, (this.margin * 5.0f) / 3.0f, this.textPaint);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(this.cellWidth3 / 4.0f);
        // The line runs from one cell in from the left to the circle's x position, 2.5 cell
        // heights above the bottom, at a width of a quarter cell; the dot drawn next caps its
        // right end with a half-cell radius.
        canvas.drawLine(this.bounds.left + this.cellWidth3, this.bounds.bottom - (this.cellHeight * 2.5f), this.bounds.right - (this.cellWidth3 * 6), this.bounds.bottom - (this.cellHeight * 2.5f), this.paint);
        this.paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(this.bounds.right - (this.cellWidth3 * 6), this.bounds.bottom - (this.cellHeight * 2.5f), this.cellWidth3 / 2.0f, this.paint);
        drawRemoveButton(canvas);
    }

    @Override
    public final void layoutContent() {
        this.widgetType = WidgetView.WidgetType.CALENDER;
    }
}
