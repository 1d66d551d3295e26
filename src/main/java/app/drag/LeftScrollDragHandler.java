/*
 * Acts as a left-edge drag target inside the folder view and pages the folder's desktop back by
 * one page. cancelDrag schedules a single step 500 ms later. The runnable does not re-post, so
 * each cancelDrag call moves at most one page. setSelected, bindItem and moveTo all drop every
 * pending callback on the handler.
 */
package app.drag;

import android.graphics.Point;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import app.data.ItemInfo;
import app.desktop.DesktopPager;
import com.misatix.Launcher;

public final class LeftScrollDragHandler implements DragItem {
    public final Handler handler;
    public final View leftDragViewGrp;
    public final DesktopPager desktop;
    public final Runnable scrollRunnable;

    public LeftScrollDragHandler(Launcher launcher, Handler handler) {
        this.handler = handler;
        this.leftDragViewGrp = launcher.folderView.getLeftDragViewGrp();
        this.desktop = launcher.folderView.getDesktop();
        this.scrollRunnable = new Runnable() {
            @Override
            public final void run() {
                int currentItem = desktop.getCurrentItem();
                // Does nothing on page 0, so the index never goes below the first page; from page
                // 2 one run lands on page 1.
                if (currentItem > 0) {
                    desktop.setCurrentItem(currentItem - 1);
                }
            }
        };
    }

    @Override
    public final boolean canDrop() {
        Log.d("Jordan_Drag_log", "Right drag handle event onStart");
        return true;
    }

    @Override
    public final void cancelDrag() {
        Log.d("Jordan_Drag_log", "Right drag handle event onEnter");
        this.handler.postDelayed(this.scrollRunnable, 500);
    }

    @Override
    public final View getView() {
        return this.leftDragViewGrp;
    }

    @Override
    public final void setSelected(boolean state, ItemInfo itemInfo) {
        Log.d("Jordan_Drag_log", "Right drag handle event onEnd");
        // Clears all work queued on the given Handler, so any other callbacks posted to the same
        // Handler are removed too.
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void dropAt(Point point, ItemInfo itemInfo, View view) {
    }

    @Override
    public final void bindItem(ItemInfo itemInfo) {
        Log.d("Jordan_Drag_log", "leftDragViewGrpDropTargetListener event onExit");
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void resetDrag() {
    }

    @Override
    public final void moveTo(Point point, ItemInfo itemInfo) {
        Log.d("Jordan_Drag_log", "Right drag handle event onDrop");
        this.handler.removeCallbacksAndMessages(null);
    }
}
