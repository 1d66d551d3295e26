/*
 * Acts as the drag target on the widget area's right edge. cancelDrag clears selections and, 500
 * ms later, starts a runnable that sets the app pager to page 0 and the desktop pager to page 1.
 * The runnable re-posts itself with no delay, so it keeps repeating until setSelected or bindItem
 * removes all callbacks from the handler. moveTo only logs and does not stop it.
 */
package app.drag;

import android.graphics.Point;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import app.data.ItemInfo;
import com.misatix.DesktopViewPager;
import com.misatix.Launcher;
import com.misatix.SwipeablePager;

public final class WidgetRightDragHandler implements DragItem {
    public final View view;
    public final DesktopViewPager workspace;
    public final SwipeablePager widgetPager;
    public final ItemDropHelper dropHelper;
    public final Runnable scrollRunnable;
    public final Launcher launcher;
    public final Handler handler;

    public WidgetRightDragHandler(ItemDropHelper itemDropHelper, Launcher launcher, Handler handler) {
        this.dropHelper = itemDropHelper;
        this.launcher = launcher;
        this.handler = handler;
        this.view = launcher.widgetRightDragView;
        this.workspace = launcher.appPager;
        // Holds the launcher's desktop pager, not the app pager; the runnable moves it to page 1.
        this.widgetPager = launcher.desktopPager;
        this.scrollRunnable = new Runnable() {
            @Override
            public final void run() {
                workspace.setCurrentItem(0);
                widgetPager.setCurrentItem(1);
                // A 0 ms delay queues the next run straight behind the messages already waiting,
                // so both setCurrentItem calls repeat on every pass while the drag stays over this
                // edge.
                handler.postDelayed(this, 0);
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
        Log.d("Jordan_Drag_log", "widgetScrRgtDragHandler drag handle event onEnter");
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
        // Removes every pending callback on the handler, which is one of the places the
        // self-posting runnable stops.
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
        // Leaves the handler queue untouched, so a running scroll loop continues until setSelected
        // or bindItem clears it.
        Log.d("Jordan_Drag_log", "Right drag handle event onDrop");
    }
}
