/*
 * Lays out launcher items on a grid of equal cells and keeps a boolean occupancy map, indexed
 * [column][row], in step with each child's CellLayoutParams through markCells. While an item is
 * held over the grid, the shift methods snapshot the children into placedViews and simulate
 * pushing the items under the hold region on a working grid. On success, applyShift commits the
 * moves to the live params and map and animates them, and each moved view keeps a
 * TouchPointTracker path in shiftedViews that restoreShiftedViews walks back when room frees up.
 * onDraw paints a drag outline or a drop preview from fields set by updateDragPreview and
 * showDropPreview, and fixOverlaps relocates or removes items that share cells. setGridSize must
 * run before any child is added, because addView writes into the occupancy map.
 */
package com.misatix;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import app.launcher.CellView;
import app.launcher.AnimationCallback;
import app.data.ItemInfo;
import app.data.LauncherUtils;
import format.DirectionFormatter;
import app.drag.DragPreviewHolder;
import app.tile.TileView;
import app.widget.WidgetView;

public class PageView extends ViewGroup {
    /**
     * Occupancy map indexed [column][row] and sized by setGridSize; a true entry means some
     * child's span covers that cell. markCells writes it with no bounds check, so every region
     * written into it must lie inside the grid.
     */
    public boolean[][] occupied;
    /**
     * Used by onLayout as the end cell when a child's span runs past the grid; onLayout only reads
     * it and never sets its bounds.
     */
    public final Rect scratchRect = new Rect();

    /**
     * Pixel size of one cell, recomputed on every layout from the padded width and from
     * hostHeight, each divided by the grid size; animateView multiplies cell differences by these
     * to get translations.
     */
    public int cellWidth;
    public int cellHeight;
    public AnimationCallback cellViewProvider;
    /**
     * Trackers for views that a committed shift has moved away; applyShift adds to it, while
     * restoreShiftedViews and clearShiftedViews take entries out. applyShift merges the path of an
     * owner it already tracks instead of adding a second entry, so each owner appears at most
     * once.
     */
    public ArrayList<TouchPointTracker> shiftedViews = new ArrayList<>();
    /**
     * Pixel rectangle of each cell, indexed [column][row] and rebuilt by onLayout. It is null
     * until the first layout, and touchPosToCoordinate, updateDragPreview and animateDropTo each
     * check for that before reading it.
     */
    public Rect[][] cellRects;
    /**
     * Grid size in columns (cellSpanH) and rows (cellSpanV), set by setGridSize; onLayout raises a
     * zero to 1 before dividing by it.
     */
    public int cellSpanH;
    public int cellSpanV;
    /**
     * Height that onLayout divides into rows in place of the view's own laid-out height. It must
     * be set before layout for cells to get any height, since with it at zero cellHeight comes out
     * zero or negative.
     */
    public int hostHeight;
    /**
     * Paint for the drag outline. The constructor leaves it fully transparent, and onDraw raises
     * its alpha to 100 and turns it into a stroke of strokeWidth only while dragBitmap is set.
     */
    public final Paint gridPaint;
    /**
     * Direction code of the last committed shift, using applyShift's codes; restoreShiftedViews
     * chooses the order of its four passes from it. The random shift (7) records 5, so it is
     * walked back like a downward shift.
     */
    public int lastShiftDir;
    /**
     * Fill paint for the drop preview; onDraw replaces the colour set here with a parsed colour on
     * every draw before using it.
     */
    public final Paint previewPaint;
    /**
     * Drop preview area, set by showDropPreview from the held view's X and Y and its item size in
     * Launcher cellSize units.
     */
    public final RectF previewRect;
    /**
     * Non-null while the drag outline should be drawn. onDraw only tests it for null, and a
     * non-null value also hides the drop preview there.
     */
    public Bitmap dragBitmap;
    /**
     * Outline area covering the hold cell and the item's span in cells, set by updateDragPreview
     * from cellRects.
     */
    public final RectF dragRect;
    /**
     * Snapshot of every child paired with a copy of its CellLayoutParams as the slot, rebuilt by
     * collectPlacedViews before each shift. The push methods move these slots while simulating, so
     * the children's own params stay untouched until applyShift.
     */
    public ArrayList<PendingPlacement> placedViews = new ArrayList<>();
    /**
     * Paths produced by the latest simulated push or random shift. applyShift merges them into
     * shiftedViews and clears this list, and a failed shift clears it so no move is committed.
     */
    public ArrayList<TouchPointTracker> pendingShifts = new ArrayList<>();
    /**
     * Outline stroke width in pixels; onDraw moves the outline in by half of it so the whole
     * stroke stays inside dragRect.
     */
    public float strokeWidth = LauncherUtils.dpToPx(5.0F);
    /**
     * Cell under the held item's top-left corner as last set by showDropPreview or
     * updateDragPreview; it stays (-1, -1) until either runs.
     */
    public Point holdCell = new Point(-1, -1);
    /**
     * Whether onDraw paints the drop preview. showDropPreview sets it, and onDraw clears it
     * whenever it draws a drag outline.
     */
    public boolean previewVisible = false;
    /**
     * Scratch list for restoreShiftedViews. Trackers whose view is back at its laid-out cell are
     * gathered here and removed from shiftedViews only after each pass, because removing inside
     * the for-each over shiftedViews would throw ConcurrentModificationException.
     */
    public ArrayList<TouchPointTracker> restoredViews = new ArrayList<>();

    public PageView(Context context) {
        super(context, null);
        // ViewGroup skips onDraw by default; clearing the will-not-draw flag lets the outline and
        // the preview paint.
        setWillNotDraw(false);
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(-1);
        gridPaint.setAlpha(0);
        previewPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        previewPaint.setColor(-256);
        previewRect = new RectF();
        dragRect = new RectF();
    }

    public int getCellHeight() {
        return cellHeight;
    }

    public int getCellSpanH() {
        return cellSpanH;
    }

    public int getCellSpanV() {
        return cellSpanV;
    }

    /**
     * Returns the live array, not a copy, so any write by the caller changes the map; the shift
     * methods pass it to copyBooleanGrid before simulating on the result.
     */
    public boolean[][] getOccupied() {
        return occupied;
    }

    public void setShowGrid(boolean show) {
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Marks the child's cells before adding it, so the child must carry CellLayoutParams lying
     * inside the grid and setGridSize must already have allocated occupied. A view with other
     * params throws ClassCastException here. Other addView overloads are not overridden, so they
     * do not mark cells.
     */
    @Override
    public final void addView(View view) {
        markCells(true, (CellLayoutParams) view.getLayoutParams());
        super.addView(view);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The drag outline takes precedence: drawing it resets previewVisible, so the preview
        // below is skipped this frame and stays hidden until showDropPreview sets the flag again.
        if (dragBitmap != null) {
            gridPaint.setAlpha(100);
            // A stroke is centred on the rectangle edge, so moving each side in by half the width
            // keeps it inside dragRect; a 15-pixel stroke moves each side 7.5 pixels.
            float inset = strokeWidth / 2.0F;
            previewVisible = false;
            gridPaint.setStyle(Paint.Style.STROKE);
            gridPaint.setStrokeWidth(strokeWidth);
            canvas.drawRect(dragRect.left + inset, dragRect.top + inset, dragRect.right - inset,
                    dragRect.bottom - inset, gridPaint);
        }
        if (previewVisible) {
            previewPaint.setColor(Color.parseColor("#80FFFFFF"));
            // Both corner radii are 0.2237 of the preview's height, so a preview 200 pixels high
            // gets corners of 44.74 pixels.
            float height = previewRect.height();
            float height1 = previewRect.height();
            canvas.drawRoundRect(previewRect, height * 0.2237F, height1 * 0.2237F, previewPaint);
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Width comes from the layout bounds but height from hostHeight, each less its padding.
        int availableWidth = right - left - getPaddingLeft() - getPaddingRight();
        int availableHeight = hostHeight - getPaddingTop() - getPaddingBottom();
        // A zero grid size is raised to 1 so the divisions below cannot divide by zero; the fields
        // themselves are changed, so the grid stays at 1 afterwards.
        if (cellSpanH == 0) {
            cellSpanH = 1;
        }
        if (cellSpanV == 0) {
            cellSpanV = 1;
        }
        // Integer division drops the remainder: 1080 pixels less 20 padding per side over 4
        // columns gives 260-pixel cells with nothing left, while 1000 over 3 gives 333 and leaves
        // one pixel unused at the right.
        cellWidth = availableWidth / cellSpanH;
        cellHeight = availableHeight / cellSpanV;
        int cellLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        getPaddingRight();
        getPaddingBottom();
        // Rebuilt on every layout, so the rectangles always match the current padding, cell size
        // and grid size.
        cellRects = new Rect[cellSpanH][cellSpanV];
        int cellRight = cellWidth + cellLeft;
        int cellBottom = cellHeight + paddingTop;
        // Columns advance both left and right edges by one cell; within each column rows start
        // again at the top padding, and cellBottom is reset after the column so the same row walk
        // repeats.
        for (int column = 0; column < cellSpanH; column++) {
            if (column != 0) {
                cellLeft += cellWidth;
                cellRight += cellWidth;
            }
            int cellTop = paddingTop;
            for (int row = 0; row < cellSpanV; row++) {
                if (row != 0) {
                    cellTop += cellHeight;
                    cellBottom += cellHeight;
                }
                // Neighbouring rects share an edge, for example column 0's right edge equals
                // column 1's left edge, which touchPosToCoordinate's inclusive test resolves
                // toward the lower index.
                cellRects[column][row] = new Rect(cellLeft, cellTop, cellRight, cellBottom);
            }
            cellBottom = cellHeight + paddingTop;
        }
        int childCount = getChildCount();
        if (cellRects != null) {
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() != View.GONE) {
                    CellLayoutParams params = (CellLayoutParams) child.getLayoutParams();
                    // Each child is measured to exactly its span in pixels, so a 2 by 1 child with
                    // 260 by 300 cells is measured at 520 by 300.
                    child.measure(MeasureSpec.makeMeasureSpec(params.spanX * cellWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(params.spanY * cellHeight, MeasureSpec.EXACTLY));
                    // cellX and cellY must lie inside the grid, or this lookup throws
                    // ArrayIndexOutOfBoundsException.
                    Rect start = cellRects[params.cellX][params.cellY];
                    // Cell holding the bottom-right corner of the child, if it lies inside the grid.
                    Rect end = scratchRect;
                    int spanX = params.spanX;
                    int lastColumn = params.cellX + spanX - 1;
                    if (lastColumn < cellSpanH) {
                        int lastRow = params.cellY + params.spanY - 1;
                        if (lastRow < cellSpanV) {
                            end = cellRects[lastColumn][lastRow];
                        }
                    }
                    // The branches pick the far corner: a single cell uses its own rect, while
                    // wide or tall spans borrow the right or bottom edge from end. A span of zero
                    // or less in either direction matches no branch, so that child keeps its
                    // earlier bounds.
                    if (spanX == 1 && params.spanY == 1) {
                        child.layout(start.left, start.top, start.right, start.bottom);
                    } else if (spanX > 1 && params.spanY > 1) {
                        child.layout(start.left, start.top, end.right, end.bottom);
                    } else if (spanX > 1) {
                        child.layout(start.left, start.top, end.right, start.bottom);
                    } else if (params.spanY > 1) {
                        child.layout(start.left, start.top, start.right, end.bottom);
                    }
                    // lastX and lastY record the cell the child was laid out in; animateView
                    // measures translation from this cell, and restoreShiftedViews treats a return
                    // to it as the view being home.
                    params.lastX = params.cellX;
                    params.lastY = params.cellY;
                    // Layout has just put the child's left and top at start, so setX and setY with
                    // the same values set translationX and translationY to zero, dropping any
                    // offset an earlier shift animation left.
                    child.setX(start.left);
                    child.setY(start.top);
                }
            }
        }
    }

    public final int hitTestView(int touchX, int touchY, CellView view, int inset, int fallback) {
        // Returns 1 when the touch lies inside the view's edges moved by its X and Y and shrunk by
        // inset on every side, and fallback otherwise. With a left edge of 0, X of 100 and inset
        // 10, touches from x 110 on pass the left test; all four tests are inclusive.
        float x = touchX;
        float margin = inset;
        if (x >= view.getViewLeft() + view.getX() + margin) {
            if (x <= view.getViewRight() + view.getX() - margin) {
                float y = touchY;
                if (y >= view.getViewTop() + view.getY() + margin) {
                    if (y <= view.getViewBottom() + view.getY() - margin) {
                        return 1;
                    }
                }
            }
        }
        return fallback;
    }

    public final void rebuildOccupancy() {
        // Clearing first and then marking every child makes the map match the children exactly; a
        // cell covered by two children is simply marked twice.
        for (int column = 0; column < cellSpanH; column++) {
            for (int row = 0; row < cellSpanV; row++) {
                occupied[column][row] = false;
            }
        }
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            markCells(true, (CellLayoutParams) getChildAt(i).getLayoutParams());
        }
    }

    /** Regions that leave the grid count as occupied. */
    public final boolean isOccupiedRegion(int cellX, int cellY, int spanX, int spanY) {
        // Example in a 4 by 4 grid: cellX 3 with spanX 2 gives endX 5, past the 4 columns, so the
        // region counts as occupied without reading the map. Negative start cells are not
        // rejected; the x >= 0 and y >= 0 test just skips them.
        int endY = spanY + cellY;
        int endX = spanX + cellX;
        if (endX <= cellSpanH && endY <= cellSpanV) {
            for (int y = cellY; y < endY; y++) {
                for (int x = cellX; x < endX; x++) {
                    if (x >= 0 && y >= 0 && occupied[x][y]) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    /** Regions that leave the grid count as free. */
    public final boolean isRegionOccupied(boolean[][] grid, int cellX, int cellY, int spanX, int spanY) {
        // Reads the grid passed in rather than the field, so the push methods can test their
        // working grid. In a 4-column grid, cellX 4 with spanX 1 returns false, so callers needing
        // the region inside the grid check bounds themselves, as pushRight and pushDown do after
        // finding a region free.
        int endY = spanY + cellY;
        int endX = spanX + cellX;
        if (endX <= cellSpanH && endY <= cellSpanV) {
            for (int y = cellY; y < endY; y++) {
                for (int x = cellX; x < endX; x++) {
                    if (x >= 0 && y >= 0 && grid[x][y]) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Writes value into every cell of the params' span; cellX 1, cellY 2, spanX 2 and spanY 1 sets
     * (1,2) and (2,2). There is no bounds check, so a span past the grid throws. Clearing one view
     * also clears cells an overlapping view covers, which is why fixOverlaps marks the kept view
     * again after each move.
     */
    public final void markCells(boolean value, CellLayoutParams params) {
        int endX = params.cellX + params.spanX;
        for (int x = params.cellX; x < endX; x++) {
            int endY = params.cellY + params.spanY;
            for (int y = params.cellY; y < endY; y++) {
                occupied[x][y] = value;
            }
        }
    }

    /**
     * Same walk as markCells but always writes false, and into the grid passed in; the push
     * methods use it to lift found views off their working grid before pushing them on.
     */
    public final void clearCells(boolean[][] grid, CellLayoutParams params) {
        int endX = params.cellX + params.spanX;
        for (int x = params.cellX; x < endX; x++) {
            int endY = params.cellY + params.spanY;
            for (int y = params.cellY; y < endY; y++) {
                grid[x][y] = false;
            }
        }
    }

    public final boolean overlapsRegion(int cellX, int cellY, int spanX, int spanY, int otherX, int otherY,
            int otherSpanX, int otherSpanY) {
        // Tests each cell of the first region against the second's half-open bounds, so regions
        // that only touch do not overlap: (0,0) 2x1 against (2,0) 1x1 is false, against (1,0) 1x1
        // is true. A first region with zero span returns false.
        for (int y = cellY; y < cellY + spanY; y++) {
            for (int x = cellX; x < cellX + spanX; x++) {
                if (x >= otherX && x < otherX + otherSpanX && y >= otherY && y < otherY + otherSpanY) {
                    return true;
                }
            }
        }
        return false;
    }

    public final void addViewAt(View view, int cellX, int cellY, int spanX, int spanY) {
        // The -2 width and height are ViewGroup.LayoutParams.WRAP_CONTENT, but onLayout measures
        // children to their exact span anyway; addView then marks the span in occupied.
        view.setLayoutParams(new CellLayoutParams(-2, -2, cellX, cellY, spanX, spanY));
        addView(view);
    }

    public final void updateEditIcons(View except) {
        // Does nothing unless the launcher is in edit mode.
        if (Launcher.instance.getLauncherBaseView().getInEditMode()) {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                // When except is non-null, that child is left untouched; a null except applies the
                // edit look to every child.
                if (except == null || except != getChildAt(i)) {
                    if (getChildAt(i) instanceof AppIconView) {
                        ((AppIconView) getChildAt(i)).setRemoveIconVisibility(true);
                        getChildAt(i).startAnimation(Launcher.instance.wiggleAnimation);
                    } else if (getChildAt(i) instanceof TileView) {
                        getChildAt(i).startAnimation(Launcher.instance.wiggleAnimation);
                    } else if (getChildAt(i) instanceof WidgetView) {
                        CellLayoutParams params = (CellLayoutParams) getChildAt(i).getLayoutParams();
                        ((WidgetView) getChildAt(i)).showHandle = true;
                        int spanX = params.spanX;
                        // Widgets choose a wiggle by width: 2 columns get the wide one and more
                        // than 2 the large one, while a 1-column widget shows its handle but gets
                        // no wiggle.
                        if (spanX == 2) {
                            getChildAt(i).startAnimation(Launcher.instance.wideWiggleAnimation);
                        } else if (spanX >= 2) {
                            getChildAt(i).startAnimation(Launcher.instance.largeWiggleAnimation);
                        }
                    }
                }
            }
        }
    }

    public final void setGridSize(int spanH, int spanV) {
        cellSpanV = spanV;
        cellSpanH = spanH;
        // A fresh array replaces the old map, so the cells of existing children stay unmarked
        // until rebuildOccupancy or addView marks them again.
        occupied = new boolean[spanH][spanV];
        for (int column = 0; column < cellSpanH; column++) {
            for (int row = 0; row < cellSpanV; row++) {
                occupied[column][row] = false;
            }
        }
        // requestLayout makes onLayout rebuild cellRects and the cell sizes for the new grid.
        requestLayout();
    }

    public final int[] findFreeSpace(int spanX, int spanY) {
        // Holds the column and row of the first fit; the third slot is never written, and all
        // three stay -1 when nothing fits.
        int[] result = {-1, -1, -1};
        // Scans rows top to bottom and, within each, columns left to right, returning the first
        // position whose whole span is free in occupied. In a 4-column grid with only (0,0) taken,
        // a 2x1 request returns column 1, row 0.
        for (int row = 0; row < cellSpanV; row++) {
            for (int column = 0; column < cellSpanH; column++) {
                int endX = column + spanX;
                // Positions whose span would leave the grid are skipped before the map is read.
                if (endX <= cellSpanH) {
                    int endY = row + spanY;
                    if (endY <= cellSpanV) {
                        boolean taken = false;
                        for (int y = row; y < endY; y++) {
                            for (int x = column; x < endX; x++) {
                                if (x >= 0 && y >= 0 && occupied[x][y]) {
                                    taken = true;
                                    break;
                                }
                            }
                            if (taken) {
                                break;
                            }
                        }
                        if (!taken) {
                            result[0] = column;
                            result[1] = row;
                            return result;
                        }
                    }
                }
            }
        }
        return result;
    }

    public final void clearShiftedViews() {
        // Stops the pulse on each tracked view and forgets every path without moving any view back
        // to where it started.
        if (shiftedViews.size() > 0) {
            for (TouchPointTracker tracker : shiftedViews) {
                resetViewAnimation(tracker);
            }
        }
        shiftedViews.clear();
    }

    public final void clearDragState() {
        // With no bitmap and the preview flag down, the next onDraw paints neither the outline nor
        // the preview.
        dragBitmap = null;
        previewVisible = false;
        invalidate();
    }

    public final void showDropPreview(Point cell, CellView view) {
        // The preview is the item's width and height times Launcher cellSize, anchored at the
        // view's current X and Y; an item 2 wide with cellSize 150 at X 300 spans 300 to 600.
        previewRect.set(view.getX(), view.getY(),
                view.getX() + Launcher.instance.cellSize * view.getItem().width,
                view.getY() + Launcher.instance.cellSize * view.getItem().height);
        previewVisible = true;
        holdCell.set(cell.x, cell.y);
        invalidate();
    }

    public final void updateDragPreview(int cellX, int cellY, Bitmap bitmap, CellView view) {
        // The hold cell is stored even when cellRects is null or the lookup below fails.
        dragBitmap = bitmap;
        holdCell.set(cellX, cellY);
        Rect[][] rects = cellRects;
        if (rects != null) {
            try {
                Rect rect = rects[holdCell.x][holdCell.y];
                int left = rect.left;
                float top = rect.top;
                // The outline spans the item's size in cells: a hold cell with left 260 and width
                // 260 and an item 2 wide gives a right edge of 780.
                float right = rect.width() * view.getItem().width + left;
                dragRect.set(left, top, right, rect.height() * view.getItem().height + rect.top);
            } catch (Exception ignored) {
                // The hold cell may lie outside the grid; the outline is left as it was.
            }
        }
        // Invalidates in every case, so when no new rect was found the outline redraws at the
        // previous dragRect.
        invalidate();
    }

    public final void touchPosToCoordinate(Point coordinate, int touchX, int touchY, int spanX, int spanY,
            boolean checkAvailability) {
        // Before the first layout there are no cell rects, so no cell can be found and the result
        // is (-1, -1).
        if (cellRects == null) {
            coordinate.set(-1, -1);
            return;
        }
        // Move the touch point to the centre of the first cell of the span.
        int mX = (int) (touchX - (spanX - 1) * cellWidth / 2.0F);
        // Example: with 100-pixel cells, spanX 3 and touchX 350, mX becomes 350 - 100 = 250, so a
        // touch at the middle of a 3-wide item is looked up in its first column.
        int mY = (int) (touchY - (spanY - 1) * cellHeight / 2.0F);
        Log.d("touchPosToCoordinate", "After mX:" + mX + ", mY:" + mY + ", xSpan:" + spanX + ", ySpan:" + spanY
                + ", coordinate:" + coordinate + ", checkAvailability:" + checkAvailability);
        // Columns are scanned before rows and all four edge tests are inclusive, so a point
        // exactly on a shared edge resolves to the lower column and, within it, the lower row.
        for (int column = 0; column < cellSpanH; column++) {
            for (int row = 0; row < cellSpanV; row++) {
                Rect rect = cellRects[column][row];
                if (mY >= rect.top && mY <= rect.bottom && mX >= rect.left && mX <= rect.right) {
                    // With checkAvailability the cell under the point must itself be free; the
                    // span is then pulled back inside the grid and every cell of it checked, and
                    // any taken cell gives (-1, -1).
                    if (checkAvailability) {
                        if (column >= 0 && row >= 0 && occupied[column][row]) {
                            coordinate.set(-1, -1);
                            return;
                        }
                        int lastColumn = column + spanX - 1;
                        int lastRow = row + spanY - 1;
                        // Clamp example: in a 4-column grid, spanX 2 at column 3 gives lastColumn
                        // 4, so column becomes 2. The test uses >=, so a span ending exactly on
                        // the last column is set to the column it already had.
                        if (lastColumn >= cellSpanH - 1) {
                            column = cellSpanH - spanX;
                        }
                        if (lastRow >= cellSpanV - 1) {
                            row = cellSpanV - spanY;
                        }
                        for (int x = column; x < column + spanX; x++) {
                            for (int y = row; y < row + spanY; y++) {
                                if (x >= 0 && y >= 0 && occupied[x][y]) {
                                    coordinate.set(-1, -1);
                                    return;
                                }
                            }
                        }
                    }
                    // Without checkAvailability the raw cell is returned unclamped, so the span
                    // may run past the grid; getDropState relies on isOccupiedRegion to catch that
                    // case.
                    coordinate.set(column, row);
                    Log.d("touchPosToCoordinate", "After mX:" + mX + ", mY:" + mY + ", coordinate:" + coordinate);
                    return;
                }
            }
        }
        Log.d("touchPosToCoordinate", "getPaddingLeft()" + getPaddingLeft() + ", getWidth():" + getWidth());
        // When the point hit no cell it is rejected only if it lies outside the padded area; a
        // point inside it but in no rect, such as in pixels left over by the integer cell size,
        // leaves coordinate as the caller passed it.
        if (mX < getPaddingLeft() || mX > getWidth() - getPaddingRight() || mY < getPaddingTop()
                || mY > getHeight() - getPaddingBottom()) {
            coordinate.set(-1, -1);
        }
        Log.d("touchPosToCoordinate", "Noting decided mX:" + mX + ", mY:" + mY + ", coordinate:" + coordinate);
    }

    /** Direction codes: 2 right, 3 left, 4 up, 5 down, 7 random. */
    public final void applyShift(int direction) {
        // Merges each pending path into shiftedViews by owner equality: a new owner's tracker is
        // added whole, while for a tracked owner every point after the first is appended, because
        // the first pending point is the cell the view stood on when the push began.
        for (TouchPointTracker pending : pendingShifts) {
            boolean tracked = false;
            int index = -1;
            for (int i = 0; i < shiftedViews.size(); i++) {
                if (shiftedViews.get(i).owner.equals(pending.owner)) {
                    tracked = true;
                    index = i;
                    break;
                }
            }
            if (tracked) {
                Log.d("Tarun: ", "======================================shiftTileDown called: Adding points");
                // A pending path of a single point appends nothing.
                if (pending.points.size() >= 2) {
                    for (int i = 1; i < pending.points.size(); i++) {
                        shiftedViews.get(index).addPoint(pending.points.get(i).x, pending.points.get(i).y);
                    }
                }
                continue;
            }
            shiftedViews.add(pending);
        }
        // Emptied so the same pending moves are never merged a second time.
        pendingShifts.clear();
        StringBuilder builder = new StringBuilder();
        builder.append("Shifted Views Info:\n");
        for (TouchPointTracker tracker : shiftedViews) {
            builder.append("View: " + tracker.owner.getItem().title + ", ");
            for (Point point : tracker.points) {
                builder.append(point + "-->");
            }
            builder.append("\n");
        }
        Log.d("Tarun: ", builder.toString());
        // Sorting sets who moves first in the commit loop. For a downward shift the lowest bottom
        // edge goes first: if A at row 1 and B at row 2 both move down one row and A went first,
        // B's markCells(false) would clear row 2 right after A marked it, leaving A's new cells
        // false.
        if (direction == 5) {
            lastShiftDir = 5;
            shiftedViews.sort(new ByBottomEdgeComparator());
        } else if (direction == 4) {
            lastShiftDir = 4;
            shiftedViews.sort(new ByRowComparator());
        } else if (direction == 2) {
            lastShiftDir = 2;
            shiftedViews.sort(new ByRightEdgeComparator());
        } else if (direction == 3) {
            lastShiftDir = 3;
            shiftedViews.sort(new ByColumnComparator());
        } else if (direction == 7) {
            lastShiftDir = 5;
        } else if (direction == 8) {
            lastShiftDir = 8;
            shiftedViews.sort(new ByRowComparator());
        }
        // Commit: each view whose params differ from the end of its path is unmarked, moved there
        // and marked again in the live map, then its pulse is reset and the move animated. Views
        // already at their path end are skipped, so only changed views move.
        for (TouchPointTracker tracker : shiftedViews) {
            CellLayoutParams params = (CellLayoutParams) tracker.owner.getLayoutParams();
            Point point = tracker.getLastPoint();
            CellLayoutParams current = (CellLayoutParams) tracker.owner.getLayoutParams();
            if (params.cellY == point.y && params.cellX == point.x) {
                continue;
            }
            markCells(false, params);
            params.cellX = point.x;
            params.cellY = point.y;
            markCells(true, params);
            // Ends the earlier pulse animators before animateView starts new ones on the same
            // view.
            resetViewAnimation(tracker);
            animateView(tracker.owner, params);
        }
    }

    public final void animateView(CellView view, CellLayoutParams params) {
        // Clears any running view animation, such as the wiggle, and resets scale to full before
        // the pulse starts.
        view.clearAnimation();
        view.setScaleX(1.0F);
        view.setScaleY(1.0F);
        // Each scale animator runs from the current 1.0 to 0.95 and back without end in 200 ms
        // legs, so the view pulses until resetViewAnimation ends it.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", new float[]{0.95F});
        scaleX.setDuration(200L);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleX.setRepeatMode(ValueAnimator.REVERSE);
        scaleX.start();
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", new float[]{0.95F});
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatMode(ValueAnimator.REVERSE);
        scaleY.setDuration(200L);
        scaleY.start();
        // The animators go to the view through its own setScaleX and setScaleY overloads;
        // resetViewAnimation later ends whatever getScaleXAnim and getScaleYAnim return.
        view.setScaleY(scaleY);
        view.setScaleX(scaleX);
        AnimatorSet set = new AnimatorSet();
        float[] toX = new float[1];
        // Translation is measured from the laid-out cell, not the current position: moving from
        // lastX 1 to cellX 3 with 260-pixel cells animates translationX to 520, and moving back to
        // the laid-out cell animates it to 0.
        toX[0] = params.cellX * cellWidth - params.lastX * cellWidth;
        ObjectAnimator moveX = ObjectAnimator.ofFloat(view, "translationX", toX);
        moveX.setDuration(200L);
        float[] toY = new float[1];
        toY[0] = params.cellY * cellHeight - params.lastY * cellHeight;
        ObjectAnimator moveY = ObjectAnimator.ofFloat(view, "translationY", toY);
        moveY.setDuration(200L);
        // The end listener receives this grid, the view and its params; the set is also stored on
        // the view, which is how isAnimating tells whether it is still running.
        set.addListener(new TagPositionAnimListener(this, view, params));
        set.playTogether(moveX, moveY);
        view.setAnimatorSet(set);
        set.start();
    }

    public final CellLayoutParams createDropLayoutParams(int touchX, int touchY, int spanX, int spanY) {
        Point point = new Point(-1, -1);
        // Uses the availability check, so the result is clamped into the grid, and it is null
        // whenever a cell of the span is taken or the touch maps to no cell, since point starts at
        // (-1, -1).
        touchPosToCoordinate(point, touchX, touchY, spanX, spanY, true);
        Log.d("Tarun:", "Adding drop view at cord :" + point + ", xSpan, ySpan:" + spanX + ", " + spanY);
        return !point.equals(-1, -1) ? new CellLayoutParams(-2, -2, point.x, point.y, spanX, spanY) : null;
    }

    public final int getDropState(int touchX, int touchY, Point point, int spanX, int spanY) {
        // Runs without the availability check, so the raw cell may put the span past the grid.
        // Returns 2 when no cell is found, 4 when the span is taken or leaves the grid, and 1 when
        // it fits; a 2-wide item mapped to column 3 of 4 gives endX 5 and so 4. point should start
        // at (-1, -1), since the lookup can leave it as passed.
        touchPosToCoordinate(point, touchX, touchY, spanX, spanY, false);
        int x = point.x;
        if (x != -1) {
            int y = point.y;
            if (y != -1) {
                if (isOccupiedRegion(x, y, spanX, spanY)) {
                    return 4;
                }
                return 1;
            }
        }
        return 2;
    }

    public final void animateDropTo(View view, View anchor, int dragState) {
        // With a laid-out grid the view is animated to its cell's screen position and
        // AddViewAnimEndListener receives the view and dragState; before any layout it is added
        // and saved at once.
        if (cellRects != null) {
            CellLayoutParams params = (CellLayoutParams) view.getLayoutParams();
            AddViewAnimEndListener listener = new AddViewAnimEndListener(this, view, dragState);
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            LauncherBaseView baseView = Launcher.instance.getLauncherBaseView();
            int screenX = location[0];
            Rect[][] rects = cellRects;
            int cellX = params.cellX;
            int cellY = params.cellY;
            // The target is the anchor's on-screen location plus the cell rect's offset: an anchor
            // at (0, 200) and a rect at (260, 40) give (260, 240).
            baseView.createPositionAnimator(screenX + rects[cellX][cellY].left, location[1] + rects[cellX][cellY].top,
                    listener).start();
        } else {
            addView(view);
            // dragState 3 saves the folder's items; any other value saves the desktop.
            if (dragState == 3) {
                LauncherUtils.saveFolderItems(Launcher.instance.folderView.getDesktop());
            } else {
                LauncherUtils.saveDesktop();
            }
            updateEditIcons(null);
        }
    }

    public final boolean findEmptyCell(int spanX, int spanY, Point point) {
        // The loops run one past the last row and column, which stays harmless because
        // isOccupiedRegion counts any region leaving the grid as occupied. The first free position
        // in row-major order is written to point; on false, point is left as it was.
        for (int row = 0; row <= cellSpanV; row++) {
            for (int column = 0; column <= cellSpanH; column++) {
                if (!isOccupiedRegion(column, row, spanX, spanY)) {
                    point.set(column, row);
                    return true;
                }
            }
        }
        return false;
    }

    public final void clearRemoveIcons() {
        // Undoes updateEditIcons for every child whatever the mode: remove icons and widget
        // handles are hidden, view animations cleared and each child redrawn.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (getChildAt(i) instanceof AppIconView) {
                ((AppIconView) getChildAt(i)).setRemoveIconVisibility(false);
                getChildAt(i).clearAnimation();
                getChildAt(i).invalidate();
            } else if (getChildAt(i) instanceof TileView) {
                getChildAt(i).clearAnimation();
                getChildAt(i).invalidate();
            } else if (getChildAt(i) instanceof WidgetView) {
                ((WidgetView) getChildAt(i)).showHandle = false;
                getChildAt(i).clearAnimation();
                getChildAt(i).invalidate();
            }
        }
    }

    public final boolean isAnimating() {
        for (int i = 0; i < getChildCount(); i++) {
            // Casts every child to CellView, so all children must be CellViews; returns true while
            // any child's animator set from animateView is running.
            CellView child = (CellView) getChildAt(i);
            if (child.getAnimatorSet() != null && child.getAnimatorSet().isRunning()) {
                return true;
            }
        }
        return false;
    }

    public final void resetViewAnimation(TouchPointTracker tracker) {
        // Listeners are removed before end, cancel and pause so none of them is notified, and the
        // scale is then set to 1 directly so the view returns to full size whatever value the
        // animator stopped at.
        if (tracker.owner.getScaleXAnim() != null) {
            tracker.owner.getScaleXAnim().removeAllListeners();
            tracker.owner.getScaleXAnim().end();
            tracker.owner.getScaleXAnim().cancel();
            tracker.owner.getScaleXAnim().pause();
            tracker.owner.setScaleX(1.0F);
        }
        if (tracker.owner.getScaleYAnim() != null) {
            tracker.owner.getScaleYAnim().removeAllListeners();
            tracker.owner.getScaleYAnim().end();
            tracker.owner.getScaleYAnim().cancel();
            tracker.owner.getScaleYAnim().pause();
            tracker.owner.setScaleY(1.0F);
            // The wiggle restarts only when a Y animator existed; widgets choose by item width as
            // in updateEditIcons, and a 1-wide widget gets none.
            CellView owner = tracker.owner;
            if (owner instanceof AppIconView) {
                owner.startAnimation(Launcher.instance.wiggleAnimation);
            } else if (owner instanceof TileView) {
                owner.startAnimation(Launcher.instance.wiggleAnimation);
            } else if (owner instanceof WidgetView) {
                if (owner.getItem().width == 2) {
                    View view = tracker.owner;
                    view.startAnimation(Launcher.instance.wideWiggleAnimation);
                } else if (tracker.owner.getItem().width >= 2) {
                    View view = tracker.owner;
                    view.startAnimation(Launcher.instance.largeWiggleAnimation);
                }
            }
        }
    }

    /**
     * Moves shifted views back along their recorded paths as far as the hold region allows,
     * trying the last shift direction first.
     */
    public final void restoreShiftedViews(int holdX, int holdY, int holdSpanX, int holdSpanY) {
        Log.d("Tarun:", "\n Check if any view can shift back holdViewX and Y cord: " + holdX + ", " + holdY
                + " List size: " + shiftedViews.size() + ", lastShiftDir:"
                + DirectionFormatter.directionName(lastShiftDir));
        // Nothing runs when no view is shifted. Otherwise four passes run, one per direction, in
        // an order chosen by lastShiftDir; any code other than 2, 3, 4 or 5 runs no pass at all.
        if (shiftedViews.size() > 0) {
            restoredViews.clear();
            // After a downward shift views are first tried in ascending row order, so the topmost
            // moves back up first and frees cells on the path of the view below it.
            if (lastShiftDir == 5) {
                shiftedViews.sort(new ByRowComparator());
                for (TouchPointTracker tracker : shiftedViews) {
                    CellLayoutParams params = (CellLayoutParams) tracker.getOwner().getLayoutParams();
                    Log.d("Tarun:", "Looping for View " + tracker.getOwner().getItem().title
                            + " to check if it can go back. Down");
                    // Candidates are every path point except the last, which is where the view now
                    // stands; index 0 is where it started, so the first free point found moves the
                    // view furthest back along its path.
                    int index = 0;
                    while (index < tracker.getPoints().size() - 1) {
                        Point point = (Point) tracker.getPoints().get(index);
                        // The view's own cells are cleared before testing so it cannot block
                        // itself; when a point is refused they are marked again before the next
                        // point is tried.
                        markCells(false, params);
                        // isRegionOccupied counts regions past the grid as free, so a point is
                        // judged only on cells other views mark and on the hold region.
                        boolean taken = isRegionOccupied(occupied, point.x, point.y, params.spanX, params.spanY);
                        boolean inHoldArea = overlapsRegion(point.x, point.y, params.spanX, params.spanY, holdX,
                                holdY, holdSpanX, holdSpanY);
                        // A point is refused if another view covers it or it overlaps the hold
                        // region passed in; if every point is refused the view stays where it is
                        // with its cells marked.
                        if (taken || inHoldArea) {
                            markCells(true, params);
                            index++;
                            continue;
                        }
                        Log.d("Tarun:", "View " + tracker.getOwner().getItem().title + " can shift back at cord "
                                + point);
                        markCells(false, params);
                        scanOccupancy(occupied);
                        // The move is written straight to the live params and map; only free cells
                        // are taken, so unlike applyShift no commit order is needed here.
                        params.cellX = point.x;
                        params.cellY = point.y;
                        markCells(true, params);
                        scanOccupancy(occupied);
                        resetViewAnimation(tracker);
                        CellView view = tracker.getOwner();
                        int lastX = tracker.getLastPoint().x;
                        int lastY = tracker.getLastPoint().y;
                        animateView(view, params);
                        // Being back at the cell onLayout last placed it in means the view is
                        // home, so its tracker is queued for removal; otherwise the path is cut
                        // after the new point, so its last point again equals the view's cell. A
                        // path (1,0),(1,1),(1,2) moved back to index 1 keeps (1,0),(1,1).
                        if (params.getLastX() == params.cellX && params.getLastY() == params.cellY) {
                            restoredViews.add(tracker);
                        } else {
                            tracker.getPoints().subList(index + 1, tracker.getPoints().size()).clear();
                            Log.d("Tarun:", "View " + tracker.getOwner().getItem().title + " list size left is "
                                    + tracker.getPoints().size());
                        }
                        // At most one move per view per pass: the first free point wins.
                        break;
                    }
                }
                scanOccupancy(occupied);
                // Home views stop pulsing and leave shiftedViews, so later passes and later shifts
                // no longer consider them.
                for (TouchPointTracker tracker : restoredViews) {
                    Log.d("Tarun:", "Removing View " + tracker.getOwner().getItem().title
                            + " from list because reached its original position.");
                    resetViewAnimation(tracker);
                    shiftedViews.remove(tracker);
                }
                restoredViews.clear();
                // Second pass after a downward shift: lowest bottom edge first, so views pushed
                // upward at some point can drop back.
                shiftedViews.sort(new ByBottomEdgeComparator());
                for (TouchPointTracker tracker : shiftedViews) {
                    CellLayoutParams params = (CellLayoutParams) tracker.getOwner().getLayoutParams();
                    Log.d("Tarun:", "Looping for View " + tracker.getOwner().getItem().title
                            + " to check if it can go back. Up");
                    int index = 0;
                    while (index < tracker.getPoints().size() - 1) {
                        Point point = (Point) tracker.getPoints().get(index);
                        markCells(false, params);
                        boolean taken = isRegionOccupied(occupied, point.x, point.y, params.spanX, params.spanY);
                        boolean inHoldArea = overlapsRegion(point.x, point.y, params.spanX, params.spanY, holdX,
                                holdY, holdSpanX, holdSpanY);
                        if (taken || inHoldArea) {
                            markCells(true, params);
                            index++;
                            continue;
                        }
                        Log.d("Tarun:", "View " + tracker.getOwner().getItem().title + " can shift back at cord "
                                + point);
                        markCells(false, params);
                        scanOccupancy(occupied);
                        params.cellX = point.x;
                        params.cellY = point.y;
                        markCells(true, params);
                        scanOccupancy(occupied);
                        resetViewAnimation(tracker);
                        CellView view = tracker.getOwner();
                        int lastX = tracker.getLastPoint().x;
                        int lastY = tracker.getLastPoint().y;
                        animateView(view, params);
                        if (params.getLastX() == params.cellX && params.getLastY() == params.cellY) {
                            restoredViews.add(tracker);
                        } else {
                            tracker.getPoints().subList(index + 1, tracker.getPoints().size()).clear();
                            Log.d("Tarun:", "View " + tracker.getOwner().getItem().title + " list size left is "
                                    + tracker.getPoints().size());
                        }
                        break;
                    }
                }
                scanOccupancy(occupied);
                for (TouchPointTracker tracker : restoredViews) {
                    Log.d("Tarun:", "Removing View " + tracker.getOwner().getItem().title
                            + " from list because reached its original position.");
                    resetViewAnimation(tracker);
                    shiftedViews.remove(tracker);
                }
                restoredViews.clear();
                // Third pass: lowest column first, so views nearest the left edge move back before
                // those to their right.
                shiftedViews.sort(new ByColumnComparator());
                for (TouchPointTracker tracker : shiftedViews) {
                    CellLayoutParams params = (CellLayoutParams) tracker.getOwner().getLayoutParams();
                    Log.d("Tarun:", "Looping for View " + tracker.getOwner().getItem().title
                            + " to check if it can go back. Right");
                    int index = 0;
                    while (index < tracker.getPoints().size() - 1) {
                        Point point = (Point) tracker.getPoints().get(index);
                        markCells(false, params);
                        boolean taken = isRegionOccupied(occupied, point.x, point.y, params.spanX, params.spanY);
                        boolean inHoldArea = overlapsRegion(point.x, point.y, params.spanX, params.spanY, holdX,
                                holdY, holdSpanX, holdSpanY);
                        if (taken || inHoldArea) {
                            markCells(true, params);
                            index++;
                            continue;
                        }
                        Log.d("Tarun:", "View " + tracker.getOwner().getItem().title + " can shift back at cord "
                                + point);
                        markCells(false, params);
                        scanOccupancy(occupied);
                        params.cellX = point.x;
                        params.cellY = point.y;
                        markCells(true, params);
                        scanOccupancy(occupied);
                        resetViewAnimation(tracker);
                        CellView view = tracker.getOwner();
                        int lastX = tracker.getLastPoint().x;
                        int lastY = tracker.getLastPoint().y;
                        animateView(view, params);
                        if (params.getLastX() == params.cellX && params.getLastY() == params.cellY) {
                            restoredViews.add(tracker);
                        } else {
                            tracker.getPoints().subList(index + 1, tracker.getPoints().size()).clear();
                            Log.d("Tarun:", "View " + tracker.getOwner().getItem().title + " list size left is "
                                    + tracker.getPoints().size());
                        }
                        break;
                    }
                }
                scanOccupancy(occupied);
                for (TouchPointTracker tracker : restoredViews) {
                    Log.d("Tarun:", "Removing View " + tracker.getOwner().getItem().title
                            + " from list because reached its original position.");
                    resetViewAnimation(tracker);
                    shiftedViews.remove(tracker);
                }
                restoredViews.clear();
                // Fourth pass: rightmost right edge first, so views nearest the right edge move
                // back before those to their left.
                shiftedViews.sort(new ByRightEdgeComparator());
                for (TouchPointTracker tracker : shiftedViews) {
                    CellLayoutParams params = (CellLayoutParams) tracker.getOwner().getLayoutParams();
                    Log.d("Tarun:", "Looping for View " + tracker.getOwner().getItem().title
                            + " to check if it can go back. Left");
                    int index = 0;
                    while (index < tracker.getPoints().size() - 1) {
                        Point point = (Point) tracker.getPoints().get(index);
                        markCells(false, params);
                        boolean taken = isRegionOccupied(occupied, point.x, point.y, params.spanX, params.spanY);
                        boolean inHoldArea = overlapsRegion(point.x, point.y, params.spanX, params.spanY, holdX,
                                holdY, holdSpanX, holdSpanY);
                        if (taken || inHoldArea) {
                            markCells(true, params);
                            index++;
                            continue;
                        }
                        Log.d("Tarun:", "View " + tracker.getOwner().getItem().title + " can shift back at cord "
                                + point);
                        markCells(false, params);
                        scanOccupancy(occupied);
                        params.cellX = point.x;
                        params.cellY = point.y;
                        markCells(true, params);
                        scanOccupancy(occupied);
                        resetViewAnimation(tracker);
                        CellView view = tracker.getOwner();
                        int lastX = tracker.getLastPoint().x;
                        int lastY = tracker.getLastPoint().y;
                        animateView(view, params);
                        if (params.getLastX() == params.cellX && params.getLastY() == params.cellY) {
                            restoredViews.add(tracker);
                        } else {
                            tracker.getPoints().subList(index + 1, tracker.getPoints().size()).clear();
                            Log.d("Tarun:", "View " + tracker.getOwner().getItem().title + " list size left is "
                                    + tracker.getPoints().size());
                        }
                        break;
                    }
                }
                scanOccupancy(occupied);
                for (TouchPointTracker tracker : restoredViews) {
                    Log.d("Tarun:", "Removing View " + tracker.getOwner().getItem().title
                            + " from list because reached its original position.");
                    resetViewAnimation(tracker);
                    shiftedViews.remove(tracker);
                }
                restoredViews.clear();
            } else if (lastShiftDir == 4) {
                // After an upward shift the passes run lowest bottom edge first, then topmost row,
                // then lowest column, then rightmost right edge, the vertical passes swapped
                // relative to a downward shift.
                shiftedViews.sort(new ByBottomEdgeComparator());
                for (TouchPointTracker tracker : shiftedViews) {
                    CellLayoutParams params = (CellLayoutParams) tracker.getOwner().getLayoutParams();
                    Log.d("Tarun:", "Looping for View " + tracker.getOwner().getItem().title
                            + " to check if it can go back. Up");
                    int index = 0;
                    while (index < tracker.getPoints().size() - 1) {
                        Point point = (Point) tracker.getPoints().get(index);
                        markCells(false, params);
                        boolean taken = isRegionOccupied(occupied, point.x, point.y, params.spanX, params.spanY);
                        boolean inHoldArea = overlapsRegion(point.x, point.y, params.spanX, params.spanY, holdX,
                                holdY, holdSpanX, holdSpanY);
                        if (taken || inHoldArea) {
                            markCells(true, params);
                            index++;
                            continue;
                        }
                        Log.d("Tarun:", "View " + tracker.getOwner().getItem().title + " can shift back at cord "
                                + point);
                        markCells(false, params);
                        scanOccupancy(occupied);
                        params.cellX = point.x;
                        params.cellY = point.y;
                        markCells(true, params);
                        scanOccupancy(occupied);
                        resetViewAnimation(tracker);
                        CellView view = tracker.getOwner();
                        int lastX = tracker.getLastPoint().x;
                        int lastY = tracker.getLastPoint().y;
                        animateView(view, params);
                        if (params.getLastX() == params.cellX && params.getLastY() == params.cellY) {
                            restoredViews.add(tracker);
                        } else {
                            tracker.getPoints().subList(index + 1, tracker.getPoints().size()).clear();
                            Log.d("Tarun:", "View " + tracker.getOwner().getItem().title + " list size left is "
                                    + tracker.getPoints().size());
                        }
                        break;
                    }
                }
                scanOccupancy(occupied);
                for (TouchPointTracker tracker : restoredViews) {
                    Log.d("Tarun:", "Removing View " + tracker.getOwner().getItem().title
                            + " from list because reached its original position.");
                    resetViewAnimation(tracker);
                    shiftedViews.remove(tracker);
                }
                restoredViews.clear();
                // Second pass after an upward shift: topmost row first.
                shiftedViews.sort(new ByRowComparator());
                for (TouchPointTracker tracker : shiftedViews) {
                    CellLayoutParams params = (CellLayoutParams) tracker.getOwner().getLayoutParams();
                    Log.d("Tarun:", "Looping for View " + tracker.getOwner().getItem().title
                            + " to check if it can go back. Down");
                    int index = 0;
                    while (index < tracker.getPoints().size() - 1) {
                        Point point = (Point) tracker.getPoints().get(index);
                        markCells(false, params);
                        boolean taken = isRegionOccupied(occupied, point.x, point.y, params.spanX, params.spanY);
                        boolean inHoldArea = overlapsRegion(point.x, point.y, params.spanX, params.spanY, holdX,
                                holdY, holdSpanX, holdSpanY);
                        if (taken || inHoldArea) {
                            markCells(true, params);
                            index++;
                            continue;
                        }
                        Log.d("Tarun:", "View " + tracker.getOwner().getItem().title + " can shift back at cord "
                                + point);
                        markCells(false, params);
                        scanOccupancy(occupied);
                        params.cellX = point.x;
                        params.cellY = point.y;
                        markCells(true, params);
                        scanOccupancy(occupied);
                        resetViewAnimation(tracker);
                        CellView view = tracker.getOwner();
                        int lastX = tracker.getLastPoint().x;
                        int lastY = tracker.getLastPoint().y;
                        animateView(view, params);
                        if (params.getLastX() == params.cellX && params.getLastY() == params.cellY) {
                            restoredViews.add(tracker);
                        } else {
                            tracker.getPoints().subList(index + 1, tracker.getPoints().size()).clear();
                            Log.d("Tarun:", "View " + tracker.getOwner().getItem().title + " list size left is "
                                    + tracker.getPoints().size());
                        }
                        break;
                    }
                }
                scanOccupancy(occupied);
                for (TouchPointTracker tracker : restoredViews) {
                    Log.d("Tarun:", "Removing View " + tracker.getOwner().getItem().title
                            + " from list because reached its original position.");
                    resetViewAnimation(tracker);
                    shiftedViews.remove(tracker);
                }
                restoredViews.clear();
                // Third pass after an upward shift: lowest column first.
                shiftedViews.sort(new ByColumnComparator());
                for (TouchPointTracker tracker : shiftedViews) {
                    CellLayoutParams params = (CellLayoutParams) tracker.getOwner().getLayoutParams();
                    Log.d("Tarun:", "Looping for View " + tracker.getOwner().getItem().title
                            + " to check if it can go back. Right");
                    int index = 0;
                    while (index < tracker.getPoints().size() - 1) {
                        Point point = (Point) tracker.getPoints().get(index);
                        markCells(false, params);
                        boolean taken = isRegionOccupied(occupied, point.x, point.y, params.spanX, params.spanY);
                        boolean inHoldArea = overlapsRegion(point.x, point.y, params.spanX, params.spanY, holdX,
                                holdY, holdSpanX, holdSpanY);
                        if (taken || inHoldArea) {
                            markCells(true, params);
                            index++;
                            continue;
                        }
                        Log.d("Tarun:", "View " + tracker.getOwner().getItem().title + " can shift back at cord "
                                + point);
                        markCells(false, params);
                        scanOccupancy(occupied);
                        params.cellX = point.x;
                        params.cellY = point.y;
                        markCells(true, params);
                        scanOccupancy(occupied);
                        resetViewAnimation(tracker);
                        CellView view = tracker.getOwner();
                        int lastX = tracker.getLastPoint().x;
                        int lastY = tracker.getLastPoint().y;
                        animateView(view, params);
                        if (params.getLastX() == params.cellX && params.getLastY() == params.cellY) {
                            restoredViews.add(tracker);
                        } else {
                            tracker.getPoints().subList(index + 1, tracker.getPoints().size()).clear();
                            Log.d("Tarun:", "View " + tracker.getOwner().getItem().title + " list size left is "
                                    + tracker.getPoints().size());
                        }
                        break;
                    }
                }
                scanOccupancy(occupied);
                for (TouchPointTracker tracker : restoredViews) {
                    Log.d("Tarun:", "Removing View " + tracker.getOwner().getItem().title
                            + " from list because reached its original position.");
                    resetViewAnimation(tracker);
                    shiftedViews.remove(tracker);
                }
                restoredViews.clear();
                // Fourth pass after an upward shift: rightmost right edge first.
                shiftedViews.sort(new ByRightEdgeComparator());
                for (TouchPointTracker tracker : shiftedViews) {
                    CellLayoutParams params = (CellLayoutParams) tracker.getOwner().getLayoutParams();
                    Log.d("Tarun:", "Looping for View " + tracker.getOwner().getItem().title
                            + " to check if it can go back. Left");
                    int index = 0;
                    while (index < tracker.getPoints().size() - 1) {
                        Point point = (Point) tracker.getPoints().get(index);
                        markCells(false, params);
                        boolean taken = isRegionOccupied(occupied, point.x, point.y, params.spanX, params.spanY);
                        boolean inHoldArea = overlapsRegion(point.x, point.y, params.spanX, params.spanY, holdX,
                                holdY, holdSpanX, holdSpanY);
                        if (taken || inHoldArea) {
                            markCells(true, params);
                            index++;
                            continue;
                        }
                        Log.d("Tarun:", "View " + tracker.getOwner().getItem().title + " can shift back at cord "
                                + point);
                        markCells(false, params);
                        scanOccupancy(occupied);
                        params.cellX = point.x;
                        params.cellY = point.y;
                        markCells(true, params);
                        scanOccupancy(occupied);
                        resetViewAnimation(tracker);
                        CellView view = tracker.getOwner();
                        int lastX = tracker.getLastPoint().x;
                        int lastY = tracker.getLastPoint().y;
                        animateView(view, params);
                        if (params.getLastX() == params.cellX && params.getLastY() == params.cellY) {
                            restoredViews.add(tracker);
                        } else {
                            tracker.getPoints().subList(index + 1, tracker.getPoints().size()).clear();
                            Log.d("Tarun:", "View " + tracker.getOwner().getItem().title + " list size left is "
                                    + tracker.getPoints().size());
                        }
                        break;
                    }
                }
                scanOccupancy(occupied);
                for (TouchPointTracker tracker : restoredViews) {
                    Log.d("Tarun:", "Removing View " + tracker.getOwner().getItem().title
                            + " from list because reached its original position.");
                    resetViewAnimation(tracker);
                    shiftedViews.remove(tracker);
                }
                restoredViews.clear();
            } else if (lastShiftDir == 2) {
                // After a rightward shift the horizontal passes come first: lowest column, then
                // rightmost right edge, then topmost row, then lowest bottom edge.
                shiftedViews.sort(new ByColumnComparator());
                for (TouchPointTracker tracker : shiftedViews) {
                    CellLayoutParams params = (CellLayoutParams) tracker.getOwner().getLayoutParams();
                    Log.d("Tarun:", "Looping for View " + tracker.getOwner().getItem().title
                            + " to check if it can go back. Right");
                    int index = 0;
                    while (index < tracker.getPoints().size() - 1) {
                        Point point = (Point) tracker.getPoints().get(index);
                        markCells(false, params);
                        boolean taken = isRegionOccupied(occupied, point.x, point.y, params.spanX, params.spanY);
                        boolean inHoldArea = overlapsRegion(point.x, point.y, params.spanX, params.spanY, holdX,
                                holdY, holdSpanX, holdSpanY);
                        if (taken || inHoldArea) {
                            markCells(true, params);
                            index++;
                            continue;
                        }
                        Log.d("Tarun:", "View " + tracker.getOwner().getItem().title + " can shift back at cord "
                                + point);
                        markCells(false, params);
                        scanOccupancy(occupied);
                        params.cellX = point.x;
                        params.cellY = point.y;
                        markCells(true, params);
                        scanOccupancy(occupied);
                        resetViewAnimation(tracker);
                        CellView view = tracker.getOwner();
                        int lastX = tracker.getLastPoint().x;
                        int lastY = tracker.getLastPoint().y;
                        animateView(view, params);
                        if (params.getLastX() == params.cellX && params.getLastY() == params.cellY) {
                            restoredViews.add(tracker);
                        } else {
                            tracker.getPoints().subList(index + 1, tracker.getPoints().size()).clear();
                            Log.d("Tarun:", "View " + tracker.getOwner().getItem().title + " list size left is "
                                    + tracker.getPoints().size());
                        }
                        break;
                    }
                }
                scanOccupancy(occupied);
                for (TouchPointTracker tracker : restoredViews) {
                    Log.d("Tarun:", "Removing View " + tracker.getOwner().getItem().title
                            + " from list because reached its original position.");
                    resetViewAnimation(tracker);
                    shiftedViews.remove(tracker);
                }
                restoredViews.clear();
                // Second pass after a rightward shift: rightmost right edge first.
                shiftedViews.sort(new ByRightEdgeComparator());
                for (TouchPointTracker tracker : shiftedViews) {
                    CellLayoutParams params = (CellLayoutParams) tracker.getOwner().getLayoutParams();
                    Log.d("Tarun:", "Looping for View " + tracker.getOwner().getItem().title
                            + " to check if it can go back. Left");
                    int index = 0;
                    while (index < tracker.getPoints().size() - 1) {
                        Point point = (Point) tracker.getPoints().get(index);
                        markCells(false, params);
                        boolean taken = isRegionOccupied(occupied, point.x, point.y, params.spanX, params.spanY);
                        boolean inHoldArea = overlapsRegion(point.x, point.y, params.spanX, params.spanY, holdX,
                                holdY, holdSpanX, holdSpanY);
                        if (taken || inHoldArea) {
                            markCells(true, params);
                            index++;
                            continue;
                        }
                        Log.d("Tarun:", "View " + tracker.getOwner().getItem().title + " can shift back at cord "
                                + point);
                        markCells(false, params);
                        scanOccupancy(occupied);
                        params.cellX = point.x;
                        params.cellY = point.y;
                        markCells(true, params);
                        scanOccupancy(occupied);
                        resetViewAnimation(tracker);
                        CellView view = tracker.getOwner();
                        int lastX = tracker.getLastPoint().x;
                        int lastY = tracker.getLastPoint().y;
                        animateView(view, params);
                        if (params.getLastX() == params.cellX && params.getLastY() == params.cellY) {
                            restoredViews.add(tracker);
                        } else {
                            tracker.getPoints().subList(index + 1, tracker.getPoints().size()).clear();
                            Log.d("Tarun:", "View " + tracker.getOwner().getItem().title + " list size left is "
                                    + tracker.getPoints().size());
                        }
                        break;
                    }
                }
                scanOccupancy(occupied);
                for (TouchPointTracker tracker : restoredViews) {
                    Log.d("Tarun:", "Removing View " + tracker.getOwner().getItem().title
                            + " from list because reached its original position.");
                    resetViewAnimation(tracker);
                    shiftedViews.remove(tracker);
                }
                restoredViews.clear();
                // Third pass after a rightward shift: topmost row first.
                shiftedViews.sort(new ByRowComparator());
                for (TouchPointTracker tracker : shiftedViews) {
                    CellLayoutParams params = (CellLayoutParams) tracker.getOwner().getLayoutParams();
                    Log.d("Tarun:", "Looping for View " + tracker.getOwner().getItem().title
                            + " to check if it can go back. Down");
                    int index = 0;
                    while (index < tracker.getPoints().size() - 1) {
                        Point point = (Point) tracker.getPoints().get(index);
                        markCells(false, params);
                        boolean taken = isRegionOccupied(occupied, point.x, point.y, params.spanX, params.spanY);
                        boolean inHoldArea = overlapsRegion(point.x, point.y, params.spanX, params.spanY, holdX,
                                holdY, holdSpanX, holdSpanY);
                        if (taken || inHoldArea) {
                            markCells(true, params);
                            index++;
                            continue;
                        }
                        Log.d("Tarun:", "View " + tracker.getOwner().getItem().title + " can shift back at cord "
                                + point);
                        markCells(false, params);
                        scanOccupancy(occupied);
                        params.cellX = point.x;
                        params.cellY = point.y;
                        markCells(true, params);
                        scanOccupancy(occupied);
                        resetViewAnimation(tracker);
                        CellView view = tracker.getOwner();
                        int lastX = tracker.getLastPoint().x;
                        int lastY = tracker.getLastPoint().y;
                        animateView(view, params);
                        if (params.getLastX() == params.cellX && params.getLastY() == params.cellY) {
                            restoredViews.add(tracker);
                        } else {
                            tracker.getPoints().subList(index + 1, tracker.getPoints().size()).clear();
                            Log.d("Tarun:", "View " + tracker.getOwner().getItem().title + " list size left is "
                                    + tracker.getPoints().size());
                        }
                        break;
                    }
                }
                scanOccupancy(occupied);
                for (TouchPointTracker tracker : restoredViews) {
                    Log.d("Tarun:", "Removing View " + tracker.getOwner().getItem().title
                            + " from list because reached its original position.");
                    resetViewAnimation(tracker);
                    shiftedViews.remove(tracker);
                }
                restoredViews.clear();
                // Fourth pass after a rightward shift: lowest bottom edge first.
                shiftedViews.sort(new ByBottomEdgeComparator());
                for (TouchPointTracker tracker : shiftedViews) {
                    CellLayoutParams params = (CellLayoutParams) tracker.getOwner().getLayoutParams();
                    Log.d("Tarun:", "Looping for View " + tracker.getOwner().getItem().title
                            + " to check if it can go back. Up");
                    int index = 0;
                    while (index < tracker.getPoints().size() - 1) {
                        Point point = (Point) tracker.getPoints().get(index);
                        markCells(false, params);
                        boolean taken = isRegionOccupied(occupied, point.x, point.y, params.spanX, params.spanY);
                        boolean inHoldArea = overlapsRegion(point.x, point.y, params.spanX, params.spanY, holdX,
                                holdY, holdSpanX, holdSpanY);
                        if (taken || inHoldArea) {
                            markCells(true, params);
                            index++;
                            continue;
                        }
                        Log.d("Tarun:", "View " + tracker.getOwner().getItem().title + " can shift back at cord "
                                + point);
                        markCells(false, params);
                        scanOccupancy(occupied);
                        params.cellX = point.x;
                        params.cellY = point.y;
                        markCells(true, params);
                        scanOccupancy(occupied);
                        resetViewAnimation(tracker);
                        CellView view = tracker.getOwner();
                        int lastX = tracker.getLastPoint().x;
                        int lastY = tracker.getLastPoint().y;
                        animateView(view, params);
                        if (params.getLastX() == params.cellX && params.getLastY() == params.cellY) {
                            restoredViews.add(tracker);
                        } else {
                            tracker.getPoints().subList(index + 1, tracker.getPoints().size()).clear();
                            Log.d("Tarun:", "View " + tracker.getOwner().getItem().title + " list size left is "
                                    + tracker.getPoints().size());
                        }
                        break;
                    }
                }
                scanOccupancy(occupied);
                for (TouchPointTracker tracker : restoredViews) {
                    Log.d("Tarun:", "Removing View " + tracker.getOwner().getItem().title
                            + " from list because reached its original position.");
                    resetViewAnimation(tracker);
                    shiftedViews.remove(tracker);
                }
                restoredViews.clear();
            } else if (lastShiftDir == 3) {
                // After a leftward shift the passes run rightmost right edge, lowest column,
                // topmost row, then lowest bottom edge.
                shiftedViews.sort(new ByRightEdgeComparator());
                for (TouchPointTracker tracker : shiftedViews) {
                    CellLayoutParams params = (CellLayoutParams) tracker.getOwner().getLayoutParams();
                    Log.d("Tarun:", "Looping for View " + tracker.getOwner().getItem().title
                            + " to check if it can go back. Left");
                    int index = 0;
                    while (index < tracker.getPoints().size() - 1) {
                        Point point = (Point) tracker.getPoints().get(index);
                        markCells(false, params);
                        boolean taken = isRegionOccupied(occupied, point.x, point.y, params.spanX, params.spanY);
                        boolean inHoldArea = overlapsRegion(point.x, point.y, params.spanX, params.spanY, holdX,
                                holdY, holdSpanX, holdSpanY);
                        if (taken || inHoldArea) {
                            markCells(true, params);
                            index++;
                            continue;
                        }
                        Log.d("Tarun:", "View " + tracker.getOwner().getItem().title + " can shift back at cord "
                                + point);
                        markCells(false, params);
                        scanOccupancy(occupied);
                        params.cellX = point.x;
                        params.cellY = point.y;
                        markCells(true, params);
                        scanOccupancy(occupied);
                        resetViewAnimation(tracker);
                        CellView view = tracker.getOwner();
                        int lastX = tracker.getLastPoint().x;
                        int lastY = tracker.getLastPoint().y;
                        animateView(view, params);
                        if (params.getLastX() == params.cellX && params.getLastY() == params.cellY) {
                            restoredViews.add(tracker);
                        } else {
                            tracker.getPoints().subList(index + 1, tracker.getPoints().size()).clear();
                            Log.d("Tarun:", "View " + tracker.getOwner().getItem().title + " list size left is "
                                    + tracker.getPoints().size());
                        }
                        break;
                    }
                }
                scanOccupancy(occupied);
                for (TouchPointTracker tracker : restoredViews) {
                    Log.d("Tarun:", "Removing View " + tracker.getOwner().getItem().title
                            + " from list because reached its original position.");
                    resetViewAnimation(tracker);
                    shiftedViews.remove(tracker);
                }
                restoredViews.clear();
                // Second pass after a leftward shift: lowest column first.
                shiftedViews.sort(new ByColumnComparator());
                for (TouchPointTracker tracker : shiftedViews) {
                    CellLayoutParams params = (CellLayoutParams) tracker.getOwner().getLayoutParams();
                    Log.d("Tarun:", "Looping for View " + tracker.getOwner().getItem().title
                            + " to check if it can go back. Right");
                    int index = 0;
                    while (index < tracker.getPoints().size() - 1) {
                        Point point = (Point) tracker.getPoints().get(index);
                        markCells(false, params);
                        boolean taken = isRegionOccupied(occupied, point.x, point.y, params.spanX, params.spanY);
                        boolean inHoldArea = overlapsRegion(point.x, point.y, params.spanX, params.spanY, holdX,
                                holdY, holdSpanX, holdSpanY);
                        if (taken || inHoldArea) {
                            markCells(true, params);
                            index++;
                            continue;
                        }
                        Log.d("Tarun:", "View " + tracker.getOwner().getItem().title + " can shift back at cord "
                                + point);
                        markCells(false, params);
                        scanOccupancy(occupied);
                        params.cellX = point.x;
                        params.cellY = point.y;
                        markCells(true, params);
                        scanOccupancy(occupied);
                        resetViewAnimation(tracker);
                        CellView view = tracker.getOwner();
                        int lastX = tracker.getLastPoint().x;
                        int lastY = tracker.getLastPoint().y;
                        animateView(view, params);
                        if (params.getLastX() == params.cellX && params.getLastY() == params.cellY) {
                            restoredViews.add(tracker);
                        } else {
                            tracker.getPoints().subList(index + 1, tracker.getPoints().size()).clear();
                            Log.d("Tarun:", "View " + tracker.getOwner().getItem().title + " list size left is "
                                    + tracker.getPoints().size());
                        }
                        break;
                    }
                }
                scanOccupancy(occupied);
                for (TouchPointTracker tracker : restoredViews) {
                    Log.d("Tarun:", "Removing View " + tracker.getOwner().getItem().title
                            + " from list because reached its original position.");
                    resetViewAnimation(tracker);
                    shiftedViews.remove(tracker);
                }
                restoredViews.clear();
                // Third pass after a leftward shift: topmost row first.
                shiftedViews.sort(new ByRowComparator());
                for (TouchPointTracker tracker : shiftedViews) {
                    CellLayoutParams params = (CellLayoutParams) tracker.getOwner().getLayoutParams();
                    Log.d("Tarun:", "Looping for View " + tracker.getOwner().getItem().title
                            + " to check if it can go back. Down");
                    int index = 0;
                    while (index < tracker.getPoints().size() - 1) {
                        Point point = (Point) tracker.getPoints().get(index);
                        markCells(false, params);
                        boolean taken = isRegionOccupied(occupied, point.x, point.y, params.spanX, params.spanY);
                        boolean inHoldArea = overlapsRegion(point.x, point.y, params.spanX, params.spanY, holdX,
                                holdY, holdSpanX, holdSpanY);
                        if (taken || inHoldArea) {
                            markCells(true, params);
                            index++;
                            continue;
                        }
                        Log.d("Tarun:", "View " + tracker.getOwner().getItem().title + " can shift back at cord "
                                + point);
                        markCells(false, params);
                        scanOccupancy(occupied);
                        params.cellX = point.x;
                        params.cellY = point.y;
                        markCells(true, params);
                        scanOccupancy(occupied);
                        resetViewAnimation(tracker);
                        CellView view = tracker.getOwner();
                        int lastX = tracker.getLastPoint().x;
                        int lastY = tracker.getLastPoint().y;
                        animateView(view, params);
                        if (params.getLastX() == params.cellX && params.getLastY() == params.cellY) {
                            restoredViews.add(tracker);
                        } else {
                            tracker.getPoints().subList(index + 1, tracker.getPoints().size()).clear();
                            Log.d("Tarun:", "View " + tracker.getOwner().getItem().title + " list size left is "
                                    + tracker.getPoints().size());
                        }
                        break;
                    }
                }
                scanOccupancy(occupied);
                for (TouchPointTracker tracker : restoredViews) {
                    Log.d("Tarun:", "Removing View " + tracker.getOwner().getItem().title
                            + " from list because reached its original position.");
                    resetViewAnimation(tracker);
                    shiftedViews.remove(tracker);
                }
                restoredViews.clear();
                // Fourth pass after a leftward shift: lowest bottom edge first.
                shiftedViews.sort(new ByBottomEdgeComparator());
                for (TouchPointTracker tracker : shiftedViews) {
                    CellLayoutParams params = (CellLayoutParams) tracker.getOwner().getLayoutParams();
                    Log.d("Tarun:", "Looping for View " + tracker.getOwner().getItem().title
                            + " to check if it can go back. Up");
                    int index = 0;
                    while (index < tracker.getPoints().size() - 1) {
                        Point point = (Point) tracker.getPoints().get(index);
                        markCells(false, params);
                        boolean taken = isRegionOccupied(occupied, point.x, point.y, params.spanX, params.spanY);
                        boolean inHoldArea = overlapsRegion(point.x, point.y, params.spanX, params.spanY, holdX,
                                holdY, holdSpanX, holdSpanY);
                        if (taken || inHoldArea) {
                            markCells(true, params);
                            index++;
                            continue;
                        }
                        Log.d("Tarun:", "View " + tracker.getOwner().getItem().title + " can shift back at cord "
                                + point);
                        markCells(false, params);
                        scanOccupancy(occupied);
                        params.cellX = point.x;
                        params.cellY = point.y;
                        markCells(true, params);
                        scanOccupancy(occupied);
                        resetViewAnimation(tracker);
                        CellView view = tracker.getOwner();
                        int lastX = tracker.getLastPoint().x;
                        int lastY = tracker.getLastPoint().y;
                        animateView(view, params);
                        if (params.getLastX() == params.cellX && params.getLastY() == params.cellY) {
                            restoredViews.add(tracker);
                        } else {
                            tracker.getPoints().subList(index + 1, tracker.getPoints().size()).clear();
                            Log.d("Tarun:", "View " + tracker.getOwner().getItem().title + " list size left is "
                                    + tracker.getPoints().size());
                        }
                        break;
                    }
                }
                scanOccupancy(occupied);
                for (TouchPointTracker tracker : restoredViews) {
                    Log.d("Tarun:", "Removing View " + tracker.getOwner().getItem().title
                            + " from list because reached its original position.");
                    resetViewAnimation(tracker);
                    shiftedViews.remove(tracker);
                }
                restoredViews.clear();
            }
            scanOccupancy(occupied);
        }
    }

    public final boolean pushLeft(boolean[][] grid, int cellX, int cellY, int spanX, int spanY,
            PendingPlacement placement, ArrayList<TouchPointTracker> shifts) {
        scanOccupancy(grid);
        logPlacedViews(placedViews);
        // placement is null only on the top call, which tests the hold region itself; nested calls
        // carry the view being pushed into this region.
        if (placement == null) {
            Log.d("Tarun:", "Now checking for holding view on grid cord:" + cellX + "," + cellY + " and x span: "
                    + spanX + " y span: " + spanY);
        } else {
            Log.d("Tarun:", "Now checking for view " + placement.target.getItem().title + " on grid cord:" + cellX
                    + "," + cellY + " and x span: " + spanX + " y span: " + spanY);
        }
        // If the region holds views on the working grid, each is lifted off and pushed further
        // left; otherwise the region is free and the pushed view, if any, is placed there.
        if (isRegionOccupied(grid, cellX, cellY, spanX, spanY)) {
            Log.d("Tarun:", "Grid is occupied:" + cellX + "," + cellY + " Now found views in this area");
            // Found views come from the placedViews slots, so their positions reflect moves
            // already simulated in this push.
            ArrayList<PendingPlacement> found = collectOverlapping(grid, cellX, cellY, spanX, spanY);
            // Sorted by ascending cellX of the views' own params, which the comparator reads
            // through target rather than the slot copy.
            found.sort(new ByColumnHolderComparator());
            String names = "";
            // All found views are cleared before any is pushed, so they cannot block each other's
            // new spots.
            for (PendingPlacement other : found) {
                clearCells(grid, other.slot);
                names = names + other.target.getItem().title + ", ";
            }
            Log.d("Tarun:", "Total view found at cord " + cellX + "," + cellY + " is:" + found.size()
                    + " Views are " + names);
            for (PendingPlacement other : found) {
                Log.d("Tarun:", "View loop begin for view " + other.target.getItem().title);
                CellLayoutParams slot = other.slot;
                int slotSpanX = slot.spanX;
                // Each found view is pushed so its right edge meets the left edge of the region
                // pushing it: with cellX 2 a 1-wide view goes to column 1 and a 2-wide view to
                // column 0.
                int newX = cellX - slotSpanX;
                // A negative column means no room on the left, so the whole push fails.
                if (newX >= 0) {
                    if (pushLeft(grid, newX, slot.cellY, slotSpanX, slot.spanY, other, shifts)) {
                        if (placement != null) {
                            Log.d("Tarun:", "Grid is not occupied for cord : (" + cellX + "," + cellY + ") so View "
                                    + placement.target.getItem().title + " can be shifted to : (" + cellX + ","
                                    + cellY + ")");
                            // The pushing view is placed after each found view succeeds; with
                            // several found views it is placed again at the same cell, which adds
                            // no path points for an already tracked view and re-marks the same
                            // cells.
                            placeShifted(cellX, cellY, placement, grid, 3, shifts);
                        }
                        continue;
                    }
                    // A failed sub-push aborts the whole chain; the working grid and slots may
                    // already hold partial moves, but the caller then clears pendingShifts, and
                    // collectPlacedViews rebuilds the slots on the next shift.
                    return false;
                }
                Log.d("Tarun:", "Cord (" + newX + "," + slot.cellY + "), Exceed grid length, No shift possible");
                return false;
            }
            return true;
        }
        // Free region: the top call just reports success; a nested call returns false when cellY
        // is negative and otherwise places the view with direction 3.
        if (placement != null) {
            if (cellY < 0) {
                return false;
            }
            Log.d("Tarun:", "Grid is not occupied for cord : (" + cellX + "," + cellY + ") so View "
                    + placement.target.getItem().title + " can be shifted to : (" + cellX + "," + cellY + ")");
            placeShifted(cellX, cellY, placement, grid, 3, shifts);
        }
        return true;
    }

    public final boolean pushRight(boolean[][] grid, int cellX, int cellY, int spanX, int spanY,
            PendingPlacement placement, ArrayList<TouchPointTracker> shifts) {
        Log.d("Tarun:", "\n");
        scanOccupancy(grid);
        logPlacedViews(placedViews);
        if (placement == null) {
            Log.d("Tarun:", "Now checking for holding view on grid cord:" + cellX + "," + cellY + " and x span: "
                    + spanX + " y span: " + spanY);
        } else {
            Log.d("Tarun:", "Now checking for view " + placement.target.getItem().title + " on grid cord:" + cellX
                    + "," + cellY + " and x span: " + spanX + " y span: " + spanY);
        }
        // Chain example in a 4-column row: hold at (1,0), A at (1,0) and B at (2,0), all 1x1. A is
        // found and pushed to 2, where B is found and pushed to 3; column 3 is free and in bounds,
        // so B is placed at 3, then A at 2, and the top call returns true.
        if (isRegionOccupied(grid, cellX, cellY, spanX, spanY)) {
            Log.d("Tarun:", "Grid is occupied:" + cellX + "," + cellY + " Now found views in this area");
            ArrayList<PendingPlacement> found = collectOverlapping(grid, cellX, cellY, spanX, spanY);
            // Sorted by right edge, rightmost first, so the view nearest the far edge is pushed
            // before those behind it.
            found.sort(new ByRightEdgeHolderComparator());
            String names = "";
            for (PendingPlacement other : found) {
                clearCells(grid, other.slot);
                names = names + other.target.getItem().title + ", ";
            }
            Log.d("Tarun:", "Total view found at cord " + cellX + "," + cellY + " is:" + found.size()
                    + " Views are " + names);
            for (PendingPlacement other : found) {
                Log.d("Tarun:", "View loop begin for view " + other.target.getItem().title);
                CellLayoutParams slot = other.slot;
                // Found views move to the column just right of the pushing region: cellX 1 with
                // spanX 2 sends them to column 3, keeping their row.
                int newX = cellX + spanX;
                // newX equal to cellSpanH is still tried; the nested call finds that region free,
                // since isRegionOccupied counts off-grid regions as free, and then fails its own
                // bounds check.
                if (newX <= cellSpanH) {
                    if (pushRight(grid, newX, slot.cellY, slot.spanX, slot.spanY, other, shifts)) {
                        if (placement != null) {
                            Log.d("Tarun:", "Grid is not occupied for cord : (" + cellX + "," + cellY + ") so View "
                                    + placement.target.getItem().title + " can be shifted to : (" + cellX + ","
                                    + cellY + ")");
                            placeShifted(cellX, cellY, placement, grid, 2, shifts);
                        }
                        continue;
                    }
                    return false;
                }
                Log.d("Tarun:", "Cord (" + newX + "," + slot.cellY + "), Exceed grid length, No shift possible");
                return false;
            }
            return true;
        }
        if (placement != null) {
            // A nested view whose span would pass the right edge is refused: column 3 with span 2
            // in a 4-column grid gives 5 > 4.
            if (cellX + spanX > cellSpanH) {
                return false;
            }
            Log.d("Tarun:", "Grid is not occupied for cord : (" + cellX + "," + cellY + ") so View "
                    + placement.target.getItem().title + " can be shifted to : (" + cellX + "," + cellY + ")");
            placeShifted(cellX, cellY, placement, grid, 2, shifts);
        }
        return true;
    }

    public final boolean pushDown(boolean[][] grid, int cellX, int cellY, int spanX, int spanY,
            PendingPlacement placement, ArrayList<TouchPointTracker> shifts) {
        Log.d("Tarun:", "\n");
        scanOccupancy(grid);
        logPlacedViews(placedViews);
        if (placement == null) {
            Log.d("Tarun:", "Now checking for holding view on grid cord:" + cellX + "," + cellY + " and x span: "
                    + spanX + " y span: " + spanY);
        } else {
            Log.d("Tarun:", "Now checking for view " + placement.target.getItem().title + " on grid cord:" + cellX
                    + "," + cellY + " and x span: " + spanX + " y span: " + spanY);
        }
        if (isRegionOccupied(grid, cellX, cellY, spanX, spanY)) {
            Log.d("Tarun:", "Grid is occupied:" + cellX + "," + cellY + " Now found views in this area");
            ArrayList<PendingPlacement> found = collectOverlapping(grid, cellX, cellY, spanX, spanY);
            // Sorted by bottom edge, lowest first, so the view nearest the bottom is pushed before
            // those above it.
            found.sort(new ByBottomEdgeHolderComparator());
            String names = "";
            for (PendingPlacement other : found) {
                clearCells(grid, other.slot);
                names = names + other.target.getItem().title + ", ";
            }
            Log.d("Tarun:", "Total view found at cord " + cellX + "," + cellY + " is:" + found.size()
                    + " Views are " + names);
            for (PendingPlacement other : found) {
                Log.d("Tarun:", "View loop begin for view " + other.target.getItem().title);
                CellLayoutParams slot = other.slot;
                // Found views move to the row just below the pushing region, keeping their column:
                // cellY 0 with spanY 2 sends them to row 2.
                int newY = cellY + spanY;
                if (newY <= cellSpanV) {
                    if (pushDown(grid, slot.cellX, newY, slot.spanX, slot.spanY, other, shifts)) {
                        if (placement != null) {
                            Log.d("Tarun:", "Grid is not occupied for cord : (" + cellX + "," + cellY + ") so View "
                                    + placement.target.getItem().title + " can be shifted to : (" + cellX + ","
                                    + cellY + ")");
                            placeShifted(cellX, cellY, placement, grid, 5, shifts);
                        }
                        continue;
                    }
                    return false;
                }
                Log.d("Tarun:", "Cord (" + slot.cellX + "," + newY + "), Exceed grid length, No shift possible");
                return false;
            }
            return true;
        }
        if (placement != null) {
            Log.d("Tarun:", "Grid is not occupied for cord : (" + cellX + "," + cellY + ") so View "
                    + placement.target.getItem().title + " can be shifted to : (" + cellX + "," + cellY + ")");
            // A nested view whose span would pass the bottom edge is refused: row 3 with spanY 2
            // in a 4-row grid gives 5 > 4.
            if (cellY + spanY > cellSpanV) {
                return false;
            }
            placeShifted(cellX, cellY, placement, grid, 5, shifts);
        }
        return true;
    }

    public final boolean pushUp(boolean[][] grid, int cellX, int cellY, int spanX, int spanY,
            PendingPlacement placement, ArrayList<TouchPointTracker> shifts) {
        scanOccupancy(grid);
        logPlacedViews(placedViews);
        if (placement == null) {
            Log.d("Tarun:", "Now checking for holding view on grid cord:" + cellX + "," + cellY + " and x span: "
                    + spanX + " y span: " + spanY);
        } else {
            Log.d("Tarun:", "Now checking for view " + placement.target.getItem().title + " on grid cord:" + cellX
                    + "," + cellY + " and x span: " + spanX + " y span: " + spanY);
        }
        if (isRegionOccupied(grid, cellX, cellY, spanX, spanY)) {
            Log.d("Tarun:", "Grid is occupied:" + cellX + "," + cellY + " Now found views in this area");
            ArrayList<PendingPlacement> found = collectOverlapping(grid, cellX, cellY, spanX, spanY);
            // Sorted by ascending row, so the topmost found view is pushed first.
            found.sort(new ByRowHolderComparator());
            String names = "";
            for (PendingPlacement other : found) {
                clearCells(grid, other.slot);
                names = names + other.target.getItem().title + ", ";
            }
            Log.d("Tarun:", "Total view found at cord " + cellX + "," + cellY + " is:" + found.size()
                    + " Views are " + names);
            for (PendingPlacement other : found) {
                Log.d("Tarun:", "View loop begin for view " + other.target.getItem().title);
                CellLayoutParams slot = other.slot;
                int slotSpanY = slot.spanY;
                // Found views move so their bottom edge meets the top of the pushing region: cellY
                // 3 and a 2-tall view give row 1, and a negative row fails the whole push.
                int newY = cellY - slotSpanY;
                if (newY >= 0) {
                    if (pushUp(grid, slot.cellX, newY, slot.spanX, slotSpanY, other, shifts)) {
                        if (placement != null) {
                            Log.d("Tarun:", "Grid is not occupied for cord : (" + cellX + "," + cellY + ") so View "
                                    + placement.target.getItem().title + " can be shifted to : (" + cellX + ","
                                    + cellY + ")");
                            placeShifted(cellX, cellY, placement, grid, 4, shifts);
                        }
                        continue;
                    }
                    return false;
                }
                Log.d("Tarun:", "Cord (" + slot.cellX + "," + newY + "), Exceed grid length, No shift possible");
                return false;
            }
            return true;
        }
        if (placement != null) {
            // A nested placement with a negative row returns false instead of being placed.
            if (cellY < 0) {
                return false;
            }
            Log.d("Tarun:", "Grid is not occupied for cord : (" + cellX + "," + cellY + ") so View "
                    + placement.target.getItem().title + " can be shifted to : (" + cellX + "," + cellY + ")");
            placeShifted(cellX, cellY, placement, grid, 4, shifts);
        }
        return true;
    }

    /** Moves the placement to the given cell, records the cells it passes and marks it in the grid. */
    public final void placeShifted(int cellX, int cellY, PendingPlacement placement, boolean[][] grid,
            int direction, ArrayList<TouchPointTracker> shifts) {
        // Looks up the owner's tracker in shifts by equals; index ends at -1 when there is none.
        int index = 0;
        boolean tracked;
        while (true) {
            if (index >= shifts.size()) {
                index = -1;
                tracked = false;
                break;
            }
            if (shifts.get(index).owner.equals(placement.target)) {
                tracked = true;
                break;
            }
            index++;
        }
        // The live params supply the span marked below, while the slot copy is the one moved to
        // the new cell.
        CellLayoutParams params = (CellLayoutParams) placement.target.getLayoutParams();
        CellLayoutParams slot = placement.slot;
        int oldX = slot.cellX;
        int oldY = slot.cellY;
        slot.cellX = cellX;
        slot.cellY = cellY;
        // A new tracker records the straight path from old to new cell inclusive; an existing
        // tracker skips the old cell, which already ends its path. Direction 5 from row 1 to row 3
        // records (x,1),(x,2),(x,3) for a new tracker and (x,2),(x,3) for an existing one.
        if (!tracked) {
            shifts.add(new TouchPointTracker(placement.target));
            // Found again after adding, since index is -1 on this branch.
            for (int i = 0; i < shifts.size(); i++) {
                if (shifts.get(i).owner.equals(placement.target)) {
                    index = i;
                    break;
                }
            }
            // Vertical paths keep oldX and horizontal ones keep oldY, which matches the push
            // methods, as each moves a view along one axis only. A code other than 2 to 5 records
            // no points.
            if (direction == 5) {
                for (int y = oldY; y <= cellY; y++) {
                    shifts.get(index).addPoint(oldX, y);
                }
            }
            if (direction == 4) {
                for (int y = oldY; y >= cellY; y--) {
                    shifts.get(index).addPoint(oldX, y);
                }
            }
            if (direction == 2) {
                for (int x = oldX; x <= cellX; x++) {
                    shifts.get(index).addPoint(x, oldY);
                }
            }
            if (direction == 3) {
                for (int x = oldX; x >= cellX; x--) {
                    shifts.get(index).addPoint(x, oldY);
                }
            }
        } else {
            if (direction == 5) {
                for (int y = oldY + 1; y <= cellY; y++) {
                    shifts.get(index).addPoint(oldX, y);
                }
            }
            if (direction == 4) {
                for (int y = oldY - 1; y >= cellY; y--) {
                    shifts.get(index).addPoint(oldX, y);
                }
            }
            if (direction == 2) {
                for (int x = oldX + 1; x <= cellX; x++) {
                    shifts.get(index).addPoint(x, oldY);
                }
            }
            if (direction == 3) {
                for (int x = oldX - 1; x >= cellX; x--) {
                    shifts.get(index).addPoint(x, oldY);
                }
            }
        }
        // Marks the new span true in the working grid with no bounds check, so callers must keep
        // the span inside it.
        int endX = params.spanX + cellX;
        for (int x = cellX; x < endX; x++) {
            int endY = cellY + params.spanY;
            for (int y = cellY; y < endY; y++) {
                grid[x][y] = true;
            }
        }
    }

    /**
     * Moves overlapping views to free cells; views that find no room are removed and their items
     * returned, or null when none was removed.
     */
    public final List<ItemInfo> fixOverlaps() {
        // Starts by clearing the edit look on all children.
        clearRemoveIcons();
        Log.d("Tarun_overlap_fix", "Begin overlap code");
        List<CellView> removedViews = null;
        List<ItemInfo> removedItems = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayoutParams params = (CellLayoutParams) child.getLayoutParams();
            int endY = params.cellY + params.spanY;
            int endX = params.cellX + params.spanX;
            boolean overlapping = false;
            // A child overlaps when an occupied cell in its span is reported by getChildAtCell as
            // another child. getChildAtCell returns the first child in order covering a cell, so
            // an overlap shows up from the later of the two children. Spans leaving the grid are
            // not checked.
            if (endX <= cellSpanH && endY <= cellSpanV) {
                search:
                for (int y = params.cellY; y < endY; y++) {
                    for (int x = params.cellX; x < endX; x++) {
                        if (x >= 0 && y >= 0 && occupied[x][y]) {
                            View other = getChildAtCell(x, y);
                            if (other != null && other != child) {
                                overlapping = true;
                                break search;
                            }
                        }
                    }
                }
            }
            if (overlapping) {
                CellView cellView = (CellView) child;
                Log.d("Tarun_overlap_fix", cellView.getItem().title + " is overlapping. xSpan:"
                        + cellView.getItem().width + " and ySpan:" + cellView.getItem().height);
                int startX = params.cellX;
                int startY = params.cellY;
                int regionEndY = params.spanY + startY;
                int regionEndX = params.spanX + startX;
                // Gathers the child itself and each distinct child getChildAtCell reports inside
                // its span.
                ArrayList<View> views = new ArrayList<>();
                if (regionEndX <= cellSpanH && regionEndY <= cellSpanV) {
                    views.add(child);
                    for (int y = startY; y < regionEndY; y++) {
                        for (int x = startX; x < regionEndX; x++) {
                            if (x >= 0 && y >= 0 && occupied[x][y]) {
                                View other = getChildAtCell(x, y);
                                if (other != null && !views.contains(other)) {
                                    views.add(other);
                                }
                            }
                        }
                    }
                }
                // List.sort is stable, so sorting by spanX and then by spanY leaves the tallest
                // first with ties broken by the widest; two 2-tall views of width 1 and 2 put the
                // 2-wide one first.
                views.sort(new BySpanXViewComparator());
                views.sort(new BySpanYViewComparator());
                // The largest view keeps its place; the others move.
                CellLayoutParams keptParams = (CellLayoutParams) views.get(0).getLayoutParams();
                for (int j = 1; j < views.size(); j++) {
                    if (views.get(j) instanceof CellView) {
                        CellView other = (CellView) views.get(j);
                        Log.d("Tarun_overlap_fix", other.getItem().title + " is overlapping. xSpan:"
                                + other.getItem().width + " and ySpan:" + other.getItem().height);
                        CellLayoutParams otherParams = (CellLayoutParams) other.getLayoutParams();
                        // occupied still marks this view's current cells, so findFreeSpace cannot
                        // return a spot overlapping where it sits now.
                        int[] free = findFreeSpace(otherParams.spanX, otherParams.spanY);
                        if (free[0] != -1 && free[1] != -1) {
                            ItemInfo item = other.getItem();
                            // Found: the item's offsets and the params take the new cell and the
                            // map is updated. markCells(false) on the moved view also clears cells
                            // it shared with the kept view, so the kept view is marked again
                            // afterwards.
                            item.offsetX = free[0];
                            item.offsetY = free[1];
                            markCells(false, otherParams);
                            otherParams.cellX = item.offsetX;
                            otherParams.cellY = item.offsetY;
                            markCells(true, otherParams);
                            markCells(true, keptParams);
                        } else {
                            // The lists are created only on the first removal, so the method
                            // returns null when nothing was removed.
                            if (removedItems == null) {
                                removedItems = new ArrayList<>();
                                removedViews = new ArrayList<>();
                            }
                            ItemInfo item = other.getItem();
                            // No room: the item records the view's current cell and span, the
                            // view's cells are cleared and the kept view is marked again before
                            // the view is queued for removal.
                            item.offsetX = otherParams.cellX;
                            item.offsetY = otherParams.cellY;
                            item.width = otherParams.spanX;
                            item.height = otherParams.spanY;
                            markCells(false, otherParams);
                            markCells(true, keptParams);
                            removedItems.add(item);
                            removedViews.add(other);
                        }
                    }
                }
            }
        }
        // Views are removed only after the scan, so child indices stay stable while it runs.
        if (removedViews != null) {
            for (CellView view : removedViews) {
                for (int i = 0; i < getChildCount(); i++) {
                    if (view == getChildAt(i)) {
                        removeView(getChildAt(i));
                    }
                }
            }
        }
        // requestLayout re-runs onLayout, which lays moved views out at their new cells.
        requestLayout();
        return removedItems;
    }

    /** Reads every placement's slot and title; nothing is logged. */
    public final void logPlacedViews(ArrayList<PendingPlacement> placements) {
        for (int i = 0; i < placements.size(); i++) {
            CellLayoutParams slot = placements.get(i).slot;
            String title = placements.get(i).target.getItem().title;
            int cellX = slot.cellX;
        }
    }

    /** Walks the whole grid; the values read are not used. */
    public final void scanOccupancy(boolean[][] grid) {
        // The grid passed in must be at least cellSpanH by cellSpanV or the read throws; the push
        // methods call it on their working grid at every step.
        for (int row = 0; row < cellSpanV; row++) {
            for (int column = 0; column < cellSpanH; column++) {
                boolean cell = grid[column][row];
            }
        }
    }

    public final ArrayList<PendingPlacement> collectPlacedViews() {
        // Each call rebuilds the list from the children, copying each cell and span so simulations
        // move copies; the list returned is the placedViews field itself.
        placedViews.clear();
        for (int i = 0; i < getChildCount(); i++) {
            CellLayoutParams params = (CellLayoutParams) getChildAt(i).getLayoutParams();
            CellLayoutParams copy = new CellLayoutParams(params.width, params.height, params.cellX, params.cellY,
                    params.spanX, params.spanY);
            PendingPlacement placement = new PendingPlacement((CellView) getChildAt(i), copy);
            placedViews.add(placement);
        }
        return placedViews;
    }

    public final ArrayList<PendingPlacement> collectOverlapping(boolean[][] grid, int cellX, int cellY, int spanX,
            int spanY) {
        // Regions leaving the grid give an empty list. For each set cell the first placement whose
        // slot covers it is taken, contains keeps each placement once, and set cells no slot
        // covers add nothing.
        int endY = spanY + cellY;
        int endX = spanX + cellX;
        ArrayList<PendingPlacement> list = new ArrayList<>();
        if (endX <= cellSpanH && endY <= cellSpanV) {
            for (int y = cellY; y < endY; y++) {
                for (int x = cellX; x < endX; x++) {
                    if (x >= 0 && y >= 0 && grid[x][y]) {
                        PendingPlacement found = null;
                        for (int i = 0; i < placedViews.size(); i++) {
                            CellLayoutParams slot = placedViews.get(i).slot;
                            if (x >= slot.cellX && y >= slot.cellY && x < slot.cellX + slot.spanX
                                    && y < slot.cellY + slot.spanY) {
                                found = placedViews.get(i);
                                break;
                            }
                        }
                        if (found != null && !list.contains(found)) {
                            list.add(found);
                        }
                    }
                }
            }
        }
        return list;
    }

    public final boolean shiftDown(int cellX, int cellY, int spanX, int spanY, CellView view) {
        Log.d("Tarun: ", "shiftTileDown called. ");
        // collectPlacedViews must run before the push so collectOverlapping finds views at their
        // current cells, and pendingShifts is cleared so only this push's paths are committed.
        collectPlacedViews();
        // The push writes into the array copyBooleanGrid returns, while applyShift later updates
        // the live map through markCells.
        boolean[][] grid = LauncherUtils.copyBooleanGrid(getOccupied());
        pendingShifts.clear();
        boolean shifted = pushDown(grid, cellX, cellY, spanX, spanY, null, pendingShifts);
        // On success the moves are committed, earlier shifts are walked back where the hold region
        // now allows, and the drag outline is drawn at the hold cell.
        if (shifted) {
            applyShift(5);
            restoreShiftedViews(cellX, cellY, spanX, spanY);
            updateDragPreview(cellX, cellY, DragPreviewHolder.previewBitmap, view);
        } else {
            // A failed push commits nothing; clearing pendingShifts drops any partial paths it
            // recorded.
            pendingShifts.clear();
        }
        return shifted;
    }

    public final boolean shiftLeft(int cellX, int cellY, int spanX, int spanY, CellView view) {
        Log.d("Tarun: ", "shiftTileLeft called. ");
        collectPlacedViews();
        // Same sequence as shiftDown, using pushLeft and committing with direction code 3.
        boolean[][] grid = LauncherUtils.copyBooleanGrid(getOccupied());
        pendingShifts.clear();
        boolean shifted = pushLeft(grid, cellX, cellY, spanX, spanY, null, pendingShifts);
        if (shifted) {
            applyShift(3);
            restoreShiftedViews(cellX, cellY, spanX, spanY);
            updateDragPreview(cellX, cellY, DragPreviewHolder.previewBitmap, view);
        } else {
            pendingShifts.clear();
        }
        return shifted;
    }

    /** Moves each view in the hold region to the first free cell outside it. */
    public final boolean shiftRandom(int cellX, int cellY, int spanX, int spanY, CellView view) {
        Log.d("Tarun: ", "shiftTileRandom called. ");
        collectPlacedViews();
        boolean[][] grid = LauncherUtils.copyBooleanGrid(getOccupied());
        pendingShifts.clear();
        ArrayList<TouchPointTracker> shifts = pendingShifts;
        scanOccupancy(grid);
        logPlacedViews(placedViews);
        Log.d("Tarun:", "Now checking for holding view on grid cord:" + cellX + "," + cellY + " and x span: "
                + spanX + " y span: " + spanY);
        // Unlike the directional shifts, nothing is pushed along: each view in the hold region is
        // placed straight into the first free spot outside it. A free hold region leaves shifted
        // false, so nothing is committed.
        boolean occupiedHere = isRegionOccupied(grid, cellX, cellY, spanX, spanY);
        boolean shifted = false;
        moving:
        {
            if (occupiedHere) {
                Log.d("Tarun:", "Grid is occupied:" + cellX + "," + cellY + " Now found views in this area");
                ArrayList<PendingPlacement> found = collectOverlapping(grid, cellX, cellY, spanX, spanY);
                // Stable sorts leave the tallest first, ties broken by the widest, so large views
                // are placed before small ones.
                found.sort(new BySpanXHolderComparator());
                found.sort(new BySpanYHolderComparator());
                String names = "";
                for (PendingPlacement placement : found) {
                    clearCells(grid, placement.slot);
                    names = names + placement.target.getItem().title + ", ";
                }
                Log.d("Tarun:", "Total view found at cord " + cellX + "," + cellY + " is:" + found.size()
                        + " Views are " + names);
                for (PendingPlacement placement : found) {
                    Log.d("Tarun:", "View loop begin for view " + placement.target.getItem().title);
                    int index = -1;
                    Point point = new Point(-1, -1);
                    CellLayoutParams slot = placement.slot;
                    boolean free = false;
                    search:
                    for (int row = 0; row <= cellSpanV - slot.spanY; row++) {
                        for (int column = 0; column <= cellSpanH - slot.spanX; column++) {
                            boolean inHoldArea = overlapsRegion(column, row, slot.spanX, slot.spanY, cellX, cellY,
                                    spanX, spanY);
                            if (!isRegionOccupied(grid, column, row, slot.spanX, slot.spanY) && !inHoldArea) {
                                point.set(column, row);
                                free = true;
                                break search;
                            }
                        }
                    }
                    if (!free) {
                        // If any view finds no room the whole shift is dropped: shifted stays
                        // false and pendingShifts is cleared below.
                        break moving;
                    }
                    Log.d("Tarun:", "Grid is not occupied for cord : (" + point.x + "," + point.y + ") so View "
                            + placement.target.getItem().title + " can be shifted to : (" + point.x + "," + point.y
                            + ")");
                    int targetX = point.x;
                    int targetY = point.y;
                    boolean tracked = false;
                    for (int i = 0; i < shifts.size(); i++) {
                        if (shifts.get(i).owner.equals(placement.target)) {
                            index = i;
                            tracked = true;
                            break;
                        }
                    }
                    CellLayoutParams params = (CellLayoutParams) placement.target.getLayoutParams();
                    CellLayoutParams currentSlot = placement.slot;
                    int oldX = currentSlot.cellX;
                    int oldY = currentSlot.cellY;
                    currentSlot.cellX = targetX;
                    currentSlot.cellY = targetY;
                    // Paths here hold only the old and new cell with nothing between; an owner
                    // already tracked gets just the new cell.
                    if (tracked) {
                        shifts.get(index).addPoint(targetX, targetY);
                    } else {
                        TouchPointTracker tracker = new TouchPointTracker(placement.target);
                        tracker.addPoint(oldX, oldY);
                        tracker.addPoint(targetX, targetY);
                        shifts.add(tracker);
                    }
                    // Marks the new spot on the working grid so later views in this loop cannot
                    // take it.
                    int endX = params.spanX + targetX;
                    for (int x = targetX; x < endX; x++) {
                        int endY = targetY + params.spanY;
                        for (int y = targetY; y < endY; y++) {
                            grid[x][y] = true;
                        }
                    }
                }
                shifted = true;
            }
        }
        if (shifted) {
            // Code 7 commits without sorting and records 5 as the last direction.
            applyShift(7);
            restoreShiftedViews(cellX, cellY, spanX, spanY);
            updateDragPreview(cellX, cellY, DragPreviewHolder.previewBitmap, view);
        } else {
            pendingShifts.clear();
        }
        return shifted;
    }

    public final boolean shiftRight(int cellX, int cellY, int spanX, int spanY, CellView view) {
        Log.d("Tarun: ", "shiftTileRight called. ");
        collectPlacedViews();
        boolean[][] grid = LauncherUtils.copyBooleanGrid(getOccupied());
        pendingShifts.clear();
        // Same sequence as shiftDown, using pushRight and committing with direction code 2.
        boolean shifted = pushRight(grid, cellX, cellY, spanX, spanY, null, pendingShifts);
        if (shifted) {
            applyShift(2);
            restoreShiftedViews(cellX, cellY, spanX, spanY);
            updateDragPreview(cellX, cellY, DragPreviewHolder.previewBitmap, view);
        } else {
            pendingShifts.clear();
        }
        return shifted;
    }

    public final boolean shiftUp(int cellX, int cellY, int spanX, int spanY, CellView view) {
        Log.d("Tarun: ", "shiftTileUp called. ");
        collectPlacedViews();
        boolean[][] grid = LauncherUtils.copyBooleanGrid(getOccupied());
        pendingShifts.clear();
        // Same sequence as shiftDown, using pushUp and committing with direction code 4.
        boolean shifted = pushUp(grid, cellX, cellY, spanX, spanY, null, pendingShifts);
        if (shifted) {
            applyShift(4);
            restoreShiftedViews(cellX, cellY, spanX, spanY);
            updateDragPreview(cellX, cellY, DragPreviewHolder.previewBitmap, view);
        } else {
            pendingShifts.clear();
        }
        return shifted;
    }

    public final View getChildAtCell(int cellX, int cellY) {
        // Returns the first child in child order whose span covers the cell, or null; later
        // children covering the same cell are not reported.
        for (int i = 0; i < getChildCount(); i++) {
            CellLayoutParams params = (CellLayoutParams) getChildAt(i).getLayoutParams();
            int startX = params.cellX;
            if (cellX >= startX) {
                int startY = params.cellY;
                if (cellY >= startY && cellX < startX + params.spanX && cellY < startY + params.spanY) {
                    return getChildAt(i);
                }
            }
        }
        return null;
    }

    public final View getChildStartingAt(int cellX, int cellY) {
        // Matches only the top-left cell of a span, so a cell inside a larger child returns null
        // unless another child starts there.
        for (int i = 0; i < getChildCount(); i++) {
            CellLayoutParams params = (CellLayoutParams) getChildAt(i).getLayoutParams();
            if (cellX == params.cellX && cellY == params.cellY) {
                return getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Grid placement of a child: cellX and cellY are its top-left cell, spanX and spanY its size
     * in cells, and lastX and lastY the cell onLayout last placed it in, -1 before any layout.
     */
    public static final class CellLayoutParams extends ViewGroup.LayoutParams {
        public int lastX = -1;
        public int lastY = -1;
        public int cellX;
        public int cellY;
        public int spanX;
        public int spanY;

        public CellLayoutParams(int width, int height, int cellX, int cellY, int spanX, int spanY) {
            super(width, height);
            this.cellX = cellX;
            this.cellY = cellY;
            this.spanX = spanX;
            this.spanY = spanY;
        }

        public final int getLastX() {
            return lastX;
        }

        public final int getLastY() {
            return lastY;
        }
    }

    /**
     * Sorts views by spanY, largest first; swapping the arguments to Integer.compare reverses the
     * order.
     */
    public static final class BySpanYViewComparator implements Comparator {
        @Override
        public final int compare(Object first, Object second) {
            View view = (View) first;
            return Integer.compare(((CellLayoutParams) ((View) second).getLayoutParams()).spanY,
                    ((CellLayoutParams) view.getLayoutParams()).spanY);
        }
    }

    /**
     * Sorts views by spanX, largest first, by the same swapped-argument compare.
     */
    public static final class BySpanXViewComparator implements Comparator {
        @Override
        public final int compare(Object first, Object second) {
            View view = (View) first;
            return Integer.compare(((CellLayoutParams) ((View) second).getLayoutParams()).spanX,
                    ((CellLayoutParams) view.getLayoutParams()).spanX);
        }
    }

    /**
     * Sorts views by ascending cellY using subtraction; if either view is null the pair compares
     * as equal.
     */
    public static final class ByRowViewComparator implements Comparator {
        @Override
        public final int compare(Object first, Object second) {
            View view = (View) first;
            View view1 = (View) second;
            return view != null && view1 != null
                    ? ((CellLayoutParams) view.getLayoutParams()).cellY - ((CellLayoutParams) view1.getLayoutParams()).cellY
                    : 0;
        }
    }

    /**
     * Sorts placements by ascending cellX read from each target's own params, not from the slot
     * copy.
     */
    public static final class ByColumnHolderComparator implements Comparator {
        @Override
        public final int compare(Object first, Object second) {
            PendingPlacement placement = (PendingPlacement) first;
            PendingPlacement placement1 = (PendingPlacement) second;
            return Integer.compare(((CellLayoutParams) placement.target.getLayoutParams()).cellX,
                    ((CellLayoutParams) placement1.target.getLayoutParams()).cellX);
        }
    }

    /**
     * Sorts placements by right edge cellX + spanX - 1, largest first: a view at column 1 spanning
     * 3 (edge 3) comes before one at column 2 spanning 1 (edge 2).
     */
    public static final class ByRightEdgeHolderComparator implements Comparator {
        @Override
        public final int compare(Object first, Object second) {
            PendingPlacement placement = (PendingPlacement) first;
            PendingPlacement placement1 = (PendingPlacement) second;
            return Integer.compare(((CellLayoutParams) placement1.target.getLayoutParams()).cellX
                            + ((CellLayoutParams) placement1.target.getLayoutParams()).spanX - 1,
                    ((CellLayoutParams) placement.target.getLayoutParams()).cellX
                            + ((CellLayoutParams) placement.target.getLayoutParams()).spanX - 1);
        }
    }

    /**
     * Sorts placements by ascending cellY of each target's own params.
     */
    public static final class ByRowHolderComparator implements Comparator {
        @Override
        public final int compare(Object first, Object second) {
            PendingPlacement placement = (PendingPlacement) first;
            PendingPlacement placement1 = (PendingPlacement) second;
            return Integer.compare(((CellLayoutParams) placement.target.getLayoutParams()).cellY,
                    ((CellLayoutParams) placement1.target.getLayoutParams()).cellY);
        }
    }

    /**
     * Sorts placements by spanY of the target's params, tallest first.
     */
    public static final class BySpanYHolderComparator implements Comparator {
        @Override
        public final int compare(Object first, Object second) {
            PendingPlacement placement = (PendingPlacement) first;
            return Integer.compare(((CellLayoutParams) ((PendingPlacement) second).target.getLayoutParams()).spanY,
                    ((CellLayoutParams) placement.target.getLayoutParams()).spanY);
        }
    }

    /**
     * Sorts placements by spanX of the target's params, widest first.
     */
    public static final class BySpanXHolderComparator implements Comparator {
        @Override
        public final int compare(Object first, Object second) {
            PendingPlacement placement = (PendingPlacement) first;
            return Integer.compare(((CellLayoutParams) ((PendingPlacement) second).target.getLayoutParams()).spanX,
                    ((CellLayoutParams) placement.target.getLayoutParams()).spanX);
        }
    }

    /**
     * Sorts placements by bottom edge cellY + spanY - 1, largest first; row 0 spanning 3 (edge 2)
     * comes before row 1 spanning 1 (edge 1).
     */
    public static final class ByBottomEdgeHolderComparator implements Comparator {
        @Override
        public final int compare(Object first, Object second) {
            PendingPlacement placement = (PendingPlacement) first;
            PendingPlacement placement1 = (PendingPlacement) second;
            return Integer.compare(((CellLayoutParams) placement1.target.getLayoutParams()).cellY
                            + ((CellLayoutParams) placement1.target.getLayoutParams()).spanY - 1,
                    ((CellLayoutParams) placement.target.getLayoutParams()).cellY
                            + ((CellLayoutParams) placement.target.getLayoutParams()).spanY - 1);
        }
    }

    /**
     * Sorts trackers by ascending cellX of the owner's current params.
     */
    public static final class ByColumnComparator implements Comparator {
        @Override
        public final int compare(Object first, Object second) {
            TouchPointTracker tracker = (TouchPointTracker) first;
            TouchPointTracker tracker1 = (TouchPointTracker) second;
            return Integer.compare(((CellLayoutParams) tracker.owner.getLayoutParams()).cellX,
                    ((CellLayoutParams) tracker1.owner.getLayoutParams()).cellX);
        }
    }

    /**
     * Sorts trackers by the owner's right edge, largest first.
     */
    public static final class ByRightEdgeComparator implements Comparator {
        @Override
        public final int compare(Object first, Object second) {
            TouchPointTracker tracker = (TouchPointTracker) first;
            TouchPointTracker tracker1 = (TouchPointTracker) second;
            return Integer.compare(((CellLayoutParams) tracker1.owner.getLayoutParams()).cellX
                            + ((CellLayoutParams) tracker1.owner.getLayoutParams()).spanX - 1,
                    ((CellLayoutParams) tracker.owner.getLayoutParams()).cellX
                            + ((CellLayoutParams) tracker.owner.getLayoutParams()).spanX - 1);
        }
    }

    /**
     * Sorts trackers by ascending cellY of the owner's current params.
     */
    public static final class ByRowComparator implements Comparator {
        @Override
        public final int compare(Object first, Object second) {
            TouchPointTracker tracker = (TouchPointTracker) first;
            TouchPointTracker tracker1 = (TouchPointTracker) second;
            return Integer.compare(((CellLayoutParams) tracker.owner.getLayoutParams()).cellY,
                    ((CellLayoutParams) tracker1.owner.getLayoutParams()).cellY);
        }
    }

    /**
     * Sorts trackers by the owner's bottom edge, largest first: a view at row 2 spanning 2 (edge
     * 3) comes before one at row 3 spanning 1 (edge 3 ties, order kept) and before row 0 spanning
     * 1 (edge 0).
     */
    public static final class ByBottomEdgeComparator implements Comparator {
        @Override
        public final int compare(Object first, Object second) {
            TouchPointTracker tracker = (TouchPointTracker) first;
            TouchPointTracker tracker1 = (TouchPointTracker) second;
            return Integer.compare(((CellLayoutParams) tracker1.owner.getLayoutParams()).cellY
                            + ((CellLayoutParams) tracker1.owner.getLayoutParams()).spanY - 1,
                    ((CellLayoutParams) tracker.owner.getLayoutParams()).cellY
                            + ((CellLayoutParams) tracker.owner.getLayoutParams()).spanY - 1);
        }
    }
}
