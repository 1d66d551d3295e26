/*
 * Draws a weather widget as three lines of translucent white text, sharing one horizontal path,
 * that give city, current temperature, condition, and minimum and maximum temperature.
 * refreshData() reads the AppPrefs from MusicController.getPrefs() and builds the strings that
 * onDraw() lays out. Attaching a live instance sets animating and queues a single refresh and
 * redraw 350 ms later. Detaching clears the flag, which stops both that pending refresh and later
 * invalidations from onWeatherUpdated(). Preview instances keep sample values and get no click
 * listener.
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
import app.listener.TypefaceTargetD;
import app.widget.WidgetView;
import app.widget2.WidgetClickAction;

public final class WeatherSummaryView extends WidgetView implements TypefaceTargetD {

    public static final int DEFAULT_INDEX = 0;

    public final AppPrefs weatherData;
    public final TextPaint textPaint;
    public final Path path;
    public final Typeface typeface;

    public String unit = "";
    public String temperatureText = "";
    public String city = "";
    public String condition = "";
    public String minTemperatureText = "";
    public String maxTemperatureText = "";
    public int temperature;
    public final boolean preview;
    public boolean animating = false;

    @SuppressLint("UseCompatLoadingForDrawables")
    public WeatherSummaryView(Context context, ItemInfo item, boolean snapShot, boolean preview) {
        super(context, item);
        this.context = context;
        this.preview = preview;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        weatherData = MusicController.getPrefs();

        typeface =  Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");
        // One forty-fourth of the width, so a 440 px wide widget gets a 10 px margin and 17 px
        // text.
        margin = viewRect.width()/44f;
        if (preview) {
            unit = "C";
            city = "New York";
            condition = "CLEAR";
            this.temperatureText = "7°" + unit;
            maxTemperatureText = "9°C";
            minTemperatureText = "5°C";
        }else{
            setOnClickListener(WidgetClickAction.OPEN_APP_11);
        }
    }

    @Override
    public final void onWeatherUpdated() {
        refreshData();
        if (animating){
            invalidate();
        }
    }
    
    /**
     * For "C" in any case the stored numbers are used as they are, with max and min always
     * suffixed "°C". Any other unit sends each value through LauncherUtils.scaleValue and appends
     * the stored unit.
     */
    public final void refreshData(){
        unit = weatherData.getTempUnit();
        city = weatherData.getTempCity();
        condition = weatherData.getTempCondition();
        temperature = weatherData.getTempCurrent();
        if ("C".equalsIgnoreCase(unit)){
            this.temperatureText = temperature+"°"+unit;
            maxTemperatureText = weatherData.getTempMax()+"°C";
            minTemperatureText = weatherData.getTempMin()+"°C";
        }else{
            this.temperatureText = LauncherUtils.scaleValue(temperature)+"°"+unit;
            maxTemperatureText = LauncherUtils.scaleValue(weatherData.getTempMax())+"°"+unit;
            minTemperatureText = LauncherUtils.scaleValue(weatherData.getTempMin())+"°"+unit;
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!preview){
            animating = true;
            new Handler().postDelayed(() -> {
                // Re-checked because the view may have been detached while the callback waited.
                if (animating) {
                    refreshData();
                    invalidate();
                }
            }, 350);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        animating = false;
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The alpha byte of this ARGB colour makes the text partly transparent white.
        textPaint.setColor(Color.parseColor("#CCffffff"));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTypeface(typeface);

        textPaint.setTextSize(margin*1.7f);
        path.reset();
        // Insets are 1.5 margins on each side, so 15 px at a 10 px margin, and the baseline is 3.4
        // margins down, y=34.
        path.moveTo(viewRect.left+margin*1.5f, viewRect.top+margin*3.4f);
        path.lineTo(viewRect.right-margin*1.5f, viewRect.top+margin*3.4f);
        canvas.drawTextOnPath("Today's temperature in " + city + " city is: " + temperatureText, path, 0,0, textPaint);

        // The second and third lines reuse the path with vertical offsets of 2 and 4 margins,
        // giving baselines at y=54 and y=74 for a 10 px margin.
        canvas.drawTextOnPath("weather condition "+condition+" Min  temp is: "+minTemperatureText,path, 0, margin*2f, textPaint);

        canvas.drawTextOnPath("and Max temp is: " + maxTemperatureText + ".", path, 0, margin*4f, textPaint);
        drawRemoveButton(canvas);
    }

    @Override
    public final void layoutContent() {
        widgetType = WidgetView.WidgetType.WEATHER;
    }

    @Override
    public final void onTypefaceChanged(Typeface typeface) {
    }

    @Override
    public final void onLocationChanged(String selectedCity) {
    }
}
