/*
 * Draws a weather widget with a rounded twelve-pointed badge and two tinted cloud icons on the
 * left, three right-aligned sentences about the current, minimum and maximum temperature on the
 * right, and two horizontal lines as a frame. All geometry derives from margin, one twelfth of the
 * bounds height, computed once in the constructor. loadWeather fills the text fields from the
 * shared AppPrefs; it is triggered by onWeatherUpdated and by a refresh posted 350 ms after
 * attachment. The animating flag is true only between attach and detach of a non-preview view, and
 * it gates redraws from both paths.
 */
package weather;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextPaint;

import app.data.AppPrefs;
import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.data.MusicController;
import app.widget.WidgetView;
import app.widget2.WidgetClickAction;
import com.misatix.R;
import androidx.core.graphics.drawable.DrawableCompat;
import app.listener.TypefaceTargetD;

public final class CloudWeatherView2 extends WidgetView implements TypefaceTargetD {

    public static final int DEFAULT_MODE = 0;

    public final boolean preview;

    public final Drawable cloudIcon;

    public String unit = "";
    public String condition = "";
    public int temperature;
    public String currentTempText = "";
    public String maxTempText = "";
    public String minTempText = "";

    public final Typeface typeface;
    public final TextPaint textPaint;
    public final Path wavePath;
    public final Paint linePaint;
    public final CornerPathEffect pathEffect;

    public final AppPrefs weatherData;
    public final float radius;
    /**
     * These are scratch values that onDraw overwrites while it builds the badge outline; they
     * carry nothing between draws.
     */
    public double angleDegrees;
    public float pointX;
    public float pointY;
    /**
     * This is fixed at construction, while the cloud icons read bounds.centerY() on each draw.
     */
    public final float centerY;
    public final float iconSize8;
    /**
     * Serves as this view's attached flag: it is set on attach for non-preview views and cleared
     * on detach.
     */
    public boolean animating = false;

    @SuppressLint("UseCompatLoadingForDrawables")
    public CloudWeatherView2(Context context, ItemInfo info, boolean configMode, boolean preview) {
        super(context, info);
        this.context = context;
        this.preview = preview;
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wavePath = new Path();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        weatherData = MusicController.getPrefs();

        // fonts
        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");

        // Example: a height of 120 gives margin 10. The badge's outer radius is then 60, its inner
        // radius 50 and its corner rounding 30, and each cloud icon spans 80 x 80.
        margin = (bounds.height()) / 12f;

        centerY = bounds.centerY();
        radius = 6f * margin;
        pathEffect = new CornerPathEffect(3f * margin);

        iconSize8 = 4f * margin;

        // clouds white
        cloudIcon = context.getResources().getDrawable(R.drawable.ic_cloud_white);

        if(preview) {
            unit = "C";
            condition = "clear";
            currentTempText = "7°" + unit;
            maxTempText = "9°C";
            minTempText = "5°C";
        } else {
            // Preview views keep the sample text above and get no click listener.
            setOnClickListener(WidgetClickAction.OPEN_APP_13);
        }
    }

    @Override public final void onWeatherUpdated() {
        loadWeather();
        // Values are reloaded even while detached, but the view repaints only while animating.
        if (animating) {
            invalidate();
        }
    }

    public final void loadWeather(){
        // load weatherData values
        unit = weatherData.getTempUnit();
        // Lowercased so it reads naturally inside the sentence drawn in onDraw.
        condition = weatherData.getTempCondition().toLowerCase();
        temperature = weatherData.getTempCurrent();

        // The match ignores case. For any other unit, all three values pass through
        // LauncherUtils.scaleValue before the degree sign and unit are added.
        if("C".equalsIgnoreCase(unit)){
            currentTempText = temperature + "°" + unit;
            maxTempText = weatherData.getTempMax() + "°C";
            minTempText = weatherData.getTempMin() + "°C";
        } else {
            currentTempText = LauncherUtils.scaleValue(temperature) + "°" + unit;
            maxTempText = LauncherUtils.scaleValue(weatherData.getTempMax()) + "°" + unit;
            minTempText = LauncherUtils.scaleValue(weatherData.getTempMin()) + "°" + unit;
        }
    }

    @Override public final void layoutContent() {
        widgetType = WidgetType.WEATHER;
    }

    @Override public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!preview) {
            animating = true;
            // refresh shortly after attaching, if still attached
            new Handler().postDelayed(() -> {
                if (!animating) {
                    return;
                }
                loadWeather();
                invalidate();
            }, 350L);
        }
    }
    @Override public final void onDetachedFromWindow() {
        animating = false;
        super.onDetachedFromWindow();
    }

    /**
     * The value is ignored; this view repaints only through onWeatherUpdated and the refresh after
     * attach.
     */
    @Override public final void onValueChanged(String str) {

    }

    /**
     * The typeface field is final, so the font loaded in the constructor stays in use.
     */
    @Override public final void onTypefaceChanged(Typeface typeface) {
    }

    @Override public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw 2 parallel lines using linePaint
        linePaint.setColor(Color.parseColor("#90f5efb3"));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(5f);
        // Both lines run from 6 margins left of centre to 1.5 margins short of the right edge, one
        // margin inside the top and the bottom.
        canvas.drawLine(bounds.centerX() - (6f * margin), bounds.top + (margin),
                bounds.right - (1.5f * margin),bounds.top + (margin), linePaint);
        canvas.drawLine(bounds.centerX() - (6f * margin), bounds.bottom - (margin),
                bounds.right - (1.5f * margin),bounds.bottom - (margin), linePaint);

        // Draw Waves using wavePath
        linePaint.setColor(Color.parseColor("#2c545b"));
        linePaint.setStyle(Paint.Style.STROKE);
        // FILL is set last, so the badge is drawn as a filled shape; CornerPathEffect rounds its
        // points with a radius of 3 * margin.
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(margin / 4);
        linePaint.setPathEffect(pathEffect);
        // The outline starts at the outer point at -15 degrees. The centre sits one radius (6
        // margins) from the left edge, so with margin 10 this point is about (left + 118, centerY
        // - 15.5).
        angleDegrees = -15;
        pointX = (float) (bounds.left + (6f * margin) + (radius * Math.cos(Math.toRadians(angleDegrees))));
        pointY = (float) (centerY + (radius * Math.sin(Math.toRadians(angleDegrees))));
        wavePath.reset();
        wavePath.moveTo(pointX, pointY);
        // Twelve passes run, i = 0, 30, ..., 330. Each adds an inner point at radius - margin on
        // angle i and an outer point at full radius on angle i + 15. The last outer point, at 345
        // degrees, lands on the start at -15, and close() joins them.
        for (int i = 0; i < 360; i=i+30) {
            angleDegrees = i;
            pointX = (float) (bounds.left + (6f * margin) + ((radius - margin) *
                    Math.cos(Math.toRadians(angleDegrees))));
            pointY = (float) (centerY + ((radius - margin) * Math.sin(Math.toRadians(angleDegrees))));
            wavePath.lineTo(pointX, pointY);
            angleDegrees = i + 15;
            pointX = (float) (bounds.left + (6f * margin) + (radius * Math.cos(Math.toRadians(angleDegrees))));
            pointY = (float) (centerY + (radius * Math.sin(Math.toRadians(angleDegrees))));
            wavePath.lineTo(pointX, pointY);
        }
        wavePath.close();
        canvas.drawPath(wavePath, linePaint);
        // reset clears the colour, style and path effect, so the frame lines start from defaults
        // on the next draw. It also clears anti-aliasing, which is switched back on here.
        linePaint.reset();
        linePaint.setAntiAlias(true);

        // Draw cloudIcon1
        cloudIcon.setBounds((int) (bounds.left + (6f * margin) - iconSize8),
                            (int) (bounds.centerY() + ( margin / 2) - iconSize8),
                            (int) (bounds.left + (6f * margin) + iconSize8),
                            (int) (bounds.centerY() + ( margin / 2) + iconSize8));
        // Bounds and tint belong to the one shared drawable, so each icon must be drawn before the
        // next setBounds and setTint replace them. This first icon is centred horizontally on the
        // badge and half a margin below the centre.
        DrawableCompat.setTint(cloudIcon, Color.parseColor("#ecdd94"));
        cloudIcon.draw(canvas);

        // Draw cloudIcon2
        cloudIcon.setBounds((int) (bounds.left + (7f * margin) - iconSize8),
                            (int) (bounds.centerY() + (2f * margin) - iconSize8),
                            (int) (bounds.left + (7f * margin) + iconSize8),
                            (int) (bounds.centerY() + (2f * margin) + iconSize8));
        // The second icon sits one margin further right and two margins below the centre, drawn
        // over the first.
        DrawableCompat.setTint(cloudIcon, Color.parseColor("#f5f2ab"));
        cloudIcon.draw(canvas);

        // Set TextPaint configuration
        textPaint.setColor(Color.parseColor("#90f5efb3"));
        textPaint.setStyle(Paint.Style.FILL);
        // Right alignment ties each sentence to the end of the path, 1.5 margins inside the right
        // edge.
        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.setTypeface(typeface);
        textPaint.setTextSize(margin * 1.7f);

        wavePath.reset();
        // The baseline path runs 4 margins below the top. The three sentences use vertical offsets
        // of 0, 2.5 and 5 margins, so with margin 10 their baselines lie 40, 65 and 90 pixels
        // below the top.
        wavePath.moveTo(bounds.centerX() - (7f * margin), bounds.top + (4f*margin));
        wavePath.lineTo(bounds.right - (1.5f * margin), bounds.top + (4f*margin));

        String one = "in your location it's " + currentTempText + " ";
        String two = condition;
        String three = ".";
        canvas.drawTextOnPath(one + two + three,
                                            wavePath, 0.0f, 0.0f, textPaint);
        canvas.drawTextOnPath("Minimum  temperature " +
                minTempText + " and ", wavePath, 0.0f, 2.5f * margin, textPaint);
        canvas.drawTextOnPath("Maximum temperature is "+ maxTempText,
                                            wavePath, 0.0f, 5f*margin, textPaint);

        drawRemoveButton(canvas);
    }

}
