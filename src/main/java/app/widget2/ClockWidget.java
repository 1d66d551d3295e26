/*
 * Draws a clock widget as three text layers inside the view's bounds: a time-of-day word chosen
 * from the current hour, a fixed "Hello" line, and the weekday name on a coloured box. When not in
 * preview, attaching to a window starts a one-second loop. Each pass calls tick() to read the
 * hour, then refresh() to read the weekday, then invalidate() so onDraw paints the new values.
 * Detaching cancels the pending run. Preview instances never start the loop, so they keep the
 * "Monday" sample and an hour of 0, which selects the night word.
 */
package app.widget2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.text.format.DateFormat;

import java.util.Calendar;

import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.drawer.NavClickListener;
import app.listener.ClockListener;
import app.listener.Refreshable;
import app.widget.WidgetView;

    public final class ClockWidget extends WidgetView implements Refreshable, ClockListener {
        private final Context appContext;

        public static final int UNSET = 0;
        /**
         * One fortieth of the width; together with lineSpacing it scales every text size and
         * inset, e.g. width 400 gives 10.
         */
        private final float sideMargin;

        private final boolean preview;

        private String weekdayText = "";

        /**
         * One thirtieth of the height, truncated to a whole number before being stored, e.g.
         * height 305 gives 10.
         */
        private final float lineSpacing;

        /**
         * regularTypeface draws the time-of-day word and can be replaced by onTypefaceChanged;
         * boldTypeface draws the greeting and the weekday.
         */
        private Typeface regularTypeface, boldTypeface;
        private final TextPaint textPaint;
        private final Paint backgroundPaint;

        private final Path path;

        /**
         * Filled by onDraw with the weekday's measured size at the large bold text size; the box
         * width is derived from it.
         */
        private Rect textBounds;
        private String afternoonText, morningText, eveningText, nightText;
        private String greeting = "";
        private int hour;
        /**
         * Index 0 colours the greeting and visible weekday, index 1 the box behind the weekday,
         * index 2 the time-of-day word.
         */
        private final String[] palette = new String[]{"#FFFFFF", "#406678", "#CCFFFFFF",};
        /**
         * Weekday captured at the start of each drawing pass so that the measurement and both
         * weekday draws use the same string.
         */
        private String drawnWeekday = "";
        private Handler handler;
        private Runnable ticker;
        public Calendar calendar;

        public ClockWidget(Context context, ItemInfo itemInfo, boolean inScreen, boolean preview) {
            super(context, itemInfo);
            this.appContext = context;
            this.preview = preview;

            final float w = bounds.width();
            final float h = bounds.height();
            sideMargin = w / 40f;

            lineSpacing = (int) (h / 30f);

            regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/FontsFree-Net-cobbler-sans-regular.ttf");
            boldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/BasicCommercialLT-Bold.ttf");

            textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            path = new Path();
            textBounds = new Rect();

            afternoonText = "Afternoon,";
            morningText = "Morning,";
            eveningText = "Evening,";
            nightText = "Night,";

            greeting = "Hello";
            if (preview) {
                weekdayText = "Monday";
            } else {
                setOnClickListener(NavClickListener.openSixth);
            }
        }

        @Override
        public void tick() {
            updateHour();
        }

        private void updateHour() {
            calendar = Calendar.getInstance();
            // get hour in 24h format
            calendar.setTimeInMillis(System.currentTimeMillis());
            DateFormat.is24HourFormat(appContext);
            // The "H" pattern yields 0–23 whatever the 12/24-hour setting, so the hour ranges in
            // onDraw behave the same either way.
            hour = Integer.parseInt((String) DateFormat.format("H", calendar));
        }

        @Override
        public void onTypefaceChanged(Typeface typeface) {
            // Only the time-of-day word follows the new typeface; the bold text keeps its asset
            // font.
            regularTypeface = typeface;
        }


        @Override
        public void refresh() {
            refreshDate();
        }

        private void refreshDate() {
            // Only the weekday result is stored.
            LauncherUtils.formatCurrentDate("d");
            weekdayText = LauncherUtils.formatCurrentDate("EEEE");
            LauncherUtils.formatCurrentDate("MMMM");
            LauncherUtils.formatCurrentDate("YYYY");
        }


        @Override
        public void layoutContent() {
            widgetType = WidgetType.CALENDER;
        }

        @Override
        public void onTextChanged(String time) {

        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            if (!preview) {
                handler = new Handler();
                ticker = new Runnable() {
                    @Override
                    public void run() {
                        // Hour and weekday are updated before invalidate so the next onDraw sees
                        // current values; reposting only while attached ends the loop once the
                        // view leaves the window.
                        tick(); refresh(); invalidate();
                        if (isAttachedToWindow()) handler.postDelayed(this, 1000L);
                    }
                };
                // The first run is synchronous so values are filled before the first draw, and it
                // schedules every following run.
                ticker.run();
            }
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            // handler stays null for preview widgets, which never start the loop.
            if (handler != null) handler.removeCallbacks(ticker);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            textPaint.setColor(Color.parseColor(palette[2]));
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setTypeface(regularTypeface);
            // With sideMargin 10 and lineSpacing 10 this text is 30 px, on a horizontal baseline
            // 40 px below the top.
            textPaint.setTextSize((sideMargin + lineSpacing) * 1.5f);
            path.reset();
            path.moveTo(bounds.left + sideMargin, bounds.top + 4 * lineSpacing);
            path.lineTo(bounds.right, bounds.top + 4 * lineSpacing);
            // Ranges: 5–11 morning, 12–16 afternoon, 17–19 evening, and everything else (20–23 and
            // 0–4) night; e.g. hour 19 picks the evening word and hour 4 the night word.
            if(hour >= 5 && hour <12){
                canvas.drawTextOnPath(morningText, path, 0f, 0f, textPaint);
            } else if (hour >= 12 && hour <17) {
                canvas.drawTextOnPath(afternoonText, path, 0f, 0f, textPaint);
            } else if (hour >= 17 && hour <20) {
                canvas.drawTextOnPath(eveningText, path, 0f, 0f, textPaint);
            } else {
                canvas.drawTextOnPath(nightText, path, 0f, 0f, textPaint);
            }

            drawnWeekday = weekdayText;

            textPaint.setTypeface(boldTypeface);
            textPaint.setTextSize((sideMargin + lineSpacing) * 4f);
            textPaint.getTextBounds(drawnWeekday, 0, drawnWeekday.length(), textBounds);

            textPaint.setTextAlign(Paint.Align.LEFT);
            // A colour value of 0 is fully transparent, so this pass leaves no visible ink; the
            // weekday is drawn again in white after the box.
            textPaint.setColor(UNSET);

            path.reset();
            path.moveTo(bounds.left + sideMargin, bounds.bottom - 4 * lineSpacing);
            path.lineTo(bounds.right, bounds.bottom - 4 * lineSpacing);
            canvas.drawTextOnPath(drawnWeekday + ".", path, 0f, 0f, textPaint);

            backgroundPaint.setColor(Color.parseColor(palette[1]));
            backgroundPaint.setStyle(Paint.Style.FILL);
            // The right edge lies 1.5 side margins past the end of the measured weekday, and the
            // box spans 11.7 margins leftwards from there. With margin 10, lineSpacing 10 and a
            // weekday 300 px wide, it runs horizontally from left+208 to left+325. Vertically it
            // runs from bottom−114 down to the weekday baseline at bottom−40.
            canvas.drawRect(bounds.left + sideMargin + textBounds.width() + 1.5f * sideMargin - 11.7f * sideMargin,
                    bounds.bottom - lineSpacing * 11.4f, bounds.left + sideMargin + textBounds.width() + 1.5f * sideMargin, bounds.bottom - lineSpacing * 4f, backgroundPaint);

            textPaint.setTypeface(boldTypeface);
            textPaint.setTextSize((sideMargin + lineSpacing) * 4f);
            textPaint.setColor(Color.parseColor(palette[0]));

            path.reset();
            path.moveTo(bounds.left + sideMargin, bounds.centerY());
            path.lineTo(bounds.right, bounds.centerY());
            canvas.drawTextOnPath(greeting, path, 0f, 0f, textPaint);

            path.reset();
            path.moveTo(bounds.left + sideMargin, bounds.bottom - 4 * lineSpacing);
            path.lineTo(bounds.right, bounds.bottom - 4 * lineSpacing);
            // Drawn after the box so the white weekday sits on top of it.
            canvas.drawTextOnPath(drawnWeekday + ".", path, 0f, 0f, textPaint);

            drawRemoveButton(canvas);
        }

    }
