package app.launcher;

import android.util.Log;
import android.view.View;

import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.drawer2.AppDrawerPage;

import com.misatix.DesktopView;
import com.misatix.DesktopViewPager;
import com.misatix.Launcher;
import com.misatix.R;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Recomputes the whole launcher layout when the bar insets change. Insets are always consumed, so
 * child views receive none.
 */
public final class LayoutApplier implements OnApplyWindowInsetsListener {
    public final Launcher launcher;
    public final int index;


    public LayoutApplier(Launcher launcher, int index) {
        this.launcher = launcher;
        this.index = index;
    }


    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Launcher launcher = this.launcher;
        int bottomOffset = this.index;
        Objects.requireNonNull(launcher);
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // The work runs only if the bottom inset differs from the saved navigation bar height, or
        // if a refresh was forced. A change to the top inset alone does not trigger it.
        if (systemBars.bottom != launcher.prefStore.getInt(R.string.pref_key__navigation_bar_hgt, 0) || launcher.forceInsetsUpdate) {
            launcher.forceInsetsUpdate = false;
            int top = systemBars.top;
            // Zero insets on both edges fall back to the last saved heights instead of overwriting
            // them with zeros.
            if (top == 0 && systemBars.bottom == 0) {
                launcher.statusBarHeight = launcher.prefStore.getInt(R.string.pref_key__status_bar_hgt, 0);
                launcher.navBarHeight = launcher.prefStore.getInt(R.string.pref_key__navigation_bar_hgt, 0);
            } else {
                launcher.prefStore.putInt(R.string.pref_key__status_bar_hgt, top);
                launcher.statusBarHeight = systemBars.top;
                launcher.prefStore.putInt(R.string.pref_key__navigation_bar_hgt, systemBars.bottom);
                launcher.navBarHeight = systemBars.bottom;
            }

            launcher.layoutDesktop();
            // Space left below the icon rows, used as the page indicator's height. For example,
            // 2000 content height, 100 top padding and 5 rows of 300 leave 400.
            int freeHeight = launcher.contentHeight - (launcher.topPadding + 0) - launcher.cellHeight * launcher.rowCount;
            List<List<ItemInfo>> pages = Launcher.widgetDb.loadHomePages();
            launcher.pages = (ArrayList) pages;
            // A null result triggers applyThemeSettings and then a second load.
            if (pages == null) {
                LauncherUtils.applyThemeSettings(launcher.layoutConfig);
                launcher.pages = (ArrayList) Launcher.widgetDb.loadHomePages();
                launcher.desktopItems = launcher.loadDesktopItems();
            }

            launcher.rowHeight = launcher.cellHeight;
            int indicatorHeight = freeHeight + 0;
            // Width not taken by full columns. For example, 1080 wide with 4 columns of 250 leaves
            // 80, and half of that, 40, later becomes each side's padding.
            float horizontalSpace = launcher.screenWidth - launcher.cellWidth * launcher.columnCount;
            launcher.sideMargin = (int) horizontalSpace;
            // Centres the indicator in the free strip directly above the navigation bar.
            launcher.pageIndicator.setY(launcher.screenHeight - launcher.navBarHeight - 0 - indicatorHeight / 2 - 0);
            DesktopViewPager appPager = launcher.appPager;
            int rowCount = launcher.rowCount;
            int pagerColumns = launcher.getColCount();
            int margin = (int) (horizontalSpace / 2.0F);
            appPager.initPages(rowCount, pagerColumns, margin, launcher.topPadding, margin, 0, launcher.pageIndicator, launcher.screenWidth, launcher.contentHeight - indicatorHeight, launcher.pages);
            launcher.loadDock();
            launcher.leftDesktopDragView.getLayoutParams().height = launcher.contentHeight;
            launcher.leftDesktopDragView.setX(0.0F);
            launcher.leftDesktopDragView.setY(launcher.statusBarHeight);
            launcher.rightDesktopDragView.getLayoutParams().height = launcher.contentHeight;
            View rightEdge = launcher.rightDesktopDragView;
            rightEdge.setX(launcher.screenWidth - rightEdge.getLayoutParams().width);
            launcher.rightDesktopDragView.setY(launcher.statusBarHeight);
            launcher.contentContainer.setPadding(0, launcher.sideMargin / 2 + launcher.statusBarHeight, 0, launcher.navBarHeight);
            // Rounds the usable height down to whole rows, then adds the bars and bottomOffset
            // back. For example, 2200 minus 60, 120 and 0 is 2020, which becomes 1800 with
            // 300-pixel rows, giving 1980. rowHeight must be non-zero.
            int desktopHeight = (launcher.screenHeight - launcher.statusBarHeight - launcher.navBarHeight - bottomOffset) / launcher.rowHeight * launcher.rowHeight
                    + launcher.statusBarHeight + launcher.navBarHeight + bottomOffset;
            launcher.desktopView.getLayoutParams().height = desktopHeight;

            DesktopView desktop = launcher.desktopView;
            int columns = launcher.getColCount();
            int padding = launcher.sideMargin / 2;
            int bottomPadding = launcher.navBarHeight;
            ArrayList<ItemInfo> desktopItems = launcher.desktopItems;
            desktop.topOffset = padding;
            desktop.bottomOffset = bottomPadding;
            desktop.setPadding(padding, padding, padding, bottomPadding);

            // rows needed to hold the lowest item
            int rowsUsed = 0;
            // An empty item list gives zero rows, so the grid is only as tall as its padding.
            for (ItemInfo item : desktopItems) {
                int itemBottom = item.offsetY + item.height;
                if (itemBottom > rowsUsed) {
                    rowsUsed = itemBottom;
                }
            }

            // rowHeight is read from Launcher.instance, not from the held launcher.
            int gridHeight = Launcher.instance.rowHeight * rowsUsed + (padding + bottomPadding);
            desktop.getLayoutParams().height = gridHeight;
            desktop.rowCount = rowsUsed;
            desktop.columnCount = columns;
            desktop.hostHeight = gridHeight;
            desktop.setGridSize(columns, rowsUsed);
            desktop.setShowGrid(true);
            ArrayList<ItemInfo> misplaced = new ArrayList<>();
            desktop.removeAllViews();
            // Because rowsUsed is the maximum bottom edge, only items running past the column
            // count can be collected as misplaced.
            for (int pass = 0; pass < 1; pass++) {
                for (int i = 0; i < desktopItems.size(); i++) {
                    ItemInfo item = desktopItems.get(i);
                    if (item.offsetX + item.width <= columns && item.offsetY + item.height <= rowsUsed) {
                        desktop.placeItem(item, 0);
                    } else {
                        misplaced.add(item);
                    }
                }
            }

            // Misplaced items are re-placed and saved. Setting desktopChanged makes the
            // saveDesktop call below run.
            if (misplaced.size() > 0) {
                desktop.placeItems(misplaced);
                LauncherUtils.saveWidgets(desktop);
                Launcher.instance.desktopChanged = true;
            }

            View rightHandle = launcher.widgetRightDragView;
            rightHandle.setX(launcher.screenWidth - rightHandle.getLayoutParams().width);
            launcher.topBar.setY(launcher.statusBarHeight);
            launcher.topBarOverlay.setY(launcher.statusBarHeight);
            // The drawer page is created only on the first layout pass that reaches here.
            if (Launcher.instance.appDrawer == null) {
                Log.d("LAUNCHER_LOG", "initAppList: Initializing app list");
                Launcher.instance.appDrawer = new AppDrawerPage(launcher.drawerRoot);
            }

            if (launcher.desktopChanged) {
                LauncherUtils.saveDesktop();
            }

            launcher.resetCaches().reloadWidgets();
            launcher.showTermsDialog();
        }

        return WindowInsetsCompat.CONSUMED;
    }
}
