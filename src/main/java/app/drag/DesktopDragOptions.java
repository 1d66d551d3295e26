/*
 * Runs the desktop side of a drag: it follows the drag's cell, schedules shifts of neighbouring
 * items or shows a merge preview, and commits or undoes the drop. Most shared state is held on the
 * workspace pager: downPoint, upPoint and touchPoint hold the previous, last-seen and current
 * cell, with (-1,-1) meaning none yet. The pager also holds the two shift-direction fields and
 * lastDragResult. moveTo runs handleDrop at once, or hands it to a DropAnimationCallback while the
 * page animates. handleDrop tries free cells first, then a merge onto the occupied cell, and
 * otherwise restores shifted views and sends the item back where it came from.
 */
package app.drag;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.launcher.CellView;
import app.launcher.DockMode;

import com.misatix.DesktopView;
import com.misatix.DesktopViewPager;
import com.misatix.DockView;
import com.misatix.Launcher;
import com.misatix.PageView;

import format.DirectionFormatter;
import views.ItemViewFactory;
import flags.FlagUtils;

import java.util.ArrayList;

public final class DesktopDragOptions implements DragItem {
    public final Launcher launcher;
    public final ItemDropHelper controller;
    public final Handler handler;
    /**
     * Pager of desktop pages; dropAt and handleDrop keep their cross-call drag state in its
     * fields.
     */
    public final DesktopViewPager workspace;
    /**
     * Read once from the launcher in the constructor: hotseat is the launcher's widgetView and
     * folder its desktopView.
     */
    public final DockView hotseat;
    public final DesktopView folder;

    public DesktopDragOptions(final ItemDropHelper controller, final Launcher launcher, Handler handler) {
        this.controller = controller;
        this.launcher = launcher;
        this.handler = handler;
        workspace = launcher.appPager;
        hotseat = launcher.widgetView;
        folder = launcher.desktopView;
    }

    @Override
    public final boolean canDrop() {
        Log.d("Jordan", "============= Desktop DragOptions.onStart called");
        // Resets all three cell points to (-1,-1), the value dropAt reads as no cell seen yet.
        workspace.downPoint.set(-1, -1);
        workspace.upPoint.set(-1, -1);
        workspace.touchPoint.set(-1, -1);
        // Whether a drop is allowed is whatever toggleEditMode reports.
        return controller.toggleEditMode();
    }

    @Override
    public final void bindItem(ItemInfo dragItem) {
        Log.d("Jordan", "============= Desktop DragOptions.onExit called");
        // dragItem is not used; only the selection state of the pager, dock and desktop view is
        // cleared.
        controller.clearSelections(workspace, hotseat, launcher.desktopView);
    }

    @Override
    public final void moveTo(final Point p, ItemInfo dropItem) {
        Log.d("Jordan", "============= Desktop DragOptions.onDrop called location:" + p);
        // Pending shifts on both the pager and the dock are cancelled before the drop is placed.
        workspace.cancelShift();
        launcher.widgetView.cancelShift();

        if (workspace.getCurrentPageView().isAnimating()) {
            Log.d("Jordan", "On-drop animation is running");
            // While the current page animates, the point and item are handed to a
            // DropAnimationCallback set as the page's cellViewProvider instead of dropping now.
            workspace.getCurrentPageView().cellViewProvider = new DropAnimationCallback(this, p, dropItem);
        } else {
            Log.d("Jordan", "On-drop animation is not running");
            handleDrop(p, dropItem);
        }
    }

    @Override
    public final void setSelected(boolean dropped, ItemInfo info) {
        Log.d("Jordan", "============= Desktop DragOptions.onEnd called. onDropCalled:" + dropped);
        // Without a drop, ItemDropHelper.handleDrop gets the item and all three containers to deal
        // with it.
        if (!dropped) {
            ItemDropHelper.handleDrop(controller, info, workspace, hotseat, folder, launcher);
        }
        // Drag state is cleared on every page and the dock first, then shifted views are cleared
        // in a second pass.
        for (PageView pageView : workspace.getPageViewList()) {
            pageView.clearDragState();
        }
        hotseat.clearDragState();
        for (PageView pageView : workspace.getPageViewList()) {
            pageView.clearShiftedViews();
        }
        hotseat.clearShiftedViews();
    }

    @Override
    public final View getView() {
        return workspace;
    }

    // Tracks the cell under the dragged view and shifts or merges items as it moves.
    @Override
    public final void dropAt(Point p, ItemInfo dragItem, View item) {
        // A null token removes every pending callback and message on this handler, so work queued
        // by an earlier move does not run.
        handler.removeCallbacksAndMessages(null);
        int x = p.x;
        int y = p.y;
        CellView draggedView = (CellView) item;
        // The dragged view and its cell size are stored on the pager for the later shift and
        // restore calls.
        workspace.dragOptions = draggedView;
        workspace.dragWidth = dragItem.width;
        workspace.dragHeight = dragItem.height;
        // touchPoint is passed in and read afterwards as the current cell; the returned result's
        // ordinal picks the case handled below.
        int result = workspace.getCurrentPageView()
                .getDropState(x, y, workspace.touchPoint, dragItem.width, dragItem.height);
        // Entering a different cell cancels any scheduled shift and sets both direction fields
        // back to 8.
        if (!workspace.touchPoint.equals(workspace.upPoint)) {
            workspace.cancelShift();
            workspace.lastShiftDirection = 8;
            workspace.pendingShiftDirection = 8;
        }
        if (!workspace.touchPoint.equals(workspace.upPoint)) {
            Log.d("Jordan:", "Coordinate changed: runningCellCord" + workspace.touchPoint + ", newCellCord"
                    + workspace.upPoint);
            Point upPoint = workspace.upPoint;
            // upPoint at (-1,-1) means no cell has been seen since the drag began or since canDrop
            // reset it.
            if (upPoint.x == -1 && upPoint.y == -1) {
                // If the last result matched 2 and the new cell sits on a grid edge, the direction
                // comes from that edge: left column 2, right column 3, top row 5, bottom row 4. On
                // a 4x5 grid, entering at (3,2) gives 3. The left column is tested first, so
                // corner (0,0) gives 2.
                if (FlagUtils.matches(workspace.lastDragResult, 2)) {
                    if (workspace.touchPoint.x == 0 && workspace.touchPoint.y >= 0
                            && workspace.touchPoint.y < workspace.getCurrentPageView().getCellSpanV()) {
                        Log.d("Jordan:", "Moving right, after out off range");
                        workspace.pendingShiftDirection = 2;
                    } else if (workspace.touchPoint.x == workspace.getCurrentPageView().getCellSpanH() - 1
                            && workspace.touchPoint.y >= 0
                            && workspace.touchPoint.y < workspace.getCurrentPageView().getCellSpanV()) {
                        Log.d("Jordan:", "Moving left, after out off range");
                        workspace.pendingShiftDirection = 3;
                    } else if (workspace.touchPoint.y == 0 && workspace.touchPoint.x >= 0
                            && workspace.touchPoint.x < workspace.getCurrentPageView().getCellSpanH()) {
                        Log.d("Jordan:", "Moving down, after out off range");
                        workspace.pendingShiftDirection = 5;
                    } else if (workspace.touchPoint.y == workspace.getCurrentPageView().getCellSpanV() - 1) {
                        int cellX = workspace.touchPoint.x;
                        if (cellX >= 0 && cellX < workspace.getCurrentPageView().getCellSpanH()) {
                            Log.d("Jordan:", "Moving up, after out off range");
                            workspace.pendingShiftDirection = 4;
                        }
                    }
                }
                // After this, upPoint equals touchPoint, so the movement checks below find no
                // change and keep the edge direction.
                workspace.upPoint.set(workspace.touchPoint.x, workspace.touchPoint.y);
            }
            if (workspace.upPoint.x != -1) {
                int upY = workspace.upPoint.y;
                if (upY != -1) {
                    if (workspace.touchPoint.y == upY) {
                        Log.d("Jordan:", "No movement up/down");
                    }
                    if (workspace.touchPoint.x == workspace.upPoint.x) {
                        Log.d("Jordan:", "No movement left/right");
                    }
                    Point touchPoint = workspace.touchPoint;
                    Point newPoint = workspace.upPoint;
                    // Vertical movement wins over horizontal: going from (1,1) to (2,2) sets 5,
                    // not 2.
                    if (touchPoint.y > newPoint.y) {
                        Log.d("Jordan:", "Moving down");
                        workspace.pendingShiftDirection = 5;
                    } else if (touchPoint.y < newPoint.y) {
                        Log.d("Jordan:", "Moving up");
                        workspace.pendingShiftDirection = 4;
                    } else if (touchPoint.x > newPoint.x) {
                        Log.d("Jordan:", "Moving right");
                        workspace.pendingShiftDirection = 2;
                    } else if (touchPoint.x < newPoint.x) {
                        Log.d("Jordan:", "Moving left");
                        workspace.pendingShiftDirection = 3;
                    }
                }
            }
            // Views pushed aside for the old cell are restored with the new cell and the dragged
            // size.
            if (workspace.getCurrentPageView().shiftedViews.size() > 0) {
                workspace.getCurrentPageView().restoreShiftedViews(workspace.touchPoint.x, workspace.touchPoint.y,
                        workspace.dragWidth, workspace.dragHeight);
            }
        }
        int ordinal = FlagUtils.ordinal(result);
        // Ordinal 0 shows the drag preview at the cell and stops all shifting.
        if (ordinal == 0) {
            workspace.getCurrentPageView().updateDragPreview(workspace.touchPoint.x, workspace.touchPoint.y,
                    DragPreviewHolder.previewBitmap, draggedView);
            workspace.cancelShift();
            workspace.lastShiftDirection = 8;
            workspace.pendingShiftDirection = 8;
        } else if (ordinal == 1) {
            // Ordinal 1 clears drag state on every page and restores any shifted views;
            // pendingShiftDirection is left as it is.
            Log.d("Jordan", "OutOffRange");
            workspace.lastShiftDirection = 8;
            for (PageView pageView : (ArrayList<PageView>) workspace.pageViewList) {
                pageView.clearDragState();
            }
            if (workspace.getCurrentPageView().shiftedViews.size() > 0) {
                workspace.getCurrentPageView().restoreShiftedViews(workspace.touchPoint.x, workspace.touchPoint.y,
                        workspace.dragWidth, workspace.dragHeight);
            }
        } else if (ordinal == 2) {
            workspace.lastShiftDirection = 8;
            Log.d("Jordan:", "ItemViewNotFound case");
        } else if (ordinal == 3) {
            for (PageView pageView : (ArrayList<PageView>) workspace.pageViewList) {
                pageView.clearDragState();
            }
            View target = workspace.getCurrentPageView().getChildAtCell(workspace.touchPoint.x,
                    workspace.touchPoint.y);
            if (target instanceof CellView) {
                CellView targetView = (CellView) target;
                ItemInfo targetItem = targetView.getItem();
                // hitTestView recomputes the direction from the raw touch position, but only when
                // the dragged type matches 2 and the target's matches 2 or 3.
                if (FlagUtils.matches(dragItem.itemType, 2)
                        && (FlagUtils.matches(targetItem.itemType, 2) || FlagUtils.matches(targetItem.itemType, 3))) {
                    Log.d("Jordan", "inside identify drag dir");
                    workspace.pendingShiftDirection = workspace.getCurrentPageView()
                            .hitTestView(x, y, targetView, 0, workspace.pendingShiftDirection);
                } else {
                    Log.d("Jordan", "inside identify drag dir else block");
                }
                Log.d("Jordan_move_dir", "Move dir:" + DirectionFormatter.directionName(workspace.pendingShiftDirection));
                // A direction matching 1 with the same type conditions shows a merge preview on
                // the target and cancels shifting; any other case schedules a shift.
                if (FlagUtils.matches(workspace.pendingShiftDirection, 1) && FlagUtils.matches(dragItem.itemType, 2)
                        && (FlagUtils.matches(targetItem.itemType, 2) || FlagUtils.matches(targetItem.itemType, 3))) {
                    targetView.getViewWidth();
                    workspace.getCurrentPageView().showDropPreview(workspace.touchPoint, targetView);
                    workspace.cancelShift();
                    workspace.lastShiftDirection = 8;
                    workspace.pendingShiftDirection = 8;
                } else {
                    workspace.scheduleShift();
                }
            } else {
                // A child that is not a CellView, including no child at all, goes straight to a
                // shift.
                Log.d("Jordan", "Direct rearrange");
                workspace.scheduleShift();
            }
        } else {
            Log.d("Jordan:", "Default case");
        }
        // On a cell change, downPoint takes the old upPoint and upPoint takes the new cell. Moving
        // from (1,1) to (1,2) leaves downPoint (1,1) and upPoint (1,2).
        if (!workspace.upPoint.equals(workspace.touchPoint)) {
            Point upPoint = workspace.upPoint;
            if (upPoint.x == -1 && upPoint.y == -1) {
                upPoint.set(workspace.touchPoint.x, workspace.touchPoint.y);
            }
            workspace.downPoint.set(workspace.upPoint.x, workspace.upPoint.y);
            workspace.upPoint.set(workspace.touchPoint.x, workspace.touchPoint.y);
            Log.d("Jordan:", "runningCellCord changed: previousCellCord:" + workspace.downPoint + ", runningCellCord:"
                    + workspace.touchPoint + ", x:" + x + ", y:" + y);
        }
        // Kept so the next call's edge check can test the previous result.
        workspace.lastDragResult = result;
    }

    @Override
    public final void resetDrag() {
        Log.d("Jordan", "============= Desktop DragOptions.onStartDrag called");
        // Records the current page's placed views and empties its shifted list, so later restores
        // start from this layout.
        workspace.getCurrentPageView().collectPlacedViews();
        workspace.getCurrentPageView().shiftedViews.clear();
    }

    public final void handleDrop(final Point point, final ItemInfo dropItem) {
        Log.d("Jordan", "performOnDesktopDrop method called.");
        boolean success = false;
        // A null result means the item does not fit at the point, which leads to the merge attempt
        // and then the fallback below.
        PageView.CellLayoutParams layoutParams = workspace.getCurrentPageView()
                .createDropLayoutParams(point.x, point.y, dropItem.width, dropItem.height);
        if (layoutParams == null) {
            success = false;
        } else {
            // spanX is set to 2 only here; in the fallback it still holds the incoming value,
            // which picks how the item is returned.
            dropItem.spanX = 2;
            dropItem.offsetX = layoutParams.cellX;
            dropItem.offsetY = layoutParams.cellY;
            // If createView returns null, nothing is animated, yet success is still set to true.
            View v = ItemViewFactory.createView(workspace.getContext(), workspace, DockMode.DESKTOP, dropItem, true);
            if (v != null) {
                v.setLayoutParams(layoutParams);
                workspace.getCurrentPageView().animateDropTo(v, workspace, dropItem.spanX);
            }
            success = true;
        }

        if (success) {
            Log.d("Jordan", "View added success");
        } else {
            Log.d("Jordan", "View added failed, checking drop over");
            Point p = new Point();
            // Converts the touch point to a cell in p, which selects the child to merge with.
            workspace.getCurrentPageView().touchPosToCoordinate(p, point.x, point.y, dropItem.width, dropItem.height, false);
            View dropOver = workspace.getCurrentPageView().getChildAtCell(p.x, p.y);
            boolean dropOverSuccess = false;
            if (dropOver != null) {
                Launcher app = launcher;
                ItemInfo dropOverItem = (ItemInfo) dropOver.getTag();
                ViewGroup pageView = workspace.getCurrentPageView();
                final int pos = workspace.getCurrentItem();
                DesktopViewPager vp = workspace;
                // Dropping onto an item makes a new folder; dropping onto a folder adds to it.
                if (dropOverItem != null) {
                    int itemType = dropOverItem.itemType;
                    // A target whose itemType is 0 is never merged.
                    if (itemType != 0) {
                        int result = FlagUtils.ordinal(itemType);
                        // Ordinal 2 adds the drop item to the target's children; ordinals 0 and 1
                        // wrap both items in a new folder. Both paths require the dropped type to
                        // match 1 or 2.
                        if (result != 0 && result != 1) {
                            if (result == 2) {
                                if (FlagUtils.matches(1, dropItem.itemType)
                                        || FlagUtils.matches(2, dropItem.itemType)) {
                                    dropOver.clearAnimation();
                                    pageView.removeView(dropOver);
                                    // A child gets spanX 3 and a 1x1 size, and is stored with 3
                                    // while its container is stored with 2.
                                    dropItem.spanX = 3;
                                    dropOverItem.children.add(dropItem);
                                    dropItem.width = 1;
                                    dropItem.height = 1;
                                    Launcher.widgetDb.upsertItem(dropItem, pos, 3);
                                    Launcher.widgetDb.updateItemState(dropItem);
                                    Launcher.widgetDb.upsertItem(dropOverItem, pos, 2);
                                    // The old view was removed above, so the updated container is
                                    // added to the page again at the same page index.
                                    vp.addItemToPage(dropOverItem, pos);
                                    if (app != null) {
                                        app.appPager.clearPendingView();
                                    }
                                    LauncherUtils.saveDesktop();
                                    dropOverSuccess = true;
                                }
                            }
                        } else {
                            if (FlagUtils.matches(1, dropItem.itemType)
                                    || FlagUtils.matches(2, dropItem.itemType)) {
                                dropOver.clearAnimation();
                                pageView.removeView(dropOver);
                                // The new folder takes the target's cell offsets and the
                                // launcher's default span as both width and height.
                                ItemInfo folder = ItemInfo.newEmptyItem();
                                folder.title = "Folder";
                                dropOverItem.spanX = 3;
                                dropItem.spanX = 3;
                                folder.children.add(dropOverItem);
                                folder.children.add(dropItem);
                                folder.offsetX = dropOverItem.offsetX;
                                folder.offsetY = dropOverItem.offsetY;
                                Launcher launcherInstance = Launcher.instance;
                                folder.width = launcherInstance.defaultSpan;
                                folder.height = launcherInstance.defaultSpan;
                                dropOverItem.width = 1;
                                dropOverItem.height = 1;
                                dropItem.width = 1;
                                dropItem.height = 1;
                                Launcher.widgetDb.upsertItem(dropOverItem, pos, 3);
                                Launcher.widgetDb.upsertItem(dropItem, pos, 3);
                                Launcher.widgetDb.updateItemState(dropOverItem);
                                Launcher.widgetDb.updateItemState(dropItem);
                                Launcher.widgetDb.upsertItem(folder, pos, 2);
                                vp.addItemToPage(folder, pos);
                                if (app != null) {
                                    app.appPager.clearPendingView();
                                }
                                LauncherUtils.saveDesktop();
                                dropOverSuccess = true;
                            }
                        }
                    }
                }
                // A merge clears the pending view, refreshes edit mode and returns, skipping the
                // fallback.
                if (dropOverSuccess) {
                    workspace.clearPendingView();
                    workspace.refreshPageEditMode();
                    return;
                }
            }

            {
                Log.d("Jordan", "drop over also failed " + DirectionFormatter.locationName(dropItem.spanX));
                // The fallback first restores shifted views in the pager, the dock and the desktop
                // view, passing (-1,-1) and a 0x0 size.
                if (workspace.getCurrentPageView().shiftedViews.size() > 0) {
                    workspace.getCurrentPageView().restoreShiftedViews(-1, -1, 0, 0);
                }
                if (launcher.widgetView.shiftedViews.size() > 0) {
                    launcher.widgetView.restoreShiftedViews(-1, -1, 0, 0);
                }
                if (launcher.desktopView.shiftedViews.size() > 0) {
                    launcher.desktopView.restoreShiftedViews(-1, -1, 0, 0);
                }
                // spanX picks the return path: 3 places the item at the point, 1 animates it back
                // to the dock, 2 back to the pager, and 4 back to the desktop view.
                if (FlagUtils.matches(dropItem.spanX, 3)) {
                    workspace.placeNewItem(dropItem, point);
                } else if (FlagUtils.matches(dropItem.spanX, 1)) {
                    PointF prevPoint = launcher.widgetView.getPreviousItemPoint();
                    AnimatorListenerAdapter adapter = new AnimatorListenerAdapter() {
                        @Override
                        public final void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // The place-view animation flag is cleared before the dock is
                            // restored, so it is not left set after the animation ends.
                            launcher.getLauncherBaseView().setPlaceViewAnimationRunning(false);
                            launcher.widgetView.restoreDock();
                        }
                    };
                    launcher.getLauncherBaseView().createPositionAnimator(prevPoint.x, prevPoint.y, adapter).start();
                } else if (FlagUtils.matches(dropItem.spanX, 2)) {
                    PointF prevPoint = workspace.getPreviousItemPoint();
                    AnimatorListenerAdapter adapter = new AnimatorListenerAdapter() {
                        @Override
                        public final void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            launcher.getLauncherBaseView().setPlaceViewAnimationRunning(false);
                            workspace.revertLastItem();
                        }
                    };
                    launcher.getLauncherBaseView().createPositionAnimator(prevPoint.x, prevPoint.y, adapter).start();
                } else if (FlagUtils.matches(dropItem.spanX, 4)) {
                    // This is the folder field (the desktop view); the local folder declared in
                    // the merge branch is out of scope here.
                    PointF prevPoint = folder.getPreviousItemPoint();
                    AnimatorListenerAdapter adapter = new AnimatorListenerAdapter() {
                        @Override
                        public final void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            launcher.getLauncherBaseView().setPlaceViewAnimationRunning(false);
                            folder.finishPendingDrop();
                        }
                    };
                    launcher.getLauncherBaseView().createPositionAnimator(prevPoint.x, prevPoint.y, adapter).start();
                }
            }
        }
    }

    @Override
    public final void cancelDrag() {
        // Only logs; no drag state changes when the drag enters.
        Log.d("Jordan", "============= Desktop DragOptions.onEnter called");
    }
}
