/*
 * Draws a white sky card: a short accent line at top left, a "Today's sky" label above the
 * lowercased condition, a large current temperature near the bottom, and the city beside a
 * location icon. updateWeather copies unit, condition, city and current temperature from the
 * shared AppPrefs. An inline runnable posted 350 ms after attach runs it and redraws, as does
 * onWeatherChanged, but only while attached. Preview views keep sample text and are never
 * attached.
 */
package weather;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextPaint;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import app.listener.TypefaceTargetD;
import com.misatix.R;
import app.data.AppPrefs;
import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.data.MusicController;
import app.drawer.NavClickListener;
import app.widget.WidgetView;

public final class TodaySkyView extends WidgetView implements TypefaceTargetD {
    public static final int DEFAULT_INDEX = 0x0;

    public final Paint bgPaint;
    public final TextPaint textPaint;
    public final Path path;
    public final float unitSize;
    public String unit = "";
    public int temperature;
    public String temperatureText = "";
    public String condition = "";
    public String city = "";
    public final AppPrefs weatherData;
    public boolean attached = false;
    public final boolean preview;
    /**
     * Twice unitSize. It is the icon's half-size and also the spacing used to place the city text.
     */
    public final float padding;
    public final Drawable icon;
    public float iconX;
    public float iconY;
    /**
     * regularTypeface draws the temperature and is replaced by onTypefaceChanged.
     * conditionTypeface draws both center lines. cityTypeface is fixed at construction, so later
     * typeface changes do not reach the city line.
     */
    public Typeface regularTypeface, conditionTypeface,cityTypeface;

    @SuppressLint("UseCompatLoadingForDrawables")
    public TodaySkyView(Context context, ItemInfo item, boolean force, boolean preview) {
        super(context, item);
        this.context = context;
        this.preview = preview;
        this.bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.path = new Path();
        this.weatherData = MusicController.getPrefs();
        // Height is truncated to int first, but the division stays in float: a height of 300 gives
        // unitSize 7.5 and padding 15.
        int scaleValue = (int)bounds.height();
        unitSize = scaleValue/40f;
        this.padding = unitSize*2;
        this.regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Play-Bold.ttf");
        this.conditionTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/AccordAlternate.ttf");
        this.conditionTypeface = Typeface.create(conditionTypeface, Typeface.BOLD);

        this.cityTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Korolev Condensed W04 Bold.ttf");
        this.cityTypeface = Typeface.create(regularTypeface, Typeface.BOLD);
        this.icon =  ResourcesCompat.getDrawable(context.getResources(), R.drawable.location,context.getTheme()) ;

        if (preview) {
            unit  = "C";
            temperatureText = "7°" + unit;
            condition = "Clouds";
            city = "Morena";
        } else {
            setOnClickListener(NavClickListener.todaySkyClick);
        }
    }

    @Override
    public final void onCityChanged(String cityName) {

    }

    @Override
    public final void onTypefaceChanged(Typeface typeface) {
        regularTypeface = typeface;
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
        temperature = weatherData.getTempCurrent();
        // Only a "C" unit, in any case, shows the stored value; other units go through
        // LauncherUtils.scaleValue.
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
            // refresh once shortly after attaching, unless detached meanwhile
            new Handler().postDelayed(() -> {
                if (!attached) {
                    return;
                }
                updateWeather();
                invalidate();
            }, 350L);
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

        bgPaint.setColor(0xffffffff);
        bgPaint.setStyle(Paint.Style.STROKE);
        // The accent stroke is 0.8 units wide, drawn 4 units below the top from one unit in to a
        // fifth of the width.
        bgPaint.setStrokeWidth(unitSize*80/100f);
        path.reset();
        path.moveTo(bounds.left+unitSize, bounds.top+unitSize*4);
        path.lineTo(bounds.left+bounds.width()/5, bounds.top+unitSize*4);
        canvas.drawPath(path,bgPaint);

        textPaint.setColor(0xffffffff);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setLetterSpacing(0.05f);
        textPaint.setTypeface(conditionTypeface);
        textPaint.setTextSize(unitSize*4f);
        path.reset();
        // Both center lines share this path, inset by half of margin on each side. "Today's sky"
        // sits 5 units above the condition, just over the condition's 4-unit text size.
        path.moveTo(bounds.left+margin/2f, bounds.centerY()-unitSize*2f);
        path.lineTo(bounds.right-margin/2f, bounds.centerY()-unitSize*2f);
        canvas.drawTextOnPath(condition.toLowerCase(), path, 0,0, textPaint);
        canvas.drawTextOnPath("Today's sky", path, 0,-unitSize*5f, textPaint);
        // Letter spacing is reset because the center lines left it at 0.05. The temperature uses
        // 10-unit text with its baseline 10 units above the bottom.
        textPaint.setLetterSpacing(0);
        textPaint.setTypeface(regularTypeface);
        textPaint.setTextSize(unitSize*10f);
        path.reset();
        path.moveTo(bounds.left+margin/2f, bounds.bottom-unitSize*10f);
        path.lineTo(bounds.right-margin/2f, bounds.bottom-unitSize*10f);
        canvas.drawTextOnPath(temperatureText, path, 0,0, textPaint);

        textPaint.setColor(Color.parseColor("#ffffff"));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(unitSize*3f);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTypeface(cityTypeface);
        textPaint.setLetterSpacing(0.1f);


        path.reset();
        iconX = bounds.left + unitSize+padding;
        // iconY adds bottom and top, then subtracts padding plus one unit. With top 0 and height
        // 300 it is 300 - 22.5 = 277.5, and iconX is left + 22.5.
        iconY = bounds.bottom + bounds.top - padding - unitSize;
        path.reset();
        // City text begins two paddings right of the icon center, which is one padding past the
        // icon's right edge. Its vOffset of one unit lowers the baseline by a third of the 3-unit
        // text.
        path.moveTo(iconX+2*padding, iconY);
        path.lineTo(bounds.right , iconY);
        canvas.drawTextOnPath(city, path, 0,unitSize*3f/3, textPaint);
        if (icon != null) {
            // The icon is a square of side 2*padding centered on (iconX, iconY), tinted white on
            // each draw.
            icon.setBounds((int) (iconX - padding), (int) (iconY - padding), (int) (iconX + padding), (int) (iconY + padding));
            DrawableCompat.setTint(icon,Color.parseColor("#ffffff"));
            icon.draw( canvas);

        }



        // Drawn last so the remove button sits above the card.
        drawRemoveButton(canvas);
    }

    @Override
    public final void layoutContent() {
        widgetType= WidgetView.WidgetType.WEATHER;
    }
}
