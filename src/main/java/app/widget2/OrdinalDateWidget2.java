/*
 * Paints a solid colour over the bounds, then one black line such as "4th April": the day number
 * with an English ordinal suffix, then the month name. The text runs along a vertical path, top to
 * bottom. When not in preview, attaching starts a loop that calls refresh() at once and then every
 * second while visible is true. refresh() re-reads the day and month and invalidates. Detaching
 * removes the pending run and clears visible. Preview uses the "4" and "April" sample.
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.listener.Refreshable;
import app.widget.WidgetView;

public final class OrdinalDateWidget2 extends WidgetView implements Refreshable {
    public static final int UNSET = 0;

    private final boolean preview;
    private final float lineUnit;


    private final TextPaint textPaint;
    private final Paint paint;
    private final Path path;

    private Typeface typeface;

    private Handler handler;
    private Runnable tickTask;
    private Date now;
    private String todayText = "", dayNumber = "";
    private SimpleDateFormat dayFormat;
    private Calendar calendar;
    private boolean running = false;
    /**
     * Set on attach and cleared on detach; it gates both repainting and rescheduling of the
     * one-second loop.
     */
    private boolean visible = false;
    private final float centerX;
    private String monthName = "";

    public OrdinalDateWidget2(Context context, ItemInfo itemInfo, boolean inScreen, boolean preview) {
        super(context, itemInfo);

        this.context = context;
        this.preview = preview;


        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();

        lineUnit = bounds.width() / (float) 6;


        centerX = bounds.centerX();

        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Korb Bold.otf");


        now = new Date();
        calendar = Calendar.getInstance();
        dayFormat = new SimpleDateFormat("d", Locale.ENGLISH);
        // Initial day-of-month text, replaced by the sample in preview.
        todayText = dayFormat.format(calendar.getTime());

        if (preview) {
            todayText = "15";
            dayNumber = "4";
            monthName = "April";

        } else {
            setOnClickListener(WidgetClickAction.OPEN_APP_6);
        }
    }

    @Override
    public void onTextChanged(String time) {
        // ignored
    }

    @Override
    public void onTypefaceChanged(Typeface typeface) {
        // ignored
    }

    @Override
    public void layoutContent() {
        widgetType = WidgetType.CALENDER;
    }

    private void refreshDate() {
        now = new Date();
        calendar = Calendar.getInstance();
        dayFormat = new SimpleDateFormat("d", Locale.ENGLISH);
        todayText = dayFormat.format(calendar.getTime());

        calendar.setTime(now);
        String whatDay = dayFormat.format(calendar.getTime());
        // todayText and whatDay come from two readings a moment apart; the early invalidate
        // happens only if they fall on different days, e.g. across midnight.
        if (todayText != null && !todayText.trim().equals(whatDay.trim())) {
            if (visible) {
                invalidate();
            }
        }
        // Two-digit form such as "04", which onDraw parses to pick a suffix.
        dayNumber = LauncherUtils.formatCurrentDate("dd");
        monthName = LauncherUtils.formatCurrentDate("MMMM");
    }

    @Override
    public void refresh() {
        refreshDate();
        if (visible) {
            invalidate();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!preview) {
            visible = true;
            running = false;

            handler = new Handler();
            tickTask = new Runnable() {
                @Override
                public void run() {
                    refresh();
                    // Rechecking visible inside the run stops the loop after detach, even if a run
                    // was already executing.
                    if (visible) handler.postDelayed(this, 1000L);
                }
            };
            tickTask.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null && tickTask != null) {
            // Removes the queued run so no refresh happens after the view is gone.
            handler.removeCallbacks(tickTask);
        }
        running = true;
        visible = false;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // draw background over wallpaper

        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#e1a041"));
        // Filled over the whole bounds before any text, so the text sits on a solid background.
        canvas.drawRect(bounds, paint);


        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(Color.parseColor("#000000"));
        textPaint.setTypeface(typeface);
        textPaint.setTextSize(3.5f * lineUnit);

        path.reset();
        // Both ends share one x coordinate, making a vertical line; text along it is laid from top
        // to bottom, turned a quarter turn clockwise.
        path.moveTo(
            centerX - lineUnit,
            bounds.top + 2 * lineUnit
        );

        path.lineTo(
            centerX - lineUnit,
            bounds.bottom - 2 * lineUnit
        );

        textPaint.setTypeface(typeface);

        // Worked cases: 11, 12 and 13 get "th"; otherwise the last digit decides, so 21 gives
        // "st", 22 "nd", 23 "rd", and 24 or 30 "th". The preview day "4" reads "4th April".
        String dayEnd = Integer.parseInt(dayNumber) > 10 && Integer.parseInt(dayNumber) < 14
            ? "th"  // Xử lý các trường hợp đặc biệt
            : Integer.parseInt(dayNumber) % 10 == 1 ? "st" // 1, 21, 31...
            : Integer.parseInt(dayNumber) % 10 == 2 ? "nd" // 2, 22...
            : Integer.parseInt(dayNumber) % 10 == 3 ? "rd" // 3, 23...
            : "th"; // Các trường hợp còn lại

        canvas.drawTextOnPath(dayNumber
            + dayEnd
            + " "
            + monthName, path, 0f, 0f, textPaint);

        drawRemoveButton(canvas);
    }

}
