/*
 * Draws a battery widget as two lines of text along one horizontal path: the level percent above
 * the vertical centre and the charging or discharging string below it. updateState pulls both
 * values from LauncherUtils. It runs on onBatteryUpdate, and also through a RefreshTask posted 350
 * ms after attachment. Listener callbacks redraw only while the view is attached. Preview
 * instances are never attached and keep fixed sample values.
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

import com.misatix.Launcher;
import com.misatix.R;

import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.listener.BatteryListener;
import app.widget.WidgetView;

public final class BatteryTextView2 extends WidgetView implements BatteryListener {
    public String statusText = "";
    public String chargingText;
    public String dischargingText;
    public boolean attached;
    public final boolean preview;
    public int level = DEFAULT_VALUE;
    public final TextPaint textPaint;
    public final Path textPath;
    public Typeface typeface;
    public final float spacing;
    public float MARGIN;
    public final String[] colors;
    public static final int DEFAULT_VALUE = 0;

    public BatteryTextView2(Context context, ItemInfo itemInfo, boolean b, boolean preview) {
        super(context, itemInfo);
        this.context = context;
        this.attached = false;
        this.preview = preview;
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPath = new Path();


        this.typeface = Typeface.createFromAsset(context.getAssets(),
                "fonts/FontsFree-Net-cobbler-sans-regular.ttf");
        // Horizontal and vertical scale steps, a fortieth of the bounds width and height; width
        // 400 and height 200 give MARGIN 10 and spacing 5.
        this.MARGIN = bounds.width() / 40f;
        spacing = bounds.height() / 40f;

        chargingText = context.getResources().getString(R.string.is_charging);
        dischargingText = context.getResources().getString(R.string.disCharging);
        colors = new String[] {
                "#CCFFFFFF","#406678" ,
        };

        // Live views start at 0% with empty status text and get the click listener; preview uses a
        // fixed 70% discharging state instead.
        if (preview) {
            level = 70;
            statusText = dischargingText;
        } else {
            setOnClickListener(new RouteClickListener(context, 2));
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
    public final Context context;
    /**
     * Truncates the level to int and selects the status string; it does not invalidate, so callers
     * redraw afterwards.
     */
    public void updateState() {
        level = (int) LauncherUtils.getBatteryLevel(context);
        LauncherUtils.isCharging(context);
        if(LauncherUtils.isCharging(context))
            statusText = chargingText;
        else
            statusText = dischargingText;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!this.preview) {
            this.attached = true;
            // Refresh the battery state shortly after the view is attached
            (new Handler()).postDelayed(new RefreshTask(this),
                    350L);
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
        textPaint.setColor(Color.parseColor(colors[0]));
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTypeface(typeface);
        // Text size is 3.5 times the sum of both steps: 3.5 * (10 + 5) = 52.5 px for a 400 by 200
        // widget.
        textPaint.setTextSize(3.5f * (MARGIN + spacing));

        textPath.reset();
        // The path runs at centre height from 1.4 margins in from the left to one margin short of
        // the right. The first line sits 3 spacings above it and the second 12 spacings below,
        // which is 15 px and 60 px in the example.
        textPath.moveTo(bounds.left + ((MARGIN * 7) / 5), bounds.centerY());
        textPath.lineTo(bounds.right - MARGIN, bounds.centerY());
        canvas.drawTextOnPath("Battery at " + level + "%", textPath, 0, -(3 * spacing), textPaint);
        canvas.drawTextOnPath(statusText, textPath, 0, (12 * spacing), textPaint);

        drawRemoveButton(canvas);
    }
}
