/*
 * Draws a battery widget: a black ring with the charge number centred in it, then a "Battery
 * level" caption and a coloured charging-status line to its right. Every size and offset is a
 * multiple of unit, which is one fortieth of the content width. In compact mode the view shows
 * fixed preview values, has no click handler and never marks itself attached. Otherwise a click
 * opens power usage through DispatchClickListener. Attaching schedules an AttachedRefreshTask
 * after 350 ms, and onBatteryUpdate refreshes the state. Both of these redraw only while attached
 * is true.
 */
package app.battery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;

import com.misatix.R;

import app.data.ItemInfo;
import app.data.LauncherUtils;

import app.widget.WidgetView;

import app.listener.BatteryListener;

/**
 * Battery circle design
 *
 */
public final class BatteryCircleView extends WidgetView implements BatteryListener {
    /**
     * Scale for all drawing; for example, a 400 px wide content area gives unit 10, so the ring
     * radius is 40 px and its stroke is 5 px.
     */
    public final float unit;
    public final float centerY;
    public final Typeface typeface;
    public final Paint ringPaint;
    public final TextPaint textPaint;
    public final Path textPath;
    public final boolean compact;
    public int batteryLevel;
    public String statusText ="" ;
    public final String chargingText;
    public final String dischargingText;
    /**
     * Set only when a non-compact view attaches, and cleared on detach; it gates redraws from
     * battery callbacks and from the deferred refresh task.
     */
    public boolean attached = false;
    public final Context context4;
    

    public BatteryCircleView(Context context, ItemInfo item, boolean isHorizontal, boolean isCompact) {
        super(context, item);
        context4 = context;
        compact = isCompact;
        // unit and centerY are final and computed once from contentRect as it stands after
        // super(), so later changes to contentRect do not move the drawing.
        RectF rectF = contentRect;
        centerY = rectF.centerY();
        unit = rectF.width() / 40f;
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPath = new Path();
        typeface = Typeface.createFromAsset(getContext().getAssets(),"fonts/Roboto-Bold.ttf");
        chargingText = context.getResources().getString(R.string.is_charging);
        dischargingText = context.getResources().getString(R.string.disCharging);
        // The compact preview uses a fixed level of 70 and a literal status string instead of the
        // resource text, and gets no click listener.
        if (compact) {
            batteryLevel = 70;
            statusText = "DisCharging";
        } else {
            // Action 0 makes DispatchClickListener open the power-usage screen.
            setOnClickListener(new DispatchClickListener(context, 0));
        }
    }

    @Override
    public final void layoutContent() {
        widgetType = WidgetView.WidgetType.BATTERY;
    }

    @Override
    public final void onTextUpdate(String str) {
    }
    
    @Override
    public final void onTypefaceChanged(Typeface from) {
    }

    @Override
    public final void onBatteryUpdate() {
        // The state is refreshed even while detached, so the next draw shows current values; only
        // the invalidate is gated.
        updateBatteryState();
        if (this.attached) {
            invalidate();
        }
    }

    public final void updateBatteryState() {
        batteryLevel = (int) LauncherUtils.getBatteryLevel(context4);
        if (LauncherUtils.isCharging(context4)) {
            statusText = chargingText;
        } else {
            statusText = dischargingText;
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!this.compact) {
            this.attached = true;
            // Handler() binds to the current thread's looper, here the UI thread. After 350 ms the
            // task reads the battery state and redraws, but only if the view is still attached by
            // then.
            new Handler().postDelayed(new AttachedRefreshTask(this), 350);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // The flag is cleared first, so a refresh task that is still pending finds it false and
        // does nothing.
        this.attached = false;
        super.onDetachedFromWindow();

    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ringPaint.setStyle(Paint.Style.STROKE);
        // The ring is centred 6 units from the content's left edge with radius 4 units, so its
        // centre line spans 2 to 10 units horizontally.
        ringPaint.setStrokeWidth(unit / 2);
        ringPaint.setColor(Color.parseColor("#000000"));
        canvas.drawCircle(contentRect.left + (unit * 6), centerY, unit * 4, ringPaint);

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#000000"));
        textPaint.setTypeface(typeface);
        textPaint.setTextSize(unit * 3.3f);
        textPath.reset();
        // The number's path runs from 1.5 to 10.5 units right of viewRect.left, and centre
        // alignment places the digits at 6 units. The baseline is 1.2 units below centerY, so the
        // digits sit visually centred in the ring.
        textPath.moveTo(unit * 1.5f + viewRect.left, centerY + unit * 1.2f);
        textPath.lineTo(10.5f * unit + viewRect.left, centerY + unit * 1.2f);
        textPaint.setTypeface(typeface);
        canvas.drawTextOnPath(String.valueOf(batteryLevel), textPath, 0, 0, textPaint);

        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(unit * 2.5f);
        textPath.reset();
        // One path is shared by the caption and the status line. It runs from 13 units to 1.5
        // units short of the right edge, and each line picks its own vertical offset.
        textPath.moveTo(contentRect.left + (unit * 13), centerY);
        textPath.lineTo(contentRect.right - (unit * 1.5f), centerY);
        float textOffset = -(unit * 0.2f);
        // A negative vOffset lifts the caption baseline 0.2 units above centerY.
        canvas.drawTextOnPath("Battery level", textPath, 0, textOffset, textPaint);

        textPaint.setTextSize(unit * 1.7f);
        textPaint.setColor(Color.parseColor("#975d6d"));
        // The status baseline sits 2.2 units below centerY, under the caption, at a smaller size
        // and in a muted colour.
        float textOffset2 = (unit * 2.2f);
        canvas.drawTextOnPath(statusText, textPath, 0, textOffset2, textPaint);

        // The remove button is drawn last so it sits on top of the widget content.
        drawRemoveButton(canvas);
        
    }
}
