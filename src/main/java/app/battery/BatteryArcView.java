/*
 * Draws a battery widget as a horizontal bar: a full-length track, a fill proportional to the
 * battery level, and a sentence giving the level and charging state written along a slanted path.
 * updateState pulls battery state from LauncherUtils. It runs whenever the BatteryListener
 * callback onBatteryUpdate fires, and once 350 ms after attachment. Every listener callback
 * redraws only while the attached flag is set. Preview instances never set it, so callbacks never
 * redraw them.
 */
package app.battery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;

import com.misatix.R;

import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.listener.BatteryListener;
import app.widget.WidgetView;

public final class BatteryArcView extends WidgetView implements BatteryListener {
    public boolean attached = false;
    public final boolean preview;
    public String levelText = "";
    public final Paint paint;
    public final Path arcPath;
    public final TextPaint textPaint;
    /**
     * Scale step equal to one fortieth of the bounds height; stroke width, text size and text
     * offsets are multiples of it, e.g. height 80 gives unit 2, an 8 px stroke and 24 px text.
     */
    public final float unit;
    public final float viewWidth;
    public final float endPadding;
    public final String batteryLabel;
    public String chargingText;
    public String dischargingText;
    public static final int DEFAULT_VALUE = 0;
    public int level = DEFAULT_VALUE;
    public Typeface typeface;
    public final Context context;

    public BatteryArcView(Context context, ItemInfo itemInfo, boolean b, boolean preview) {
        super(context, itemInfo);
        this.context = context;
        this.preview = preview;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        arcPath = new Path();
        unit = (this.bounds.height()) / 40f;
        viewWidth = this.bounds.width();
        this.bounds.centerX();
        this.bounds.centerY();
        endPadding = (10f * (this.bounds.width())) / 100.0f;
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/AccordAlternate.ttf");

        batteryLabel = context.getResources().getString(R.string.battery);
        chargingText = context.getResources().getString(R.string.is_charging);
        dischargingText = context.getResources().getString(R.string.disCharging);



        // Preview shows a fixed 70% discharging state and gets no click listener; live views start
        // at level 0 with empty status text until updateState runs.
        if (preview) {
            level = 70;
            levelText = dischargingText;
        } else {
            setOnClickListener(new ScreenClickListener(context, 1));
        }
    }

    @Override
    public void onTextUpdate(String s) {
        if (this.attached){
            this.invalidate();
        }
    }

    @Override
    public void onTypefaceChanged(Typeface typeface) {
        this.typeface = typeface;
        if (this.attached){
            this.invalidate();
        }
    }

    @Override
    public void onBatteryUpdate() {
        updateState();
        if (this.attached){
            this.invalidate();
        }
    }

    @Override
    public void layoutContent() {
        this.widgetType = WidgetType.BATTERY;
    }


    /**
     * Truncates the level to int and picks the charging or discharging string; it does not redraw,
     * so callers must invalidate afterwards.
     */
    public void updateState() {
        level = (int) LauncherUtils.getBatteryLevel(context);
        if(LauncherUtils.isCharging(context))
            levelText = chargingText;
        else
            levelText = dischargingText;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Handler() binds to the calling thread's looper, so the delayed onBatteryUpdate runs on
        // the UI thread; preview views skip both the flag and the refresh.
        if (!this.preview) {
            this.attached = true;
            // Refresh the battery state shortly after the view is attached
            (new Handler()).postDelayed(this::onBatteryUpdate, 350L);
        }

    }

    @Override
    public void onDetachedFromWindow() {
        this.attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(unit * 4);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#4DE9E9E9"));

        arcPath.reset();
        arcPath.moveTo(bounds.left + 32, bounds.centerY() - this.unit / 3);
        arcPath.lineTo(bounds.left + 32 + viewWidth - 64f - endPadding, bounds.centerY() - this.unit / 3);
        canvas.drawPath(arcPath, paint);

        // Fill length scales the track length by the level percent: width 400 gives endPadding 40
        // and a track of 400 - 64 - 40 = 296 px, so level 70 fills 70 * 296 / 100 = 207.2 px, and
        // level 100 reaches the track end.
        float lvlc = (this.level * (this.bounds.width() - 64f - endPadding)) / 100.0f;
        arcPath.reset();
        arcPath.moveTo(bounds.left + 32, bounds.centerY() - this.unit / 3);
        arcPath.lineTo(bounds.left + 32 + lvlc, bounds.centerY() - this.unit / 3);
        paint.setColor(Color.parseColor("#E9E9E9"));
        canvas.drawPath(arcPath, paint);

        textPaint.setColor(Color.parseColor("#E9E9E9"));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(12 * unit);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTypeface(typeface);
        arcPath.reset();
        // The text follows a line from 27 px in that slopes down to the right edge, and the -8
        // unit offset lifts the glyphs above it, e.g. "<label> level is 70%, <status>".
        arcPath.moveTo(bounds.left + 27.0f, bounds.centerY() - this.unit / 3);
        arcPath.lineTo(bounds.right, bounds.centerY() + 3 * this.unit);
        canvas.drawTextOnPath(batteryLabel + " level is " + this.level + "%, " + this.levelText, arcPath, 0, -8 * unit, textPaint);
        drawRemoveButton(canvas);
    }
}
