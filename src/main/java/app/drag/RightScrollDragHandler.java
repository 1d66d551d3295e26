/*
 * Acts as a right-edge drag target in the folder view and pages the folder's desktop forward by
 * one page, 500 ms after cancelDrag. The runnable does not re-post, so each cancelDrag advances at
 * most one page and nothing happens on the last page. setSelected and bindItem cancel a pending
 * step by clearing the handler, but moveTo only logs and leaves a queued step in place.
 */
package app.drag;

import android.graphics.Point;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import app.data.ItemInfo;
import app.desktop.DesktopPager;
import com.misatix.Launcher;

public final class RightScrollDragHandler implements DragItem {
    public final Handler handler;
    public final View rightDragView;
    public final DesktopPager desktop;
    /**
     * Assigned once in the constructor, even though the field is not final.
     */
    public Runnable scrollRunnable;

    public RightScrollDragHandler(Launcher launcher, Handler handler) {
        this.handler = handler;
        this.rightDragView = launcher.folderView.getRightDragViewGrp();
        this.desktop = launcher.folderView.getDesktop();
        scrollRunnable = new Runnable() {
            @Override
            public final void run() {
                int currentItem = desktop.getCurrentItem();
                // With four pages the last index is 3, so a run on page 2 moves to page 3 and a
                // run on page 3 does nothing.
                if (currentItem < desktop.getPageViewList().size() - 1) {
                    desktop.setCurrentItem(currentItem + 1);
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
        this.handler.postDelayed(scrollRunnable, 500);
    }

    @Override
    public final View getView() {
        return this.rightDragView;
    }

    @Override
    public final void setSelected(boolean state, ItemInfo itemInfo) {
        Log.d("Jordan_Drag_log", "Right drag handle event onEnd");
        // Removes everything queued on the given Handler, including callbacks that other code
        // posted to it.
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void dropAt(Point point, ItemInfo itemInfo, View view) {
    }

    @Override
    public final void bindItem(ItemInfo itemInfo) {
        Log.d("Jordan_Drag_log", "Right drag handle event onExit");
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void resetDrag() {
    }

    @Override
    public final void moveTo(Point point, ItemInfo itemInfo) {
        Log.d("Jordan_Drag_log", "Right drag handle event onDrop");
    }
}
