/*
 * Draws a weather widget as three stacked sentences: the city; the condition with the current
 * temperature; and the minimum and maximum. All three use one path through the vertical centre,
 * each shifted by its own vertical offset. Sizes derive from the bounds once, in the constructor.
 * loadWeather fills the text fields from the shared AppPrefs; it runs from onWeatherUpdated and
 * from a SummaryRefreshTask posted 350 ms after attachment. The attached flag is set on attach and
 * cleared on detach for non-preview views only, and it gates every repaint request.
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
import app.widget2.ActionClickListener;
import app.listener.TypefaceTargetD;

public final class SummaryWeatherView extends WidgetView implements TypefaceTargetD {

    public static final int DEFAULT_MODE = 0;
    public final boolean preview;

    public Typeface typeface;
    public final TextPaint textPaint;
    public final AppPrefs weatherData;
    public final Path path;

    public String unit = "";
    public String condition = "";

    public String city = "";
    public String minTempText = "";
    public String maxTempText = "";
    public String currentTempText = "";
    /**
     * SummaryRefreshTask reads this before it reloads.
     */
    public boolean attached = false;

    /**
     * Index 0, a translucent white, colours all three sentences.
     */
    public final String[] colors;

    public final float horizontalPadding;
    public final float lineSpacing;

    @SuppressLint("UseCompatLoadingForDrawables")
    public SummaryWeatherView(Context context, ItemInfo info, boolean configMode, boolean preview) {
        super(context, info);
        this.preview = preview;
        float width = bounds.width();
        float height = bounds.height();
        // horizontalPadding keeps its fraction while lineSpacing is truncated: bounds of 400 x 300
        // give 10 and 10, and a height of 320 would still give 10 (from 10.67).
        horizontalPadding = width/40f;
        lineSpacing = (int)(height/30f);

        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/FontsFree-Net-cobbler-sans-regular.ttf");
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        path = new Path();
        weatherData = MusicController.getPrefs();

        colors = new String[]{"#CCFFFFFF", "#406678"};

        if(preview){
            unit = "C";
            currentTempText = "7°";
            condition = "clear";
            city = "new york";
            minTempText = "5°" + unit;
            maxTempText = "10°" + unit;
        } else {
            setOnClickListener(ActionClickListener.ACTION_9);
        }
    }

    @Override public final void onValueChanged(String str) {
        if (attached){
            invalidate();
        }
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
        condition = weatherData.getTempCondition();
        city = weatherData.getTempCity();
        int temp = weatherData.getTempCurrent();
        // The match ignores case. In the Celsius branch, max and min get fixed suffixes, so a max
        // of 25 and a min of 10 become "25 ° C" and "10° C". Other units go through
        // LauncherUtils.scaleValue and then have unit appended.
        if("C".equalsIgnoreCase(unit)){
            currentTempText = temp + "°" + unit;
            maxTempText = weatherData.getTempMax() + " ° C";
            minTempText = weatherData.getTempMin() + "° C";
        } else {
            currentTempText = LauncherUtils.scaleValue(temp) + "°" + unit;
            maxTempText = LauncherUtils.scaleValue(weatherData.getTempMax()) + " °" + unit;
            minTempText = LauncherUtils.scaleValue(weatherData.getTempMin()) + "°" + unit;
        }
    }

    @Override public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(!preview) {
            attached = true;
            // The Handler is bound to the calling thread's Looper; if the view detaches first, the
            // task skips its work.
            new Handler().postDelayed(new SummaryRefreshTask(this), 350L);
        }
    }

    @Override public final void layoutContent() {
        widgetType = WidgetType.WEATHER;
    }

    @Override public final void onDetachedFromWindow() {
        // This is cleared before the superclass detach, so a pending SummaryRefreshTask does
        // nothing.
        attached = false;
        super.onDetachedFromWindow();
    }

    @Override public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Weather Now in ...
        textPaint.setColor(Color.parseColor(colors[0]));
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTypeface(typeface);
        // With both spacings at 10 the text size is (10 + 10) * 1.6 = 32.
        textPaint.setTextSize( (horizontalPadding + lineSpacing) * 1.6f );
        path.reset();
        // The single path runs at the vertical centre, from three fifths of a padding inside the
        // left edge to one padding inside the right; every sentence reuses it.
        path.moveTo(bounds.left + (horizontalPadding*3f / 5f), bounds.centerY());
        path.lineTo(bounds.right - horizontalPadding, bounds.centerY());
        String one = "Weather now in, ";
        String two = city;
        String three = " is ";
        // Offsets of -5, +3 and +11 lineSpacings set the three baselines eight spacings apart.
        // With lineSpacing 10 they lie 50 pixels above, 30 below and 110 below the centre.
        canvas.drawTextOnPath( one + two + three, path,
                                    0.0f, -(lineSpacing * 5f), textPaint );

        //         current Weather in & currentTemp
        String four = condition + " with temperature being ";
        canvas.drawTextOnPath( four + currentTempText + ",",
                                path, 0.0f, (lineSpacing * 3f), textPaint );
        //                        min and max temp
        String five = "min and max Temp are " + minTempText + ", " + maxTempText;
        canvas.drawTextOnPath(five, path, 0.0f, (lineSpacing * 11f), textPaint);
        drawRemoveButton(canvas);
    }

}
