/*
 * Custom-drawn five-stop slider that picks the app drawer icon padding, stored as 0, 0.15, 0.3,
 * 0.45 or 0.6. Move events pass the touch x through onPointerMove to setPointerSelected, which
 * snaps it to a stop and calls setValue. On a change, setValue vibrates, checks that a listener is
 * set and redraws. Lifting the finger saves the value as a float preference and in the launcher
 * field, then rebuilds the drawer adapter. The snapping code reuses geometry that onDraw computes
 * from the width, so it reflects the most recent draw.
 */
package app.allapps.settings;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import com.misatix.Launcher;
import com.misatix.R;

import theme.ColorConstants;

import app.data.GestureTouchListener;
import app.data.LauncherUtils;

import java.util.Objects;

public final class IconPaddingSlider extends View {
    /**
     * Must be set before the value first changes or the finger lifts; both paths call
     * requireNonNull on it and throw NullPointerException otherwise.
     */
    public OnIconPaddingChangeListener listener;
    /**
     * Defaults to 0f, which is the first stop, so an unconfigured slider shows the circle at the
     * left end of the track.
     */
    public float iconPadding;
    public int padding;
    public float top;
    public float radius;
    public float halfTick;
    public Paint linePaint;
    public TextPaint labelPaint;
    public TextPaint titlePaint;

    public RectF trackRect;

    public IconPaddingSlider(Context context) {
        super(context);
        setWillNotDraw(false);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3);

        trackRect = new RectF();

        // ---------- TITLE ----------
        titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        int titleTextSize = (int) android.util.TypedValue.applyDimension(
                android.util.TypedValue.COMPLEX_UNIT_DIP,
                14,
                getResources().getDisplayMetrics()
        );

        titlePaint.setColor(Color.WHITE);
        titlePaint.setTextSize(titleTextSize);
        titlePaint.setTextAlign(Paint.Align.LEFT);

        // ---------- LABEL ----------
        labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        int textSize = (int) android.util.TypedValue.applyDimension(
                android.util.TypedValue.COMPLEX_UNIT_DIP,
                10,
                getResources().getDisplayMetrics()
        );

        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextSize(textSize);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        // Only move and up events are handled; a tap without movement still saves the value
        // already held.
        setOnTouchListener(new GestureTouchListener(context) {
            @Override
            public final void handleTouch(MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        IconPaddingSlider.onPointerMove(IconPaddingSlider.this, event.getX());
                        break;
                    case MotionEvent.ACTION_UP:
                        // Persist the selected padding and refresh the app drawer
                        Objects.requireNonNull(listener);
                        Launcher launcher = Launcher.instance;
                        // The float is saved as it stands, even if no move changed it during this
                        // gesture.
                        launcher.prefStore.putFloat(R.string.pref_key__all_apps_icon_padding, iconPadding);
                        launcher.allAppsIconPadding = iconPadding;
                        Launcher.instance.appDrawer.updateAdapter();
                        break;
                }
            }
        });
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // 5% of view width
        padding = (int) (getWidth() * 0.05f);

        // Vertical position (percentage-based)
         top = padding*1.7f;

        // Circle radius (half the padding)
         radius = padding * 0.5f;

        // For a 600 px wide view: padding 30, top 51, radius 15, so the track spans x 30 to 570
        // (width 540) with centre 73.5. Stops sit at 30, 165, 300, 435 and 570, the title baseline
        // at 25.5 and the labels at 118.5.
        trackRect.set(
                padding,
                top,
                getWidth() - padding,
                top + radius * 3
        );
        halfTick = (radius * 0.5f);

        linePaint.setStyle(Paint.Style.STROKE);
        // parseColor throws IllegalArgumentException unless themeColor is a hex colour given
        // without its hash.
        linePaint.setColor(Color.parseColor("#"+ColorConstants.themeColor));
        canvas.drawLine(
                trackRect.left,
                trackRect.centerY(),
                trackRect.right,
                trackRect.centerY(),
                linePaint
        );


        // Tick marks at the five stops

        linePaint.setColor(Color.parseColor("#"+ColorConstants.themeColor));
        canvas.drawLine(trackRect.left, trackRect.centerY()-halfTick, trackRect.left, trackRect.centerY()+halfTick, linePaint); // first line

        canvas.drawLine(trackRect.left + trackRect.width() * 0.25f, trackRect.centerY()-halfTick, trackRect.left + trackRect.width() * 0.25f, trackRect.centerY()+halfTick, linePaint); // second line

        canvas.drawLine(trackRect.left + trackRect.width() * 0.5f, trackRect.centerY()-halfTick, trackRect.left + trackRect.width() * 0.5f, trackRect.centerY()+halfTick, linePaint);  //  third line

        canvas.drawLine(trackRect.left + trackRect.width() * 0.75f, trackRect.centerY()-halfTick, trackRect.left + trackRect.width() * 0.75f, trackRect.centerY()+halfTick, linePaint);  //  fourth line

        canvas.drawLine(trackRect.right, trackRect.centerY()-halfTick, trackRect.right, trackRect.centerY()+halfTick, linePaint); // fifth line

        // Draw active circle

        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(Color.parseColor("#"+ColorConstants.themeColor));
        // Exact float comparison matches values produced by setValue because they come from the
        // same literals. Any other value, such as one set through setIconPaddingValue that is not
        // one of the five, matches no branch and draws the circle at the view's left edge.
        if (iconPadding == 0.0f) {
            canvas.drawCircle(trackRect.left,trackRect.centerY(), radius, linePaint);
        } else if (iconPadding == 0.15f) {
            canvas.drawCircle(trackRect.left + trackRect.width() * 0.25f,trackRect.centerY(), radius, linePaint);
        } else if (iconPadding == 0.3f) {
            canvas.drawCircle(trackRect.left + trackRect.width() * 0.5f,trackRect.centerY(), radius, linePaint);
        } else if (iconPadding == 0.45f) {
            canvas.drawCircle(trackRect.left + trackRect.width() * 0.75f,trackRect.centerY(), radius, linePaint);
        } else if (iconPadding == 0.6f) {
            canvas.drawCircle(trackRect.right,trackRect.centerY(), radius, linePaint);
        } else {
            canvas.drawCircle(0, trackRect.centerY(), radius, linePaint);
        }
        // TITLE
        titlePaint.setTextAlign(Paint.Align.LEFT);
        titlePaint.setColor(Color.parseColor("#"+ColorConstants.themeColor));
        canvas.drawText(
                "Icon Padding",
                0,
                trackRect.centerY() - radius * 3.2f,
                titlePaint
        );

        // LABELS
        labelPaint.setColor(Color.parseColor("#"+ColorConstants.themeColor));

        // The printed labels are plain text; the value behind each stop is the one passed to
        // setValue in setPointerSelected, not the number drawn here.
        canvas.drawText("0%",
                trackRect.left,
                trackRect.centerY() + (radius * 3),
                labelPaint);

        canvas.drawText("10%",
                trackRect.left + trackRect.width() * 0.25f,
                trackRect.centerY() +  (radius * 3),
                labelPaint);

        canvas.drawText("20%",
                trackRect.left + trackRect.width() * 0.5f,
                trackRect.centerY() + (radius * 3),
                labelPaint);

        canvas.drawText("30%",
                trackRect.left + trackRect.width() * 0.75f,
                trackRect.centerY() + (radius * 3),
                labelPaint);

        canvas.drawText("40%",
                trackRect.left + trackRect.width(),
                trackRect.centerY() + (radius * 3),
                labelPaint);
    }


    /**
     * Unlike setValue, this neither vibrates nor requests a redraw, so the new value appears only
     * on the next draw triggered elsewhere.
     */
    public void setIconPaddingValue(float iconPadding) {
        this.iconPadding = iconPadding;
    }
    /**
     * Snap zones extend 12.5% of the track width each side of a stop, plus padding past both ends.
     * With the 540 px track above, that is 67.5 px: 0f covers x 0 to 97.5, 0.15f 97.5 to 232.5,
     * 0.3f 232.5 to 367.5, 0.45f 367.5 to 502.5 and 0.6f 502.5 to 600. All bounds are strict, so
     * an x of exactly 97.5 falls to the final branch and gives 0f.
     */
    private void setPointerSelected(float x) {

        // Before the first draw the track width and padding are both 0, so any positive x selects
        // 0.6f and any other x selects 0f.
        float tickTolerance = padding;
        float snapRange = 0.125f;   // 12.5% around each label

        // Label 0 (0%)
        if (x > trackRect.left - tickTolerance &&
                x < trackRect.left + trackRect.width() * snapRange) {
            setValue(0f);
        }

        // Label 10 (25%)
        else if (x > trackRect.left + trackRect.width() * (0.25f - snapRange) &&
                x < trackRect.left + trackRect.width() * (0.25f + snapRange)) {
            setValue(0.15f);
        }

        // Label 20 (50%)
        else if (x > trackRect.left + trackRect.width() * (0.5f - snapRange) &&
                x < trackRect.left + trackRect.width() * (0.5f + snapRange)) {
            setValue(0.3f);
        }

        // Label 30 (75%)
        else if (x > trackRect.left + trackRect.width() * (0.75f - snapRange) &&
                x < trackRect.left + trackRect.width() * (0.75f + snapRange)) {
            setValue(0.45f);
        }

        // Label 40 (100%)
        else if (x > trackRect.left + trackRect.width() * (1f - snapRange) &&
                x < trackRect.left + trackRect.width() + tickTolerance) {
            setValue(0.6f);
        }

        // Outside bounds cases
        else if (x > trackRect.left + trackRect.width() + tickTolerance) {
            setValue(0.6f);
        }

        else {
            setValue(0f);
        }
    }

    public void setValue(float iconPadding) {
        // Every candidate comes from fixed literals, so repeated move events inside one zone
        // compare equal and cause no vibration or redraw.
        if (this.iconPadding != iconPadding) {
            LauncherUtils.vibrate(this);
            this.iconPadding = iconPadding;
            // Throws NullPointerException when no listener is registered, after the new value has
            // already been stored.
            Objects.requireNonNull(listener);
            invalidate();
        }
    }

    /**
     * Static entry point for the touch listener; it only forwards to the private snapping method.
     */
    public static void onPointerMove(IconPaddingSlider slider, float x) {
        slider.setPointerSelected(x);
    }

    /**
     * Stores the listener that setValue and the release handler require.
     */
    public void setOnIconPaddingChange(OnIconPaddingChangeListener listener) {
        this.listener = listener;
    }

    public interface OnIconPaddingChangeListener {
    }

}
