/*
 * Draws a date-and-greeting card. The month name is split into two halves running up the left
 * edge, followed by the day number, a greeting picked from the hour, and two small lines naming
 * the weekday and year. On attach, a live widget starts a task that runs once immediately and
 * then, while attached, every second: it updates hourOfDay and the date strings and invalidates.
 * Detaching removes that task. tick from ClockListener updates only the hour. Preview instances
 * use fixed date strings and start no task.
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

import com.misatix.Launcher;

import java.util.Calendar;

import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.listener.ClockListener;
import app.listener.Refreshable;
import app.widget.WidgetView;

public final class GreetingWidget extends WidgetView implements Refreshable, ClockListener
{
	/**
	 * Filled by updateDateStrings; on a live widget the attach handler runs the first tick at
	 * once, so they are set at attach time.
	 */
	public String dayNumber = "";
	public String weekdayName = "";
	public String monthName = "";
	public String yearText = "";

	public final boolean preview;

	public final float unit;

	public Typeface accentTypeface;

	public Typeface displayTypeface;

	public final TextPaint textPaint;

	public final Path textPath;

	public final Rect textBounds;

	public final String nightGreeting;

	public final String eveningGreeting;

	public final String morningGreeting;

	public final String afternoonGreeting;

	/**
	 * Hour 0 to 23 from updateHour. In preview it stays 0 unless tick is called, which selects the
	 * night greeting.
	 */
	public int hourOfDay;

	public Calendar calendar;

	public Handler handler;

	public Runnable tickTask;

	public static final int DEFAULT_HOUR = 0;

	public GreetingWidget(Context context, ItemInfo itemInfo, boolean tappable, boolean preview)
	{
		super(context, itemInfo);

		this.preview = preview;
		this.unit = bounds.height() / 40;
		this.margin = bounds.width() / 40;


		this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		this.textPath = new Path();
		this.textBounds = new Rect();

		this.accentTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/AccordAlternate.ttf");
		this.displayTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Parallone-Regular.otf");

		this.afternoonGreeting = "Afternoon";
		this.morningGreeting = "Morning";
		this.eveningGreeting = "Evening";
		this.nightGreeting = "Night";

		if (preview)
		{
			dayNumber = "13";
			monthName = "December";
			yearText = "2023";
			weekdayName = "Wednesday";
		}
		else
		{
			setOnClickListener(WidgetClickAction.OPEN_APP_1);
		}
	}

	public final void updateDateStrings()
	{
		this.dayNumber = LauncherUtils.formatCurrentDate("dd");
		this.monthName = LauncherUtils.formatCurrentDate("MMMM");
		this.weekdayName = LauncherUtils.formatCurrentDate("EEEE");
		this.yearText = LauncherUtils.formatCurrentDate("yyyy");
	}

	@Override
	public final void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		if (!preview)
		{
			this.handler = new Handler();
			// Reschedules itself every 1000 ms only while isAttachedToWindow is true. The first
			// run happens synchronously just below.
			this.tickTask = new Runnable() {
				@Override
				public void run() {
					updateHour(); refresh(); invalidate();
					if (isAttachedToWindow()) handler.postDelayed(this, 1000L);
				}
			};

			tickTask.run();
		}
	}

	@Override
	public final void onTextChanged(String text)
	{
	}

	@Override
	public final void onTypefaceChanged(Typeface typeface)
	{
	}

	@Override
	public final void tick()
	{
		updateHour();
	}

	@Override
	public final void layoutContent()
	{
		this.widgetType = WidgetType.CALENDER;
	}

	@Override
	public final void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// Null in preview, where no task exists. Removing callbacks here stops the per-second loop
		// even if a post is pending.
		if (handler != null) handler.removeCallbacks(tickTask);
	}

	@Override
	public final void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// Splits at length/2, so "December" gives "Dece" and "mber", and "September" gives "Sept"
		// and "ember". An empty name gives two empty halves.
		String monthFirstHalf = monthName.substring(0, monthName.length() / 2);
		String monthSecondHalf = monthName.substring(monthName.length() / 2);

		textPaint.setTypeface(Typeface.create(displayTypeface, Typeface.BOLD));
		textPaint.setColor(Color.parseColor("#000000"));
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextSize(unit * 7);
		textPaint.setTextAlign(Paint.Align.LEFT);

		// Measured at the 7-unit size set just above, so the width matches the drawn first half
		// and can place the second half after it.
		textPaint.getTextBounds(monthFirstHalf, 0, monthFirstHalf.length(), textBounds);

		textPath.reset();
		// The path runs from bottom to top, so the text reads upward along the left edge, six
		// units in.
		textPath.moveTo(bounds.left + unit * 6, bounds.bottom);
		textPath.lineTo(bounds.left + unit * 6, bounds.top);

		canvas.drawTextOnPath(monthFirstHalf, textPath, 0, 0, textPaint);
		textPaint.setColor(Color.parseColor("#9ca0a9"));

		textPath.reset();
		// Starts the grey half where the first half ends, plus half a unit of gap, on the same
		// vertical line.
		textPath.moveTo(bounds.left + unit * 6, bounds.bottom - textBounds.width() - unit / 2);
		textPath.lineTo(bounds.left + unit * 6, bounds.top);

		canvas.drawTextOnPath(monthSecondHalf + ".", textPath, 0, 0, textPaint);

		textPaint.setTypeface(Typeface.create(displayTypeface, Typeface.BOLD));
		textPaint.setTextSize(unit * 15);

		textPath.reset();
		textPath.moveTo(unit * 12 + viewRect.left, viewRect.top + unit * 14.0F);
		textPath.lineTo(bounds.right - unit * 6, bounds.top + unit * 14);

		canvas.drawTextOnPath(dayNumber + ".", textPath, 0, 0, textPaint);

		textPaint.setTypeface(displayTypeface);
		textPaint.setTypeface(Typeface.create(displayTypeface, Typeface.BOLD));
		textPaint.setColor(Color.parseColor("#000000"));
		textPaint.setTextSize(unit * 7);

		textPath.reset();
		textPath.moveTo(unit * 12 + viewRect.left, viewRect.centerY() + unit * 6.0F);
		textPath.lineTo(viewRect.right - unit * 6, viewRect.centerY() + unit * 6.0F);

		// Hours 5 to 11 give morning, 12 to 16 afternoon, 17 to 19 evening, and every other hour
		// night. At 17 the text is "EVENING!!".
		if (hourOfDay >= 5 && hourOfDay < 12)
		{
			canvas.drawTextOnPath(morningGreeting.toUpperCase() + "!!", textPath, 0, 0, textPaint);
		}
		else if (hourOfDay >= 12 && hourOfDay < 17)
		{
			canvas.drawTextOnPath(afternoonGreeting.toUpperCase() + "!!", textPath, 0, 0, textPaint);
		}
		else if (hourOfDay >= 17 && hourOfDay < 20)
		{
			canvas.drawTextOnPath(eveningGreeting.toUpperCase() + "!!", textPath, 0, 0, textPaint);
		}
		else
		{
			canvas.drawTextOnPath(nightGreeting.toUpperCase() + "!!", textPath, 0, 0, textPaint);
		}

		textPaint.setTypeface(Typeface.create(accentTypeface, Typeface.BOLD));
		textPaint.setTextSize(unit * 3);

		textPath.reset();
		textPath.moveTo(bounds.left + unit * 12, bounds.bottom - unit * 2);
		textPath.lineTo(bounds.right - unit * 6, bounds.bottom - unit * 2);

		// Both lines share the baseline two units above the bottom. The first is lifted 3.5 units
		// by its vertical offset so it sits above the second.
		canvas.drawTextOnPath("How you doing? Hope very well,", textPath, 0, -unit * 4 + unit / 2, textPaint);
		canvas.drawTextOnPath("Today is " + weekdayName + " " + yearText, textPath, 0, 0, textPaint);

		drawRemoveButton(canvas);
	}

	public final void updateHour()
	{
		this.calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());

		// Pattern "H" yields the hour of day 0 to 23, which parseInt turns into the number
		// compared in onDraw.
		this.hourOfDay = Integer.parseInt((String) DateFormat.format("H", calendar));
	}

	@Override
	public final void refresh()
	{
		// Updates only the date strings. Callers decide when to invalidate, as the tick task does
		// right after calling this.
		updateDateStrings();
	}
}
