/*
 * Handles drag events for a desktop shown inside an open group (launcher.folderView), reflowing
 * the page's items around the hovered cell and dissolving or shrinking the group when an item
 * leaves it. bindItem stores the item and schedules exitFolderRunnable on the shared handler after
 * 500 ms; cancelDrag and setSelected clear every pending callback on that handler, so a drag that
 * returns or ends before then keeps the group as it is. Each dropAt call keeps a cell history in
 * the desktop's dragStartPoint, dropPoint and dragCurrentPoint, with (-1,-1) meaning no cell.
 * canDrop, moveTo, setSelected and resetDrag do their page work only while folderView.animating is
 * true.
 */
package app.drag;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import app.data.ItemInfo;
import app.desktop.DesktopPager;
import app.launcher.CellView;
import com.misatix.PageView;
import com.misatix.Launcher;
import com.misatix.TagPositionAnimListener;
import flags.FlagUtils;

import java.util.ArrayList;

public final class DesktopDragOptions2 implements DragItem {
    public final ItemDropHelper dropHelper;
    public final Launcher launcher;
    public final DesktopPager desktop;
    public final Handler handler;
    public final Runnable exitFolderRunnable;
    /**
     * Item handed to bindItem and read by exitFolderRunnable when it fires; it is not cleared
     * after the run.
     */
    public ItemInfo pendingItem;

    public DesktopDragOptions2(ItemDropHelper itemDropHelper, Launcher launcher, Handler handler) {

        dropHelper = itemDropHelper;
        this.launcher = launcher;
        this.handler = handler;
        // Resolved once here, so launcher.folderView must already exist when this object is
        // constructed.
        desktop = launcher.folderView.getDesktop();
        exitFolderRunnable = new Runnable() {
            @Override
            public final void run() {
                DesktopDragOptions2 dragOptions = DesktopDragOptions2.this;
                ItemInfo itemInfo = dragOptions.pendingItem;

                Log.d("Kestrel", "============= Group Desktop onExitFromFolderUI");
                // Only an item with a nonzero spanX matching 3 is rescaled, by multiplying both
                // sides by defaultSpan; with defaultSpan 4 a 1 by 1 item becomes 4 by 4.
                if (itemInfo != null && itemInfo.spanX != 0) {
                    if (FlagUtils.matches(itemInfo.spanX, 3)) {
                        itemInfo.width *= Launcher.instance.defaultSpan;
                        itemInfo.height *= Launcher.instance.defaultSpan;
                    }
                }
                // With more than two children the item is removed and the group stays; with fewer
                // than two nothing is removed at all.
                if (dragOptions.launcher.folderView.getItem().children.size() > 2) {
                    dragOptions.launcher.folderView.getItem().children.remove(itemInfo);
                } else if (dragOptions.launcher.folderView.getItem().children.size() == 2) {
                    // only one child would remain, so the group is replaced by that child
                    dragOptions.launcher.folderView.getItem().children.remove(itemInfo);
                    // The replacement copies the remaining child's componentName, title and color,
                    // takes the group's offsets, and gets defaultSpan for both width and height.
                    ItemInfo newItem = ItemInfo.newItem(dragOptions.launcher.folderView.getItem().children.get(0).componentName, dragOptions.launcher.folderView.getItem().children.get(0).title, dragOptions.launcher.folderView.getItem().children.get(0).color);
                    newItem.offsetX = dragOptions.launcher.folderView.getItem().offsetX;
                    newItem.offsetY = dragOptions.launcher.folderView.getItem().offsetY;
                    newItem.width = Launcher.instance.defaultSpan;
                    newItem.height = Launcher.instance.defaultSpan;
                    // The group's own spanX picks where the replacement goes: matching 1 swaps the
                    // group view in widgetView for a dock item, matching 2 swaps it on the current
                    // app page, and any other value replaces no view.
                    if (FlagUtils.matches(dragOptions.launcher.folderView.getItem().spanX, 1)) {
                        dragOptions.launcher.folderView.getItemViewGrp().clearAnimation();
                        dragOptions.launcher.widgetView.removeView(dragOptions.launcher.folderView.getItemViewGrp());
                        dragOptions.launcher.widgetView.addItemToDock(newItem, dragOptions.launcher.appPager.getCurrentItem());
                        Launcher.instance.widgetView.updateEditIcons(null);
                    } else if (FlagUtils.matches(dragOptions.launcher.folderView.getItem().spanX, 2)) {
                        dragOptions.launcher.folderView.getItemViewGrp().clearAnimation();
                        dragOptions.launcher.appPager.getCurrentPageView().removeView(dragOptions.launcher.folderView.getItemViewGrp());
                        dragOptions.launcher.appPager.addItemToPage(newItem, dragOptions.launcher.appPager.getCurrentItem());
                        Launcher.instance.appPager.getCurrentPageView().updateEditIcons(null);
                    }
                }
                // Whichever branch ran, the pending view is cleared, the edit toolbar is set not
                // placed and the menu, widget, search and folder bars are set placed again,
                // undoing what canDrop set, before the group closes.
                dragOptions.launcher.appPager.clearPendingView();
                dragOptions.launcher.getLauncherBaseView().setItemPlaced(dragOptions.dropHelper.editToolbar, false);
                dragOptions.launcher.getLauncherBaseView().setItemPlaced(dragOptions.dropHelper.menuBar, true);
                dragOptions.launcher.getLauncherBaseView().setItemPlaced(dragOptions.dropHelper.widgetBar, true);
                dragOptions.launcher.getLauncherBaseView().setItemPlaced(dragOptions.dropHelper.searchBar, true);
                dragOptions.launcher.getLauncherBaseView().setItemPlaced(dragOptions.dropHelper.folderBar, true);
                Launcher.instance.folderView.closeFolder();
            }
        };
    }

    @Override
    public final boolean canDrop() {
        Log.d("Kestrel", "============= Group Desktop DragOptions.onStart called");
        // While the group is animating, the four bars are set not placed and all three cell points
        // go back to (-1,-1), so the next dropAt starts a fresh history, and true is returned;
        // otherwise only the edit toolbar is changed and false is returned.
        if (launcher.folderView.animating) {
            launcher.getLauncherBaseView().setItemPlaced(dropHelper.menuBar, false);
            launcher.getLauncherBaseView().setItemPlaced(dropHelper.widgetBar, false);
            launcher.getLauncherBaseView().setItemPlaced(dropHelper.searchBar, false);
            launcher.getLauncherBaseView().setItemPlaced(dropHelper.folderBar, false);
            desktop.dragCurrentPoint.set(-1, -1);
            desktop.dropPoint.set(-1, -1);
            desktop.dragStartPoint.set(-1, -1);
            return true;
        }
        launcher.getLauncherBaseView().setItemPlaced(dropHelper.editToolbar, false);
        return false;
    }

    @Override
    public final void bindItem(ItemInfo itemInfo) {
        Log.d("Kestrel", "============= Group Desktop DragOptions.onExit called");
        pendingItem = itemInfo;
        // The delay gives the drag 500 ms to come back: cancelDrag or setSelected cancel it with
        // removeCallbacksAndMessages(null), which drops every pending callback and message on this
        // handler, not only this runnable.
        handler.postDelayed(exitFolderRunnable, 500);
    }

    @Override
    public final void moveTo(Point point, ItemInfo itemInfo) {
        Log.d("Kestrel", "============= Group Desktop DragOptions.onDrop called location:" + point);
        // Outside the animating state the drop point is ignored.
        if (launcher.folderView.animating) {
            desktop.placeTag(itemInfo, point);
        }
    }

    @Override
    public final void setSelected(boolean onDropCalled, ItemInfo itemInfo) {
        Log.d("Kestrel", "============= Group Desktop DragOptions.onEnd called. onDropCalled:" + onDropCalled);
        handler.removeCallbacksAndMessages(null);
        if (!onDropCalled) {
            // Without a drop the tag is placed at (-1,-1), the same no-cell value the cell points
            // use.
            Point location = new Point(-1, -1);
            if (launcher.folderView.animating) {
                desktop.placeTag(itemInfo, location);
            }
        }
    }

    @Override
    public final void cancelDrag() {
        Log.d("Kestrel", "============= Group Desktop DragOptions.onEnter called");
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void dropAt(Point point, ItemInfo itemInfo, View view) {
        DesktopPager desktop = this.desktop;
        int x = point.x;
        int y = point.y;
        CellView draggedView = (CellView) view;
        // dragStartPoint is passed to getDropState and then compared with dropPoint, which holds
        // the cell recorded by the previous call at the end of this method.
        int state = desktop.getCurrentPageView().getDropState(x, y, desktop.dragStartPoint, itemInfo.width, itemInfo.height);
        // The labeled block rebuilds the layout only when that cell changed; break shiftViews
        // leaves it early and continues at the switch.
        shiftViews:
        if (!desktop.dragStartPoint.equals(desktop.dropPoint)) {
            // dropOffset is reset to 8 on each cell change, and listeners is reused as a scratch
            // list of the page's CellViews.
            desktop.dropOffset = 8;
            desktop.listeners.clear();
            PageView pageView = desktop.getCurrentPageView();
            ArrayList<CellView> placedViews = desktop.listeners;
            // collect the views of all occupied cells, row by row
            for (int row = 0; row < pageView.cellSpanV; row++) {
                for (int column = 0; column < pageView.cellSpanH; column++) {
                    // Each cell is tested as a 1 by 1 region, so views are gathered in reading
                    // order, left to right and then top to bottom.
                    if (pageView.isRegionOccupied(pageView.occupied, column, row, 1, 1)) {
                        CellView cellView = (CellView) pageView.getChildAtCell(column, row);
                        if (cellView != null) {
                            placedViews.add(cellView);
                        }
                    }
                }
            }
            PageView currentPageView = desktop.getCurrentPageView();
            ArrayList<CellView> arrayList = desktop.listeners;
            Point p = desktop.dragStartPoint;
            // no room to shift when the page is already full
            int attachedCount = 0;
            for (int i = 0; i < arrayList.size(); i++) {
                CellView cellView = arrayList.get(i);
                boolean attached = false;
                for (int child = 0; child < currentPageView.getChildCount(); child++) {
                    if (cellView == currentPageView.getChildAt(child)) {
                        attached = true;
                        break;
                    }
                }
                if (attached) {
                    attachedCount++;
                    // The limit is the page's cell count; on a 4 by 5 page the reflow is skipped
                    // once 20 attached views are counted.
                    if (attachedCount >= currentPageView.cellSpanH * currentPageView.cellSpanV) {
                        break shiftViews;
                    }
                }
            }
            // Every collected view first releases its cells, so marking the new positions below
            // cannot clash with the old marks.
            for (int i = 0; i < arrayList.size(); i++) {
                currentPageView.markCells(false, (PageView.CellLayoutParams) arrayList.get(i).getLayoutParams());
            }
            // move the collected views into consecutive cells, skipping the drag cell
            int index = 0;
            for (int row = 0; row < currentPageView.cellSpanV; row++) {
                for (int column = 0; column < currentPageView.cellSpanH; column++) {
                    // index >= 0 always holds, and the p check keeps the dragged cell out of the
                    // sequence. On a 4 column page with p at (1,0), views land in (0,0), (2,0),
                    // (3,0), (0,1) and onward.
                    if (index >= 0 && index < arrayList.size() && (p.x != column || p.y != row)) {
                        CellView cellView = arrayList.get(index);
                        boolean attached = false;
                        for (int child = 0; child < currentPageView.getChildCount(); child++) {
                            if (cellView == currentPageView.getChildAt(child)) {
                                attached = true;
                                break;
                            }
                        }
                        // A view that is no longer attached is not moved, but index still advances
                        // past it, so it uses up a target cell.
                        if (attached) {
                            PageView.CellLayoutParams layoutParams = (PageView.CellLayoutParams) cellView.getLayoutParams();
                            Point target = new Point(column, row);
                            // A view already in its target cell only has its cell marked again and
                            // is not animated.
                            if (layoutParams.cellY == target.y && layoutParams.cellX == target.x) {
                                currentPageView.markCells(true, layoutParams);
                            } else {
                                // cellX and cellY change at once, while lastX and lastY still hold
                                // the laid-out cell the translation is measured from.
                                layoutParams.cellX = target.x;
                                layoutParams.cellY = target.y;
                                currentPageView.markCells(true, layoutParams);
                                AnimatorSet animatorSet = new AnimatorSet();
                                // Translation is measured from lastX/Y, the cell the view is
                                // laid out in. Moving from placed column 1 to column 3 with
                                // cellWidth 100 gives translationX 200.
                                ObjectAnimator animatorX = ObjectAnimator.ofFloat(cellView, "translationX",
                                        layoutParams.cellX * currentPageView.cellWidth - layoutParams.lastX * currentPageView.cellWidth);
                                animatorX.setDuration(200L);
                                ObjectAnimator animatorY = ObjectAnimator.ofFloat(cellView, "translationY",
                                        layoutParams.cellY * currentPageView.cellHeight - layoutParams.lastY * currentPageView.cellHeight);
                                animatorY.setDuration(200L);
                                // The listener gets the page, the view and its params; both axes
                                // run together for 200 ms, and the set is stored on the view
                                // through setAnimatorSet.
                                animatorSet.addListener(new TagPositionAnimListener(currentPageView, cellView, layoutParams));
                                animatorSet.playTogether(animatorX, animatorY);
                                cellView.setAnimatorSet(animatorSet);
                                animatorSet.start();
                            }
                        }
                        index++;
                    }
                }
            }
        }
        // FlagUtils.ordinal maps the getDropState result to a case; case 0 resets dropOffset to 8,
        // and states other than 0 and 3 leave it unchanged.
        switch (FlagUtils.ordinal(state)) {
            default:
                break;
            case 0:
                desktop.dropOffset = 8;
                break;
            case 3:
                // Case 3 examines the view under dragStartPoint. Only when the dragged item and
                // that view's item both have a type matching 2 does hitTestView update dropOffset,
                // with a tolerance of 25 percent of cellSize in integer math, so cellSize 130
                // gives 32.
                View itemView = desktop.getCurrentPageView().getChildAtCell(desktop.dragStartPoint.x, desktop.dragStartPoint.y);
                if (itemView instanceof CellView) {
                    CellView cellView = (CellView) itemView;
                    ItemInfo itemInfo1 = cellView.getItem();
                    if (FlagUtils.matches(itemInfo.itemType, 2) && FlagUtils.matches(itemInfo1.itemType, 2)) {
                        desktop.dropOffset = desktop.getCurrentPageView().hitTestView(x, y, cellView, Launcher.instance.cellSize * 25 / 100, desktop.dropOffset);
                    }
                }
                break;
        }
        // On a cell change, dragCurrentPoint takes the old dropPoint and dropPoint takes the new
        // cell. A (-1,-1) dropPoint, as after canDrop, is first seeded with the new cell: going
        // from (-1,-1) to (2,1) leaves both points at (2,1), and a next move to (3,1) leaves
        // dragCurrentPoint (2,1) and dropPoint (3,1).
        if (!desktop.dropPoint.equals(desktop.dragStartPoint)) {
            if (desktop.dropPoint.x == -1 && desktop.dropPoint.y == -1) {
                desktop.dropPoint.set(desktop.dragStartPoint.x, desktop.dragStartPoint.y);
            }
            desktop.dragCurrentPoint.set(desktop.dropPoint.x, desktop.dropPoint.y);
            desktop.dropPoint.set(desktop.dragStartPoint.x, desktop.dragStartPoint.y);
        }
    }

    @Override
    public final void resetDrag() {
        Log.d("Kestrel", "============= Group Desktop DragOptions.onStartDrag called");
        // While animating, the four bars are set not placed, and the current page collects its
        // placed views and starts with an empty shiftedViews list for the dropAt calls that
        // follow.
        if (launcher.folderView.animating) {
            launcher.getLauncherBaseView().setItemPlaced(dropHelper.menuBar, false);
            launcher.getLauncherBaseView().setItemPlaced(dropHelper.widgetBar, false);
            launcher.getLauncherBaseView().setItemPlaced(dropHelper.searchBar, false);
            launcher.getLauncherBaseView().setItemPlaced(dropHelper.folderBar, false);
            desktop.getCurrentPageView().collectPlacedViews();
            desktop.getCurrentPageView().shiftedViews.clear();
        }
    }

    @Override
    public final View getView() {
        // The desktop pager is the view this drag target reports.
        return desktop;
    }

}
