/*
 * Draws a one-line battery widget: a black-tinted battery drawable at the left and the text "NN%
 * <battery label>, <status>" to its right. Sizes come from unit, which is one fortieth of the
 * content height. The icon is a square of side 2 × arcRadius, and the text is 20 units tall. The
 * compact and attached handling works as in the other battery views: compact mode shows fixed
 * values and has no click handler. Otherwise a click goes through RouteClickListener action 0 to
 * power usage, and attaching schedules a state refresh after 350 ms. A typeface change replaces
 * the font, and both callbacks redraw only while attached.
 */
package app.battery;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextPaint;

import com.misatix.R;

import app.data.ItemInfo;
import app.data.LauncherUtils;

import app.widget.WidgetView;

import app.listener.BatteryListener;

import androidx.core.content.res.ResourcesCompat;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Battery bar Icon design
 *
 */
public final class BatteryTextView extends WidgetView implements BatteryListener {
    public final float unit;
    public final TextPaint labelPaint2;
    public final String batteryLabel;
    public final boolean compact;
    public final Path textPath;
    public final Context context2;
    public final float arcRadius;
    public Typeface typeface;
    public int batteryLevel;
    public String statusText = "";
    public String chargingText;
    public String dischargingText;
    public boolean attached = false;
    public final Drawable batteryIcon;



    public BatteryTextView(Context context, ItemInfo item, boolean isHorizontal, boolean isCompact) {
        super(context, item);
        context2 = context;
        compact = isCompact;
        labelPaint2 = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPath = new Path();
        // For example, a content height of 200 px gives unit 5, a 120 px icon square and 100 px
        // text.
        unit = contentRect.height() / 40f;
        arcRadius = unit * 12;
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/AccordAlternate.ttf");
        // The bold variant of the asset font is the starting typeface; onTypefaceChanged can
        // replace it later.
        typeface = Typeface.create(typeface, Typeface.BOLD);
        Resources resources = context.getResources();
        Resources.Theme theme = context.getTheme();
        // The drawable may be null, which is why onDraw checks it before use.
        batteryIcon = ResourcesCompat.getDrawable(resources, R.drawable.battery_discharge, theme);
        batteryLabel = context.getResources().getString(R.string.battery);
        chargingText = context.getResources().getString(R.string.is_charging);
        dischargingText = context.getResources().getString(R.string.disCharging);
        // The compact preview shows a fixed 70 % with the discharging string and gets no click
        // listener.
        if (isCompact) {
            batteryLevel = 70;
            this.statusText = dischargingText;
        } else {
            setOnClickListener(new RouteClickListener(context, 0));
        }
    }

    @Override
    public final void layoutContent() {
        widgetType = WidgetView.WidgetType.BATTERY;
    }

    @Override
    public final void onTextUpdate(String str) {
        // The passed string is not used; the callback only requests a redraw while attached.
        if (this.attached) {
            invalidate();
        }
    }

    @Override
    public final void onTypefaceChanged(Typeface from) {
        // The new typeface is stored even while detached, so the next draw uses it.
        typeface = from;
        if (this.attached) {
            invalidate();
        }
    }

    @Override
    public final void onBatteryUpdate() {
        // The state is refreshed even while detached; only the redraw is gated by attached.
        updateBatteryState();
        if (this.attached) {
            invalidate();
        }
    }

    public final void updateBatteryState() {
        batteryLevel = (int) LauncherUtils.getBatteryLevel(context2);
        if (LauncherUtils.isCharging(context2)) {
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
            // The Runnable runs on the UI thread's looper 350 ms after attach. It does nothing if
            // the view has been detached by then.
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
        // The flag is cleared before detaching, so a pending delayed Runnable sees false and skips
        // its update.
        this.attached = false;
        super.onDetachedFromWindow();
    }
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (batteryIcon != null) {
            // The icon square starts 1 unit in from the left and is vertically centred on the
            // content. With unit 5 it spans x from 5 to 125 and 60 px above and below the centre.
            batteryIcon.setBounds(
                    (int) (contentRect.left + unit),
                    (int) (contentRect.centerY() - arcRadius),
                    (int) (contentRect.left + unit + (arcRadius * 2)),
                    (int) (contentRect.centerY() + arcRadius));
            // The drawable is tinted black on every draw, before it is painted.
            DrawableCompat.setTint(batteryIcon, Color.BLACK);
            batteryIcon.draw(canvas);
        }

        labelPaint2.setColor(Color.BLACK);
        labelPaint2.setStyle(Paint.Style.FILL);
        labelPaint2.setTextSize(unit * 20);
        labelPaint2.setTextAlign(Paint.Align.LEFT);
        labelPaint2.setTypeface(typeface);
        textPath.reset();

        // The text starts 2 units plus the icon width from the left, which leaves a 1-unit gap
        // after the icon, and runs to the content's right edge.
        textPath.moveTo((contentRect.left + (unit * 2)) + (arcRadius * 2), contentRect.centerY());
        textPath.lineTo(contentRect.right, contentRect.centerY());
        // For example, level 85 gives "85% " followed by the battery label resource, a comma and
        // the current status string.
        final String text = batteryLevel + "% " + batteryLabel + ", " + statusText;
        // An offset of 20/3 units, a third of the text size, moves the baseline below centerY so
        // the text sits roughly centred on the icon; with unit 5 it is about 33 px.
        float textOffset = unit * 20 / 3;
        canvas.drawTextOnPath(text, textPath, 0, textOffset, labelPaint2);

        // The remove button is painted over everything else.
        drawRemoveButton(canvas);
    }
}
