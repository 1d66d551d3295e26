/*
 * Handles the drag callbacks for a drag over the dock view, keeping all drag state in fields of
 * that dock. canDrop resets the dock's three tracked cells, dropAt runs on each move to track the
 * cell under the pointer and pick a preview, shift or direction code, and moveTo performs the
 * drop. Within dropAt, dragPoint is the current cell, upPoint the last one handled and downPoint
 * the one before it. Each drop either places the item in a free cell, merges it into a folder, or
 * animates it back to where it came from, chosen by its spanX code. setSelected then clears the
 * drag and shift state on the dock and on every workspace page.
 */
package app.drag;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.launcher.CellView;
import app.launcher.DockMode;
import format.DirectionFormatter;
import flags.FlagUtils;
import views.ItemViewFactory;
import com.misatix.PageView;
import com.misatix.DesktopView;
import com.misatix.DesktopViewPager;
import com.misatix.DockView;
import com.misatix.Launcher;

public final class DockDragOptions implements DragItem {
    public final Launcher launcher;
    public final DockView dock;
    public final Handler handler;
    public final DesktopViewPager workspace;
    public final DesktopView hotseat;
    public final ItemDropHelper dragHelper;

    /**
     * Takes the workspace pager, the dock and the hotseat from the launcher once, so these fields
     * keep the views present at construction time.
     */
    public DockDragOptions(ItemDropHelper dragHelper, Launcher launcher, Handler handler) {
        this.dragHelper = dragHelper;
        this.launcher = launcher;
        this.handler = handler;
        workspace = launcher.appPager;
        dock = launcher.widgetView;
        hotseat = launcher.desktopView;

    }

    @Override
    public final boolean canDrop() {
        Log.d("Marlo", "============= Dock DragOptions.onStart called");
        dock.downPoint.set(-1, -1);
        dock.upPoint.set(-1, -1);
        dock.dragPoint.set(-1, -1);


        return dragHelper.toggleEditMode();
    }

    @Override
    public final void bindItem(ItemInfo item) {
        Log.d("Marlo", "============= Dock DragOptions.onExit called");
        // launcher.desktopView here is the same view stored in hotseat, so the workspace, the dock
        // and the hotseat all have their selections cleared.
        dragHelper.clearSelections(workspace, dock, launcher.desktopView);

    }

    @Override
    public final void moveTo(Point point, ItemInfo item) {
        Log.d("Marlo", "============= Dock DragOptions.onDrop called location:" + point);

        // Pending shifts on both the dock and the workspace are cancelled before placing, so no
        // delayed shift can move views while the drop is applied.
        dock.cancelShift();
        workspace.cancelShift();

        final boolean isAnimating = dock.isAnimating();
        // While the dock is still animating, the drop is not handled now; a
        // DropAnimationEndCallback holding this object, the point and the item is stored on the
        // dock instead.
        if (isAnimating) {
            Log.d("Marlo", "On-drop animation is running");
            dock.cellViewProvider = new DropAnimationEndCallback(this, point, item);
        } else {
            Log.d("Marlo", "On-drop animation is not running");
            handleDrop(point, item);

        }
    }

    @Override
    public final void setSelected(boolean onDropCalled, ItemInfo item) {
        Log.d("Marlo", "============= Dock DragOptions.onEnd called. onDropCalled:" + onDropCalled);
        // When no drop took place, the item is handed to ItemDropHelper.handleDrop, and only after
        // that is the drag state cleared.
        if (!onDropCalled) {
            ItemDropHelper.handleDrop(dragHelper, item, workspace, dock, hotseat, launcher);
        }

        // Drag state is cleared on every page and on the dock before any shifted views are
        // cleared.
        for (PageView pageView : workspace.getPageViewList()) {
            pageView.clearDragState();
        }

        dock.clearDragState();

        for (PageView pageView : workspace.getPageViewList()) {
            pageView.clearShiftedViews();
        }


        dock.clearShiftedViews();
    }


    @Override
    public final void dropAt(Point point, ItemInfo item, View view) {
        // A null token removes every pending callback and message on this handler, so work queued
        // during an earlier move cannot run against the new position.
        handler.removeCallbacksAndMessages(null);

        int x = point.x;
        int y = point.y;


        {
            // The dragged view and the item's width and height are stored on the dock;
            // getDropState and restoreShiftedViews below read this size.
            dock.grid = (CellView) view;
            dock.cellWidth4 = item.width;
            dock.cellHeight2 = item.height;

            // The code below treats dock.dragPoint as the cell under (x, y) after this call;
            // result is the drop state that the switch and the next call's dockMode check both
            // read.
            int result = dock.getDropState(x, y, dock.dragPoint, dock.cellWidth4, dock.cellHeight2);

            // When the pointer has entered a new cell, any scheduled shift is cancelled and both
            // codes are reset to 8 before a new direction is picked below.
            if (!dock.dragPoint.equals(dock.upPoint)) {
                dock.cancelShift();
                dock.lastTarget = 8;
                dock.targetIndex = 8;
            }

            if (!dock.dragPoint.equals(dock.upPoint)) {
                Log.d("Marlo:", "Coordinate changed: runningCellCord" + dock.dragPoint + ", newCellCord" + dock.upPoint);

                // An unset upPoint means no cell has been handled since canDrop. If the previous
                // result matched 2, entering at an edge picks a code: column 0 gives 2, the last
                // column 3, row 0 gives 5, and the last row 4. For example, in a 4 by 1 dock,
                // entering at (3, 0) fails the x == 0 test and matches x == 3, so the code is 3.
                if (dock.upPoint.x == -1 && dock.upPoint.y == -1) {
                    if (FlagUtils.matches(dock.dockMode, 2)) {
                        if (dock.dragPoint.x == 0 && dock.dragPoint.y >= 0 && dock.dragPoint.y < dock.getCellSpanV()) {
                            Log.d("Marlo:", "Moving right, after out off range");
                            dock.targetIndex = 2;
                        } else if (dock.dragPoint.x == dock.getCellSpanH() - 1 && dock.dragPoint.y >= 0 && dock.dragPoint.y < dock.getCellSpanV()) {
                            Log.d("Marlo:", "Moving left, after out off range");
                            dock.targetIndex = 3;
                        } else if (dock.dragPoint.y == 0 && dock.dragPoint.x >= 0 && dock.dragPoint.x < dock.getCellSpanH()) {
                            Log.d("Marlo:", "Moving down, after out off range");
                            dock.targetIndex = 5;
                        } else if (dock.dragPoint.y == dock.getCellSpanV() - 1 && dock.dragPoint.x >= 0 && dock.dragPoint.x < dock.getCellSpanH()) {
                            Log.d("Marlo:", "Moving up, after out off range");
                            dock.targetIndex = 4;
                        }
                    }

                    // Setting upPoint to the current cell makes the comparison below see no
                    // movement, so an edge code chosen above is kept on this call.
                    dock.upPoint.set(dock.dragPoint.x, dock.dragPoint.y);
                }
                // Vertical movement wins over horizontal: going from (1, 0) to (2, 1) gives 5
                // because y grew, even though x changed too.
                if (dock.upPoint.x != -1 && dock.upPoint.y != -1) {
                    if (dock.dragPoint.y == dock.upPoint.y) {
                        Log.d("Marlo:", "No movement up/down");
                    }

                    if (dock.dragPoint.x == dock.upPoint.x) {
                        Log.d("Marlo:", "No movement left/right");
                    }

                    if (dock.dragPoint.y > dock.upPoint.y) {
                        Log.d("Marlo:", "Moving down");
                        dock.targetIndex = 5;
                    } else if (dock.dragPoint.y < dock.upPoint.y) {
                        Log.d("Marlo:", "Moving up");
                        dock.targetIndex = 4;
                    } else {
                        if (dock.dragPoint.x > dock.upPoint.x) {
                            Log.d("Marlo:", "Moving right");
                            dock.targetIndex = 2;
                        } else if (dock.dragPoint.x < dock.upPoint.x) {
                            Log.d("Marlo:", "Moving left");
                            dock.targetIndex = 3;
                        }
                    }
                }


                // Views shifted for the old cell are restored, anchored at the new cell and the
                // dragged item's size.
                if (dock.shiftedViews.size() > 0) {
                    dock.restoreShiftedViews(dock.dragPoint.x, dock.dragPoint.y, dock.cellWidth4, dock.cellHeight2);
                }
            }


            // The case labels are ordinals of result, not the raw flag value.
            switch (FlagUtils.ordinal(result)) {
                case 1:
                    Log.d("Marlo", "OutOffRange");
                    dock.lastTarget = 8;
                    dock.clearDragState();
                    if (dock.shiftedViews.size() > 0) {
                        dock.restoreShiftedViews(dock.dragPoint.x, dock.dragPoint.y, dock.cellWidth4, dock.cellHeight2);
                    }
                    break;
                case 0:
                    // An empty target cell shows the drag preview there and drops any pending
                    // shift and direction.
                    dock.updateDragPreview(dock.dragPoint.x, dock.dragPoint.y, DragPreviewHolder.previewBitmap, (CellView) view);
                    dock.cancelShift();
                    dock.lastTarget = 8;
                    dock.targetIndex = 8;
                    break;
                case 3:
                    dock.clearDragState();

                    // An occupied cell either becomes a folder-drop target or schedules a shift of
                    // the views around it.
                    View itemView = dock.getChildAtCell(dock.dragPoint.x, dock.dragPoint.y);
                    if (itemView instanceof CellView) {
                        ItemInfo viewItem = ((CellView) itemView).getItem();
                        if (FlagUtils.matches(item.itemType, 2) &&
                                (FlagUtils.matches(viewItem.itemType, 2) || FlagUtils.matches(viewItem.itemType, 3))) {
                            // The hit test only runs when the dragged item matches type 2 and the
                            // view under it matches type 2 or 3. Its margin is a quarter of the
                            // cell size, so a cellSize of 200 gives 50.
                            dock.targetIndex = dock.hitTestView(x, y, (CellView) itemView, Launcher.instance.cellSize * 25 / 100, dock.targetIndex);
                        }

                        // A folder-drop preview replaces shifting only when the hit test returned
                        // a code matching 1. Any other code schedules a shift.
                        if (FlagUtils.matches(dock.targetIndex, 1) &&
                                FlagUtils.matches(item.itemType, 2) &&
                                (FlagUtils.matches(viewItem.itemType, 2) || FlagUtils.matches(viewItem.itemType, 3))) {
                            ((CellView) itemView).getViewWidth();

                            dock.showDropPreview(dock.dragPoint, (CellView) itemView);
                            dock.cancelShift();
                            dock.lastTarget = 8;
                            dock.targetIndex = 8;
                        } else {
                            dock.scheduleShift();
                        }
                    } else {
                        dock.scheduleShift();
                    }
                    break;

                case 2:
                    dock.lastTarget = 8;
                    Log.d("Marlo:", "ItemViewNotFound case");
                    break;
                default:
                    Log.d("Marlo:", "Default case");
                    break;
            }


            // Runs only on a cell change not already recorded above; the last handled cell moves
            // into downPoint and the current cell becomes upPoint.
            if (!dock.upPoint.equals(dock.dragPoint)) {
                if (dock.upPoint.x == -1 && dock.upPoint.y == -1) {
                    dock.upPoint.set(dock.dragPoint.x, dock.dragPoint.y);
                }

                dock.downPoint.set(dock.upPoint.x, dock.upPoint.y);
                dock.upPoint.set(dock.dragPoint.x, dock.dragPoint.y);

                Log.d("Marlo:", "runningCellCord changed: previousCellCord:" + dock.downPoint + ", runningCellCord:" + dock.dragPoint + ", x:" + x + ", y:" + y);
            }

            // Stored so the next call can test whether this result matched 2 when deciding on an
            // edge entry.
            dock.dockMode = result;
        }
    }

    @Override
    public final void resetDrag() {
        Log.d("Marlo", "============= Dock DragOptions.onStartDrag called");

        // Shifted views are cleared after collectPlacedViews, so every drag starts with an empty shift
        // list.
        dock.collectPlacedViews();
        dock.shiftedViews.clear();

    }

    @Override
    public final View getView() {
        // The dock is the view this drag target stands for.
        return dock;
    }

    @Override
    public final void cancelDrag() {
    }


    /**
     * Item types 2, 7 and 3 first try a free cell at the drop point. Any other type, or no free
     * cell, falls through to dropping onto an existing view and then to animating the item back.
     */
    public final void handleDrop(Point point, ItemInfo item) {


        if (item.itemType == 2
                || item.itemType == 7
                || item.itemType == 3
        ) {
            PageView.CellLayoutParams params = dock.createDropLayoutParams(
                    point.x, point.y, item.width, item.height
            );

            boolean shouldRefresh = false;

            // Success is decided by the layout params alone. The item is given spanX 1 and the
            // cell coordinates from params before its view is built and animated into the dock.
            if (params != null) {
                item.spanX = 1;
                item.offsetX = params.cellX;
                item.offsetY = params.cellY;

                View child = ItemViewFactory.createView(dock.getContext(), dock, DockMode.DESKTOP, item, Boolean.FALSE);
                if (child != null) {
                    child.setLayoutParams(params);
                    dock.animateDropTo(child, dock, item.spanX);
                }
                shouldRefresh = true;
            }
            if (shouldRefresh) {
                Log.d("Marlo", "View added success");
                return;
            }
        }

        Log.d("Marlo", "View added failed, checking drop over");

        // The touch point is converted to a cell using the item's size, and the view already in
        // that cell, if any, is tested as a drop target.
        Point itemLayoutCell = new Point();
        dock.touchPosToCoordinate(itemLayoutCell, point.x, point.y, item.width, item.height, false);
        View itemView = dock.getChildAtCell(itemLayoutCell.x, itemLayoutCell.y);
        if (itemView != null) {
            ItemInfo target = (ItemInfo) itemView.getTag();
            boolean dropped = false;
            // Targets with item type 0 are not merge targets. For the others, the ordinal of the
            // type picks between making a new folder and adding to an existing one.
            if (target != null && target.itemType != 0) {
                int targetType = FlagUtils.ordinal(target.itemType);
                if (targetType == 0 || targetType == 1) {
                    if (FlagUtils.matches(1, item.itemType) || FlagUtils.matches(2, item.itemType)) {
                        // Dropping onto a single item merges both into a new folder
                        itemView.clearAnimation();
                        dock.removeView(itemView);
                        ItemInfo folder = ItemInfo.newEmptyItem();
                        folder.title = "Folder";
                        // Both children get spanX 3 and are saved with code 3, while the new
                        // folder is saved with code 1 and takes the target's cell, so it replaces
                        // the removed view in place.
                        target.spanX = 3;
                        item.spanX = 3;
                        folder.children.add(target);
                        folder.children.add(item);
                        folder.offsetX = target.offsetX;
                        folder.offsetY = target.offsetY;
                        Launcher.widgetDb.upsertItem(target, 0, 3);
                        Launcher.widgetDb.upsertItem(item, 0, 3);
                        Launcher.widgetDb.updateItemState(target);
                        Launcher.widgetDb.updateItemState(item);
                        Launcher.widgetDb.upsertItem(folder, 0, 1);
                        dock.addItemToDock(folder, 0);
                        if (launcher != null) {
                            launcher.appPager.refreshPageEditMode();
                        }
                        LauncherUtils.saveDesktop();
                        dropped = true;
                    }
                } else if (targetType == 2
                        && (FlagUtils.matches(1, item.itemType) || FlagUtils.matches(2, item.itemType))) {
                    // Dropping onto a folder adds the item to it
                    itemView.clearAnimation();
                    dock.removeView(itemView);
                    // The folder's old view is removed and the folder is added to the dock again
                    // with its new child, so the dock shows the updated contents.
                    item.spanX = 3;
                    target.children.add(item);
                    Launcher.widgetDb.upsertItem(item, 0, 3);
                    Launcher.widgetDb.updateItemState(item);
                    Launcher.widgetDb.upsertItem(target, 0, 1);
                    dock.addItemToDock(target, 0);
                    if (launcher != null) {
                        launcher.appPager.refreshPageEditMode();
                    }
                    LauncherUtils.saveDesktop();
                    dropped = true;
                }
            }
            // After a merge, the dock forgets the dragged view and item, and its edit icons are
            // refreshed with no selection.
            if (dropped) {
                dock.draggedView = null;
                dock.draggedItem = null;
                dock.updateEditIcons(null);
                return;
            }
        }

        // spanX is read from here on as a code, which picks the path that returns the item to
        // where it came from.
        Log.d("Marlo", "drop over also failed " + DirectionFormatter.locationName(item.spanX));




        // Shifted views on the current page, the dock and the desktop view are restored with an
        // unset cell and zero size before the return animation starts.
        if (workspace.getCurrentPageView().shiftedViews.size() > 0) {
            workspace.getCurrentPageView().restoreShiftedViews(-1, -1, 0, 0);
        }

        if (dock.shiftedViews.size() > 0) {
            dock.restoreShiftedViews(-1, -1, 0, 0);
        }

        if (launcher.desktopView.shiftedViews.size() > 0) {
            launcher.desktopView.restoreShiftedViews(-1, -1, 0, 0);
        }

        // Code 3 places the item on the workspace right away. Codes 1, 2 and 4 each animate to the
        // dock, workspace or hotseat's previous item point before restoring that container.
        if (FlagUtils.matches(item.spanX, 3)) {
            workspace.placeNewItem(item, point);
        } else if (FlagUtils.matches(item.spanX, 1)) {
            PointF previousItemPoint = launcher.widgetView.getPreviousItemPoint();
            AnimatorListenerAdapter onPlaceEnd = new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The place-animation flag is cleared before the dock is restored, and the
                    // same order holds in the two listeners below.
                    launcher.getLauncherBaseView().setPlaceViewAnimationRunning(false);
                    dock.restoreDock();
                }
            };
            launcher.getLauncherBaseView()
                    .createPositionAnimator(previousItemPoint.x, previousItemPoint.y, onPlaceEnd)
                    .start();
        } else if (FlagUtils.matches(item.spanX, 2)) {
            PointF previousItemPoint = workspace.getPreviousItemPoint();
            AnimatorListenerAdapter onDropEnd = new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    launcher.getLauncherBaseView().setPlaceViewAnimationRunning(false);
                    workspace.revertLastItem();
                }
            };
            launcher
                    .getLauncherBaseView()
                    .createPositionAnimator(previousItemPoint.x, previousItemPoint.y, onDropEnd)
                    .start();
        } else if (FlagUtils.matches(item.spanX, 4)) {
            PointF previousItemPoint = hotseat.getPreviousItemPoint();
            AnimatorListenerAdapter onHotseatEnd = new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    launcher.getLauncherBaseView().setPlaceViewAnimationRunning(false);
                    hotseat.finishPendingDrop();
                }
            };
            launcher.getLauncherBaseView()
                    .createPositionAnimator(previousItemPoint.x, previousItemPoint.y, onHotseatEnd)
                    .start();
        }
    }
}
