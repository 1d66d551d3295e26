/*
 * Draws a weather card: a colored vertical bar, a bold "WEATHER" heading, a white-tinted cloud
 * icon, and one line joining the condition with the current temperature. All sizes come from the
 * widget bounds at construction and then stay fixed. Outside preview mode, attaching to a window
 * sets attached and posts a WidgetRefresher 350 ms later. That refresher calls updateWeather to
 * copy values from the shared AppPrefs into the text fields, then invalidates; onWeatherChanged
 * follows the same pull-then-redraw path. Preview views keep their sample text and never become
 * attached, so these callbacks never redraw them.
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
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextPaint;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import app.listener.TypefaceTargetD;
import app.widget2.ActionClickListener;
import com.misatix.Launcher;
import com.misatix.R;
import app.data.AppPrefs;
import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.data.MusicController;
import app.widget.WidgetView;

public final class CloudWeatherView extends WidgetView implements TypefaceTargetD {
    public static final int DEFAULT_INDEX = 0x0;

    public String unit = "";
    public int temperature;
    public String temperatureText = "";
    public String highText = "";
    public String lowText = "";
    public String condition = "";

    public final Path path;
    public final AppPrefs weatherData;
    public final Drawable icon;
    /**
     * Set only in onAttachedToWindow outside preview and cleared on detach. The callbacks and
     * WidgetRefresher check it, so nothing is refreshed or redrawn while the view is off-window.
     */
    public boolean attached = false;
    public final float unitSize;
    public final float iconRadius;
    public final float unitSizeY;
    public float iconX, iconY;
    /**
     * Hex colors without the leading '#', which onDraw adds before Color.parseColor. Index 3 fills
     * the side bar and index 0 colors the text.
     */
    public   final String[] colors;
    public final boolean preview;
    public final Paint bgPaint;
    public final TextPaint textPaint;

    @SuppressLint("UseCompatLoadingForDrawables")
    public CloudWeatherView(Context context, ItemInfo item, boolean force, boolean preview) {
        super(context, item);
        this.context = context;
        this.preview = preview;
        this.bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        weatherData = MusicController.getPrefs();
        // Width and height are cast to int before dividing, so fractional pixels are dropped. A
        // 450x180 bounds gives unitSize 10, unitSizeY 4 and iconRadius 20.
        float scaleValue = bounds.width();
        float height = bounds.height();
        unitSize = (int) scaleValue / 45.0f;
        unitSizeY = (int) height / 45.0f;
        iconRadius = unitSizeY * 5;
        Rect outRect = new Rect();
        colors = new String[] {"ffffff","08eb40","e9c90e","08a7e7"};

        this.icon = ResourcesCompat.getDrawable(context.getResources(),R.drawable.ic_cloud_white,context.getTheme());
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Alata-Regular.ttf");
        typeface = Typeface.create(typeface, Typeface.BOLD);
        // Preview fills fixed sample strings and skips the click listener, so the card renders
        // without reading AppPrefs.
        if (preview) {
            unit = "C";
            temperatureText = "7°" + this.unit;
            condition = "Clouds";
            highText = "30°" + this.unit;
            lowText = "5°" + this.unit;
        } else {
            setOnClickListener(ActionClickListener.CLOUD_WEATHER_CLICK);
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
        final String cityName = weatherData.getTempCity();
        condition = weatherData.getTempCondition();
        temperature = weatherData.getTempCurrent();
        // Only a unit equal to "C", ignoring case, shows the stored numbers as they are. Every
        // other unit passes current, max and min through LauncherUtils.scaleValue. The temperature
        // field always keeps the unscaled current value.
        if ("C".equalsIgnoreCase(unit)) {
            temperatureText = temperature + "°" + unit;
            highText = weatherData.getTempMax() + "°" + unit;
            lowText = weatherData.getTempMin() + "°" + unit;
        } else {
            temperatureText = LauncherUtils.scaleValue(temperature) + "°" + unit;
            // Max and min go through String.valueOf and then Integer.parseInt, so their text form
            // must be a plain integer or NumberFormatException is thrown.
            highText = String.valueOf(weatherData.getTempMax());
            highText = LauncherUtils.scaleValue(Integer.parseInt(highText)) + "°" + unit;
            lowText = String.valueOf(weatherData.getTempMin());
            lowText = LauncherUtils.scaleValue(Integer.parseInt(lowText)) + "°" + unit;
        }

    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!preview) {
            attached = true;
            // Handler() binds to the calling thread's Looper, here the UI thread. Because of the
            // 350 ms delay, if the view is removed first, WidgetRefresher finds attached cleared
            // and does nothing.
            new Handler().postDelayed(new WidgetRefresher(this), 350L);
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

        bgPaint.setColor(Color.parseColor("#"+colors[3]));

        bgPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        bgPaint.setStrokeWidth(unitSizeY/3);
        // The bar spans from one unit in from the left to 8% of the width, and from 20% to 80% of
        // the height. At 450x180 that is x 10..36 and y 36..144 relative to bounds, with corner
        // radius 30.
        canvas.drawRoundRect(bounds.left+unitSize,bounds.top+bounds.height()*20f/100f,bounds.left+bounds.width()*8f/100f,bounds.top+bounds.height()*80f/100f,3*unitSize,3*unitSize,bgPaint);

        textPaint.setColor(Color.parseColor("#"+colors[0]));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(5*unitSize);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textPaint.setLetterSpacing(0.1f);
        // The one path is reset before each text line, so drawTextOnPath follows a single
        // horizontal segment. A vOffset of a third of the text size moves the baseline below the
        // guide line.
        path.reset();
        path.moveTo(bounds.left+7*unitSize, bounds.centerY()-bounds.height()*12f/100f);
        path.lineTo(bounds.right , bounds.centerY()-bounds.height()*12f/100f);
        canvas.drawTextOnPath("WEATHER", path, 0,5*unitSize/3, textPaint);


        // The icon is centered 9 units from the left and 15% of the height below center, in a
        // square of side 2*iconRadius. It is tinted on every draw.
        iconX = bounds.left + unitSize*9;
        iconY = bounds.centerY()+bounds.height()*15f/100f;
        if (icon != null) {
            icon.setBounds((int) (iconX - iconRadius), (int) (iconY - iconRadius), (int) (iconX + iconRadius), (int) (iconY + iconRadius));
            DrawableCompat.setTint(icon,Color.parseColor("#ffffff"));
            icon.draw(canvas);
        }

        // Typeface and size are reset here because the heading left the shared paint bold at 5
        // units.
        textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        textPaint.setTextSize(unitSize*3.5f);

        path.reset();
        // The line starts 1.5 iconRadius right of the icon center, which leaves a half-radius gap
        // after the icon's right edge.
        path.moveTo(iconX+iconRadius*3/2, iconY);
        path.lineTo(bounds.right , iconY);
        canvas.drawTextOnPath(condition+" "+temperatureText, path, 0,3.5f*unitSize/3, textPaint);

        // Drawn last so the remove button sits on top of the card content.
        drawRemoveButton(canvas);

    }

    @Override
    public final void layoutContent() {
        // Only tags the widget type; all geometry is computed in onDraw.
        widgetType= WidgetView.WidgetType.WEATHER;
    }
}
