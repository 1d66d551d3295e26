/*
 * Manages the dock as a PageView: it builds item views, holds the item being dragged, shifts
 * existing tiles around the drag point, saves itself as value tuples and paints its own rounded
 * background. A drag begins in onItemClick, which detaches the view and keeps it in draggedView
 * and draggedItem. restoreDock puts that view back, hands overlapping items to the app pager and
 * refreshes edit icons on the dock and every page. When targetIndex changes, scheduleShift posts
 * shiftTilesRunnable through shiftHandler so the shift runs shiftDelayMs after the last change.
 */
package com.misatix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import app.data.ItemInfo;
import app.data.LauncherUtils;
import flags.FlagUtils;
import format.DirectionFormatter;
import app.launcher.CellView;
import app.launcher.DockMode;
import app.launcher.ItemClickListener;
import text.TextStyler;
import app.tile.TileView;
import app.util.RectUtils;
import views.ItemViewFactory;
import app.widget.WidgetView;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

public final class DockView extends PageView implements ItemClickListener {
    /**
     * Every shift attempt in shiftTilesRunnable takes its coordinates from this point; it starts
     * at (-1,-1).
     */
    public final Point dragPoint;
    public final Point downPoint = new Point(-1, -1);
    public final Point upPoint = new Point(-1, -1);
    public CellView grid;
    /**
     * The item detached by onItemClick, held until restoreDock re-adds its view; null when no drag
     * is held.
     */
    public ItemInfo draggedItem;
    /**
     * Delay in milliseconds between scheduleShift and the run of shiftTilesRunnable.
     */
    public long shiftDelayMs = 200;
    public int dockMode;
    public View draggedView;
    public Handler shiftHandler;
    public int targetIndex;
    /**
     * The last target that scheduleShift acted on; it starts at 8, so a first target that
     * FlagUtils.matches does not pair with 8 schedules a shift.
     */
    public int lastTarget;
    /**
     * Copied from targetIndex when a shift is scheduled, so a later change to targetIndex does not
     * alter a run that is already pending.
     */
    public int shiftDirection;
    public Runnable shiftTilesRunnable;
    public RectF bounds;
    public Paint backgroundPaint;
    /**
     * Horizontal inset of the painted background on each side.
     */
    public int inset;
    /**
     * Passed as the cell size, together with dragPoint and grid, to every shift attempt.
     */
    public int cellHeight2;
    public int cellWidth4;

    public DockView(Context context) {
        super(context);
        dragPoint = new Point(-1, -1);
        dockMode = 1;
        shiftHandler = new Handler();
        lastTarget = 8;
        shiftDirection = 8;
        // Picks a shift order from the ordinal of shiftDirection. The first attempt that returns
        // true ends the run, and shiftRandom runs only after every directed attempt for that case
        // has returned false. Ordinals outside 1 to 5 only log.
        shiftTilesRunnable = new Runnable() {

            @Override
            public final void run() {
                StringBuilder c = new StringBuilder("shiftTilesRunnable : ");
                c.append(DirectionFormatter.directionName(DockView.this.shiftDirection));
                Log.d("Morgan", c.toString());

                // Try the shift directions in the order preferred for the current direction.
                switch (FlagUtils.ordinal(DockView.this.shiftDirection)) {
                    // Horizontal directions first, right before left, then down and up.
                    case 1: {
                        // Each attempt reads dragPoint's current coordinates again rather than
                        // reusing the first read.
                        Point point4 = dragPoint;
                        if (shiftRight(point4.x, point4.y, cellWidth4, cellHeight2, grid)) {
                            break;
                        }

                        Point point5 = dragPoint;
                        if (shiftLeft(point5.x, point5.y, cellWidth4, cellHeight2, grid)) {
                            break;
                        }

                        Point point6 = dragPoint;
                        if (shiftDown(point6.x, point6.y, cellWidth4, cellHeight2, grid)) {
                            break;
                        }

                        Point point7 = dragPoint;
                        if (shiftUp(point7.x, point7.y, cellWidth4, cellHeight2, grid)) {
                            break;
                        }

                        Point point8 = dragPoint;
                        shiftRandom(point8.x, point8.y, cellWidth4, cellHeight2, grid);
                        break;
                    }

                    // Left before right, then down and up.
                    case 2: {
                        Point point3 = dragPoint;
                        if (shiftLeft(point3.x, point3.y, cellWidth4, cellHeight2, grid)) {
                            break;
                        }
                        Point point2 = dragPoint;
                        if (shiftRight(point2.x, point2.y, cellWidth4, cellHeight2, grid)) {
                            break;
                        }

                        Point point9 = dragPoint;

                        if (shiftDown(point9.x, point9.y, cellWidth4, cellHeight2, grid)) {
                            break;
                        }

                        Point point = dragPoint;
                        if (shiftUp(point.x, point.y, cellWidth4, cellHeight2, grid)) {
                            break;
                        }
                        Point point1 = dragPoint;
                        shiftRandom(point1.x, point1.y, cellWidth4, cellHeight2, grid);
                        break;
                    }

                    // Vertical directions first, up before down, then right and left.
                    case 3: {
                        Point point = dragPoint;
                        if (shiftUp(point.x, point.y, cellWidth4, cellHeight2, grid)) {
                            break;
                        }
                        Point point1 = dragPoint;
                        if (shiftDown(point1.x, point1.y, cellWidth4, cellHeight2, grid)) {
                            break;
                        }
                        Point point2 = dragPoint;
                        if (shiftRight(point2.x, point2.y, cellWidth4, cellHeight2, grid)) {
                            break;
                        }
                        Point point3 = dragPoint;
                        if (shiftLeft(point3.x, point3.y, cellWidth4, cellHeight2, grid)) {
                            break;
                        }
                        Point point8 = dragPoint;
                        shiftRandom(point8.x, point8.y, cellWidth4, cellHeight2, grid);
                        break;
                    }

                    // Down before up, then right and left.
                    case 4: {
                        Point point2 = dragPoint;
                        if (shiftDown(point2.x, point2.y, cellWidth4, cellHeight2, grid)) {
                            break;
                        }
                        Point point3 = dragPoint;
                        if (shiftUp(point3.x, point3.y, cellWidth4, cellHeight2, grid)) {
                            break;
                        }
                        Point point4 = dragPoint;
                        if (shiftRight(point4.x, point4.y, cellWidth4, cellHeight2, grid)) {
                            break;
                        }
                        Point point5 = dragPoint;
                        if (shiftLeft(point5.x, point5.y, cellWidth4, cellHeight2, grid)) {
                            break;
                        }
                        Point point6 = dragPoint;
                        shiftRandom(point6.x, point6.y, cellWidth4, cellHeight2, grid);
                        break;
                    }

                    // Same order as case 1.
                    case 5: {
                        Point point5 = dragPoint;
                        if (shiftRight(point5.x, point5.y, cellWidth4, cellHeight2, grid)) {
                            break;
                        }
                        Point point6 = dragPoint;
                        if (shiftLeft(point6.x, point6.y, cellWidth4, cellHeight2, grid)) {
                            break;
                        }

                        Point point7 = dragPoint;
                        if (shiftDown(point7.x, point7.y, cellWidth4, cellHeight2, grid)) {
                            break;
                        }

                        Point point8 = dragPoint;
                        if (shiftUp(point8.x, point8.y, cellWidth4, cellHeight2, grid)) {
                            break;
                        }
                        Point point = dragPoint;
                        shiftRandom(point.x, point.y, cellWidth4, cellHeight2, grid);
                        break;
                    }

                }
            }

        }
        ;
        // ViewGroups skip onDraw by default; clearing this flag lets the dock paint its
        // background.
        setWillNotDraw(false);
        bounds = new RectF();
        backgroundPaint = new Paint();

        // Half the launcher's dock padding, trimmed from the left and right of the background in
        // onDraw.
        inset = Launcher.instance.dockPadding / 2;

        setOnClickListener(new DockClickListener());
        setOnLongClickListener(new DockLongClickListener());
    }

    /**
     * Forces a horizontal span of one cell, writing it into the caller's ItemInfo, then places the
     * view at the item's stored offset and size. Returns false and leaves the layout unchanged
     * when the factory gives no view.
     */
    public final boolean addItemToDock(ItemInfo itemInfo, int i) {
        itemInfo.spanX = 1;
        View createItemView = ItemViewFactory.createView(getContext(), this, DockMode.DESKTOP, itemInfo, Boolean.FALSE);
        if (createItemView == null) {
            return false;
        }
        addViewAt(createItemView, itemInfo.offsetX, itemInfo.offsetY, itemInfo.width, itemInfo.height);
        return true;
    }

    /**
     * Drops a pending shiftTilesRunnable if one is queued; a run that is already executing is not
     * stopped.
     */
    public final void cancelShift() {
        if (shiftHandler != null) {
            Runnable shiftTilesRunnable2 = shiftTilesRunnable;
            if (shiftTilesRunnable2 != null) {
                shiftHandler.removeCallbacks(shiftTilesRunnable2);
            }
        }
    }

    /**
     * While targetIndex keeps matching lastTarget nothing is rescheduled, so a held position fires
     * one shift. Each new target cancels the pending run and restarts the delay. Example: the
     * target changes at t=0 and again at t=100 ms; the first run is cancelled and the shift runs
     * at t=300 ms.
     */
    public final void scheduleShift() {
        if (!FlagUtils.matches(targetIndex, lastTarget)) {
            shiftDirection = targetIndex;
            cancelShift();
            shiftHandler.postDelayed(shiftTilesRunnable, shiftDelayMs);
            lastTarget = targetIndex;
        }
    }

    /**
     * Shrinks the view to zero scale over 100 ms. Only at the end of the animation does it free
     * the view's cells, detach it, delete the item from widgetDb and save the desktop.
     */
    public final void removeWithAnimation(final View view, final ItemInfo itemInfo, boolean z) {
        if (view != null) {
            view.animate().setDuration(100).scaleX(0.0f).scaleY(0.0f).withEndAction(new Runnable() {
                @Override
                public final void run() {
                    // The view may be moved or removed while the animation runs, so cleanup
                    // happens only if the dock is still its parent.
                    if (view.getParent() != null && view.getParent().equals(DockView.this)) {
                        DockView.this.markCells(false, (PageView.CellLayoutParams) view.getLayoutParams());
                        view.clearAnimation();
                        DockView.this.removeView(view);
                        Launcher.widgetDb.deleteItem(itemInfo, true);
                        LauncherUtils.saveDesktop();
                    }
                }
            });
        } else if (view == null || view.getParent() == null || !equals(view.getParent())) {
        } else {
            markCells(false, (PageView.CellLayoutParams) view.getLayoutParams());
            removeView(view);
            Launcher.widgetDb.deleteItem(itemInfo, true);
            LauncherUtils.saveDesktop();
        }
    }

    /**
     * Ends a drag by re-adding the held view, but only when both the view and the item are held,
     * then clears both. It then resolves overlaps and refreshes edit icons.
     */
    public final void restoreDock() {
        if (!(draggedView == null || draggedItem == null)) {
            addView(draggedView);
            draggedItem = null;
            draggedView = null;
        }
        List<ItemInfo> items = fixOverlaps();
        // A null or empty list means no item has to leave the dock; any others go to the app pager
        // starting at index 0.
        if (items != null && items.size() > 0) {
            Launcher.instance.appPager.placeOverflowItems(items, 0);
        }
        updateEditIcons(null);
        // The page count is read again on each pass, so pages that placeOverflowItems adds above
        // are refreshed too.
        int i = 0;
        while (true) {
            if (i < Launcher.instance.appPager.getPageViewList().size()) {
                ((PageView) Launcher.instance.appPager.getPageViewList().get(i)).updateEditIcons(null);
                i++;
            } else {
                return;
            }
        }
    }

    /**
     * Records the view and item as the drag even when the view has another parent, but only a dock
     * child has its cells freed and is detached. restoreDock later adds the view back.
     */
    @Override
    public final void onItemClick(ItemInfo itemInfo, View view) {
        draggedView = view;
        draggedItem = itemInfo;
        if (equals(view.getParent())) {
            markCells(false, (PageView.CellLayoutParams) view.getLayoutParams());
            removeView(view);
        }
    }

    // Serializes the dock items, and the children of folders, as value tuples for an insert statement.
    public String getAllViewsOnDockInsSt() {
        StringBuilder b = new StringBuilder();
        // Child views and tags are read only after rebuildOccupancy.
        rebuildOccupancy();
        // Counts top-level tuples plus one; its only use is to put a separator before every
        // top-level tuple but the first.
        int item = 1;
        for (int i = 0; i < getChildCount(); i++) {
            // Only app icons, widgets and tiles are written; any other child view is skipped.
            if (getChildAt(i) instanceof AppIconView || getChildAt(i) instanceof WidgetView || getChildAt(i) instanceof TileView) {
                ItemInfo itemInfo = (ItemInfo) getChildAt(i).getTag();
                if (item > 1) {
                    b.append(", ");
                }
                b.append("(");
                b.append("\"");
                // Each call gives the item a new random id and writes it back into the in-memory
                // item.
                b.append(itemInfo.uuid = UUID.randomUUID().toString());
                b.append("\", ");
                b.append("\"");
                b.append(app.data.ItemType.nameOf(itemInfo.itemType));
                b.append("\", ");
                b.append("\"");
                b.append(escapeQuotes(itemInfo.title));
                b.append("\", ");
                b.append(itemInfo.offsetX);
                b.append(", ");
                b.append(itemInfo.offsetY);
                b.append(",");
                boolean isFolder = false;
                String childIds = "";
                // The payload field depends on the type ordinal. Example: an item of ordinal 0
                // with width 2, height 1 and component name c writes "2#1#c". Ordinal 4 writes
                // cellY, width and height instead, and ordinal 5 writes width, height and order.
                switch (FlagUtils.ordinal(itemInfo.itemType)) {
                    case 0:
                    case 1:
                    case 6:
                        b.append("\"");
                        b.append(itemInfo.width + "#" + itemInfo.height + "#");
                        b.append(escapeQuotes(itemInfo.componentName));
                        b.append("\", ");
                        break;
                    case 2:
                        // Children get new ids here, before the folder tuple is finished, so the
                        // ids in the folder payload match the ids written in the child tuples
                        // below.
                        isFolder = true;
                        for (int i2 = 0; i2 < itemInfo.children.size(); i2++) {
                            // Null children are skipped here and again when child tuples are
                            // written, so the id list and the child tuples stay aligned.
                            if (itemInfo.children.get(i2) != null) {
                                ((ItemInfo) itemInfo.children.get(i2)).uuid = UUID.randomUUID().toString();
                                childIds = TextStyler.concat(new StringBuilder(childIds), ((ItemInfo) itemInfo.children.get(i2)).uuid, "#");
                            }
                        }
                        b.append("\"");
                        b.append(itemInfo.width + "#" + itemInfo.height + "#");
                        b.append(childIds);
                        b.append("\", ");
                        break;
                    // Ordinal 3 writes an empty quoted payload.
                    case 3:
                        b.append("\"");
                        b.append("");
                        b.append("\", ");
                        break;
                    case 4:
                        String childIds2 = itemInfo.cellY + "#" + itemInfo.width + "#" + itemInfo.height;
                        b.append("\"");
                        b.append(childIds2);
                        b.append("\", ");
                        break;
                    case 5:
                        String childIds3 = itemInfo.width + "#" + itemInfo.height + "#" + itemInfo.order;
                        b.append("\"");
                        b.append(childIds3);
                        b.append("\", ");
                        break;
                }
                // Each top-level tuple ends with 0, the name for location 1, the name for state 2
                // and the item's color.
                b.append(new StringBuilder("0, \"").append(DirectionFormatter.locationName(1)).append("\", \"").append(RectUtils.stateName(2))
                        .append("\",\"").append(escapeQuotes(itemInfo.color)).append("\")").toString());
                StringBuilder t = b;
                // Each folder child becomes its own tuple directly after the folder, always
                // preceded by a separator. Children record location 3 and state 1, where top-level
                // items record 1 and 2. Example: a dock with one app and one folder of two
                // children yields four tuples.
                if (isFolder) {
                    for (int i3 = 0; i3 < itemInfo.children.size(); i3++) {
                        if (itemInfo.children.get(i3) == null) continue;
                        t.append(", ");
                        t.append("(");
                        t.append("\"");
                        t.append(((ItemInfo) itemInfo.children.get(i3)).uuid);
                        t.append("\", ");
                        t.append("\"");
                        t.append(app.data.ItemType.nameOf(((ItemInfo) itemInfo.children.get(i3)).itemType));
                        t.append("\", ");
                        t.append("\"");
                        t.append(escapeQuotes(((ItemInfo) itemInfo.children.get(i3)).title));
                        t.append("\", ");
                        t.append(((ItemInfo) itemInfo.children.get(i3)).offsetX);
                        t.append(", ");
                        t.append(((ItemInfo) itemInfo.children.get(i3)).offsetY);
                        t.append(", ");
                        t.append("\"");
                        t.append(escapeQuotes(((ItemInfo) itemInfo.children.get(i3)).componentName));
                        t.append("\", ");
                        t.append(0);
                        t.append(", ");
                        t.append("\"");
                        t.append(DirectionFormatter.locationName(3));
                        t.append("\", ");
                        t.append("\"");
                        t.append(RectUtils.stateName(1));
                        t.append("\",");
                        t.append("\""+ escapeQuotes(itemInfo.children.get(i3).color)+"\"")
                        ;
                        t.append(")");
                    }
                }
                item++;
            }
        }
        return b.toString();
    }

    // Doubles embedded double quotes so the value stays within its quoted literal.
    private static String escapeQuotes(Object value) {
        // String.valueOf turns null into the text null. Example: say "hi" becomes say ""hi"".
        return String.valueOf(value).replace("\"", "\"\"");
    }

    /**
     * Returns the held view's current x and y, or (-1,-1) when no drag view is held; each call
     * returns a new PointF.
     */
    public PointF getPreviousItemPoint() {
        PointF pointF = new PointF(-1.0f, -1.0f);
        if (draggedView != null) {
            pointF.set(draggedView.getX(), draggedView.getY());
        }
        return pointF;
    }

    /**
     * Paints a rounded rectangle inset horizontally by inset and spanning the full height. Both
     * corner radii are 0.2237 of the measured height minus twice the inset. Example: height 120
     * and inset 10 give 100 × 0.2237 = 22.37 px.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = backgroundPaint;
        StringBuilder c = new StringBuilder("#73");
        TextStyler.applyColor(Launcher.instance, c, paint);
        bounds.set((float) inset, 0.0f, (float) (getWidth() - inset), (float) (getHeight() - 0));
        RectF rectF = bounds;
        float measuredHeight = (float) (getMeasuredHeight() - (inset * 2));
        // Throws NullPointerException when no Launcher instance is set, before any drawing
        // happens.
        Objects.requireNonNull(Launcher.instance);
        float f = 0.2237f * measuredHeight;
        float measuredHeight2 = (float) (getMeasuredHeight() - (inset * 2));
        Objects.requireNonNull(Launcher.instance);
        canvas.drawRoundRect(rectF, f, measuredHeight2 * 0.2237f, backgroundPaint);
    }
}
