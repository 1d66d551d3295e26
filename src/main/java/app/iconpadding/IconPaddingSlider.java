/*
 * Draws a five-step icon padding track and lets the user drag along it to pick 0, 0.1, 0.2, 0.3 or
 * 0.4, labelled 0% to 40%. Drag positions go through setPointerSelected, which snaps x to a step
 * and calls setValue. setValue writes the value to Launcher.instance.iconPadding and redraws the
 * settings page's preview icons through the change listener. Lifting the finger also stores the
 * value in the launcher's preference store. All geometry comes from the most recent onDraw, and
 * the listener must be an IconPaddingChangeHandler set before any touch arrives.
 */
package app.iconpadding;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import app.util.RectUtils;

import com.misatix.Launcher;
import com.misatix.R;

import app.data.GestureTouchListener;
import app.data.LauncherUtils;

import theme.ColorConstants;

import app.util.RectUtils;

import java.util.Objects;

public final class IconPaddingSlider
    extends View {

    /**
     * Shared by the track, the ticks and the selected dot; onDraw switches its style between
     * STROKE and FILL on every pass.
     */
    public Paint linePaint;
    public TextPaint titlePaint;
    public TextPaint labelPaint;

    /**
     * Half the margin; also the unit for the vertical offsets of the title and the labels.
     */
    public float dotRadius;
    /**
     * When set by touch it is exactly one of the float literals 0, 0.1f, 0.2f, 0.3f or 0.4f;
     * onDraw uses == against those literals, so any other value draws no dot.
     */
    public float iconPadding = 0;
    /**
     * Has no methods; setValue and the ACTION_UP handler cast the stored listener to
     * IconPaddingChangeHandler to reach the settings page.
     */
    public interface OnIconPaddingChangeListener {
    }
    public OnIconPaddingChangeListener changeListener;
    /**
     * Top edge of the track, 1.7 margins below the view's top, which leaves room for the title.
     */
    public float top;
    /**
     * Five percent of the view width, recomputed in each onDraw; setPointerSelected also uses it
     * as extra touch tolerance beyond both ends of the track.
     */
    public int margin;

    /**
     * Bounds of the track line, filled in by onDraw; it stays empty until the first draw, and
     * touch snapping reads it.
     */
    public RectF trackRect; 
    /**
     * Half the height of each tick mark.
     */
    public float tickHalfLength;

    /**
     * Sets the value with no vibration, no launcher update and no listener call; the settings page
     * uses it for the initial value.
     */
    public void setIconPaddingValue(float iconPadding) {
        this.iconPadding = iconPadding;
        invalidate();
    }

    /**
     * The inequality check makes repeated ACTION_MOVE events within the same step do nothing, so
     * the device vibrates once per step change rather than once per event.
     */
    public void setValue(float iconPadding) {
        if (this.iconPadding != iconPadding) {
            LauncherUtils.vibrate(this);
            this.iconPadding = iconPadding;

            IconPaddingChangeHandler iconPaddingChangeHandler =
                (IconPaddingChangeHandler) changeListener;
            // Throws if setOnIconPaddingChange was never called, because the preview cannot be
            // reached without the handler.
            Objects.requireNonNull(iconPaddingChangeHandler);

            // The launcher field is written before the preview icons are invalidated, so any
            // redraw that reads it sees the new value; the preference is written only on
            // ACTION_UP.
            Launcher.instance.iconPadding =
                iconPadding;
            iconPaddingChangeHandler.settingsPage
                .previewGrid.invalidateIcons();
            invalidate();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // Worked example for width 1000: margin 50, top 85, dotRadius 25, trackRect (50, 85, 950,
        // 160), centerY 122.5, tickHalfLength 12.5.
        margin = (int)(getWidth() * 0.05f);
        top = (1.7f * margin);
        dotRadius = (margin * 0.5f);
        trackRect.set(margin, top, getWidth() - margin, top + dotRadius * 3.0f);
        tickHalfLength = (dotRadius * 0.5f);
        linePaint.setStyle(Paint.Style.STROKE);
        // Applies the theme colour to the paint through RectUtils.applyColor; the call is repeated
        // before the dot is drawn.
        RectUtils.applyColor(new StringBuilder("#"), ColorConstants.themeColor, linePaint);
        
        // Draws the horizontal track along the vertical centre of trackRect.
        canvas.drawLine(trackRect.left, trackRect.centerY(), trackRect.right, trackRect.centerY(), linePaint);
        RectUtils.applyColor(new StringBuilder("#"), ColorConstants.themeColor, linePaint);

        // Draws the first of five vertical ticks, at both ends and the three quarter points, each
        // 2 * tickHalfLength tall (25 px in the example).
        canvas.drawLine(trackRect.left, trackRect.centerY() - tickHalfLength, trackRect.left, trackRect.centerY() + tickHalfLength, linePaint);
        canvas.drawLine(
            RectUtils.addWidthFraction(trackRect, 0.250f, trackRect.left), 
            trackRect.centerY() - tickHalfLength, 
            RectUtils.addWidthFraction(trackRect, 0.250f, trackRect.left), 
            trackRect.centerY() + tickHalfLength, 
            linePaint);

        canvas.drawLine(
            RectUtils.addWidthFraction(trackRect, 0.500f, trackRect.left), 
            trackRect.centerY() - tickHalfLength, 
            RectUtils.addWidthFraction(trackRect, 0.500f, trackRect.left), 
            trackRect.centerY() + tickHalfLength, 
            linePaint);

        canvas.drawLine(
            RectUtils.addWidthFraction(trackRect, 0.750f, trackRect.left), 
            trackRect.centerY() - tickHalfLength, 
            RectUtils.addWidthFraction(trackRect, 0.750f, trackRect.left), 
            trackRect.centerY() + tickHalfLength, 
            linePaint);

        canvas.drawLine(trackRect.right, trackRect.centerY() - tickHalfLength, trackRect.right, trackRect.centerY() + tickHalfLength, linePaint);
        // Uses FILL here so the selected dot is solid rather than a ring.
        linePaint.setStyle(Paint.Style.FILL);
        RectUtils.applyColor(new StringBuilder("#"), ColorConstants.themeColor, linePaint);

        // Draws at most one dot, over the tick that matches the current value.
        if (iconPadding == 0) {
            canvas.drawCircle(trackRect.left, trackRect.centerY(), dotRadius, linePaint);
        } else if (iconPadding == 0.1f) {
            canvas.drawCircle(
                RectUtils.addWidthFraction(trackRect, 0.250f, trackRect.left), 
                trackRect.centerY(), dotRadius, linePaint);

        } else if (iconPadding == 0.2f) {
            canvas.drawCircle(
                RectUtils.addWidthFraction(trackRect, 0.500f, trackRect.left), 
                trackRect.centerY(), dotRadius, linePaint);


        } else if (iconPadding == 0.3f) {
            canvas.drawCircle(
                RectUtils.addWidthFraction(trackRect, 0.750f, trackRect.left), 
                trackRect.centerY(), dotRadius, linePaint);


        } else {
            // Any value other than the five step literals skips the dot entirely.
            if (iconPadding == 0.4f) {
                canvas.drawCircle(trackRect.right, trackRect.centerY(), dotRadius, linePaint);
            }
        }

        // The title starts at the view's left edge (x = 0), not at the track; its baseline is 3.2
        // dot radii above centre, which is 42.5 in the example.
        titlePaint.setTextAlign(Paint.Align.LEFT);
        titlePaint.setColor(Color.parseColor(new StringBuilder("#").append(ColorConstants.themeColor).toString()));
        canvas.drawText("Icon Padding", 0, this.trackRect.centerY() - (dotRadius * 3.2f), titlePaint);
        // Labels use the CENTER alignment set in the constructor, so each sits centred on its
        // tick, 3 dot radii below centre (197.5 in the example).
        labelPaint.setColor(Color.parseColor(new StringBuilder("#").append(ColorConstants.themeColor).toString()));

        canvas.drawText("0%", trackRect.left, this.trackRect.centerY() + (dotRadius * 3), this.labelPaint);
        canvas.drawText("10%", 
            RectUtils.addWidthFraction(trackRect, 0.250f, trackRect.left), 
            trackRect.centerY() + (dotRadius * 3), 
            this.labelPaint);

        canvas.drawText("20%", 
            RectUtils.addWidthFraction(trackRect, 0.500f, trackRect.left), 
            trackRect.centerY() + (dotRadius * 3), 
            this.labelPaint);

        canvas.drawText("30%", 
            RectUtils.addWidthFraction(trackRect, 0.750f, trackRect.left), 
            trackRect.centerY() + (dotRadius * 3), 
            this.labelPaint);

        // trackRect.left + width equals trackRect.right, so the 40% label sits under the last
        // tick.
        canvas.drawText("40%", 
            trackRect.left + (trackRect.width()), 
            trackRect.centerY() + (dotRadius * 3), 
            this.labelPaint);
    }

    public IconPaddingSlider(Context context) {
        super(context);
        this.trackRect = new RectF();
        // Without this flag a View subclass may skip onDraw, and the slider would stay blank.
        this.setWillNotDraw(false);


        this.linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Every paint starts white (-1); onDraw replaces these colours with the theme colour on
        // each pass.
        this.linePaint.setColor(-1);
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setStrokeWidth(3);



        this.titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // Converts 14 dp to pixels for the current display, truncated to an int; the labels get 10
        // dp the same way.
        int textSize = (int)TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP , 14.0f, 
            this.getResources().getDisplayMetrics());
        this.titlePaint.setColor(-1);

        this.titlePaint.setTextSize(textSize);
        this.titlePaint
            .setTextAlign(Paint.Align.LEFT);

        this.labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textSize = (int)TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP , 10.0f,
            this.getResources().getDisplayMetrics());
        labelPaint.setColor(-1);
        labelPaint.setTextSize(textSize);
        // Centre alignment makes the x passed to drawText the middle of each label, matching the
        // tick positions.
        labelPaint.setTextAlign(Paint.Align.CENTER);

        // Only ACTION_MOVE changes the value and only ACTION_UP persists it; ACTION_DOWN falls
        // into default, so a tap without movement re-saves the current value unchanged.
        this.setOnTouchListener(new GestureTouchListener(context) {
            @Override
            public final void handleTouch(MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                default: {
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // Persist the chosen padding once the finger is lifted
                    IconPaddingChangeHandler iconPaddingChangeHandler =
                        (IconPaddingChangeHandler) changeListener;
                    Objects.requireNonNull(iconPaddingChangeHandler);
                    // Saves the value under the icon padding preference key, then repeats
                    // setValue's live update and preview redraw so the saved value and the preview
                    // agree.
                    Launcher.instance.prefStore.putFloat(R.string.pref_key__icon_padding, iconPadding);
                    Launcher.instance.iconPadding = iconPadding;
                    iconPaddingChangeHandler.settingsPage.previewGrid.invalidateIcons();
                    break;
                }
                // The last case, so no break is needed.
                case MotionEvent.ACTION_MOVE: {
                    setPointerSelected(IconPaddingSlider.this, 
                        motionEvent.getX());
                }
                }
            }
        });

    }


    // Snaps the touch position to the nearest of the five padding steps.
    private static void setPointerSelected(IconPaddingSlider iconPaddingSlider, 
                                            float xPosition) {
        // The 0 band runs from one margin left of the track to the 0.125 fraction point; the 0.125
        // offsets are half the 0.25 tick spacing, so each middle band reaches halfway to the
        // neighbouring ticks. All comparisons are strict, so an x exactly on a band edge matches
        // no band and reaches the final else, which selects 0.
        if (xPosition > iconPaddingSlider.trackRect.left - iconPaddingSlider.margin && xPosition < RectUtils.addWidthFraction(iconPaddingSlider.trackRect, 0.125f, iconPaddingSlider.trackRect.left)) {
            iconPaddingSlider.setValue(0.0f);

        } else if (xPosition > RectUtils.subtractWidthFraction(iconPaddingSlider.trackRect, 0.125f, RectUtils.addWidthFraction(iconPaddingSlider.trackRect, 0.250f, iconPaddingSlider.trackRect.left)) && xPosition < RectUtils.addWidthFraction(iconPaddingSlider.trackRect, 0.125f, RectUtils.addWidthFraction(iconPaddingSlider.trackRect, 0.250f, iconPaddingSlider.trackRect.left))) {
            iconPaddingSlider.setValue(0.1f);

        } else if (xPosition > RectUtils.subtractWidthFraction(iconPaddingSlider.trackRect, 0.125f, RectUtils.addWidthFraction(iconPaddingSlider.trackRect, 0.500f, iconPaddingSlider.trackRect.left)) && xPosition < RectUtils.addWidthFraction(iconPaddingSlider.trackRect, 0.125f, RectUtils.addWidthFraction(iconPaddingSlider.trackRect, 0.500f, iconPaddingSlider.trackRect.left))) {
            iconPaddingSlider.setValue(0.2f);

        } else if (xPosition > RectUtils.subtractWidthFraction(iconPaddingSlider.trackRect, 0.125f, RectUtils.addWidthFraction(iconPaddingSlider.trackRect, 0.750f, iconPaddingSlider.trackRect.left)) && xPosition < RectUtils.addWidthFraction(iconPaddingSlider.trackRect, 0.125f, RectUtils.addWidthFraction(iconPaddingSlider.trackRect, 0.750f, iconPaddingSlider.trackRect.left))) {
            iconPaddingSlider.setValue(0.3f);

        } else if (xPosition > RectUtils.subtractWidthFraction(iconPaddingSlider.trackRect, 0.125f, iconPaddingSlider.trackRect.left + (iconPaddingSlider.trackRect.width())) && xPosition < iconPaddingSlider.trackRect.left + (iconPaddingSlider.trackRect.width()) + (float)iconPaddingSlider.margin) {
            iconPaddingSlider.setValue(0.4f);

        } else if (xPosition > iconPaddingSlider.trackRect.left + (iconPaddingSlider.trackRect.width()) + (float)iconPaddingSlider.margin) {
            iconPaddingSlider.setValue(0.4f);

        } else {
            // Reached for x at or left of one margin before the track, for x exactly on a band
            // boundary, and before the first draw has set the geometry.
            iconPaddingSlider.setValue(0.0f);
        }
    }

    /**
     * The listener must be an IconPaddingChangeHandler, because setValue and the ACTION_UP handler
     * cast it to that type.
     */
    public void setOnIconPaddingChange(OnIconPaddingChangeListener onIconPaddingChangeListener) {
        this.changeListener = onIconPaddingChangeListener;
    }
}
