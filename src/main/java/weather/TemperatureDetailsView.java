/*
 * Draws three black sentences across the widget: the temperature in the city, the weather
 * condition, and the max and min temperatures. updateWeather pulls unit, city, condition, and
 * current, max and min temperatures from the shared AppPrefs into preformatted strings. A
 * TemperatureRefresher posted 350 ms after attach runs it and then invalidates, and
 * onWeatherChanged does the same while attached. Preview mode shows fixed sample values and never
 * becomes attached, so callbacks leave it unchanged.
 */
package weather;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;

import app.listener.TypefaceTargetD;
import app.widget2.WidgetClickAction;
import com.misatix.Launcher;
import app.data.AppPrefs;
import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.data.MusicController;
import app.widget.WidgetView;

public final class TemperatureDetailsView extends WidgetView implements TypefaceTargetD {
    public static final int DEFAULT_INDEX = 0x0;

    public String unit = "";
    public int temperature;
    public String temperatureText = "";
    public String maxText = "";
    public String minText = "";
    public String condition = "";
    public String city = "";

    public final Path path;
    public final AppPrefs weatherData;
    /**
     * True only between attach and detach of a non-preview view. It gates invalidate in each
     * callback and gates the work done by TemperatureRefresher.
     */
    public boolean attached = false;
    public final float unitSize;
    public final boolean preview;
    public final Paint bgPaint;
    public final TextPaint textPaint;
    /**
     * Starts as a bold face built from an asset font and is replaced as-is by onTypefaceChanged.
     * All three lines use it.
     */
    public Typeface typeface;

    @SuppressLint("UseCompatLoadingForDrawables")
    public TemperatureDetailsView(Context context, ItemInfo item, boolean force, boolean preview) {
        super(context, item);
        this.context = context;
        this.preview = preview;
        this.bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        weatherData = MusicController.getPrefs();
        float scaleValue = bounds.width();
        float height = bounds.height();
        // Width is cast to int before dividing, so a 450-pixel-wide bounds gives unitSize 10 and a
        // text size of 20 in onDraw.
        unitSize = (int) scaleValue / 45.0f;
        Rect outRect = new Rect();

        this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/AccordAlternate.ttf");
        this.typeface = Typeface.create(typeface, Typeface.BOLD);
        if (preview) {
            unit = "C";
            temperatureText = "7°" + this.unit;
            condition = "Clouds";
            city = "New York";
            maxText = "30°" + this.unit;
            minText = "5°" + this.unit;
        } else {
            setOnClickListener(WidgetClickAction.TEMPERATURE_DETAILS_CLICK);
        }
    }

    @Override
    public final void onCityChanged(String cityName) {
        if (attached) {
            invalidate();
        }
    }

    @Override
    public final void onTypefaceChanged(Typeface typeface) {
        this.typeface = typeface;
        if (attached) {
            invalidate();
        }
    }

    @Override
    public final void onWeatherChanged() {
        updateWeather();
        if (attached) {
            invalidate();
        }
    }

    public final void updateWeather() {
        unit = weatherData.getTempUnit();
        city = weatherData.getTempCity();
        condition = weatherData.getTempCondition();
        temperature = weatherData.getTempCurrent();
        // A unit of "C", in any case, keeps the stored values. Every other unit sends current, max
        // and min through LauncherUtils.scaleValue, while the temperature field stays unscaled.
        if ("C".equalsIgnoreCase(unit)) {
            temperatureText = temperature + "°" + unit;
            maxText = weatherData.getTempMax() + "°" + unit;
            minText = weatherData.getTempMin() + "°" + unit;
        } else {
            temperatureText = LauncherUtils.scaleValue(temperature) + "°" + unit;
            // Max and min make a round trip through String.valueOf and Integer.parseInt, which
            // throws NumberFormatException unless the text is a plain integer.
            maxText = String.valueOf(weatherData.getTempMax());
            maxText = LauncherUtils.scaleValue(Integer.parseInt(maxText)) + "°" + unit;
            minText = String.valueOf(weatherData.getTempMin());
            minText = LauncherUtils.scaleValue(Integer.parseInt(minText)) + "°" + unit;
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!preview) {
            attached = true;
            // The delayed TemperatureRefresher rechecks attached, so a view detached within 350 ms
            // is neither updated nor redrawn.
            new Handler().postDelayed(new TemperatureRefresher(this), 350L);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#000000"));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(bounds.height()/2f);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTypeface(typeface);
        bgPaint.setColor(Color.parseColor("#12a7a4"));
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.reset();
        bgPaint.setAntiAlias(true);
        // This size replaces the one set above. Every line is drawn at 2 units, about 20 px when
        // unitSize is 10.
        textPaint.setTextSize(2f * unitSize);
        path.reset();
        // Each line runs from one unit in on the left to two units in on the right, with baselines
        // at 1/5, 1/2 and 4/5 of the height. A vOffset of a third of the text size lowers the text
        // onto each guide line.
        path.moveTo(bounds.left + unitSize, bounds.top + bounds.height() / 5f);
        path.lineTo(bounds.right - 2 * unitSize, bounds.top + bounds.height() / 5f);
        canvas.drawTextOnPath("Temperature in " + city + " is " + temperatureText, path, 0, 2*unitSize/3f, textPaint);

        textPaint.setTextSize(2f * unitSize);
        path.reset();
        path.moveTo(bounds.left + unitSize, bounds.top + 2 * bounds.height() / 4f);
        path.lineTo(bounds.right - 2 * unitSize, bounds.top + 2 * bounds.height() / 4f);
        canvas.drawTextOnPath("Weather condition is " + condition, path, 0, 2*unitSize/3f, textPaint);

        textPaint.setTextSize(2f * unitSize);
        path.reset();
        path.moveTo(bounds.left + unitSize, bounds.bottom - bounds.height() / 5f);
        path.lineTo(bounds.right - 2 * unitSize, bounds.bottom - bounds.height() / 5f);
        canvas.drawTextOnPath("Max temperature is " + maxText + " Min is " + minText , path, 0,2*unitSize/3f, textPaint);


        // Drawn after the text so the remove button stays visible above it.
        drawRemoveButton(canvas);
    }

    @Override
    public final void layoutContent() {
        widgetType= WidgetView.WidgetType.WEATHER;
    }
}
