/*
 * Acts as the drag target on the app pager's right edge. cancelDrag clears selections in the
 * pager, widget view and desktop view through ItemDropHelper, then after 500 ms starts paging
 * forward. setSelected, bindItem and moveTo remove all pending callbacks on the handler, which
 * stops the paging loop. getView exposes the edge view supplied by the launcher, while dropAt and
 * resetDrag do nothing.
 */
package app.drag;

import android.graphics.Point;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import app.data.ItemInfo;
import com.misatix.PageView;
import com.misatix.DesktopViewPager;
import com.misatix.Launcher;

public final class RightDesktopDragHandler implements DragItem {
    public final View view;
    public final DesktopViewPager workspace;
    public final ItemDropHelper dropHelper;
    public final Handler handler;
    public final Runnable scrollRunnable;
    public final Launcher launcher;

    public RightDesktopDragHandler(ItemDropHelper itemDropHelper, Launcher launcher, Handler handler) {
        this.dropHelper = itemDropHelper;
        this.launcher = launcher;
        this.handler = handler;
        this.view = launcher.rightDesktopDragView;
        this.workspace = launcher.appPager;
        // Re-posts itself every 800 ms until it reaches the last page. There it adds a new page
        // only if that page's grid has children, and it does not re-post. Pages must be
        // PageView or the cast throws.
        this.scrollRunnable = new Runnable() {
            @Override
            public final void run() {
                int currentItem = workspace.getCurrentItem();
                // With three pages and a start on page 0, the pager moves to page 1 at 500 ms and
                // to page 2 at 1300 ms; at 2100 ms the run sees the last page and adds a page only
                // if that page is non-empty.
                if (currentItem < workspace.getPageViewList().size() - 1) {
                    workspace.setCurrentItem(currentItem + 1);
                    handler.postDelayed(this, 800);
                } else if (currentItem == workspace.getPageViewList().size() - 1 && ((PageView) workspace.getPageViewList().get(currentItem)).getChildCount() != 0) {
                    // After a page is added the loop has ended, so another cancelDrag is needed to
                    // start a new loop that can page onto it.
                    workspace.addNewPage();
                }
            }
        };
    }

    @Override
    public final boolean canDrop() {
        Log.d("Jordan_Drag_log", "Right drag handle event onStart desktop");
        return true;
    }

    @Override
    public final void cancelDrag() {
        Log.d("Jordan_Drag_log", "Right drag handle event onEnter");
        dropHelper.clearSelections(this.workspace, this.launcher.widgetView, this.launcher.desktopView);
        this.handler.postDelayed(this.scrollRunnable, 500);
    }

    @Override
    public final View getView() {
        return this.view;
    }

    @Override
    public final void setSelected(boolean state, ItemInfo itemInfo) {
        Log.d("Jordan_Drag_log", "Right drag handle event onEnd");
        // Clears every callback and message on the passed Handler, not only scrollRunnable.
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
        this.handler.removeCallbacksAndMessages(null);
    }
}
