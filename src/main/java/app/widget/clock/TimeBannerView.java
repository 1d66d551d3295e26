/*
 * Draws the current hour, minute and AM/PM marker as one large line centered across a widget, with
 * a dash on each side. tick refreshes the strings from a new Calendar and redraws only while the
 * live view is attached. Sample previews show a fixed time and get no click listener.
 */
package app.widget.clock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.text.format.DateFormat;

import app.battery.RouteClickListener;
import app.data.ItemInfo;
import app.widget.WidgetView;
import app.widget.WidgetView.WidgetType;

import com.misatix.Launcher;

import java.util.Calendar;

import app.listener.ClockListener;

public final class TimeBannerView extends WidgetView implements ClockListener {
   public static final int ZERO = 0;
   public final boolean showSample;
   public final TextPaint textPaint;
   public Typeface typeface;
   public final Context context;
   public String hourFormat;
   public String amPm;
   public final float unit;
   public final Path path;
   public String hour;
   public String minute;
   public Calendar calendar;
   public boolean attached;

   public TimeBannerView(Context context, ItemInfo widgetPosition, boolean flag, boolean showSample) {
      super(context, widgetPosition);
      this.hourFormat = "";
      this.amPm = "";
      this.hour = "";
      this.minute = "";
      this.attached = false;
      this.showSample = showSample;
      this.context = context;
      // One fortieth of the widget height; both the text size and the baseline offset are derived
      // from it.
      this.unit = bounds.height() / 40.0F;
      this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
      this.path = new Path();
      this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
      // Preview instances show a fixed sample time instead of the live time.
      if (showSample) {
         this.hour = "09";
         this.minute = "36";
         this.amPm = "AM";
      } else {
         // Only live instances respond to clicks.
         this.setOnClickListener(new RouteClickListener(context, 7));
      }

   }

   @Override
   public final void onTextChanged(String key) {
      if (this.attached) {
         this.invalidate();
      }

   }

   /**
    * Ignores typeface updates, so the banner always draws with the Roboto asset loaded in the
    * constructor.
    */
   @Override
   public final void onTypefaceChanged(Typeface typeface) {
   }

   @Override
   public final void tick() {
      this.updateTime();
      if (this.attached) {
         this.invalidate();
      }

   }

   public final void updateTime() {
      // Builds a fresh Calendar on every call rather than reusing the field.
      this.calendar = Calendar.getInstance();
      this.calendar.setTimeInMillis(System.currentTimeMillis());
      if (DateFormat.is24HourFormat(this.context)) {
         this.hourFormat = "HH";
         this.amPm = "";
      } else {
         this.hourFormat = "hh";
         String marker = (String)DateFormat.format("aa", this.calendar);
         this.amPm = marker.toLowerCase();
      }

      this.hour = (String)DateFormat.format(this.hourFormat, this.calendar);
      this.minute = (String)DateFormat.format("mm", this.calendar);
   }

   @Override
   public final void onAttachedToWindow() {
      super.onAttachedToWindow();
      if (!this.showSample) {
         // A single tick is posted 350 ms after attach so real values replace the empty strings;
         // previews never set attached.
         this.attached = true;
         (new Handler()).postDelayed(this::tick, 350L);
      }

   }

   @Override
   public final void onDetachedFromWindow() {
      // Cleared first so a pending tick cannot invalidate a detached view.
      this.attached = false;
      super.onDetachedFromWindow();
   }

   @Override
   public final void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      this.textPaint.setColor(Color.parseColor("#C5C4C4"));
      this.textPaint.setStyle(Paint.Style.FILL);
      this.textPaint.setTypeface(this.typeface);
      this.textPaint.setLetterSpacing(0.25F);
      this.textPaint.setTextAlign(Paint.Align.CENTER);
      // The text is 30 units, i.e. three quarters of the widget height. With height 200, unit is
      // 5, the size is 150 px and the baseline drops 50 px below centerY.
      this.textPaint.setTextSize(this.unit * 30.0F);
      this.textPaint.setTypeface(this.typeface);
      this.path.reset();
      // The path runs across the full width, inset one unit on each side, along the vertical
      // center; with center alignment the text is centered on it.
      this.path.moveTo(bounds.left + this.unit, bounds.centerY());
      this.path.lineTo(bounds.right - this.unit, bounds.centerY());
      // Hour, minute and marker are joined with empty strings, so the sample draws as "- 0936AM
      // -".
      String timeText = this.hour + "" + this.minute + "" + this.amPm.toUpperCase();
      canvas.drawTextOnPath("- " + timeText + " -", this.path, 0.0F, this.unit * 30.0F / 3.0F, this.textPaint);
      this.drawRemoveButton(canvas);
   }

   @Override
   public final void layoutContent() {
      this.widgetType = WidgetType.DIGITAL_CLOCK;
   }
}
