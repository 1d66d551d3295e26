/*
 * Handles drag events over launcher.desktopView (field dock), shifting its items around the
 * hovered cell and placing the dragged item when it is dropped. canDrop resets the cell history to
 * (-1,-1). Each dropAt call then derives a drop state and a move direction from dragPoint,
 * startPoint (the previous cell) and lastPoint (the one before), and schedules, cancels or
 * previews a shift. moveTo drops at once through dropWidget or, while the dock is animating,
 * stores a DockDropCallback that calls dropWidget when the animations end. A failed drop restores
 * shifted views on the page, widgetView and dock and sends the item back according to its spanX.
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
import app.launcher.CellView;
import app.launcher.DockMode;
import com.misatix.PageView;
import com.misatix.DesktopView;
import com.misatix.DesktopViewPager;
import com.misatix.DockView;
import com.misatix.Launcher;
import flags.FlagUtils;
import format.DirectionFormatter;
import views.ItemViewFactory;

public final class DockDragOptions2 implements DragItem {
    public final Handler handler;
    public final ItemDropHelper dragController;
    public final DesktopViewPager pager;
    public final DockView container;
    public final DesktopView dock;
    public final Launcher launcher;

    public DockDragOptions2(ItemDropHelper itemDropHelper, Launcher launcher, Handler handler) {
        dragController = itemDropHelper;
        this.launcher = launcher;
        this.handler = handler;
        // pager is launcher.appPager, container is launcher.widgetView and dock is
        // launcher.desktopView, all read once at construction.
        pager = launcher.appPager;
        container = launcher.widgetView;
        dock = launcher.desktopView;
    }

    @Override
    public final boolean canDrop() {
        Log.d("Kestrel","============= Dock DragOptions.onStart called");
        dock.lastPoint.set(-1,-1);
        dock.startPoint.set(-1,-1);
        dock.dragPoint.set(-1,-1);
        // After the history reset, the result is whatever toggleEditMode returns.
        return dragController.toggleEditMode();
    }

    @Override
    public final void bindItem(ItemInfo itemInfo) {
        Log.d("Kestrel","============= Dock DragOptions.onExit called");
        // Selections are cleared on the pager, the widget view and the dock together.
        dragController.clearSelections(pager, container, dock);
    }

    @Override
    public final void moveTo(Point point, ItemInfo item) {
        Log.d("Kestrel","============= Dock DragOptions.onDrop called location:" + point);
        // Shifts pending on the dock and the pager are cancelled before the item is placed.
        dock.cancelShift();
        pager.cancelShift();
        if (dock.isAnimating()) {
            Log.d("Kestrel","On-drop animation is running");
            // Storing the callback defers the drop: DockDropCallback keeps this point and item and
            // runs dropWidget from onAnimationsEnd.
            dock.cellViewProvider = new DockDropCallback(this, point, item);
        } else {
            Log.d("Kestrel","On-drop animation is not running");
            dropWidget(point, item);
        }
    }

    @Override
    public final void setSelected(boolean onDropCalled, ItemInfo item) {
        Log.d("Kestrel","============= Dock DragOptions.onEnd called. onDropCalled:" + onDropCalled);
        if (!onDropCalled) {
            // Only an item that was not dropped goes to handleDrop. The cleanup below runs in both
            // cases, clearing drag state on every page and the dock before clearing their shifted
            // views.
            ItemDropHelper.handleDrop(dragController, item, pager, container, dock, launcher);
        }
        for (PageView v : pager.getPageViewList()) {
            v.clearDragState();
        }
        dock.clearDragState();
        for (PageView v : pager.getPageViewList()) {
            v.clearShiftedViews();
        }
        dock.clearShiftedViews();
    }

    @Override
    public final void cancelDrag() {
    }

    @Override
    public final void dropAt(Point point, ItemInfo item, View view) {
        // Every callback and message on the shared handler is cleared before the move is handled.
        handler.removeCallbacksAndMessages(null);
        DesktopView desktop = dock;
        int x = point.x;
        int y = point.y;
        desktop.dragMode = (CellView)view;
        desktop.dragSpanX = item.width;
        desktop.dragSpanY = item.height;
        // getDropState receives dragPoint, which is then compared with startPoint, the cell
        // recorded at the end of the previous call.
        int state = desktop.getDropState(x, y, desktop.dragPoint, desktop.dragSpanX, desktop.dragSpanY);
        // A cell change cancels any pending shift and resets both directions to 8 before a new
        // direction is derived.
        if (!desktop.dragPoint.equals(desktop.startPoint)) {
            desktop.cancelShift();
            desktop.lastDirection = 8;
            desktop.pendingDirection = 8;
        }
        if (!desktop.dragPoint.equals(desktop.startPoint)) {
            Log.d("Kestrel:", "Coordinate changed: runningCellCord" + desktop.dragPoint + ", newCellCord" + desktop.startPoint);
            // A (-1,-1) startPoint means there is no previous cell; state still holds the previous
            // call's value, so the edge check applies only when that state matched 2.
            if (desktop.startPoint.x == -1 && desktop.startPoint.y == -1) {
                // coming back into range: the entry edge gives the direction
                if (FlagUtils.matches(desktop.state, 2)) {
                    Point p = desktop.dragPoint;
                    // Column edges are tested before row edges: on a 4 by 5 grid, entering at
                    // (0,0) gives 2 rather than 5.
                    if (p.x == 0 && p.y >= 0 && p.y < desktop.getCellSpanV()) {
                        Log.d("Kestrel:", "Moving right, after out off range");
                        desktop.pendingDirection = 2;
                    } else if (p.x == desktop.getCellSpanH() - 1 && p.y >= 0 && p.y < desktop.getCellSpanV()) {
                        Log.d("Kestrel:", "Moving left, after out off range");
                        desktop.pendingDirection = 3;
                    } else if (p.y == 0 && p.x >= 0 && p.x < desktop.getCellSpanH()) {
                        Log.d("Kestrel:", "Moving down, after out off range");
                        desktop.pendingDirection = 5;
                    } else if (p.y == desktop.getCellSpanV() - 1 && p.x >= 0 && p.x < desktop.getCellSpanH()) {
                        Log.d("Kestrel:", "Moving up, after out off range");
                        desktop.pendingDirection = 4;
                    }
                }

                // Seeding startPoint with dragPoint makes the comparison below find no movement,
                // so an edge direction set above is kept.
                desktop.startPoint.set(desktop.dragPoint.x, desktop.dragPoint.y);
            }

            if (desktop.startPoint.x != -1 && desktop.startPoint.y != -1) {
                if (desktop.dragPoint.y == desktop.startPoint.y) {
                    Log.d("Kestrel:", "No movement up/down");
                }

                if (desktop.dragPoint.x == desktop.startPoint.x) {
                    Log.d("Kestrel:", "No movement left/right");
                }

                // Vertical movement takes precedence: from (1,2) to (2,3) pendingDirection becomes
                // 5 even though the column also changed. The two "No movement" checks above only
                // log.
                if (desktop.dragPoint.y > desktop.startPoint.y) {
                    Log.d("Kestrel:", "Moving down");
                    desktop.pendingDirection = 5;
                } else if (desktop.dragPoint.y < desktop.startPoint.y) {
                    Log.d("Kestrel:", "Moving up");
                    desktop.pendingDirection = 4;
                } else if (desktop.dragPoint.x > desktop.startPoint.x) {
                    Log.d("Kestrel:", "Moving right");
                    desktop.pendingDirection = 2;
                } else if (desktop.dragPoint.x < desktop.startPoint.x) {
                    Log.d("Kestrel:", "Moving left");
                    desktop.pendingDirection = 3;
                }
            }

            if (desktop.shiftedViews.size() > 0) {
                desktop.restoreShiftedViews(desktop.dragPoint.x, desktop.dragPoint.y, desktop.dragSpanX, desktop.dragSpanY);
            }
        }

        switch (FlagUtils.ordinal(state)) {
            // State 0 updates the drag preview at dragPoint with the shared preview bitmap and
            // drops any shift and direction.
            case 0:
                desktop.updateDragPreview(desktop.dragPoint.x, desktop.dragPoint.y, DragPreviewHolder.previewBitmap, (CellView)view);
                desktop.cancelShift();
                desktop.lastDirection = 8;
                desktop.pendingDirection = 8;
                break;
            // State 1 clears drag state and puts shifted views back around dragPoint.
            case 1:
                Log.d("Kestrel", "OutOffRange");
                desktop.lastDirection = 8;
                desktop.clearDragState();
                if (desktop.shiftedViews.size() > 0) {
                    desktop.restoreShiftedViews(desktop.dragPoint.x, desktop.dragPoint.y, desktop.dragSpanX, desktop.dragSpanY);
                }
                break;
            case 2:
                desktop.lastDirection = 8;
                Log.d("Kestrel:", "ItemViewNotFound case");
                break;
            // State 3: an empty cell, or one holding a view that is not a CellView, schedules a
            // shift directly.
            case 3:
                desktop.clearDragState();
                View itemView = desktop.getChildAtCell(desktop.dragPoint.x, desktop.dragPoint.y);
                if (!(itemView instanceof CellView)) {
                    desktop.scheduleShift();
                    break;
                }

                CellView cellWidget = (CellView)itemView;
                ItemInfo cellItem = cellWidget.getItem();
                // hitTestView runs only for a dragged item of type matching 2 over an item of type
                // 2 or 3, with a tolerance of 25 percent of cellSize and the current
                // pendingDirection as input.
                if (FlagUtils.matches(item.itemType, 2) && (FlagUtils.matches(cellItem.itemType, 2) || FlagUtils.matches(cellItem.itemType, 3))) {

                    desktop.pendingDirection = desktop.hitTestView(x, y, cellWidget, Launcher.instance.cellSize * 25 / 100, desktop.pendingDirection);
                }


                // A result matching 1 for those same types shows the drop preview on that cell
                // instead of shifting; any other outcome schedules a shift.
                if (FlagUtils.matches(desktop.pendingDirection, 1) && FlagUtils.matches(item.itemType, 2) && (FlagUtils.matches(cellItem.itemType, 2) || FlagUtils.matches(cellItem.itemType, 3))) {
                    cellWidget.getViewWidth();
                    desktop.showDropPreview(desktop.dragPoint, cellWidget);
                    desktop.cancelShift();
                    desktop.lastDirection = 8;
                    desktop.pendingDirection = 8;
                    break;
                }

                desktop.scheduleShift();
                break;
            default:
                Log.d("Kestrel:", "Default case");
        }

        // lastPoint takes the old startPoint and startPoint takes the new cell, so startPoint
        // (1,1) and dragPoint (2,1) give lastPoint (1,1) and startPoint (2,1). After the re-entry
        // seeding above, startPoint already equals dragPoint, so this block is skipped and
        // lastPoint stays as it was.
        if (!desktop.startPoint.equals(desktop.dragPoint)) {
            if (desktop.startPoint.x == -1 && desktop.startPoint.y == -1) {
                desktop.startPoint.set(desktop.dragPoint.x, desktop.dragPoint.y);
            }

            desktop.lastPoint.set(desktop.startPoint.x, desktop.startPoint.y);
            desktop.startPoint.set(desktop.dragPoint.x, desktop.dragPoint.y);
            Log.d("Kestrel:", "runningCellCord changed: previousCellCord:" + desktop.lastPoint + ", runningCellCord:" + desktop.dragPoint + ", x:" + x + ", y:" + y);
        }
        // The state is kept for the next call's re-entry edge check.
        desktop.state = state;
    }

    @Override
    public final void resetDrag() {
        Log.d("Kestrel","============= Dock DragOptions.onStartDrag called");
        // The dock gathers its placed views and forgets earlier shifts.
        dock.collectPlacedViews();
        dock.shiftedViews.clear();
    }

    public final void dropWidget(Point point, ItemInfo itemInfo) {
        Log.d("Kestrel","performOnWidgetDragViewDrop method called");
        DesktopView desktop = dock;
        int xPos = point.x;
        int yPos = point.y;

        boolean addedSuccessfully;
        // Null layout params mean the item cannot be placed at that cell with that span, which
        // leads to the failure path.
        PageView.CellLayoutParams cellLayoutParams = desktop.createDropLayoutParams(xPos, yPos, itemInfo.width, itemInfo.height);
        if (cellLayoutParams == null) {
            addedSuccessfully = false;
        } else {
            // spanX is set to 4 only here, so on the failure path it still holds the value the
            // item arrived with, and that value picks the return route below.
            itemInfo.spanX = 4;
            itemInfo.offsetX = cellLayoutParams.cellX;
            itemInfo.offsetY = cellLayoutParams.cellY;
            // The view is built in DESKTOP mode for the dock and animated in with the new spanX.
            View view = ItemViewFactory.createView(desktop.getContext(), desktop, DockMode.DESKTOP, itemInfo, Boolean.FALSE);
            if (view != null) {
                view.setLayoutParams(cellLayoutParams);
                desktop.animateDropTo(view, desktop, itemInfo.spanX);
            }
            addedSuccessfully = true;
        }

        if (addedSuccessfully) {
            Log.d("Kestrel","performOnWidgetDragViewDrop View added success");
        } else {
            Log.d("Kestrel","performOnWidgetDragViewDrop drop over also failed " + DirectionFormatter.locationName(itemInfo.spanX));
            // Shifted views on the current page, widgetView and dock are restored with (-1,-1) and
            // a zero span.
            if (pager.getCurrentPageView().shiftedViews.size() > 0) {
                pager.getCurrentPageView().restoreShiftedViews(-1, -1, 0, 0);
            }
            if (container.shiftedViews.size() > 0) {
                container.restoreShiftedViews(-1, -1, 0,0);
            }
            if (dock.shiftedViews.size() > 0) {
                dock.restoreShiftedViews(-1, -1, 0, 0);
            }
            // spanX matching 3 places the item on the pager at the drop point. Values 1, 2 and 4
            // animate it back to the previous point of widgetView, the pager or the dock, and each
            // end listener clears the placing flag before calling restoreDock, revertLastItem or
            // finishPendingDrop.
            if (FlagUtils.matches(itemInfo.spanX, 3)) {
                pager.placeNewItem(itemInfo, point);
            } else if(FlagUtils.matches(itemInfo.spanX, 1)) {
                PointF pos = launcher.widgetView.getPreviousItemPoint();
                launcher.getLauncherBaseView().createPositionAnimator(pos.x, pos.y, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        launcher.getLauncherBaseView().setPlaceViewAnimationRunning(false);
                        container.restoreDock();
                    }
                }).start();
            } else if (FlagUtils.matches(itemInfo.spanX, 2)) {
                PointF pos = pager.getPreviousItemPoint();
                launcher.getLauncherBaseView().createPositionAnimator(pos.x, pos.y, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        launcher.getLauncherBaseView().setPlaceViewAnimationRunning(false);
                        pager.revertLastItem();
                    }
                }).start();
            } else if (FlagUtils.matches(itemInfo.spanX, 4)) {
                PointF pos = dock.getPreviousItemPoint();
                launcher.getLauncherBaseView().createPositionAnimator(pos.x, pos.y, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        launcher.getLauncherBaseView().setPlaceViewAnimationRunning(false);
                        dock.finishPendingDrop();
                    }
                }).start();
            }
        }
    }

    @Override
    public final View getView() {
        // The desktop view is the view this drag target reports.
        return dock;
    }
}
