/*
 * Draws a weather page entirely on the canvas: the current condition and date at the top, the city
 * name with an update line, six day columns each holding an icon, name, condition and wind text,
 * and a filled temperature band with dots and high/low labels. The constructor turns the given
 * width and height into spacing fields once. onDraw reads the public string and int fields
 * directly, so callers assign those and then invalidate or schedule a refresh. One Path and one
 * Paint are reused for every item: each text run resets the path to a horizontal baseline and
 * draws centered along it.
 */
package app.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.RelativeLayout;

import theme.ColorConstants;
import app.data.AppPrefs;
import com.misatix.R;
import androidx.core.content.res.ResourcesCompat;
import app.listener.TypefaceTargetD;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Custom view that renders the weather page, including
 * a graph of high/low temperature variations.
 */

public final class WeatherView extends RelativeLayout implements TypefaceTargetD {

  public final Context context;
  public final AppPrefs prefs;
  /**
   * Holds the same AppPrefs instance as prefs.
   */
  public final AppPrefs palette;

  public int width;
  public int height;
  /**
   * The high and low values are only printed as labels with a degree sign; where each label and
   * dot sits comes from the pointNTop and pointNOffset fields.
   */
  public int firstHighTemp;
  public int secondHighTemp;
  public int thirdHighTemp;
  public int fourthHighTemp;
  public int fifthHighTemp;
  public int sixthHighTemp;
  public int firstLowTemp;
  public int secondLowTemp;
  public int thirdLowTemp;
  public int fourthLowTemp;
  public int fifthLowTemp;
  public int sixthLowTemp;
  /**
   * Distance of day N's upper band edge above the band's middle line, in thousandths of the view
   * height; with height 2000, a value of 50 lands 100 px above it.
   */
  public int point1Top;
  public int point2Top;
  public int point3Top;
  public int point4Top;
  public int point5Top;
  public int point6Top;
  /**
   * Distance of day N's lower band edge below the middle line, in the same thousandths-of-height
   * units as the pointNTop fields.
   */
  public int point1Offset;
  public int point2Offset;
  public int point3Offset;
  public int point4Offset;
  public int point5Offset;
  public int point6Offset;
  /**
   * Base spacing step, width / 60; for width 1080 it is 18, giving padding 36, dotRadius 6 and
   * labelOffset 27.
   */
  public int unit;
  public int padding;
  public int dotRadius;
  public int labelOffset;
  /**
   * Vertical gaps derived from height; for height 1920, lineGap is 42 (1920 / 45 truncated),
   * labelGap 24, textOffsetLow 192 and tempOffset 48.
   */
  public int lineGap;
  public int labelGap;
  /**
   * Graph x for day N is columnWidth * N - columnInset; for width 1080 that is 180 * N - 77, so
   * 103 for day 1 and 1003 for day 6.
   */
  public int columnWidth;
  public int columnInset;
  public int textOffsetLow;
  public int tempOffset;
  /**
   * Text fields start empty, so onDraw draws blank text in their places until real values are
   * assigned.
   */
  public String day6Name = "";
  public String day5Name = "";
  public String day6Wind = "";
  public String day1Name = "";
  public String day2Name = "";
  public String day3Name = "";
  public String day4Name = "";
  public String day1Condition = "";
  public String day2Condition = "";
  public String day3Condition = "";
  public String day4Condition = "";
  public String day5Condition = "";
  public String day6Condition = "";
  public String day1Wind = "";
  public String day2Wind = "";
  public String day3Wind = "";
  public String day4Wind = "";
  public String day5Wind = "";
  public String currentCondition = "";
  public String cityName = "";
  public String dateMonth = "";
  public String dateDay = "";
  public String dateYear = "";
  /**
   * Shared by every drawing step in onDraw, so each step must reset the path and set the paint
   * properties it needs.
   */
  public Path path;
  public Paint paint;
  public Drawable locationIcon;
  public Typeface typeface;

  /**
   * Requires non-zero width and height: only then are the metrics, the Path, the Paint and the
   * icon created, and onDraw uses all of them without checks.
   */
  public WeatherView(Context context, int width, int height, Typeface typeface, AppPrefs prefs) {
    super(context);
    this.context = context;
    this.typeface = typeface;
    this.prefs = prefs;
    this.palette = prefs;
    if (width != 0 && height != 0) {
      this.width = width;
      this.height = height;
      // Integer divisions truncate, so the metrics are whole pixels; a width under 60 gives unit 0
      // and collapses the padding and dot sizes.
      this.unit = width / 60;
      this.padding = unit * 2;
      this.dotRadius = unit / 3;
      this.labelOffset = unit * 3 / 2;
      this.lineGap = height / 45;
      this.labelGap = height / 80;
      this.columnWidth = width / 6;
      this.columnInset = width / 14;
      this.textOffsetLow = height / 10;
      this.tempOffset = height / 40;
      path = new Path();
      paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      paint.setTextAlign(Paint.Align.CENTER);

      // getDrawable can return null, hence the check; the icon is tinted with the accent color
      // through a MULTIPLY filter.
      locationIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.location, context.getTheme());
      if (locationIcon != null) {
        locationIcon.setColorFilter(Color.parseColor("#" + ColorConstants.accentColor), PorterDuff.Mode.MULTIPLY);
      }

      // The no-argument Handler binds to the constructing thread's Looper, so this constructor
      // must run on a thread that has one; the refresh task fires 350 ms later.
      new Handler().postDelayed(new ViewRefreshTask(this), 350);
    }
  }

  /**
   * Adds day days (negative moves back) to the current time and formats the result as an
   * abbreviated month and two-digit day in the device locale.
   */
  public static String formatDateOffset(int day) {
    Calendar currentDate = Calendar.getInstance();
    currentDate.add(Calendar.DATE, day);
    Date newDate = currentDate.getTime();
    SimpleDateFormat format = new SimpleDateFormat("MMM dd", Locale.getDefault());
    String date = format.format(newDate.getTime());
    return date;
  }

  /**
   * Only stores the face and invalidates; it reaches the paint at the next onDraw through
   * paint.setTypeface.
   */
  @Override
  public final void setTypeface(Typeface typeface) {
    this.typeface = typeface;
    invalidate();
  }

  @Override
  public final void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Fills the whole canvas with the theme background before anything else is drawn.
    canvas.drawColor(Color.parseColor("#" + ColorConstants.backgroundColor));

    // Bounds for the location icon beside the city name; the icon is not drawn there
    locationIcon.setBounds(
        (int) ((width / 7f) - (width / 14f) - (width / 20f)),
        (int) ((height / 20f) - (width / 20f)),
        (int) ((width / 7f) - (width / 14f) + (width / 20f)),
        (int) ((height / 20f) + (width / 20f)));

    // Draw the current weather condition
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(Color.parseColor("#" + ColorConstants.accentColor));
    // The condition is drawn at width / 6 on a full-width baseline at 20% of the height, centered
    // horizontally; for 1080 x 1920 that is 180 px text at y 384.
    paint.setTextSize(width / 6f);
    paint.setTextAlign(Paint.Align.CENTER);
    paint.setTypeface(typeface);
    path.reset();
    path.moveTo(0, 20 * height / 100f);
    path.lineTo(width, 20 * height / 100f);
    canvas.drawTextOnPath(currentCondition, path, 0, 0, paint);

    // Draw the date
    paint.setTextSize(width / 20f);
    // Reuses the condition baseline, shifted down by height / 25, and joins the fields as "month
    // day/year".
    canvas.drawTextOnPath(dateMonth + " " + dateDay + "/" + dateYear, path, 0, height / 25f, paint);
    paint.setTextSize(width / 30f);

    // Draw the city name and last updated times
    paint.setTextSize((width - unit * 4) / 20f);
    // The city baseline sits at 5% of the height; the update string from resources goes height /
    // 50 below it at the smaller size.
    path.reset();
    path.moveTo(0, 5 * height / 100f);
    path.lineTo(width, 5 * height / 100f);
    canvas.drawTextOnPath(cityName, path, 0, 0, paint);
    paint.setTextSize(width / 30f);
    canvas.drawTextOnPath(context.getResources().getString(R.string.just_update), path, 0, height / 50f, paint);

    // Draw a location icon in each of the six day columns
    float columnStep = (width - unit * 4) / 6f;
    // The content width is the width minus four units, so it excludes padding on both sides;
    // column k is centered at padding + k * columnStep - halfColumn. For width 1080: content 1008,
    // step 168, half 84, so the first center is 120.
    float halfColumn = (width - unit * 4) / 12f;
    float iconCenterY = height * 38 / 100f;
    float iconRadius = width / 25f;
    int iconTop = (int) (iconCenterY - iconRadius);
    int iconBottom = (int) (iconCenterY + iconRadius);
    float iconX = padding + columnStep - halfColumn;
    locationIcon.setBounds((int) (iconX - iconRadius), iconTop, (int) (iconX + iconRadius), iconBottom);
    // The same drawable gets new bounds before each draw, so every one of the six draws uses the
    // bounds set just before it.
    locationIcon.draw(canvas);
    iconX = padding + columnStep * 2 - halfColumn;
    locationIcon.setBounds((int) (iconX - iconRadius), iconTop, (int) (iconX + iconRadius), iconBottom);
    locationIcon.draw(canvas);
    iconX = padding + columnStep * 3 - halfColumn;
    locationIcon.setBounds((int) (iconX - iconRadius), iconTop, (int) (iconX + iconRadius), iconBottom);
    locationIcon.draw(canvas);
    iconX = padding + columnStep * 4 - halfColumn;
    locationIcon.setBounds((int) (iconX - iconRadius), iconTop, (int) (iconX + iconRadius), iconBottom);
    locationIcon.draw(canvas);
    iconX = padding + columnStep * 5 - halfColumn;
    locationIcon.setBounds((int) (iconX - iconRadius), iconTop, (int) (iconX + iconRadius), iconBottom);
    locationIcon.draw(canvas);
    iconX = padding + columnStep * 6 - halfColumn;
    locationIcon.setBounds((int) (iconX - iconRadius), iconTop, (int) (iconX + iconRadius), iconBottom);
    locationIcon.draw(canvas);

    // Draw the proper text for each of the six days, starting with the name of the day
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(Color.parseColor("#" + ColorConstants.accentColor));
    // Each day's baseline spans that day's column at 33% of the height, so centered text lines up
    // with the icon above it.
    paint.setTextSize((width - unit * 4) / 30f);
    paint.setTextAlign(Paint.Align.CENTER);
    path.reset();
    path.moveTo(padding, 33 * height / 100f);
    path.lineTo(padding + (width - unit * 4) * 1 / 6f, 33 * height / 100f);
    // The name sits on the baseline, the condition lineGap below it and the wind textOffsetLow
    // below it; at height 1920 the wind lands near 43%, under the icons centered at 38%.
    canvas.drawTextOnPath(day1Name, path, 0, 0, paint);

    // Weather condition
    canvas.drawTextOnPath(day1Condition, path, 0, lineGap, paint);

    // Wind speed
    canvas.drawTextOnPath(day1Wind, path, 0, textOffsetLow, paint);

    // Second day
    path.reset();
    // The expression (width - unit * 4) * 1 / 6f multiplies as int, then divides as float, so
    // column edges keep fractions.
    path.moveTo(padding + (width - unit * 4) * 1 / 6f, 33 * height / 100f);
    path.lineTo(padding + (width - unit * 4) * 1 / 6f * 2, 33 * height / 100f);
    canvas.drawTextOnPath(day2Name, path, 0, 0, paint);
    canvas.drawTextOnPath(day2Condition, path, 0, lineGap, paint);
    canvas.drawTextOnPath(day2Wind, path, 0, textOffsetLow, paint);

    // Third day
    path.reset();
    path.moveTo(padding + (width - unit * 4) * 1 / 6f * 2, 33 * height / 100f);
    path.lineTo(padding + (width - unit * 4) * 1 / 6f * 3, 33 * height / 100f);
    canvas.drawTextOnPath(day3Name, path, 0, 0, paint);
    canvas.drawTextOnPath(day3Condition, path, 0, lineGap, paint);
    canvas.drawTextOnPath(day3Wind, path, 0, textOffsetLow, paint);

    // Fourth day
    path.reset();
    path.moveTo(padding + (width - unit * 4) * 1 / 6f * 3, 33 * height / 100f);
    path.lineTo(padding + (width - unit * 4) * 1 / 6f * 4, 33 * height / 100f);
    canvas.drawTextOnPath(day4Name, path, 0, 0, paint);
    canvas.drawTextOnPath(day4Condition, path, 0, lineGap, paint);
    canvas.drawTextOnPath(day4Wind, path, 0, textOffsetLow, paint);

    // Fifth day
    path.reset();
    path.moveTo(padding + (width - unit * 4) * 1 / 6f * 4, 33 * height / 100f);
    path.lineTo(padding + (width - unit * 4) * 1 / 6f * 5, 33 * height / 100f);
    canvas.drawTextOnPath(day5Name, path, 0, 0, paint);
    canvas.drawTextOnPath(day5Condition, path, 0, lineGap, paint);
    canvas.drawTextOnPath(day5Wind, path, 0, textOffsetLow, paint);

    // Sixth day
    path.reset();
    path.moveTo(padding + (width - unit * 4) * 1 / 6f * 5, 33 * height / 100f);
    path.lineTo(padding + (width - unit * 4) * 1 / 6f * 6, 33 * height / 100f);
    canvas.drawTextOnPath(day6Name, path, 0, 0, paint);
    canvas.drawTextOnPath(day6Condition, path, 0, lineGap, paint);
    canvas.drawTextOnPath(day6Wind, path, 0, textOffsetLow, paint);

    // Draw the temperature graph and the high/low temperatures
    float mv = 56 * height / 100f;
    // mv is the middle line at 56% of the height, and s turns the point units into pixels; for
    // height 1920, mv is 1075.2 and s is 1.92, so point1Top 50 puts day 1's top at y 979.2.
    float s = height / 1000f;

    // Draw the filled area of the temperature graph
    paint.setColor(Color.parseColor("#" + ColorConstants.accentColor));
    // The contour runs up the left edge to day 1's top, right through the six top points to the
    // right edge, down to day 6's bottom, left back through the bottoms, and ends at the
    // bottom-left corner; the fill style set earlier closes it back to the start.
    path.reset();
    path.moveTo(0, mv);
    path.lineTo(0, mv - point1Top * s);
    path.lineTo(columnWidth - columnInset, mv - point1Top * s);
    path.lineTo(columnWidth * 2 - columnInset, mv - point2Top * s);
    path.lineTo(columnWidth * 3 - columnInset, mv - point3Top * s);
    path.lineTo(columnWidth * 4 - columnInset, mv - point4Top * s);
    path.lineTo(columnWidth * 5 - columnInset, mv - point5Top * s);
    path.lineTo(columnWidth * 6 - columnInset, mv - point6Top * s);
    path.lineTo(width, mv - point6Top * s);
    path.lineTo(width, mv + point6Offset * s);
    path.lineTo(width - columnInset, mv + point6Offset * s);
    path.lineTo(columnWidth * 6 - columnInset, mv + point6Offset * s);
    path.lineTo(columnWidth * 5 - columnInset, mv + point5Offset * s);
    path.lineTo(columnWidth * 4 - columnInset, mv + point4Offset * s);
    path.lineTo(columnWidth * 3 - columnInset, mv + point3Offset * s);
    path.lineTo(columnWidth * 2 - columnInset, mv + point2Offset * s);
    path.lineTo(columnWidth - columnInset, mv + point1Offset * s);
    path.lineTo(0, mv + point1Offset * s);
    path.lineTo(0, height);
    canvas.drawPath(path, paint);

    // Draw the dots for each high and low temperature
    paint.setColor(Color.parseColor("#" + ColorConstants.accentColor));
    // One dot per band vertex, top row left to right and then bottom row right to left, each
    // dotRadius wide and centered on the same x and y values used in the path.
    canvas.drawCircle(columnWidth - columnInset, mv - point1Top * s, dotRadius, paint);
    canvas.drawCircle(columnWidth * 2 - columnInset, mv - point2Top * s, dotRadius, paint);
    canvas.drawCircle(columnWidth * 3 - columnInset, mv - point3Top * s, dotRadius, paint);
    canvas.drawCircle(columnWidth * 4 - columnInset, mv - point4Top * s, dotRadius, paint);
    canvas.drawCircle(columnWidth * 5 - columnInset, mv - point5Top * s, dotRadius, paint);
    canvas.drawCircle(columnWidth * 6 - columnInset, mv - point6Top * s, dotRadius, paint);
    canvas.drawCircle(columnWidth * 6 - columnInset, mv + point6Offset * s, dotRadius, paint);
    canvas.drawCircle(columnWidth * 5 - columnInset, mv + point5Offset * s, dotRadius, paint);
    canvas.drawCircle(columnWidth * 4 - columnInset, mv + point4Offset * s, dotRadius, paint);
    canvas.drawCircle(columnWidth * 3 - columnInset, mv + point3Offset * s, dotRadius, paint);
    canvas.drawCircle(columnWidth * 2 - columnInset, mv + point2Offset * s, dotRadius, paint);
    canvas.drawCircle(columnWidth - columnInset, mv + point1Offset * s, dotRadius, paint);
    // Draw the high temperature for each of the six days
    path.reset();
    // Each high label is centered on a segment from the column start plus labelOffset to the
    // column end, labelGap above the top point; for width 1080, day 2 spans 207 to 360, centered
    // at 283.5 over its dot at 283.
    path.moveTo(padding, mv - point1Top * s - labelGap);
    path.lineTo(width / 7f, mv - point1Top * s - labelGap);
    // String concatenation prints the int as written, so negative temperatures show their minus
    // sign before the degree sign.
    canvas.drawTextOnPath(firstHighTemp + "°", path, 0, 0, paint);
    path.reset();
    path.moveTo(columnWidth + labelOffset, mv - point2Top * s - labelGap);
    path.lineTo(columnWidth * 2, mv - point2Top * s - labelGap);
    canvas.drawTextOnPath(secondHighTemp + "°", path, 0, 0, paint);
    path.reset();
    path.moveTo(columnWidth * 2 + labelOffset, mv - point3Top * s - labelGap);
    path.lineTo(columnWidth * 3, mv - point3Top * s - labelGap);
    canvas.drawTextOnPath(thirdHighTemp + "°", path, 0, 0, paint);
    path.reset();
    path.moveTo(columnWidth * 3 + labelOffset, mv - point4Top * s - labelGap);
    path.lineTo(columnWidth * 4, mv - point4Top * s - labelGap);
    canvas.drawTextOnPath(fourthHighTemp + "°", path, 0, 0, paint);
    path.reset();
    path.moveTo(columnWidth * 4 + unit * 3 / 2f, mv - point5Top * s - labelGap);
    path.lineTo(columnWidth * 5, mv - point5Top * s - labelGap);
    canvas.drawTextOnPath(fifthHighTemp + "°", path, 0, 0, paint);
    path.reset();
    path.moveTo(columnWidth * 5 + unit * 3 / 2f, mv - point6Top * s - labelGap);
    path.lineTo(columnWidth * 6, mv - point6Top * s - labelGap);
    canvas.drawTextOnPath(sixthHighTemp + "°", path, 0, 0, paint);

    // Draw the low temperature for the six days
    path.reset();
    // Low labels put their baseline tempOffset below each bottom point, so the text hangs under
    // the band rather than overlapping it.
    path.moveTo(unit * 3 / 2f, mv + point1Offset * s + tempOffset);
    path.lineTo(columnWidth, mv + point1Offset * s + tempOffset);
    canvas.drawTextOnPath(firstLowTemp + "°", path, 0, 0, paint);
    path.reset();
    path.moveTo(columnWidth + unit * 3 / 2f, mv + point2Offset * s + tempOffset);
    path.lineTo(columnWidth * 2, mv + point2Offset * s + tempOffset);
    canvas.drawTextOnPath(secondLowTemp + "°", path, 0, 0, paint);
    path.reset();
    path.moveTo(columnWidth * 2 + labelOffset, mv + point3Offset * s + tempOffset);
    path.lineTo(columnWidth * 3, mv + point3Offset * s + tempOffset);
    canvas.drawTextOnPath(thirdLowTemp + "°", path, 0, 0, paint);
    path.reset();
    path.moveTo(columnWidth * 3 + labelOffset, mv + point4Offset * s + tempOffset);
    path.lineTo(columnWidth * 4, mv + point4Offset * s + tempOffset);
    canvas.drawTextOnPath(fourthLowTemp + "°", path, 0, 0, paint);
    path.reset();
    path.moveTo(columnWidth * 4 + labelOffset, mv + point5Offset * s + tempOffset);
    path.lineTo(columnWidth * 5, mv + point5Offset * s + tempOffset);
    canvas.drawTextOnPath(fifthLowTemp + "°", path, 0, 0, paint);
    path.reset();
    path.moveTo(columnWidth * 5 + labelOffset, mv + point6Offset * s + tempOffset);
    path.lineTo(columnWidth * 6, mv + point6Offset * s + tempOffset);
    canvas.drawTextOnPath(sixthLowTemp + "°", path, 0, 0, paint);
  }

  @Override
  public final void onCityChanged(String cityName) {
    invalidate();
  }

  @Override
  public final void scheduleRedraw() {
    // Each call posts a new ViewRefreshTask on a fresh Handler for the calling thread's Looper;
    // earlier posts are not cancelled, so repeated calls queue several refreshes.
    new Handler().postDelayed(new ViewRefreshTask(this), 350);
  }
}
