/*
 * Draws a weather widget as three lines of white text along horizontal paths beside a white
 * vertical bar, in a font loaded from the app's assets. Weather values come from the AppPrefs
 * returned by MusicController.getPrefs(). refreshData() turns them into display strings, and
 * onDraw() only reads those strings. A preview instance keeps fixed sample strings and never sets
 * animating. A live instance sets animating on attach, posts a ForecastRefresher 350 ms later and
 * clears the flag on detach; every invalidate() in the weather, typeface and location callbacks is
 * gated on that flag.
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

import app.data.AppPrefs;
import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.data.MusicController;
import app.drawer.NavClickListener;
import app.listener.TypefaceTargetD;
import app.widget.WidgetView;
import com.misatix.Launcher;

public final class PathWeatherView extends WidgetView implements TypefaceTargetD {

    public static final int DEFAULT_INDEX = 0;

    public final AppPrefs weatherData;
    public final Paint paint;
    public final TextPaint textPaint;
    /**
     * Layout unit taken from the view width. A 450 px wide viewRect gives 10 px, which sets a 17
     * px text size, a 35 px left text inset and the bar at 20 px.
     */
    public final float unitSize;
    public final Path path;
    public Typeface typeface;
    /**
     * Stroke width of the vertical bar, one fortieth of the view height, so 5 px for a 200 px tall
     * widget.
     */
    public final float lineWidth;

    public String unit = "";
    public String temperatureText = "";

    public String maxTemperatureText = "";
    public String minTemperatureText = "";
    public String condition = "";
    public String city = "";
    public int temperature;
    public final boolean preview;
    /**
     * True only while a live widget is attached; the callbacks below skip invalidate() while it is
     * false.
     */
    public boolean animating = false;

    @SuppressLint("UseCompatLoadingForDrawables")
    public PathWeatherView(Context context, ItemInfo item, boolean snapShot, boolean preview) {
        super(context, item);
        this.context = context;
        this.preview = preview;
        paint =  new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        weatherData = MusicController.getPrefs();

        int viewWidth = (int) viewRect.width();
        int viewHeight = (int) viewRect.height();
        unitSize = viewWidth/45f;
        lineWidth = viewHeight/40f;
        Rect textBounds = new Rect();

        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/khbaphnom.ttf");
        // Preview copies show sample text and get no click listener. A later refreshData() call
        // would replace the samples with stored values.
        if (preview){
            unit = "C";
            temperatureText = "7°"+unit;
            condition = "Clouds";
            city = "New York";
            maxTemperatureText = "30°"+unit;
            minTemperatureText = "5°"+unit;
        }else{
            setOnClickListener(NavClickListener.openTwelfth);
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
     * For unit "C" in any case the stored numbers are used as they are, so 7, 30 and 5 become
     * "7°C", "30°C" and "5°C". For any other unit each number first goes through
     * LauncherUtils.scaleValue before the degree sign and unit are added.
     */
    public final void refreshData(){
        unit = weatherData.getTempUnit();
        city = weatherData.getTempCity();
        condition = weatherData.getTempCondition();
        temperature = weatherData.getTempCurrent();
        if ("C".equalsIgnoreCase(unit)){
            temperatureText = temperature+"°"+unit;
            maxTemperatureText = weatherData.getTempMax()+"°"+unit;
            minTemperatureText = weatherData.getTempMin()+"°"+unit;
        }else{
            temperatureText = LauncherUtils.scaleValue(temperature)+"°"+unit;
            maxTemperatureText = String.valueOf(weatherData.getTempMax());
            maxTemperatureText = LauncherUtils.scaleValue(Integer.parseInt(maxTemperatureText))+"°"+unit;
            minTemperatureText = String.valueOf(weatherData.getTempMin());
            minTemperatureText = LauncherUtils.scaleValue(Integer.parseInt(minTemperatureText))+"°"+unit;
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!preview) {
            animating = true;
            // The no-argument Handler binds to the calling thread's Looper, which is the UI thread
            // during attach.
            new Handler().postDelayed(new ForecastRefresher(this),350);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // Cleared before the superclass detach so that later callbacks stop invalidating a view
        // that is off screen.
        animating = false;
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#ffffff"));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(viewRect.height()/2f);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTypeface(typeface);
        paint.setColor(Color.parseColor("#12a7a4"));
        paint.setStyle(Paint.Style.STROKE);
        paint.reset();
        paint.setAntiAlias(true);

        // All three paths run from 3.5 units past the left edge to half a unit before the right
        // edge. For a 450×200 view at the origin they run from x=35 to x=445 at y=50, 100 and 150.
        textPaint.setTextSize(unitSize*1.7f);
        path.reset();
        path.moveTo(viewRect.left+unitSize*3.5f, viewRect.top+viewRect.height()/4f);
        path.lineTo(viewRect.right-(unitSize/2), viewRect.top+viewRect.height()/4f);
        // A vertical offset of a third of the text size drops the baseline below the path, about
        // 5.7 px for 17 px text.
        canvas.drawTextOnPath("Temperature in "+city+" is " + temperatureText, path, 0, unitSize*1.7f/3f, textPaint);
        textPaint.setTextSize(unitSize*1.7f);

        path.reset();
        path.moveTo(viewRect.left+unitSize*3.5f, viewRect.top+(viewRect.height()*2f)/4f);
        path.lineTo(viewRect.right-(unitSize/2), viewRect.top+(viewRect.height()*2f)/4f);
        canvas.drawTextOnPath("Weather condition is " + condition, path, 0, unitSize*1.7f/3f, textPaint);
        textPaint.setTextSize(unitSize*1.7f);

        path.reset();
        path.moveTo(viewRect.left+unitSize*3.5f, viewRect.bottom-(viewRect.height()/4f));
        path.lineTo(viewRect.right-(unitSize/2), viewRect.bottom-(viewRect.height()/4f));
        canvas.drawTextOnPath("Maximum temperature is " + maxTemperatureText + " Minimum is "+ minTemperatureText, path, 0, unitSize*1.7f/3f, textPaint);

        paint.setStrokeWidth(lineWidth);
        paint.setColor(Color.parseColor("#ffffff"));
        paint.setStyle(Paint.Style.STROKE);
        // The bar sits 2 units in, left of the text inset, and spans from 1.5 units below the top
        // to 1.5 units above the bottom, e.g. x=20 from y=15 to y=185.
        canvas.drawLine(viewRect.left + 2 * unitSize, viewRect.top + 3 * unitSize / 2, viewRect.left + 2 * unitSize, viewRect.bottom - 3 * unitSize / 2, paint);
        drawRemoveButton(canvas);
    }

    @Override
    public final void layoutContent() {
        widgetType = WidgetView.WidgetType.WEATHER;
    }

    @Override
    public final void onTypefaceChanged(Typeface typeface) {
        // Keeps the font for the next onDraw(); the redraw itself only happens while attached.
        this.typeface = typeface;
        if (animating){
            invalidate();
        }
    }

    @Override
    public final void onLocationChanged(String selectedCity) {
        // Only redraws with the strings already held; the city text changes only through
        // refreshData().
        if (animating) {
            invalidate();
        }
    }
}
