/*
 * Acts as the drag target on the app pager's left edge. cancelDrag clears selections in the pager,
 * widget view and desktop view, then after 500 ms starts paging the workspace left one page every
 * 800 ms. On page 0 the loop stops re-posting, and if the item last passed to dropAt matches flag
 * 6 it also moves the desktop pager to page 0. setSelected and bindItem remove every pending
 * callback on the handler, which ends the loop.
 */
package app.drag;

import android.graphics.Point;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import app.data.ItemInfo;
import flags.FlagUtils;
import com.misatix.DesktopViewPager;
import com.misatix.Launcher;

public final class LeftDesktopDragHandler implements DragItem {
    public final View view;
    public final DesktopViewPager workspace;
    public final ItemDropHelper dropHelper;
    public final Handler handler;
    public final Runnable scrollRunnable;
    public final Launcher launcher;
    /**
     * Set only by dropAt and read only by scrollRunnable on page 0; it stays null until dropAt
     * runs.
     */
    public ItemInfo hoveredItem;

    public LeftDesktopDragHandler(ItemDropHelper itemDropHelper, Launcher launcher, Handler handler) {
        this.dropHelper = itemDropHelper;
        this.launcher = launcher;
        this.handler = handler;
        this.view = launcher.leftDesktopDragView;
        this.workspace = launcher.appPager;
        this.scrollRunnable = new Runnable() {
            @Override
            public final void run() {
                int currentItem = workspace.getCurrentItem();
                // Starting from page 3, moves happen 500, 1300 and 2100 ms after cancelDrag, then
                // a fourth run at 2900 ms finds page 0 and stops.
                if (currentItem > 0) {
                    workspace.setCurrentItem(currentItem - 1);
                    handler.postDelayed(this, 800);
                    return;
                }
                ItemInfo item = hoveredItem;
                // On page 0 nothing is re-posted, so scrolling ends here whatever the item type.
                if (item != null && FlagUtils.matches(item.itemType, 6) && currentItem == 0) {
                    Launcher.instance.desktopPager.setCurrentItem(0);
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
        Log.d("Jordan_Drag_log", "Left drag handle event onEnter");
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
        // removeCallbacksAndMessages(null) clears everything queued on the passed Handler, not
        // just scrollRunnable.
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void dropAt(Point point, ItemInfo itemInfo, View view) {
        this.hoveredItem = itemInfo;
    }

    @Override
    public final void bindItem(ItemInfo itemInfo) {
        Log.d("Jordan_Drag_log", "leftDesktopDragHandler event onExit");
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
