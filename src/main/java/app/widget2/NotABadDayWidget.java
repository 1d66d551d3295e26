/*
 * Draws a date card. At the top are a short rule and two header lines with the weekday, month, day
 * and year. Below them the large words "Not a", "bad" and "day." are stacked, and near the bottom
 * is a face of two dots and an arc. Positions come from a grid of cellWidth2 columns and rowHeight
 * rows derived from the bounds. A live widget refreshes once, 350 ms after attaching, reading date
 * strings through LauncherUtils. onTextChanged and onTypefaceChanged replace headerText and the
 * title typeface, and the attached flag keeps all three from invalidating a detached view.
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

import com.misatix.Launcher;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.listener.Refreshable;
import text.TextStyler;
import app.util.RectUtils;
import app.widget.WidgetView;

public final class NotABadDayWidget extends WidgetView implements Refreshable
{
	/**
	 * Starts as the launcher's theme color. onDraw passes it to RectUtils.applyColor with a "#"
	 * prefix, and onTextChanged replaces it.
	 */
	public String headerText;

	public String dayOfMonth;

	public String monthName = "";

	public String weekdayName = "";

	public String yearText = "";

	public String dayText = "";

	public Date today;

	public Calendar calendar;

	public SimpleDateFormat dayFormat;

	public final boolean preview;

	public final float margin2;

	/**
	 * One thirtieth of bounds.right, truncated by the int cast. With right at 300 it is 10, so the
	 * top rule runs from x 20 to x 100 past bounds.left.
	 */
	public final int cellWidth2;

	/**
	 * One twenty-eighth of bounds.bottom, truncated. Text baselines sit at rows 3, 4.5, 10, 16 and
	 * 22 from the top.
	 */
	public final int rowHeight;

	public final CornerPathEffect cornerEffect;

	public Typeface titleTypeface;

	public Typeface bodyTypeface;

	public final Paint linePaint;

	public final TextPaint textPaint;

	public final Path textPath;

	public boolean attached = false;

	public static final int DEFAULT_CODE = 0;

	@SuppressLint("UseCompatLoadingForDrawables")
	public NotABadDayWidget(Context context, ItemInfo itemInfo, boolean tappable, boolean preview)
	{
		super(context, itemInfo);

		this.preview = preview;
		this.margin = bounds.width() / 40;
		this.margin2 = bounds.left;
		this.cellWidth2 = (int) (bounds.right / 30);
		this.rowHeight = (int) (bounds.bottom / 28);
		// Rounds corners of stroked paths by a quarter of bounds.left; with bounds.left at 0 the
		// radius is 0 and corners stay sharp.
		this.cornerEffect = new CornerPathEffect(margin2 / 4);
		this.headerText = Launcher.instance.getThemeColor();
		this.titleTypeface = Typeface.create(Typeface.createFromAsset(context.getAssets(), "fonts/Volte-Bold.ttf"), Typeface.BOLD);
		this.bodyTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
		this.linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		this.textPath = new Path();
		this.today = new Date();
		this.calendar = Calendar.getInstance();
		this.dayFormat = new SimpleDateFormat("d", Locale.ENGLISH);
		this.dayOfMonth = dayFormat.format(calendar.getTime());


		// Preview uses fixed date strings. A live widget leaves them empty until the delayed
		// refresh, so its first draws show blanks in both header lines.
		if (preview)
		{
			monthName = "September";
			dayText = "30";
			weekdayName = "Wednesday";
			yearText = "2023";
		}
		else
		{
			setOnClickListener(ActionClickListener.ACTION_0);
		}
	}

	@Override
	public final void onTextChanged(String text)
	{
		this.headerText = text;

		if (attached)
		{
			invalidate();
		}
	}

	@Override
	public final void onTypefaceChanged(Typeface typeface)
	{
		this.titleTypeface = typeface;

		if (attached)
		{
			invalidate();
		}
	}

	@Override
	public final void refresh()
	{
		updateDate();

		if (attached)
		{
			invalidate();
		}
	}

	public final void updateDate()
	{
		this.today = new Date();
		this.calendar = Calendar.getInstance();
		this.dayFormat = new SimpleDateFormat("d", Locale.ENGLISH);
		this.dayOfMonth = dayFormat.format(calendar.getTime());


		calendar.setTime(today);

		String currentDay = dayFormat.format(calendar.getTime());

		if (dayOfMonth != null && !dayOfMonth.trim().equals(currentDay.trim()))
		{
			invalidate();
		}

		this.monthName = LauncherUtils.formatCurrentDate("MMMM");
		this.weekdayName = LauncherUtils.formatCurrentDate("EEEE");
		this.yearText = LauncherUtils.formatCurrentDate("yyyy");
		// onDraw prints dayText, the "dd" value, not dayOfMonth.
		this.dayText = LauncherUtils.formatCurrentDate("dd");
	}

	@Override
	public final void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		if (!preview)
		{
			attached = true;

			Handler handler = new Handler();
			Runnable runnable = this::refresh;
			long delay = 350;

			// Posted only once and nothing here reposts it, so later date changes need refresh to
			// be called again.
			handler.postDelayed(runnable, delay);
		}
	}

	@Override
	public final void onDetachedFromWindow()
	{
		// Cleared before the superclass call, so a pending refresh still updates the strings but
		// skips invalidate.
		attached = false;

		super.onDetachedFromWindow();
	}

	@Override
	public final void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		RectUtils.applyColor(new StringBuilder().append("#"), headerText, linePaint);

		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(2);
		linePaint.setPathEffect(cornerEffect);

		// Resetting clears style left over from the previous draw, such as the red color and large
		// size, before the body style is set.
		textPaint.reset();
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.parseColor("#4b3e38"));
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextSize(margin * 9);
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setTypeface(bodyTypeface);

		linePaint.setColor(Color.parseColor("#5b4843"));
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(cellWidth2 / 5.0F);

		// A horizontal rule one row below the top, from column 2 to column 10, a fifth of a column
		// thick.
		canvas.drawLine(bounds.left + cellWidth2 * 2, bounds.top + rowHeight, bounds.left + cellWidth2 * 10, bounds.top + rowHeight, linePaint);

		textPaint.setTypeface(titleTypeface);
		textPaint.setTextSize(margin * 3.5f);

		textPath.reset();
		textPath.moveTo(margin2 + cellWidth2 * 2, bounds.top + rowHeight * 3);
		textPath.lineTo(bounds.right, bounds.top + rowHeight * 3);

		// Each vertical offset is a third of the text size, moving the text below the path. This
		// first header reads Today's, the weekday, then of.
		canvas.drawTextOnPath(TextStyler.concat(new StringBuilder().append("Today's "), weekdayName, " of"), textPath, 0, margin * 3.5f / 3, textPaint);

		textPaint.setTypeface(titleTypeface);
		textPaint.setTextSize(margin * 3.5f);

		textPath.reset();
		textPath.moveTo(margin2 + cellWidth2 * 2, viewRect.top + rowHeight * 4.5F);
		textPath.lineTo(bounds.right, bounds.top + rowHeight * 4.5f);

		canvas.drawTextOnPath(monthName + " " + dayText + ", " + yearText, textPath, 0, margin * 3.5f / 3, textPaint);

		textPaint.setColor(Color.parseColor("#b13939"));
		textPaint.setTypeface(titleTypeface);
		textPaint.setTextSize(margin * 14.5f);

		textPath.reset();
		textPath.moveTo(margin2 + cellWidth2 * 2, bounds.top + rowHeight * 10);
		textPath.lineTo(bounds.right, bounds.top + rowHeight * 10);

		// The three large words share a left edge two columns in and sit on rows 10, 16 and 22 in
		// the red set above. "Not a" uses a size half a margin larger than the other two.
		canvas.drawTextOnPath("Not a", textPath, 0, margin * 14.5f / 3, textPaint);

		textPaint.setTypeface(titleTypeface);
		textPaint.setTextSize(margin * 14.0f);

		textPath.reset();
		textPath.moveTo(margin2 + cellWidth2 * 2, bounds.top + rowHeight * 16);
		textPath.lineTo(bounds.right, bounds.top + rowHeight * 16);

		canvas.drawTextOnPath("bad", textPath, 0, margin * 14.0f / 3, textPaint);

		textPaint.setTypeface(titleTypeface);
		textPaint.setTextSize(margin * 14.0f);

		textPath.reset();
		textPath.moveTo(margin2 + cellWidth2 * 2, bounds.top + rowHeight * 22);
		textPath.lineTo(bounds.right, bounds.top + rowHeight * 22);

		canvas.drawTextOnPath("day.", textPath, 0, margin * 14.0f / 3, textPaint);

		linePaint.setStyle(Paint.Style.FILL);

		// Filled dots at columns 4 and 6, two rows above the bottom, with a radius of a fifth of a
		// row.
		canvas.drawCircle(bounds.left + cellWidth2 * 4, bounds.bottom - rowHeight * 2, rowHeight / 5.0F, linePaint);
		canvas.drawCircle(bounds.left + cellWidth2 * 6, bounds.bottom - rowHeight * 2, rowHeight / 5.0F, linePaint);

		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(cellWidth2 / 5.0F);

		// Android measures arc angles clockwise from the positive x axis. A 90 degree sweep from
		// 45 degrees therefore traces the lower middle of the oval, forming a curve below the
		// dots.
		canvas.drawArc(bounds.left + cellWidth2 * 2, bounds.bottom - rowHeight * 4, bounds.left + cellWidth2 * 8, bounds.bottom - rowHeight, 45, 90, false, linePaint);

		drawRemoveButton(canvas);
	}

	@Override
	public final void layoutContent()
	{
		this.widgetType = WidgetType.CALENDER;
	}
}
