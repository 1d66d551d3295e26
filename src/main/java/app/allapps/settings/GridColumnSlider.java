/*
 * Custom-drawn five-stop slider that picks an app drawer column count from 4 to 8. Each move
 * event's x position goes through onPointerMove to setPointerSelected, which snaps it to a stop
 * and calls setValue. setValue vibrates and redraws only when the count changes. Lifting the
 * finger writes the current count to the preference store and the launcher field, then rebuilds
 * the drawer adapter. onDraw recomputes the geometry fields from the view width and the touch code
 * reads them back, so snapping uses whatever the most recent draw computed.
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

public final class GridColumnSlider extends View {
    /**
     * Only null-checked when the finger lifts; if no listener was set, that check throws
     * NullPointerException before anything is saved.
     */
    public OnAllAppsIconGridColChangeListener listener;
    /**
     * Starts at 0, which matches no stop, so onDraw puts the circle at x = 0 until a value from 4
     * to 8 is set.
     */
    public int gridColumns = 0;
    /**
     * Set in onDraw to 5% of the width; setPointerSelected also uses it as the extra tolerance
     * past either end of the track.
     */
    public int padding;
    public float top;
    public float radius;
    public float halfTick;
    public Paint linePaint;
    public TextPaint labelPaint;
    public TextPaint titlePaint;

    public RectF trackRect;

    public GridColumnSlider(Context context) {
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
        // Only move and up events are handled, so a tap with no movement still saves whatever
        // count is already held.
        setOnTouchListener(new GestureTouchListener(context) {
            @Override
            public final void handleTouch(MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        GridColumnSlider.onPointerMove(GridColumnSlider.this, event.getX());
                        break;
                    case MotionEvent.ACTION_UP:
                        // Persist the selected column count and refresh the app drawer
                        Objects.requireNonNull(listener);
                        Launcher launcher = Launcher.instance;
                        // The count is saved even if no move changed it during this gesture, and
                        // the adapter refresh makes the drawer use the new column count.
                        launcher.prefStore.putInt(R.string.pref_key__all_apps_grid_col, gridColumns);
                        launcher.allAppsGridCol = gridColumns;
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

        // For a 1000 px wide view: padding 50, top 85, radius 25, so the track runs from x 50 to
        // 950 and y 85 to 160 with centre 122.5. Stops fall at 50, 275, 500, 725 and 950, ticks
        // reach 12.5 above and below the centre, the title baseline sits at 42.5 and the labels at
        // 197.5.
        trackRect.set(
                padding,
                top,
                getWidth() - padding,
                top + radius * 3
        );
        halfTick = (radius * 0.5f);

        linePaint.setStyle(Paint.Style.STROKE);
        // parseColor needs themeColor to be a hex colour without the leading hash; otherwise it
        // throws IllegalArgumentException and the draw fails.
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
        // Each count from 4 to 8 maps to the stop at 0, 25, 50, 75 or 100% of the track width.
        switch (gridColumns) {
            case 4:
                canvas.drawCircle(trackRect.left,trackRect.centerY(), radius, linePaint);
                break;

            case 5:
                canvas.drawCircle(trackRect.left + trackRect.width() * 0.25f,trackRect.centerY(), radius, linePaint);
                break;

            case 6:
                canvas.drawCircle(trackRect.left + trackRect.width() * 0.5f,trackRect.centerY(), radius, linePaint);
                break;

            case 7:
                canvas.drawCircle(trackRect.left + trackRect.width() * 0.75f,trackRect.centerY(), radius, linePaint);
                break;

            case 8:
                canvas.drawCircle(trackRect.right,trackRect.centerY(), radius, linePaint);
                break;

            // Any other count, including the initial 0, draws the circle at the view's left edge
            // rather than on a stop.
            default:
                canvas.drawCircle(0, trackRect.centerY(), radius, linePaint);
        }
        // TITLE
        titlePaint.setTextAlign(Paint.Align.LEFT);
        titlePaint.setColor(Color.parseColor("#"+ColorConstants.themeColor));
        canvas.drawText(
                "Grid columns",
                0,
                trackRect.centerY() - radius * 3.2f,
                titlePaint
        );

        // LABELS
        labelPaint.setColor(Color.parseColor("#"+ColorConstants.themeColor));

        canvas.drawText("4",
                trackRect.left,
                trackRect.centerY() + (radius * 3),
                labelPaint);

        canvas.drawText("5",
                trackRect.left + trackRect.width() * 0.25f,
                trackRect.centerY() +  (radius * 3),
                labelPaint);

        canvas.drawText("6",
                trackRect.left + trackRect.width() * 0.5f,
                trackRect.centerY() + (radius * 3),
                labelPaint);

        canvas.drawText("7",
                trackRect.left + trackRect.width() * 0.75f,
                trackRect.centerY() + (radius * 3),
                labelPaint);

        canvas.drawText("8",
                trackRect.left + trackRect.width(),
                trackRect.centerY() + (radius * 3),
                labelPaint);
    }


    /**
     * Sets the count directly, without the vibration or change check of setValue, and requests a
     * redraw; nothing is saved until a touch ends.
     */
    public void setIconPaddingValue(int gridColumns) {
        this.gridColumns = gridColumns;
        invalidate();
    }
    /**
     * Snap zones reach 12.5% of the track width on each side of a stop, widened by padding past
     * the two ends. With the 900 px track above, 4 covers x from 0 to 162.5, 5 from 162.5 to
     * 387.5, and 8 from 837.5 to 1000. Every bound is strict, so an x exactly on a shared boundary
     * such as 162.5 matches no zone and falls to the last branch, giving 4.
     */
    private void setPointerSelected(float x) {

        // Before the first draw the track has zero width and padding is 0, so any positive x
        // selects 8 and any other x selects 4.
        float tickTolerance = padding;
        float snapRange = 0.125f;   // 12.5% around each label

        // Label 4 (0%)
        if (x > trackRect.left - tickTolerance &&
                x < trackRect.left + trackRect.width() * snapRange) {
            setValue(4);
        }

        // Label 5 (25%)
        else if (x > trackRect.left + trackRect.width() * (0.25f - snapRange) &&
                x < trackRect.left + trackRect.width() * (0.25f + snapRange)) {
            setValue(5);
        }

        // Label 6 (50%)
        else if (x > trackRect.left + trackRect.width() * (0.5f - snapRange) &&
                x < trackRect.left + trackRect.width() * (0.5f + snapRange)) {
            setValue(6);
        }

        // Label 7 (75%)
        else if (x > trackRect.left + trackRect.width() * (0.75f - snapRange) &&
                x < trackRect.left + trackRect.width() * (0.75f + snapRange)) {
            setValue(7);
        }

        // Label 8 (100%)
        else if (x > trackRect.left + trackRect.width() * (1f - snapRange) &&
                x < trackRect.left + trackRect.width() + tickTolerance) {
            setValue(8);
        }

        // Outside bounds cases
        else if (x > trackRect.left + trackRect.width() + tickTolerance) {
            setValue(8);
        }

        else {
            setValue(4);
        }
    }

    public void setValue(int iconPadding) {
        // Vibrating only on a real change gives one pulse per stop crossed while dragging, not one
        // per move event.
        if (gridColumns != iconPadding) {
            LauncherUtils.vibrate(this);
            this.gridColumns = iconPadding;
            invalidate();
        }
    }

    /**
     * Static entry point for the touch listener; it only forwards to the private snapping method.
     */
    public static void onPointerMove(GridColumnSlider slider, float x) {
        slider.setPointerSelected(x);
    }

    /**
     * Stores the listener whose presence the release handler requires.
     */
    public void setonAllAppsIconGridColChange(OnAllAppsIconGridColChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Declares no methods, so implementations carry no callbacks.
     */
    public interface OnAllAppsIconGridColChangeListener {
    }

}
