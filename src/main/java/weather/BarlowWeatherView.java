/*
 * Draws a weather widget with the current temperature just above the vertical centre and the
 * condition lower down, both left-aligned in one font. Sizes are derived from the widget bounds
 * once, in the constructor. loadWeather copies values from the shared AppPrefs object; it runs
 * from onWeatherUpdated and from a BarlowRefreshTask posted 350 ms after attachment. The attached
 * flag is set on attach and cleared on detach, and it gates every repaint request. Preview
 * instances never set it, so callbacks never ask them to repaint.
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
import app.drawer.NavClickListener;
import app.listener.TypefaceTargetD;

public final class BarlowWeatherView extends WidgetView implements TypefaceTargetD {

    public static final int DEFAULT_MODE = 0;
    public final boolean preview;

    /**
     * Not final: onTypefaceChanged replaces it, and onDraw applies it on each draw.
     */
    public Typeface typeface;
    public final TextPaint textPaint;
    public final AppPrefs weatherData;
    public final Path path;

    public String unit = "";
    public String condition = "";
    public String temperatureText = "";
    /**
     * BarlowRefreshTask reads this before it reloads.
     */
    public boolean attached = false;

    public final String[] colors;

    public final float horizontalPadding;
    public final float lineSpacing;

    @SuppressLint("UseCompatLoadingForDrawables")
    public BarlowWeatherView(Context context, ItemInfo info, boolean configMode, boolean preview) {
        super(context, info);
        this.preview = preview;
        float width = bounds.width();
        float height = bounds.height();
        // The padding keeps its fraction, but lineSpacing is cut to whole pixels: bounds of 400 x
        // 100 give horizontalPadding 10 and lineSpacing 3 (from 3.33).
        horizontalPadding = width/40f;
        lineSpacing = (int)(height/30f);

        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/BarlowSemiCondensed-Bold.ttf");
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        path = new Path();
        weatherData = MusicController.getPrefs();

        colors = new String[]{"#686868", "#a4a4a4"};

        // Preview views show sample text and get no click listener.
        if(preview) {
            temperatureText = "69°";
            condition = "clear";
        } else {
            setOnClickListener(NavClickListener.openThirteenth);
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
        int temp = weatherData.getTempCurrent();
        // The comparison ignores case, so "c" also takes this branch; any other unit first goes
        // through LauncherUtils.scaleValue.
        if("C".equalsIgnoreCase(unit)){
            temperatureText = temp + "°" + unit;
        } else {
            temperatureText = LauncherUtils.scaleValue(temp) + "°" + unit;
        }
    }

    @Override public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(!preview) {
            attached = true;
            // The Handler is bound to the calling thread's Looper. If the view detaches within the
            // 350 ms, the task finds attached false and does nothing.
            new Handler().postDelayed(new BarlowRefreshTask(this), 350L);
        }
    }

    @Override public final void layoutContent() {
        widgetType = WidgetType.WEATHER;
    }

    @Override public final void onDetachedFromWindow() {
        // This is cleared before the superclass detach, so a refresh that is still pending skips
        // its work.
        attached = false;
        super.onDetachedFromWindow();
    }

    @Override public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // day's temperature text
        textPaint.setColor(Color.parseColor(colors[0]));
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTypeface(typeface);
        // With padding 10 and spacing 3, the text size is (10 + 3) * 4 = 52.
        textPaint.setTextSize( (horizontalPadding + lineSpacing) * 4f );
        path.reset();
        path.moveTo(bounds.left + horizontalPadding, bounds.centerY());
        path.lineTo(bounds.right, bounds.centerY());
        // A negative vertical offset lifts the baseline above the path, here lineSpacing pixels
        // above the centre line.
        canvas.drawTextOnPath(temperatureText, path, 0.0f,-(lineSpacing), textPaint);

        // day's weather condition
        textPaint.setColor(Color.parseColor(colors[1]));
        path.reset();
        path.moveTo(bounds.left + horizontalPadding, bounds.bottom);
        path.lineTo(bounds.right, bounds.bottom);
        // The condition line sits 5 lineSpacings above the bottom edge.
        canvas.drawTextOnPath(condition, path, 0.0f, -(lineSpacing * 5f), textPaint);

        drawRemoveButton(canvas);
    }

}
