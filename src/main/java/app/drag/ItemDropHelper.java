/*
 * Resets the shift state of the desktop pager, dock and desktop views after a drag, and returns a
 * dropped item to its place. clearSelections cancels shifting, then restores shifted views on
 * every pager page, the dock and the desktop view. handleDrop cancels shifting on the pager and
 * dock and restores shifted views on the current page, the dock and a widget view. It then picks a
 * placement by testing info.spanX with FlagUtils.matches. toggleEditMode turns the held drag
 * handlers on or off through the launcher base view, following Launcher.instance.desktopLocked.
 */
package app.drag;

import android.graphics.Point;
import android.graphics.PointF;

import app.data.ItemInfo;
import flags.FlagUtils;

import com.misatix.DesktopView;
import com.misatix.DesktopViewPager;
import com.misatix.DockView;
import com.misatix.Launcher;
import com.misatix.PageView;

public final class ItemDropHelper
{
    public final void clearSelections(
            DesktopViewPager pageView,
            DockView dockView,
            DesktopView desktopView)
    {
        pageView.cancelShift();
        // Walks every page, not only the current one, and restores only pages whose shiftedViews
        // list is non-empty; an empty page list skips the loop entirely.
        for (int i = 0; i < pageView.getPageViewList().size(); i++)
        {
            // List elements are cast to PageView, so an element of any other type throws
            // ClassCastException here.
            if (((PageView) pageView.getPageViewList().get(i)).shiftedViews.size() > 0)
            {
                ((PageView) pageView.getPageViewList().get(i)).restoreShiftedViews(-1, -1, 0, 0);
            }
        }
        dockView.cancelShift();
        if (dockView.shiftedViews.size() > 0)
        {
            dockView.restoreShiftedViews(-1, -1, 0, 0);
        }
        desktopView.cancelShift();
        if (desktopView.shiftedViews.size() > 0)
        {
            desktopView.restoreShiftedViews(-1, -1, 0, 0);
        }
    }
    /**
     * These handler fields are public and never assigned in this class, so they are null until
     * outside code sets them; toggleEditMode passes them to setItemPlaced as they stand.
     */
    public DesktopDragOptions menuBar;
    public DockDragOptions widgetBar;
    public LeftScrollDragHandler dockBar;
    public RightScrollDragHandler statusBar;
    public DockDragOptions2 shortcutBar;
    public LeftDesktopDragHandler searchBar;
    public RightDesktopDragHandler folderBar;
    public WidgetRightDragHandler wallpaperBar;
    public DesktopDragOptions2 editToolbar;

    // Activates the drag options according to the launcher setting; returns whether they are active
    public final boolean toggleEditMode()
    {
        // A locked desktop leaves only widgetBar active and returns false; unlocked, all six are
        // on. dockBar, statusBar and editToolbar are never changed
        // here.
        if (Launcher.instance.desktopLocked)
        {
            Launcher.instance.getLauncherBaseView().setItemPlaced(menuBar,false);
            Launcher.instance.getLauncherBaseView().setItemPlaced(folderBar,false);
            Launcher.instance.getLauncherBaseView().setItemPlaced(shortcutBar,false);
            Launcher.instance.getLauncherBaseView().setItemPlaced(searchBar,false);
            Launcher.instance.getLauncherBaseView().setItemPlaced(wallpaperBar,false);
            Launcher.instance.getLauncherBaseView().setItemPlaced(widgetBar,true);
            return false;
        }
        Launcher.instance.getLauncherBaseView().setItemPlaced(widgetBar,true);
        Launcher.instance.getLauncherBaseView().setItemPlaced(menuBar,true);
        Launcher.instance.getLauncherBaseView().setItemPlaced(folderBar,true);
        Launcher.instance.getLauncherBaseView().setItemPlaced(shortcutBar,true);
        Launcher.instance.getLauncherBaseView().setItemPlaced(searchBar,true);
        Launcher.instance.getLauncherBaseView().setItemPlaced(wallpaperBar,true);
        return true;
    }

    // Resets the shifted views, then puts the dropped item back according to where it came from
    public static void handleDrop(ItemDropHelper itemDropHelper, ItemInfo info, DesktopViewPager desktopViewPager, DockView dockView, DesktopView widgetView, Launcher launcher)
    {
        // Unlike clearSelections, this restores only the pager's current page, and it restores
        // widgetView without calling cancelShift on it.
        desktopViewPager.cancelShift();
        dockView.cancelShift();
        if (desktopViewPager.getCurrentPageView().shiftedViews.size() > 0)
        {
            desktopViewPager.getCurrentPageView().restoreShiftedViews(-1, -1, 0, 0);
        }
        if (dockView.shiftedViews.size() > 0)
        {
            dockView.restoreShiftedViews(-1, -1, 0, 0);
        }
        if (widgetView.shiftedViews.size() > 0)
        {
            widgetView.restoreShiftedViews(-1, -1, 0, 0);
        }
        // The branches are tested in order and only the first match runs; if FlagUtils.matches
        // accepts none of 3, 1, 2 or 4, nothing is placed after the reset.
        if (FlagUtils.matches(info.spanX, 3))
        {
            // This branch places the item on the pager directly through placeNewItem with a Point
            // of (-1, -1), with no animation.
            desktopViewPager.placeNewItem(info, new Point(-1, -1));
        }
        else if (FlagUtils.matches(info.spanX, 1))
        {
            // The animator starts from the dock's previous item point and gets a listener built
            // with the launcher and dockView; the desktop and widget branches below follow the
            // same pattern with their own view and listener type.
            PointF point = dockView.getPreviousItemPoint();
            PlaceViewWorkspaceEndListener listener = new PlaceViewWorkspaceEndListener(launcher, dockView);
            launcher.getLauncherBaseView().createPositionAnimator(point.x, point.y, listener).start();
        }
        else if (FlagUtils.matches(info.spanX, 2))
        {
            PointF point = desktopViewPager.getPreviousItemPoint();
            PlaceViewDesktopEndListener listener = new PlaceViewDesktopEndListener(launcher, desktopViewPager);
            launcher.getLauncherBaseView().createPositionAnimator(point.x, point.y, listener).start();
        }
        else if (FlagUtils.matches(info.spanX, 4))
        {
            PointF point = widgetView.getPreviousItemPoint();
            PlaceViewWidgetEndListener listener = new PlaceViewWidgetEndListener(launcher, widgetView);
            launcher.getLauncherBaseView().createPositionAnimator(point.x, point.y, listener).start();
        }
    }
}
