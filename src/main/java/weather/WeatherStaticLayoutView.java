/*
 * Draws a weather widget as one wrapped paragraph of black text that gives the current, minimum
 * and maximum temperature. Values are read from the AppPrefs returned by
 * MusicController.getPrefs() and formatted in refreshData(). onDraw() rebuilds a StaticLayout on
 * each pass so the wrapping always matches the current strings. Live instances set animating on
 * attach, refresh once after 350 ms if still attached, and clear the flag on detach. Preview
 * instances keep sample strings and get no click listener.
 */
package weather;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import app.data.AppPrefs;
import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.data.MusicController;
import app.listener.TypefaceTargetD;
import app.widget.WidgetView;
import app.widget2.WidgetClickAction;

public final class WeatherStaticLayoutView extends WidgetView implements TypefaceTargetD {

    public static final int DEFAULT_INDEX = 0;

    public final AppPrefs weatherData;
    public final TextPaint textPaint;
    public final Typeface typeface;

    public String unit = "";
    public String temperatureText = "";
    public String minTemperatureText = "";
    public String maxTemperatureText = "";
    public int temperature;
    public final boolean preview;
    public boolean animating = false;

    @SuppressLint("UseCompatLoadingForDrawables")
    public WeatherStaticLayoutView(Context context, ItemInfo item, boolean snapShot, boolean preview) {
        super(context, item);
        this.context = context;
        this.preview = preview;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        weatherData = MusicController.getPrefs();

        typeface =  Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");
        // margin is inherited from WidgetView and is one fortieth of the width here, so 10 px for
        // a 400 px wide widget.
        margin = viewRect.width()/40f;
        if (preview){
            unit = "C";
            temperatureText = "7°"+unit;
            maxTemperatureText = "9°C";
            minTemperatureText = "5°C";
        }else{
            setOnClickListener(WidgetClickAction.OPEN_APP_9);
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
     * In the "C" branch the current reading carries the stored unit, while max and min always end
     * in an upper-case "°C". In the other branch all three numbers pass through
     * LauncherUtils.scaleValue.
     */
    public final void refreshData(){
        unit = weatherData.getTempUnit();
        weatherData.getTempCity();
        temperature = weatherData.getTempCurrent();
        if ("C".equalsIgnoreCase(unit)){
            temperatureText = temperature+"°"+unit;
            maxTemperatureText = weatherData.getTempMax()+"°C";
            minTemperatureText = weatherData.getTempMin()+"°C";
        }else{
            temperatureText = LauncherUtils.scaleValue(temperature)+"°"+unit;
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
                // Skips the work if the view was detached before the delay ran out.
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
        textPaint.setColor(Color.parseColor("#000000"));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTypeface(typeface);

        // Text size is 2.4 margins, 24 px at a 10 px margin.
        textPaint.setTextSize(margin*2.4f);
        // The wrap width is the view width minus 5 margins. A 400 px view wraps at 350 px, and
        // with the 30 px left shift below the text ends 20 px before the right edge. A line
        // spacing multiplier of 1.1 adds a tenth of the font's line height between lines.
        StaticLayout sl =  new StaticLayout("Current weather in local " +
                "is temperature is " + temperatureText+", " +
                "Min temp "+minTemperatureText+" & "+ "Max temp "+maxTemperatureText, textPaint, (int) (viewRect.width() - margin*5f),
                Layout.Alignment.ALIGN_NORMAL, 1.1f, 0, false);
        // The save and restore pair confines the translation to the paragraph, so the remove
        // button is drawn in the view's own coordinates.
        canvas.save();
        canvas.translate(viewRect.left+ margin*3f, viewRect.top+margin*2f);
        sl.draw(canvas);
        canvas.restore();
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
