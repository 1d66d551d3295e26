/*
 * Draws a battery widget with a large "NN%" in a separate numeric font, followed by a fixed,
 * ellipsized caption and the charging status near the bottom. Sizes are multiples of unit, which
 * is the content height divided by 40 and truncated to a whole number. As in the other battery
 * views, compact mode shows a fixed 70 % and has no click handler. Otherwise a click goes through
 * RouteClickListener action 1 to power usage, and a refresh runs 350 ms after attach. Battery and
 * typeface callbacks update their state even while detached, but redraw only while attached.
 */
package app.battery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;

import com.misatix.R;

import app.data.ItemInfo;
import app.data.LauncherUtils;

import app.widget.WidgetView;

import app.listener.BatteryListener;

public final class CompactBatteryView extends WidgetView implements BatteryListener {
    /**
     * Set to 0 in the static block; RouteClickListener reads it in its action 1 branch.
     */
    public static final int MODE_DEFAULT;
    public final TextPaint labelPaint3;
    public final float unit;
    public final boolean compact;
    public final Path textPath;
    public final Context context3;
    public Typeface typeface, numberTypeface;
    public int batteryLevel;
    public String statusText = "";
    public String chargingText;
    public String dischargingText;
    public boolean attached = false;

    static {
        MODE_DEFAULT = 0;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public CompactBatteryView(Context context, ItemInfo item, boolean isHorizontal, boolean isCompact) {
        super(context, item);
        context3 = context;
        compact = isCompact;
        // The int cast truncates, so a height of 230 px gives 5.75, then 5. A content height below
        // 40 px gives unit 0, which makes every text size and offset zero.
        unit = (int) (contentRect.height() / 40f);
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/AccordAlternate.ttf");
        typeface = Typeface.create(typeface, Typeface.BOLD);
        // This font is used only for the percentage; the caption and status use typeface.
        numberTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/DallasPS-SansReg.otf");

        labelPaint3 = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPath = new Path();
        chargingText = context.getResources().getString(R.string.is_charging);
        dischargingText = context.getResources().getString(R.string.disCharging);
        if (isCompact) {
            batteryLevel = 70;
            // Compact previews show 70 % with the discharging string and get no click listener.
            this.statusText = dischargingText;
        } else {
            // Action 1 of RouteClickListener opens the power-usage screen.
            setOnClickListener(new RouteClickListener(context, 1));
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
        // The replacement applies to the caption and status lines only; the percentage keeps
        // numberTypeface.
        typeface = from;
        if (this.attached) {
            invalidate();
        }
    }

    @Override
    public final void onBatteryUpdate() {
        // The state is read even while detached; only the invalidate depends on attached.
        updateBatteryState();
        if (this.attached) {
            invalidate();
        }
    }

    public final void updateBatteryState() {
        batteryLevel = (int) LauncherUtils.getBatteryLevel(context3);
        if (LauncherUtils.isCharging(context3)) {
            this.statusText = chargingText;
        } else {
            this.statusText = dischargingText;
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!this.compact) {
            this.attached = true;
            // This runs on the UI thread 350 ms after attach and skips the update if the view was
            // detached in the meantime.
            new Handler().postDelayed(new Runnable() {
                public final void run() {
                    if (attached) {
                        updateBatteryState();
                        invalidate();
                    }
                }
            }, 350);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // The flag is cleared before super, so a still-pending delayed Runnable finds it false.
        this.attached = false;
        super.onDetachedFromWindow();
    }
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        labelPaint3.setColor(Color.BLACK);
        labelPaint3.setTextAlign(Paint.Align.LEFT);
        // A bold variant of the numeric font is created on every draw.
        labelPaint3.setTypeface(Typeface.create(numberTypeface, Typeface.BOLD));
        // The percentage is 18 units tall and starts 4 units in, with its baseline 3 units above
        // the vertical centre.
        labelPaint3.setTextSize(unit * 18);
        textPath.reset();
        textPath.moveTo(contentRect.left + (unit * 4), contentRect.centerY());
        textPath.lineTo(contentRect.right, contentRect.centerY());
        final String text = batteryLevel + "%";
        float textOffset = -(unit * 3);
        canvas.drawTextOnPath(text, textPath, 0, textOffset, labelPaint3);
      
        labelPaint3.setTypeface(typeface);
        labelPaint3.setTextSize(unit * 10);
        textPath.reset();
        // The second path lies 3 units above the content bottom. The caption baseline is offset a
        // further 12 units up, and the status baseline 1 unit up.
        textPath.moveTo(contentRect.left + (unit * 4), (contentRect.bottom) - (unit * 3));
        textPath.lineTo(contentRect.right, (contentRect.bottom) - (unit * 3));
        // The caption is fixed English text at 10 units. It is cut with a trailing ellipsis when
        // it is wider than the content width.
        final String text2 = TextUtils.ellipsize("Your battery level is.. and", labelPaint3, contentRect.width(), TextUtils.TruncateAt.END).toString();
        float textOffset2 = -(unit * 12);
        canvas.drawTextOnPath(text2, textPath, 0, textOffset2, labelPaint3);
        float textOffset3 = -(unit);
        // The status text is drawn without ellipsizing, on the same path as the caption.
        canvas.drawTextOnPath(statusText, textPath, 0, textOffset3, labelPaint3);
      
        // The remove button is painted last so it stays on top.
        drawRemoveButton(canvas);
    }
}
