/*
 * Draws a two-option radio control: a title, then "Grid Type" and "List Type" choices, each a ring
 * with a label. A tap on either choice becomes a layout-type string. onDraw recomputes all
 * geometry from the current width and stores the row rectangle in bounds. The touch listener reads
 * bounds for hit-testing, so taps are only recognised after a draw pass. The selection lives in
 * listType and can change two ways: setListType sets it from outside, and a tap sets it, redraws
 * and notifies the listener from setOnListTypeChangeListener. listType must be non-null before the
 * first draw, and a listener must be set before the first tap.
 */
package app.allapps.settings;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import app.data.GestureTouchListener;
import app.data.LauncherUtils;
import theme.ColorConstants;

public final class LayoutTypeToggleView extends View {

    /**
     * One paint serves both ring outlines and the filled selection dot, so onDraw switches its
     * style between STROKE and FILL.
     */
    public Paint strokePaint;

    /**
     * Row rectangle holding both options. It is rebuilt on every draw and reused by the touch
     * handler for hit-testing.
     */
    public RectF bounds;

    public TextPaint titlePaint;

    public TextPaint subtitlePaint;

    /**
     * Position of the last ACTION_DOWN. On ACTION_UP the option areas are tested against this down
     * position, not the up position.
     */
    public float touchX;

    public float touchY;

    /**
     * Set to 5% of the view width in onDraw; topOffset, circleRadius and bounds all derive from
     * it.
     */
    public int margin;

    public float topOffset;

    /**
     * Compared against "GRID_TYPE" in onDraw; any other value, including "LIST_TYPE", draws the
     * list option as selected.
     */
    public String listType;

    public float circleRadius;

    public LayoutTypeListener listener;

    /**
     * Receives the new type string after a tap selects an option.
     */
    public interface LayoutTypeListener {
        void onLayoutTypeChange(String listType);
    }

    public LayoutTypeToggleView(Context context) {
        super(context);
        // A plain View with no background skips onDraw by default, so drawing must be enabled
        // explicitly.
        setWillNotDraw(false);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(3f);
        bounds = new RectF();
        titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // Converts 14dp to pixels for the screen density and truncates to int; for example,
        // density 2.0 gives 28px.
        int titleSize = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                14,
                getResources().getDisplayMetrics()
        );
        titlePaint.setColor(Color.WHITE);
        titlePaint.setTextSize(titleSize);
        titlePaint.setTextAlign(Paint.Align.LEFT);
        subtitlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        int subtitleSize = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                12,
                getResources().getDisplayMetrics()
        );
        subtitlePaint.setColor(Color.WHITE);
        subtitlePaint.setTextSize(subtitleSize);
        subtitlePaint.setTextAlign(Paint.Align.LEFT);
        setOnTouchListener(
                new GestureTouchListener(context) {
                    @Override
                    public final void handleTouch(MotionEvent event) {
                        // The down coordinates are kept so the up event can pass start and end
                        // positions to LauncherUtils.isTap.
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                touchX = event.getX();
                                touchY = event.getY();
                                break;
                            case MotionEvent.ACTION_UP:
                                if (LauncherUtils.isTap(touchX, event.getX(), touchY, event.getY(), false, false)) {
                                    // The grid hit area covers the left 35% of the row. For a
                                    // 720px wide view, bounds.left is 18 and the width is 684, so
                                    // x runs from 18 to about 257.4.
                                    if (
                                            touchX > bounds.left && touchX < bounds.left + bounds.width() * 0.35f
                                                    && touchY > bounds.top && touchY < bounds.bottom) {
                                        listType = "GRID_TYPE";
                                        invalidate();
                                        listener.onLayoutTypeChange(listType);
                                        // Returning here stops the same tap from also being tested
                                        // against the list area.
                                        return;
                                    }
                                    // The list hit area starts at the row midpoint. Its right edge
                                    // is 35% of the width plus left plus the midpoint offset; for
                                    // a 720px view that is 239.4 + 18 + 360 = 617.4.
                                    if (
                                            touchX > bounds.left + bounds.width() * 0.5f
                                                    && touchX < bounds.width() * 0.35f + bounds.left + (bounds.left + bounds.width() * 0.5f)
                                                    && touchY > bounds.top && touchY < bounds.bottom) {
                                        listType = "LIST_TYPE";
                                        invalidate();
                                        listener.onLayoutTypeChange(listType);
                                    }
                                }
                                break;
                        }
                    }
                }
        );
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Geometry depends only on the width. A 720px view gives margin 36, topOffset 61.2 and
        // circleRadius 18, so bounds spans x 18 to 702 and y 61.2 to 115.2 (three radii tall).
        margin = (int) (getWidth() * 0.05f);
        topOffset = margin * 1.7f;
        circleRadius = margin * 0.5f;
        bounds.set(
                margin * 0.5f,
                topOffset,
                getWidth() - margin * 0.5f,
                topOffset + (circleRadius * 3)
        );
        strokePaint.setStyle(Paint.Style.STROKE);
        // Colours are re-read from ColorConstants.primaryColor on every draw, so a theme change
        // appears on the next invalidate. The value must be hex digits without the leading '#'.
        strokePaint.setColor(Color.parseColor("#" + ColorConstants.primaryColor));
        titlePaint.setTextAlign(Paint.Align.LEFT);
        titlePaint.setColor(Color.parseColor("#" + ColorConstants.primaryColor));
        // The title baseline sits 3.2 radii above the row centre, e.g. 88.2 - 57.6 = 30.6px in a
        // 720px view. The title starts at x 0, not at the margin.
        canvas.drawText(
                "All apps type",
                0,
                bounds.centerY() - circleRadius * 3.2f,
                titlePaint
        );
        subtitlePaint.setColor(Color.parseColor("#" + ColorConstants.primaryColor));
        strokePaint.setStyle(Paint.Style.STROKE);
        // The grid ring centre sits half the row height in from bounds.left, e.g. 18 + 27 = 45.
        canvas.drawCircle(
                bounds.left + bounds.height() / 2f,
                bounds.centerY(),
                circleRadius,
                strokePaint
        );
        // The label starts 1.5 radii right of the ring centre, just past the ring edge. Its
        // baseline lies one descent below the row centre.
        canvas.drawText(
                "Grid Type",
                (bounds.left + bounds.height() / 2f) + (circleRadius * 1.5f),
                bounds.centerY() + subtitlePaint.descent(),
                subtitlePaint
        );
        strokePaint.setStyle(Paint.Style.STROKE);
        // The list ring is offset right of the row's horizontal centre by half the row height,
        // e.g. 360 + 27 = 387. This mirrors the grid ring's offset from the left edge.
        canvas.drawCircle(
                bounds.centerX() + bounds.height() / 2f,
                bounds.centerY(),
                circleRadius,
                strokePaint
        );
        canvas.drawText(
                "List Type",
                (bounds.centerX() + bounds.height() / 2f) + (circleRadius * 1.5f),
                bounds.centerY() + subtitlePaint.descent(),
                subtitlePaint
        );
        // A filled dot of half the ring radius marks the selection. Only the exact string
        // "GRID_TYPE" selects grid; every other value falls to list.
        if (listType.equals("GRID_TYPE")) {
            strokePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(
                    bounds.left + bounds.height() / 2f,
                    bounds.centerY(),
                    circleRadius * 0.5f,
                    strokePaint
            );
        } else {
            strokePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(
                    bounds.centerX() + bounds.height() / 2f,
                    bounds.centerY(),
                    circleRadius * 0.5f,
                    strokePaint
            );
        }
    }

    /**
     * Changes the selection and redraws without calling the listener, unlike a tap.
     */
    public void setListType(String listType) {
        this.listType = listType;
        invalidate();
    }

    public void setOnListTypeChangeListener(LayoutTypeListener listener) {
        this.listener = listener;
    }
}
