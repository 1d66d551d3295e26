/*
 * Draws a clock widget with the current time inside a yellow rounded pill at the top and the
 * weekday, month and year in white text below it. The constructor works out the geometry from the
 * widget bounds. updateTime and updateDate fill the string fields, and tick or refresh run both
 * and then redraw. Those redraws happen only while the attached flag is set, which is never the
 * case for a sample preview. Sample previews keep fixed values and get no click listener.
 */
package app.widget.clock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.text.format.DateFormat;

import app.battery.DispatchClickListener;
import app.data.LauncherUtils;
import app.data.ItemInfo;
import app.widget.WidgetView;
import app.widget.WidgetView.WidgetType;

import com.misatix.Launcher;

import java.util.Calendar;

import app.listener.ClockListener;
import app.listener.Refreshable;

public final class DateClockView extends WidgetView implements ClockListener, Refreshable {
   public static final int ZERO = 0;
   public final Context context;
   public String hour;
   public String minute;
   public String amPm;
   public String hourFormat;
   public Calendar calendar;
   public String weekday;
   public String month;
   public String year;
   public final Paint paint;
   public final Path path;
   public final TextPaint textPaint;
   /**
    * One fortieth of the widget height; every size and offset in onDraw is a multiple of it.
    */
   public final float unit;
   public final float height;
   public final float left;
   public final float right;
   public final boolean showSample;
   /**
    * True only between attach and detach of a live (non-sample) view; it gates every invalidate
    * call.
    */
   public boolean attached;
   public Typeface typeFace;

   public DateClockView(Context context, ItemInfo widgetPosition, boolean flag, boolean showSample) {
      super(context, widgetPosition);
      this.hour = "";
      this.minute = "";
      this.amPm = "";
      this.hourFormat = "";
      this.weekday = "";
      this.month = "";
      this.year = "";
      this.attached = false;
      this.context = context;
      this.showSample = showSample;
      // The cast to int drops any fractional part of the bounds height before the float is stored.
      this.height = (int) bounds.height();
      // Example: a 400 px tall widget gives unit = 10, so the time text is 50 px and the date text
      // is 63 px.
      this.unit = this.height / 40.0F;
      this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
      this.path = new Path();
      float centerY = bounds.centerY();
      RectF rectF = bounds;
      this.left = rectF.left;
      this.right = rectF.right;
      this.typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
      // Makes a bold variant of the Roboto asset; onTypefaceChanged can later replace it with any
      // typeface.
      this.typeFace = Typeface.create(this.typeFace, Typeface.BOLD);
      // Preview instances show fixed sample values instead of the live date and time.
      if (showSample) {
         this.hour = "09";
         this.minute = "15";
         this.amPm = "AM";
         this.month = "August";
         this.year = "2023";
         this.weekday = "Friday";
      } else {
         // Only live instances respond to clicks.
         this.setOnClickListener(new DispatchClickListener(context, 1));
      }

   }

   @Override
   public final void onTextChanged(String key) {
      // A preview or detached view ignores the change and is not redrawn.
      if (this.attached) {
         this.invalidate();
      }

   }

   @Override
   public final void onTypefaceChanged(Typeface typeface) {
      this.typeFace = typeface;
      if (this.attached) {
         this.invalidate();
      }

   }

   @Override
   public final void tick() {
      this.updateTime();
      this.updateDate();
      if (this.attached) {
         this.invalidate();
      }

   }

   @Override
   public final void refresh() {
      this.updateTime();
      this.updateDate();
      if (this.attached) {
         this.invalidate();
      }

   }

   /**
    * Passes month, weekday and year pattern strings to the shared formatter; the results are
    * upper-cased when drawn.
    */
   public final void updateDate() {
      this.month = LauncherUtils.formatCurrentDate("MMMM");
      this.weekday = LauncherUtils.formatCurrentDate("EEEE");
      this.year = LauncherUtils.formatCurrentDate("yyyy");
   }

   @Override
   public final void onAttachedToWindow() {
      super.onAttachedToWindow();
      if (!this.showSample) {
         // Posts one tick 350 ms after attach on a Handler for the attaching thread's looper, so
         // fresh time and date appear soon after the view is shown.
         this.attached = true;
         (new Handler()).postDelayed(this::tick, 350L);
      }

   }

   @Override
   public final void onDetachedFromWindow() {
      // Cleared before the superclass detaches, so a tick that arrives later still updates the
      // fields but does not invalidate.
      this.attached = false;
      super.onDetachedFromWindow();
   }

   @Override
   public final void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      this.paint.setColor(Color.parseColor("#F9EA05"));
      this.paint.setStyle(Paint.Style.FILL);
      this.paint.setStrokeWidth(this.unit / 3.0F);
      // The pill runs from 25 px past the left edge to the horizontal center. Vertically it spans
      // top + 2 units to top + height/3, and the corner radius is height/6. With height 400 that
      // is top+20 to top+133.3 with radius 66.7.
      canvas.drawRoundRect(this.left + 25.0F, bounds.top + this.unit * 2.0F, bounds.centerX(), bounds.top + this.height / 3.0F, this.height / 3.0F / 2.0F, this.height / 3.0F / 2.0F, this.paint);
      this.textPaint.setTypeface(this.typeFace);
      this.textPaint.setColor(Color.parseColor("#000000"));
      this.textPaint.setTextSize(this.unit * 5.0F);
      this.textPaint.setStyle(Paint.Style.FILL);
      this.textPaint.setTextAlign(Paint.Align.CENTER);
      this.textPaint.setLetterSpacing(0.0F);
      this.path.reset();
      // The horizontal path sits at top + unit + height/6. The 2-unit vertical offset in
      // drawTextOnPath moves the centered time baseline further down inside the pill.
      this.path.moveTo(this.left + 25.0F, bounds.top + this.unit + this.height / 3.0F / 2.0F);
      this.path.lineTo(bounds.centerX(), bounds.top + this.unit + this.height / 3.0F / 2.0F);
      // Produces text such as "09:15 AM"; in 24-hour mode amPm is empty and the string ends with a
      // space.
      canvas.drawTextOnPath(this.hour + ":" + this.minute + " " + this.amPm.toUpperCase(), this.path, 0.0F, this.unit * 6.0F / 3.0F, this.textPaint);
      this.textPaint.setLetterSpacing(0.14F);
      this.textPaint.setTextAlign(Paint.Align.LEFT);
      this.textPaint.setColor(Color.parseColor("#ffffff"));
      this.textPaint.setTextSize(this.unit * 6.3F);
      this.path.reset();
      this.path.moveTo(this.left + 25.0F, bounds.bottom - this.unit * 4.0F);
      this.path.lineTo(this.right, bounds.bottom - this.unit * 4.0F);
      // Both date lines share one path along bottom − 4 units. The weekday line is shifted 8.5
      // units up so it sits above the month and year line.
      canvas.drawTextOnPath((this.weekday + " &").toUpperCase(), this.path, 0.0F, -this.unit * 8.5F, this.textPaint);
      canvas.drawTextOnPath(this.month.toUpperCase() + " " + this.year, this.path, 0.0F, 0.0F, this.textPaint);
      this.drawRemoveButton(canvas);
   }

   public final void updateTime() {
      // Creates the Calendar once and reuses it, resetting it to the current time on each call.
      if (this.calendar == null) {
         this.calendar = Calendar.getInstance();
      }

      this.calendar.setTimeInMillis(System.currentTimeMillis());
      if (DateFormat.is24HourFormat(this.context)) {
         this.hourFormat = "HH";
         this.amPm = "";
      } else {
         this.hourFormat = "hh";
         // The AM/PM marker is stored in lower case and upper-cased again in onDraw.
         String marker = (String)DateFormat.format("aa", this.calendar);
         this.amPm = marker.toLowerCase();
      }

      this.hour = (String)DateFormat.format(this.hourFormat, this.calendar);
      this.minute = (String)DateFormat.format("mm", this.calendar);
   }

   @Override
   public final void layoutContent() {
      // Tags the widget as a digital clock type.
      this.widgetType = WidgetType.DIGITAL_CLOCK;
   }
}
