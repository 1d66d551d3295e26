/*
 * Draws a weather widget with a black ring holding the temperature, the city name to its right and
 * a coloured condition sentence under the city. Values are read from the AppPrefs returned by
 * MusicController.getPrefs() and formatted by refreshData(); onDraw() only lays them out. Live
 * instances set animating on attach, refresh and redraw once 350 ms later if still attached, and
 * clear the flag on detach. Preview instances keep sample strings and are never invalidated by
 * onWeatherUpdated().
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

public final class WeatherIconView extends WidgetView implements TypefaceTargetD {

    public static final int DEFAULT_INDEX = 0;

    public final AppPrefs weatherData;
    public final Paint paint;
    public final TextPaint textPaint;
    /**
     * One fortieth of the view width. A 400 px wide viewRect gives 10 px, so the ring radius is 40
     * px, its stroke 5 px and the temperature text 33 px.
     */
    public final float unitSize;
    /**
     * Vertical centre taken once at construction; the ring, the temperature baseline and the city
     * baseline are all placed relative to it.
     */
    public final float centerY;
    public final Path path;
    public final Typeface typeface;

    public String unit = "";
    public String temperatureText = "";
    public String condition = "";
    public String city = "";
    public int temperature;
    public final boolean preview;
    public boolean animating = false;

    @SuppressLint("UseCompatLoadingForDrawables")
    public WeatherIconView(Context context, ItemInfo item, boolean snapShot, boolean preview) {
        super(context, item);
        this.context = context;
        this.preview = preview;
        paint =  new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        weatherData = MusicController.getPrefs();

        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Bold.ttf");
        unitSize = viewRect.width()/40f;
        centerY  = viewRect.centerY();
        if (preview){
            unit = "C";
            temperatureText = "7°";
            condition = "CLEAR";
            city = "JAIPUR";
        }else{
            setOnClickListener(WidgetClickAction.OPEN_APP_12);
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
     * The temperature is shown as a number and degree sign with no unit letter. Stored values are
     * used unchanged for "C" in any case, and pass through LauncherUtils.scaleValue otherwise.
     */
    public final void refreshData(){
        unit = weatherData.getTempUnit();
        temperature = weatherData.getTempCurrent();
        condition = weatherData.getTempCondition();
        city = weatherData.getTempCity();
        if ("C".equalsIgnoreCase(unit)){
            temperatureText = new StringBuilder().append(temperature).append("°").toString();
        }else{
            temperatureText = LauncherUtils.scaleValue(temperature)+"°";
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!preview){
            animating = true;
            new Handler().postDelayed(() -> {
                // Re-checked because the view may have been detached during the 350 ms delay.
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
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(unitSize /2);
        paint.setColor(Color.parseColor("#000000"));
        // The ring's centre is 6 units from the left edge, 60 px at a 10 px unit.
        canvas.drawCircle(viewRect.left+6*unitSize,centerY,4*unitSize, paint);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#000000"));
        textPaint.setTypeface(typeface);
        textPaint.setTextSize(unitSize *3.3f);
        path.reset();
        // The path runs from 1.5 to 10.5 units, so its midpoint is at 6 units. With centre
        // alignment and no horizontal offset the temperature is centred on the ring, 1.2 units
        // below its centre.
        path.moveTo(viewRect.left+1.5f*unitSize, centerY+1.2f*unitSize);
        path.lineTo(viewRect.left+10.5f*unitSize, centerY+1.2f*unitSize);
        textPaint.setTypeface(typeface);
        canvas.drawTextOnPath(temperatureText, path, 0,0, textPaint);

        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(unitSize*2.5f);
        path.reset();
        path.moveTo(viewRect.left+13*unitSize, centerY);
        path.lineTo(viewRect.right- 1.5f*unitSize, centerY);
        // The city starts 13 units in, clear of the ring, and a negative offset lifts it 0.2 units
        // above the centre line.
        canvas.drawTextOnPath(city, path, 0,-unitSize*0.2f, textPaint);
        textPaint.setTextSize(unitSize*1.7f);

        textPaint.setColor(Color.parseColor("#975d6d"));
        // Reuses the city path with a smaller size and another colour, placing the condition 2.2
        // units below that line.
        canvas.drawTextOnPath("outside weather is " + condition + ".",
                path, 0,unitSize *2.2f, textPaint);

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
