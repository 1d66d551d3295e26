/*
 * Draws a compact weather widget: the condition in capitals above the vertical centre and the
 * temperature below it, both left-aligned in a condensed font. Both paddings are a fortieth of the
 * bounds width or height, fixed at construction. loadWeather copies unit, condition and
 * temperature from the shared AppPrefs; it runs on onWeatherUpdated and in a callback posted 350
 * ms after attachment. The attached flag is true only between attach and detach of a non-preview
 * view, and it gates every repaint request.
 */
package weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;

import app.data.AppPrefs;
import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.data.MusicController;
import app.widget.WidgetView;
import app.widget2.WidgetClickAction;
import com.misatix.Launcher;
import app.listener.TypefaceTargetD;

public final class CompactWeatherView extends WidgetView implements TypefaceTargetD {

    public static final int DEFAULT_MODE = 0;

    public final boolean preview;

    public Typeface typeface;
    public final TextPaint textPaint;
    public final AppPrefs weatherData;
    public final Path path;
    public final Rect textBounds;

    public String unit = "";
    public String temperatureText = "";
    public String condition = "";

    public final float horizontalPadding;
    public final float verticalPadding;

    public boolean attached = false;

    public CompactWeatherView(Context context, ItemInfo info, boolean configMode, boolean preview) {
        super(context, info);
        this.context = context;
        this.preview = preview;
        // Example: bounds of 400 x 120 give horizontalPadding 10 and verticalPadding 3.
        horizontalPadding = bounds.width() / 40f;
        verticalPadding = bounds.height() / 40f;

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        textBounds = new Rect();

        weatherData = MusicController.getPrefs();
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Korolev Condensed W04 Bold.ttf");

        if (preview) {
            // Here the preview unit already holds the degree sign, giving "7°C". loadWeather
            // instead stores the bare unit and adds "°" itself.
            unit = "°C";
            temperatureText = "7" + unit;
            condition = "Clear";
        } else {
            setOnClickListener(WidgetClickAction.OPEN_APP_14);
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
        // The match ignores case: Celsius is shown as stored, and any other unit goes through
        // LauncherUtils.scaleValue.
        if ("C".equalsIgnoreCase(unit)){
            temperatureText = weatherData.getTempCurrent() + "°" + unit;
        } else {
            temperatureText = LauncherUtils.scaleValue(weatherData.getTempCurrent()) + "°" + unit;
        }
    }

    @Override public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(!preview){
            this.attached = true;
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
        // This is cleared before the superclass detach, so a refresh still pending from
        // onAttachedToWindow returns without reloading.
        attached = false;
        super.onDetachedFromWindow();
    }

    @Override public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        super.onDraw(canvas);

        //set font
        textPaint.setTypeface(typeface);

        // set Temperature text color
        textPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.parseColor("#A3A3A3"));

        // set Temperature properties
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setStyle(Paint.Style.FILL);
        // The text size is 9 vertical paddings, which is 27 pixels when verticalPadding is 3.
        textPaint.setTextSize(9 * verticalPadding);
        textPaint.getTextBounds(temperatureText,0,temperatureText.length(),textBounds);

        // place Temperature at middle of that rectangle
        path.reset();
        // The path crosses the vertical centre and is inset two horizontal paddings on each side.
        path.moveTo(bounds.left + (horizontalPadding*2f), bounds.centerY());
        path.lineTo(bounds.right - (horizontalPadding*2f), bounds.centerY());
        // The offset (10v/3) - 6v = -8v/3 lifts the condition above the centre line: with v = 3
        // its baseline sits 8 pixels above. The temperature's offset, (10v/3) + 6v = 28v/3, puts
        // it 28 pixels below.
        canvas.drawTextOnPath(condition.toUpperCase(), path, 0.0f,
                                        ((10f*verticalPadding)/3f) - (verticalPadding*6f), textPaint);
        canvas.drawTextOnPath(temperatureText, path, 0.0f,
                                        ((10f*verticalPadding)/3f) + (verticalPadding*6f), textPaint);

        drawRemoveButton(canvas);
    }

}
