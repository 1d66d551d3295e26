/*
 * Places the widget shown on the category pager's current page onto the desktop when the add
 * button is tapped. It acts only while the desktop pager shows its first page; otherwise the tap
 * does nothing. It looks for the first app page with a free block of the widget's cell size. If no
 * page has room, it appends a page and puts the widget at that page's top-left corner. In either
 * case it switches to the page used, saves the desktop and hides the overlay.
 */
package launcher.widgetpicker;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.misatix.PageView;
import com.misatix.DesktopViewPager;
import com.misatix.Launcher;

import app.data.ItemInfo;
import app.data.LauncherUtils;

public final class PlaceWidgetClickListener implements View.OnClickListener {
    public final WidgetCategoryView owner;
    public final ViewPager pager;

    @Override
    public final void onClick(View view) {
        // Pager position and list index match because the adapter creates one page per entry of
        // items, in order.
        ItemInfo info = owner.items.get(this.pager.getCurrentItem());
        if (Launcher.instance.desktopPager.getCurrentItem() == 0) {
            boolean found = true;
            DesktopViewPager appPager = Launcher.instance.appPager;
            int spanX = info.width;
            int spanY = info.height;
            // Every slot starts at -1, so when there are no pages to scan, the check below treats
            // the search as failed.
            int[] cell = {-1, -1, -1};
            int page = 0;
            // Find the first page with room for the widget; cell[2] receives that page's index
            while (true) {
                if (page < appPager.pageViewList.size()) {
                    cell = ((PageView) appPager.pageViewList.get(page)).findFreeSpace(spanX, spanY);
                    // A -1 in either coordinate means this page has no room, so the scan moves to
                    // the next page.
                    if (!(cell[0] != -1 && cell[1] != -1)) {
                        page++;
                    } else {
                        cell[2] = page;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (!(cell[0] != -1 && cell[1] != -1)) {
                found = false;
            }
            if (found) {
                info.offsetX = cell[0];
                info.offsetY = cell[1];
                int pageIndex = cell[2];
                appPager.addItemToPage(info, pageIndex);
                appPager.setCurrentItem(pageIndex);
            } else {
                // No free space anywhere: put the widget on a new page
                info.offsetX = 0;
                info.offsetY = 0;
                appPager.addNewPage();
                int lastPage = appPager.getPageViewList().size() - 1;
                appPager.addItemToPage(info, lastPage);
                appPager.setCurrentItem(lastPage);
            }
            Launcher.instance.desktopPager.setCurrentItem(0);
            // The desktop is saved after either branch, so the new placement is written out.
            LauncherUtils.saveDesktop();
            LauncherUtils.hideOverlay();
            return;
        }
    }

    public PlaceWidgetClickListener(WidgetCategoryView widgetCategoryView, ViewPager viewPager) {
        this.owner = widgetCategoryView;
        this.pager = viewPager;
    }
}
