/*
 * Draws a large current temperature with two lines below it, a condition sentence and the city,
 * all in black within the widget bounds. updateWeather copies unit, condition, city and current
 * temperature from the shared AppPrefs. A ConditionRefresher posted 350 ms after attach runs it
 * and then invalidates, and onWeatherChanged does the same. Preview views show fixed sample text
 * and never set attached, so callbacks do not redraw them.
 */
package weather;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;

import app.listener.TypefaceTargetD;
import app.widget2.ActionClickListener;
import app.data.AppPrefs;
import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.data.MusicController;
import app.widget.WidgetView;

public final class ConditionView extends WidgetView implements TypefaceTargetD {
    public static final int DEFAULT_INDEX = 0x0;

    public final TextPaint textPaint;
    public final float unitSize;
    public final Path path;
    /**
     * accordTypeface draws the condition and city lines and is swapped by onTypefaceChanged.
     * bodyTypeface, made bold on each draw, is used only for the temperature.
     */
    public Typeface accordTypeface,bodyTypeface;
    public final AppPrefs weatherData;
    public  final boolean preview;
    public boolean attached = false;
    public String unit = "";
    public String condition = "";
    public String city = "";
    public String temperatureText = "";

    @SuppressLint("UseCompatLoadingForDrawables")
    public ConditionView(Context context, ItemInfo item, boolean force, boolean preview) {
        super(context, item);
        this.preview = preview;
        float scaleValue = bounds.height();
        // Truncated to whole pixels: a height of 400 gives unitSize 10, while any height under 40
        // gives 0 and makes every text size zero.
        this.unitSize = (int) (scaleValue/40f);

        this.accordTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/AccordAlternate.ttf");
        this.accordTypeface = Typeface.create(accordTypeface, Typeface.BOLD);

        this.bodyTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/DallasPS-SansReg.otf");

        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        this.path = new Path();

        this.weatherData = MusicController.getPrefs();
        if (preview){
            unit = "C";
            temperatureText = "7°"+unit;
            condition = "Clear";
            city = "New york";
        } else {
            setOnClickListener(ActionClickListener.CONDITION_CLICK);

        }

    }


    @Override
    public final void onTypefaceChanged(Typeface typeface) {
        accordTypeface = typeface;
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
        condition = weatherData.getTempCondition();
        city = weatherData.getTempCity();
        final int temperature = weatherData.getTempCurrent();

        // Only the unit "C", ignoring case, shows the stored number directly; other units pass it
        // through LauncherUtils.scaleValue first.
        if ("C".equalsIgnoreCase(unit)) {
            temperatureText = temperature + "°" + unit;
        } else {
            temperatureText =  LauncherUtils.scaleValue(temperature) + "°" + unit;
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!preview) {
            attached = true;
            new Handler().postDelayed(new ConditionRefresher(this), 350L);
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

        textPaint.setColor(0xff000000);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTypeface(Typeface.create(bodyTypeface, Typeface.BOLD));

        // At 18 units the temperature is the largest text. Its baseline sits 3 units above the
        // vertical center.
        textPaint.setTextSize(unitSize*18f);
        path.reset();
        path.moveTo(bounds.left+4*unitSize, bounds.centerY());
        path.lineTo(bounds.right , bounds.centerY());
        canvas.drawTextOnPath(temperatureText, path, 0,-3*unitSize, textPaint);



        textPaint.setTypeface(accordTypeface);
        textPaint.setTextSize(unitSize*9f);
        path.reset();
        // The condition and city lines share one path 3 units above the bottom. vOffsets of -12
        // and -1 units put the condition baseline 11 units above the city's, so the two 9-unit
        // lines stack without touching.
        path.moveTo(bounds.left+4*unitSize, bounds.bottom-3*unitSize);
        path.lineTo(bounds.right , bounds.bottom-3*unitSize);
        // The condition sentence is ellipsized at the end to fit the bounds width; the city line
        // is drawn without ellipsizing.
        canvas.drawTextOnPath((String) TextUtils.ellipsize("Weather condition is " + condition, textPaint, bounds.width(), TextUtils.TruncateAt.END), path, 0,-unitSize*12f, textPaint);

        canvas.drawTextOnPath("in "+ city, path, 0,-unitSize, textPaint);

        drawRemoveButton(canvas);
    }

    @Override
    public final void layoutContent() {
        widgetType= WidgetView.WidgetType.WEATHER;
    }

    @Override
    public final void onCityChanged(String cityName) {

    }
}
