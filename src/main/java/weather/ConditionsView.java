/*
 * Draws a weather widget as two lines of running text. The first, a third of the way down, gives
 * the city and current temperature; the second, a third of the way up from the bottom, gives the
 * condition with the maximum and minimum. Sizes come from padding, a fortieth of the bounds
 * height, fixed at construction. loadWeather fills the text fields from the shared AppPrefs; it
 * runs from onWeatherUpdated and from a callback posted 350 ms after attachment. The attached flag
 * is true only between attach and detach of a non-preview view, and it gates repaint requests.
 */
package weather;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;

import app.data.AppPrefs;
import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.data.MusicController;
import app.widget.WidgetView;
import app.widget2.WidgetClickAction;
import app.listener.TypefaceTargetD;

public final class ConditionsView extends WidgetView implements TypefaceTargetD {

    public static final int DEFAULT_MODE = 0;
    public final boolean preview;

    public Typeface typeface;
    public final TextPaint textPaint;
    public final AppPrefs weatherData;
    public final Path path;

    public String unit = "";
    public String currentTempText = "";
    public String condition = "";
    public String city = "";
    public String maxTempText = "";
    public String minTempText = "";
    public boolean attached = false;

    public final float padding;
    public int temperature;

    @SuppressLint("UseCompatLoadingForDrawables")
    public ConditionsView(Context context, ItemInfo info, boolean configMode, boolean preview) {
        super(context, info);
        this.context = context;
        this.preview = preview;

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();

        weatherData = MusicController.getPrefs();

        float width = bounds.width();
        float height = bounds.height();
        // The cast applies to height before the division, so only the height is truncated: a
        // height of 130.5 gives 130 / 40 = 3.25.
        padding = (int) height / 40f;

        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/AccordAlternate.ttf");
        // A bold style is derived from the asset font; onTypefaceChanged later replaces the whole
        // typeface.
        typeface = Typeface.create(typeface, Typeface.BOLD);

        if (preview) {
            unit = "C";
            currentTempText = "7°" + unit;
            condition = "Clouds";
            city = "New York";
            maxTempText = "30°" + unit;
            minTempText = "5°" + unit;
        } else {
            setOnClickListener(WidgetClickAction.OPEN_APP_15);
        }
    }

    /**
     * The value is ignored; updates reach this view only through onTypefaceChanged,
     * onWeatherUpdated and the refresh after attach.
     */
    @Override public final void onValueChanged(String str) {

    }

    @Override public final void onTypefaceChanged(Typeface typeface) {
        this.typeface = typeface;
        if (attached){
            invalidate();
        }
    }

    @Override public final void onWeatherUpdated() {
        loadWeather();
        if (attached){
            invalidate();
        }
    }

    public final void loadWeather(){
        // load weatherData values
        unit = weatherData.getTempUnit();
        city = weatherData.getTempCity();
        condition = weatherData.getTempCondition();
        temperature = weatherData.getTempCurrent();
        // The match ignores case. For any other unit, every value passes through
        // LauncherUtils.scaleValue.
        if ("C".equalsIgnoreCase(unit)){
            currentTempText = temperature + "°" + unit;
            maxTempText = weatherData.getTempMax() + "°" + unit;
            minTempText = weatherData.getTempMin() + "°" + unit;
        } else {
            currentTempText = LauncherUtils.scaleValue(temperature) + "°" + unit;
            // The max and min go through String.valueOf and back through Integer.parseInt, so
            // scaleValue receives the same int the prefs returned.
            maxTempText = String.valueOf(weatherData.getTempMax());
            maxTempText = LauncherUtils.scaleValue(Integer.parseInt(maxTempText)) + "°" + unit;
            minTempText = String.valueOf(weatherData.getTempMin());
            minTempText = LauncherUtils.scaleValue(Integer.parseInt(minTempText)) + "°" + unit;
        }
    }

    @Override public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!preview) {
            attached = true;
            // refresh shortly after attaching, if still attached
            new Handler().postDelayed(() -> {
                if (!attached) {
                    return;
                }
                loadWeather();
                invalidate();
            }, 350L);
        }
    }

    @Override public final void layoutContent() {
        widgetType = WidgetType.WEATHER;
    }

    @Override public final void onDetachedFromWindow() {
        attached = false;
        super.onDetachedFromWindow();
    }

    @Override public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw 2 rows
        textPaint.setColor(Color.parseColor("#E9E9E9"));
        textPaint.setStyle(Paint.Style.FILL);

        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTypeface(typeface);
        // With padding 3.25 the text size is 39.
        textPaint.setTextSize(12f * padding);
        path.reset();
        // Each row starts 25 pixels from the left edge and ends half the inherited margin short of
        // the right edge.
        path.moveTo(bounds.left + 25f, bounds.top + (bounds.height() / 3f));
        path.lineTo(bounds.right - (margin/2f), bounds.top + (bounds.height() / 3f));
        String one = "Temperature in " + city + " is ";
        String two = currentTempText;
        String three = " and condition is";
        // A positive offset of 8/3 padding pushes the baseline below its path, about 8.7 pixels
        // when padding is 3.25.
        canvas.drawTextOnPath(one + two + three, path,
                                0, ((8f*padding) / 3f), textPaint);

        path.reset();
        path.moveTo(bounds.left + 25f, bounds.bottom - (bounds.height() / 3f));
        path.lineTo(bounds.right - (margin/2f), bounds.bottom - (bounds.height() / 3f));
        // The second row sits two thirds of the way down and uses the same offset.
        canvas.drawTextOnPath(condition + ", Max temperature is " + maxTempText +
                                        " & Min is " + minTempText,
                                        path, 0, ((8f*padding) / 3f), textPaint);

        drawRemoveButton(canvas);
    }

}
