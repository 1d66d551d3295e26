/*
 * Custom slider view for choosing 4 to 8 grid columns on a track with five stops. Dragging maps
 * each ACTION_MOVE x position to a stop through setPointerSelected. setValue then pushes any new
 * value into Launcher.instance, reapplies and refreshes the grid, and resizes the attached
 * GridPreviewView, and lifting the finger commits the current value. onDraw rebuilds the track
 * geometry from the view width on every pass and the touch mapping reuses those fields, so a
 * ColumnsListenerAdapter must be set through setOnGridColsNumberChange before any touch changes
 * the value.
 */
package app.grid;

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

import app.util.RectUtils;

import app.data.GestureTouchListener;
import app.data.LauncherUtils;

import theme.ColorConstants;

import java.util.Objects;

public final class GridColumnsSlider extends View {

    /**
     * Must be a ColumnsListenerAdapter once set, because setValue and the touch handler cast it to
     * that type and throw when it is null or another implementation.
     */
    public GridColumnsListener listener;
    /**
     * Selected column count; 0 until set, and only 4 through 8 draw a dot on the track.
     */
    public int gridColumns = 0;

    /**
     * Shared by the track, the ticks and the selection dot, and switched between STROKE and FILL
     * inside onDraw.
     */
    public Paint linePaint;
    /**
     * These geometry fields are all recomputed from the width in onDraw and read by
     * setPointerSelected, so a touch before the first draw sees an empty rect and zero padding.
     */
    public RectF trackBounds;
    public float circleRadius;
    public float trackTop;
    public float tickHalfHeight;
    public int padding;

    public TextPaint titlePaint;
    public TextPaint numberPaint;

    public GridColumnsSlider(Context context) {
        super(context);

        // Clears the skip-drawing flag so that onDraw runs for this view.
        setWillNotDraw(false);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3f);

        trackBounds = new RectF();

        titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // The dp size is cast to int, so the text size is a whole pixel count: 14dp at density
        // 2.625 gives 36.75, which becomes 36.
        float titlePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f,
                getResources().getDisplayMetrics());
        titlePaint.setColor(Color.WHITE);
        titlePaint.setTextSize(titlePx);
        titlePaint.setTextAlign(Paint.Align.LEFT);

        numberPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        float numberPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f,
                getResources().getDisplayMetrics());
        numberPaint.setColor(Color.WHITE);
        numberPaint.setTextSize(numberPx);
        numberPaint.setTextAlign(Paint.Align.CENTER);

        // Only MOVE changes the selection, so a plain tap (DOWN then UP with no move) commits
        // whatever value was already selected.
        setOnTouchListener(new GestureTouchListener(context) {
            @Override
            public final void handleTouch(MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) { // MotionEvent.ACTION_UP
                    // Throws before committing when no listener has been set.
                    Objects.requireNonNull((ColumnsListenerAdapter) GridColumnsSlider.this.listener);
                    Launcher.instance.commitGridColumns(GridColumnsSlider.this.gridColumns);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) { // MotionEvent.ACTION_MOVE
                    GridColumnsSlider.updateSelectionAt(GridColumnsSlider.this, motionEvent.getX());
                }
            }
        });
    }

    /**
     * Splits the track into five bands centred on the stops, each bounded by RectUtils offsets of
     * fraction 0.125 around its stop, with the outer bands extended by padding past each end.
     */
    private void setPointerSelected(float pointerX) {
        if (pointerX > trackBounds.left - ((float) padding) && pointerX < RectUtils.addWidthFraction(trackBounds, 0.125f, trackBounds.left)) {
            setValue(4);
        } else if (pointerX > RectUtils.subtractWidthFraction(trackBounds, 0.125f, RectUtils.addWidthFraction(trackBounds, 0.25f, trackBounds.left))
                && pointerX < RectUtils.addWidthFraction(trackBounds, 0.125f, RectUtils.addWidthFraction(trackBounds, 0.25f, trackBounds.left))) {
            setValue(5);
        } else if (pointerX > RectUtils.subtractWidthFraction(trackBounds, 0.125f, RectUtils.addWidthFraction(trackBounds, 0.5f, trackBounds.left))
                && pointerX < RectUtils.addWidthFraction(trackBounds, 0.125f, RectUtils.addWidthFraction(trackBounds, 0.5f, trackBounds.left))) {
            setValue(6);
        } else if (pointerX > RectUtils.subtractWidthFraction(trackBounds, 0.125f, RectUtils.addWidthFraction(trackBounds, 0.75f, trackBounds.left))
                && pointerX < RectUtils.addWidthFraction(trackBounds, 0.125f, RectUtils.addWidthFraction(trackBounds, 0.75f, trackBounds.left))) {
            setValue(7);
        } else if (pointerX > RectUtils.subtractWidthFraction(trackBounds, 0.125f, trackBounds.left + trackBounds.width())
                && pointerX < trackBounds.left + trackBounds.width() + ((float) padding)) {
            setValue(8);
        } else if (pointerX > trackBounds.left + trackBounds.width() + ((float) padding)) {
            setValue(8);
        } else {
            setValue(4);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Geometry scales with width: for a 1000 px view padding is 50, trackTop 85 and
        // circleRadius 25, so the track spans x 50 to 950 and y 85 to 160, with centerY 122.5.
        padding = (int) (getWidth() * 0.05f);
        trackTop = padding * 1.7f;
        circleRadius = padding * 0.5f;

        trackBounds.set((float) padding, trackTop,
                (float) (getWidth() - padding), trackTop + circleRadius * 3f);

        // Ticks reach half a radius above and below the centre line, 12.5 px in that example.
        tickHalfHeight = circleRadius * 0.5f;

        linePaint.setStyle(Paint.Style.STROKE);
        RectUtils.applyColor(new StringBuilder("#"), ColorConstants.foregroundColor, linePaint);
        canvas.drawLine(trackBounds.left, trackBounds.centerY(),
                trackBounds.right, trackBounds.centerY(), linePaint);

        RectUtils.applyColor(new StringBuilder("#"), ColorConstants.foregroundColor, linePaint);
        // Five ticks mark the stops for 4 to 8: the two track ends and the positions RectUtils
        // derives at fractions 0.25, 0.5 and 0.75.
        canvas.drawLine(trackBounds.left,
                trackBounds.centerY() - tickHalfHeight,
                trackBounds.left,
                trackBounds.centerY() + tickHalfHeight,
                linePaint);

        canvas.drawLine(RectUtils.addWidthFraction(trackBounds, 0.25f, trackBounds.left),
                trackBounds.centerY() - tickHalfHeight,
                RectUtils.addWidthFraction(trackBounds, 0.25f, trackBounds.left),
                trackBounds.centerY() + tickHalfHeight,
                linePaint);

        canvas.drawLine(RectUtils.addWidthFraction(trackBounds, 0.5f, trackBounds.left),
                trackBounds.centerY() - tickHalfHeight,
                RectUtils.addWidthFraction(trackBounds, 0.5f, trackBounds.left),
                trackBounds.centerY() + tickHalfHeight,
                linePaint);

        canvas.drawLine(RectUtils.addWidthFraction(trackBounds, 0.75f, trackBounds.left),
                trackBounds.centerY() - tickHalfHeight,
                RectUtils.addWidthFraction(trackBounds, 0.75f, trackBounds.left),
                trackBounds.centerY() + tickHalfHeight,
                linePaint);

        canvas.drawLine(trackBounds.right,
                trackBounds.centerY() - tickHalfHeight,
                trackBounds.right,
                trackBounds.centerY() + tickHalfHeight,
                linePaint);

        // FILL makes the selection marker a solid dot.
        linePaint.setStyle(Paint.Style.FILL);
        RectUtils.applyColor(new StringBuilder("#"), ColorConstants.foregroundColor, linePaint);

        // Each case puts the dot on the tick for that column count; values outside 4 to 8 draw no
        // dot.
        switch (gridColumns) {
            case 4:
                canvas.drawCircle(trackBounds.left, trackBounds.centerY(),
                        circleRadius,
                        linePaint);
                break;
            case 5:
                canvas.drawCircle(RectUtils.addWidthFraction(trackBounds, 0.25f, trackBounds.left),
                        trackBounds.centerY(),
                        circleRadius,
                        linePaint);
                break;
            case 6:
                canvas.drawCircle(RectUtils.addWidthFraction(trackBounds, 0.5f, trackBounds.left),
                        trackBounds.centerY(),
                        circleRadius,
                        linePaint);
                break;
            case 7:
                canvas.drawCircle(RectUtils.addWidthFraction(trackBounds, 0.75f, trackBounds.left),
                        trackBounds.centerY(),
                        circleRadius,
                        linePaint);
                break;
            case 8:
                canvas.drawCircle(trackBounds.right, trackBounds.centerY(),
                        circleRadius,
                        linePaint);
                break;
            default:
                break;
        }

        // draw title above the slider track
        titlePaint.setTextAlign(Paint.Align.LEFT);
        // foregroundColor is stored without a leading '#', which is prepended here;
        // Color.parseColor throws IllegalArgumentException if the result is not a valid colour
        // string.
        titlePaint.setColor(Color.parseColor(new StringBuilder("#").append(ColorConstants.foregroundColor).toString()));
        // Drawn at x 0 rather than at the track start, 3.2 radii above the centre line, which is y
        // 42.5 in the 1000 px example.
        canvas.drawText("Grid Columns", 0f,
                trackBounds.centerY() - circleRadius * 3.2f,
                titlePaint);

        // draw column number labels under the slider track
        numberPaint.setColor(Color.parseColor(new StringBuilder("#").append(ColorConstants.foregroundColor).toString()));
        // Labels sit three radii below the centre line, y 197.5 in that example, and are centred
        // on each tick because numberPaint aligns CENTER.
        canvas.drawText("4", trackBounds.left,
                trackBounds.centerY() + circleRadius * 3f,
                numberPaint);

        canvas.drawText("5", RectUtils.addWidthFraction(trackBounds, 0.25f, trackBounds.left),
                trackBounds.centerY() + circleRadius * 3f,
                numberPaint);

        canvas.drawText("6", RectUtils.addWidthFraction(trackBounds, 0.5f, trackBounds.left),
                trackBounds.centerY() + circleRadius * 3f,
                numberPaint);

        canvas.drawText("7", RectUtils.addWidthFraction(trackBounds, 0.75f, trackBounds.left),
                trackBounds.centerY() + circleRadius * 3f,
                numberPaint);

        canvas.drawText("8", trackBounds.left + trackBounds.width(),
                trackBounds.centerY() + circleRadius * 3f,
                numberPaint);
    }

    /**
     * Sets the shown value without vibrating, without touching Launcher.instance and without
     * needing a listener, which suits initial setup.
     */
    public void setGridColumnNumber(int columnNumber) {
        gridColumns = columnNumber;
        invalidate();
    }

    /**
     * The early return stops repeated MOVE events inside one band from vibrating and rebuilding
     * the grid each time.
     */
    public void setValue(int columnNumber) {
        if (gridColumns == columnNumber) return;
        LauncherUtils.vibrate(this);
        gridColumns = columnNumber;
        // Order matters: the launcher's gridColumns is written before applyGridColumns and
        // refreshGrid run, and the preview is then resized with the launcher's current gridRows.
        ColumnsListenerAdapter adapter = (ColumnsListenerAdapter) listener;
        Objects.requireNonNull(adapter);
        Launcher launcher = Launcher.instance;
        launcher.gridColumns = columnNumber;
        launcher.applyGridColumns();
        Launcher.instance.refreshGrid();
        adapter.preview.setGridSize(columnNumber, Launcher.instance.gridRows);
        invalidate();
    }

    /**
     * Declares no methods, so implementations only carry data, and setValue accepts only the
     * ColumnsListenerAdapter one.
     */
    public interface GridColumnsListener {
    }

    /**
     * Static bridge that lets the anonymous touch listener reach the private setPointerSelected.
     */
    public static void updateSelectionAt(GridColumnsSlider seekArc, float pointerX) {
        seekArc.setPointerSelected(pointerX);
    }

    /**
     * Must be called before any touch changes the value.
     */
    public void setOnGridColsNumberChange(GridColumnsListener listener) {
        this.listener = listener;
    }
}
