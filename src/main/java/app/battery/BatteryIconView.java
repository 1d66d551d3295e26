/*
 * Draws a battery widget as a filled rounded rectangle split by a horizontal line, with the
 * battery percent centred in the upper half and a charge or discharge icon, tinted black, in the
 * lower half. updateState reads the level and charging state from LauncherUtils and chooses the
 * icon. onBatteryUpdate calls it and redraws only while the view is attached. Text and typeface
 * callbacks are ignored. Preview instances show a fixed 70% discharging state and are never marked
 * attached.
 */
package app.battery;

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

import com.misatix.R;

import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.listener.BatteryListener;
import app.widget.WidgetView;

public final class BatteryIconView extends WidgetView implements BatteryListener {
    public boolean attached = false;
    public final float cornerRadius;
    public Drawable currentIcon;
    public final Drawable chargeIcon;
    public final Drawable dischargeIcon;
    public final float iconHeight, iconSize2;
    public final boolean preview;
    public int percent;
    public final Paint paint;
    public final TextPaint textPaint;
    public final Path textPath;
    public final Typeface typeface;
    public final Context context;

    public BatteryIconView(Context context, ItemInfo itemInfo, boolean b, boolean preview) {
        super(context, itemInfo);
        this.context = context;
        this.preview = preview;
        float iconHeight2 = this.bounds.height();
        // All sizes derive from one fortieth of the bounds width: width 200 gives a corner radius
        // of 5, a 60 px text size and an icon half-size of 70, i.e. a 140 px square.
        cornerRadius = (this.bounds.width()) / 40f;
        iconSize2 = 14f * cornerRadius;
        iconHeight = iconHeight2;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPath = new Path();
        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Bold.ttf");
        dischargeIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.battery_discharge, context.getTheme());
        chargeIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.battery_charge, context.getTheme());
        // Live views have no icon and 0% until updateState runs; the null check in onDraw allows
        // for the missing icon.
        if (preview) {
            percent = 70;
            currentIcon = dischargeIcon;
        } else {
            setOnClickListener(new ScreenClickListener(context, 0));
        }
    }

    @Override
    public void onBatteryUpdate() {
        updateState();
        if (this.attached){
            this.invalidate();
        }
    }

    public void updateState() {
        percent = (int) LauncherUtils.getBatteryLevel(this.context);
        final boolean charging = LauncherUtils.isCharging(this.context);
        if(charging) {
            currentIcon = chargeIcon;
        } else {
            currentIcon = dischargeIcon;
        }
    }

    @Override
    public void onTextUpdate(String s) {

    }

    @Override
    public void onTypefaceChanged(Typeface typeface) {

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The ChargeRefreshTask is posted on a Handler bound to the calling thread's looper, 350
        // ms after attachment; preview views skip this and stay unattached.
        if (!this.preview) {
            this.attached = true;
            // Refresh the battery state shortly after the view is attached
            (new Handler()).postDelayed(new ChargeRefreshTask(this), 350L);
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
        float strokeWidth = 3f;
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#e1a041"));
        canvas.drawRoundRect(bounds,cornerRadius,cornerRadius,paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#000000"));
        canvas.drawLine(bounds.left, bounds.centerY(), bounds.right, bounds.centerY(), paint);

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#000000"));
        textPaint.setTypeface(typeface);

        textPaint.setTextSize(12 * cornerRadius);
        textPath.reset();
        // Text is centred on a horizontal path a quarter of the height above centre, then shifted
        // down by a third of the text size, 20 px for text size 60.
        textPath.moveTo(bounds.left, bounds.centerY() - iconHeight/4);
        textPath.lineTo(bounds.right, bounds.centerY() - iconHeight/4);
        canvas.drawTextOnPath( "" + percent + "%", textPath, 0, (12  * cornerRadius)/3, textPaint);
        if (currentIcon != null) {
            // The icon square is centred horizontally and on a point a quarter of the height below
            // centre, mirroring the text position above.
            currentIcon.setBounds(
                    (int) (bounds.centerX() - this.iconSize2),
                    (int) (bounds.centerY() + iconHeight / 4 - this.iconSize2),
                    (int) (bounds.centerX() + this.iconSize2),
                    (int) (bounds.centerY() + iconHeight / 4 + this.iconSize2)
            );
            // The tint is reapplied on every draw, so whichever icon is current is shown in black.
            int tintColor = Color.BLACK;
            DrawableCompat.setTint(currentIcon, tintColor);
            currentIcon.draw(canvas);
        }

        drawRemoveButton(canvas);
    }

    @Override
    public void layoutContent() {
        this.widgetType = WidgetType.BATTERY;
    }
}
