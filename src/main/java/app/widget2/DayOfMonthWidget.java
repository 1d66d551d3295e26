/*
 * Draws the current day of the month as spelled-out digits: the tens digit once and the ones digit
 * three times in staggered colors. Beside them are a black-tinted calendar icon and three dots.
 * refresh stores the day string in dayText, and each onDraw splits it into tensDigit and onesDigit
 * and converts each with numberToWords. A live widget refreshes once, 350 ms after attaching, and
 * the attached flag keeps refresh from invalidating a detached view. Preview instances keep the
 * fixed day and get no click listener.
 */
package app.widget2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextPaint;

import com.misatix.R;

import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.drawer.NavClickListener;
import app.listener.Refreshable;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.content.res.ResourcesCompat;
import app.widget.WidgetView;

public final class DayOfMonthWidget extends WidgetView implements Refreshable
{
	/**
	 * Raw day string; onDraw trims it and expects one or two characters. Any other length draws as
	 * zero for both digits.
	 */
	public String dayText = "15";

	/**
	 * Recomputed on every draw from dayText; after onDraw's checks and parse it holds a numeric
	 * string.
	 */
	public String tensDigit = "";

	public String onesDigit = "";

	public Typeface typeface;

	/**
	 * One fortieth of the bounds height and the base length for all sizes and offsets. With a
	 * height of 200 it is 5, so spacing is 10 and the text size is 55.
	 */
	public final float unit;

	public final float spacing;

	public final Paint circlePaint;

	public final TextPaint textPaint;

	public final Path textPath;

	public final Drawable icon;

	public final boolean preview;

	public boolean attached = false;

	public static final int DEFAULT_VALUE = 0;

	public DayOfMonthWidget(Context context, ItemInfo itemInfo, boolean tappable, boolean preview)
	{
		super(context, itemInfo);

		this.preview = preview;
		this.unit = (int) bounds.height() / 40.0F;
		this.spacing = unit * 2;

		this.circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		this.textPath = new Path();
		this.typeface = Typeface.create(Typeface.createFromAsset(context.getAssets(), "fonts/Luengo W00 Bold.ttf"), Typeface.BOLD);

		Resources resources = context.getResources();
		Resources.Theme theme = context.getTheme();
		this.icon = ResourcesCompat.getDrawable(resources, R.drawable.calendar, theme);

		if (preview)
		{
			dayText = "15";
			// Since Java 8, splitting on an empty pattern yields one string per character, so "15"
			// gives "1" and "5".
			String[] dayParts = dayText.split("");
			tensDigit = dayParts[0];
			onesDigit = dayParts[1];
		}
		else
		{
			setOnClickListener(NavClickListener.openSecond);
		}
	}

	/**
	 * Converts long integer to words.
	 */
	public static String numberToWords(long number)
	{
		// In this file only single digits 0 to 9 are passed, so calls end here or at the under-20
		// lookup below: 0 gives "Zero", 7 gives "Seven".
		if (number == 0)
		{
			return "Zero";
		}

		String[] levels = {"", "Trillion", "Billion", "Million", "Thousand"};
		String[] units = {"", "One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight", "Nine", "Ten", "Eleven", "Twelve", "Thirteen", "Fourteen", "Fifteen", "Sixteen", "Seventeen", "Eighteen", "Nineteen"};
		String[] tensArray = {"", "Twenty", "Thirty", "Forty", "Fifty", "Sixty", "Seventy", "Eighty", "Ninety"};

		if (number < 20)
		{
			return units[(int) number];
		}

		StringBuilder StringBuilder = new StringBuilder();
		long base = 1_000_000_000_000L;
		long level = 0;

		while (number > 0)
		{
			long quotient = number / base;

			while (quotient == 0)
			{
				number %= base;
				base /= 1000;
				quotient = number / base;
				level++;
			}

			if (quotient > 99)
			{
				StringBuilder.append(units[(int) (quotient / 100)]).append(" Hundred ");
			}

			long remainder = quotient % 100;

			if (remainder > 0 && remainder < 20)
			{
				StringBuilder.append(units[(int) remainder]).append(" ");
			}
			else if (remainder % 10 == 0 && remainder != 0)
			{
				StringBuilder.append(tensArray[(int) remainder / 10 - 1]).append(" ");
			}
			else if (remainder > 20)
			{
				StringBuilder.append(tensArray[(int) remainder / 10 - 1]).append(" ").append(units[(int) remainder % 10]).append(" ");
			}

			if (level < 4)
			{
				level++;
				StringBuilder.append(levels[(int) level]).append(" ");
			}

			number %= base;
			base /= 1000;
		}

		return StringBuilder.toString();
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
	public final void layoutContent()
	{
		this.widgetType = WidgetType.CALENDER;
	}

	@Override
	public final void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		if (!preview)
		{
			attached = true;

			Handler handler = new Handler();
			// Handler() binds to the calling thread's looper. The post runs only once and nothing
			// here reposts it, so later day changes need refresh to be called again.
			Runnable runnable = this::refresh;
			long delay = 350;

			handler.postDelayed(runnable, delay);
		}
	}

	@Override
	public final void onDetachedFromWindow()
	{
		// Cleared first so a refresh firing after detaching, such as the pending 350 ms post,
		// still stores dayText but skips invalidate.
		attached = false;

		super.onDetachedFromWindow();
	}

	@Override
	public final void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		if (icon != null)
		{
			// The icon is a square of side spacing*2, four units, inset one unit from the top-left
			// corner. With unit 5 it spans 5 to 25 on both axes from the bounds corner.
			icon.setBounds((int) (bounds.left + unit), (int) (bounds.top + unit), (int) (bounds.left + unit + spacing * 2), (int) (bounds.top + unit + spacing * 2));

			DrawableCompat.setTint(icon, Color.BLACK);
			icon.draw(canvas);
		}

		// Split the day into its two digits
		if (dayText != null)
		{
			dayText = dayText.trim();

			// A single character is padded with a tens "0", so "7" draws as Zero and Seven.
			if (dayText.length() == 1)
			{
				tensDigit = "0";
				onesDigit = dayText;
			}
			else if (dayText.length() == 2)
			{
				String[] dayParts = dayText.split("");
				tensDigit = dayParts[0];
				onesDigit = dayParts[1];
			}
			else
			{
				tensDigit = "0";
				onesDigit = "0";
			}
		}
		else
		{
			tensDigit = "0";
			onesDigit = "0";
		}

		try
		{
			// These parses check that both digit strings are numeric. If either is not, both reset
			// to "0", so the parseLong calls below cannot throw.
			numberToWords(Long.parseLong(tensDigit));
			numberToWords(Long.parseLong(onesDigit));
		}
		catch (Exception ignored)
		{
			tensDigit = "0";
			onesDigit = "0";
		}

		textPaint.setTypeface(typeface);
		textPaint.setColor(Color.parseColor("#939393"));
		textPaint.setTextSize(unit * 11);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextAlign(Paint.Align.LEFT);

		textPath.reset();
		textPath.moveTo(spacing * 3 + (unit / 2 + viewRect.left), viewRect.top + unit * 10.0F);
		textPath.lineTo(viewRect.right - unit / 2, viewRect.top + unit * 10.0F);

		// The tens word sits on the top baseline, shifted four units right. The three ones-word
		// copies below are offset -2, 0 and 4 units across and 9, 5 and 14 units down. The
		// translucent copy is drawn first so the later ones paint over it.
		canvas.drawTextOnPath(numberToWords(Long.parseLong(tensDigit)), textPath, unit * 4, 0, textPaint);

		textPaint.setColor(Color.parseColor("#4Da47db9"));
		canvas.drawTextOnPath(numberToWords(Long.parseLong(onesDigit)), textPath, -unit * 2, unit * 9, textPaint);

		textPaint.setColor(Color.parseColor("#7d7d7d"));
		canvas.drawTextOnPath(numberToWords(Long.parseLong(onesDigit)), textPath, 0, unit * 10 / 2, textPaint);

		textPaint.setColor(Color.parseColor("#a47db9"));
		canvas.drawTextOnPath(numberToWords(Long.parseLong(onesDigit)), textPath, unit * 4, unit * 9 + unit * 10 / 2, textPaint);

		circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		circlePaint.setStrokeWidth(unit / 4);
		circlePaint.setColor(Color.BLACK);

		// Three dots of radius one unit, six units apart, centered five units above the bottom
		// edge.
		canvas.drawCircle(bounds.left + unit * 14, bounds.bottom - unit * 5, unit, circlePaint);
		canvas.drawCircle(bounds.left + unit * 20, bounds.bottom - unit * 5, unit, circlePaint);
		canvas.drawCircle(bounds.left + unit * 26, bounds.bottom - unit * 5, unit, circlePaint);

		drawRemoveButton(canvas);
	}

	@Override
	public final void refresh()
	{
		this.dayText = LauncherUtils.formatCurrentDate("dd");

		// dayText is stored even when detached and is picked up by the next draw.
		if (attached)
		{
			invalidate();
		}
	}
}
