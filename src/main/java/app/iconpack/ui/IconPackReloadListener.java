/*
 * Completion callback that applyIconPack registers for app loading. It ignores the loaded list and
 * resets the launcher caches. It tells every collected icon and the search bar to show again, and
 * asks the drawer page to redraw its visible items. It then rebuilds the panel's preview and
 * sections with the new pack and hides overlay2.
 */
package app.iconpack.ui;

import android.view.View;
import android.view.ViewGroup;

import com.misatix.Launcher;

import java.util.ArrayList;
import java.util.List;

import app.data.WidgetCollector;
import app.drawer2.AppDrawerPage;
import callback.ResultListener;
import callback.StateListener;

public final class IconPackReloadListener implements ResultListener {
    public final IconPackPanel panel;

    public IconPackReloadListener(IconPackPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onResult(List list) {
        // resetCaches returns the views that need refreshing. Each part is checked for null
        // because a collector may lack icons, a search bar or a drawer page.
        WidgetCollector collector = Launcher.instance.resetCaches();
        ArrayList appIcons = collector.appIcons;
        if (appIcons != null) {
            for (StateListener updatable : (ArrayList<StateListener>) appIcons) {
                updatable.onShow();
            }
        }
        if (collector.searchBar != null) {
            collector.searchBar.onShow();
        }
        if (collector.prefs != null) {
            ((AppDrawerPage) collector.prefs).invalidateVisibleItems();
        }
        final ViewGroup topPanel = panel.topPanel;
        if (topPanel != null) {
            topPanel.removeAllViews();
            // The preview is rebuilt rather than refreshed so it copies icons from the reloaded
            // pages.
            topPanel.addView(panel.createRecentAppsSection());
        }
        final ViewGroup grid = panel.iconGrid;
        if (grid != null) {
            grid.removeAllViews();
            // Add sections in order
            grid.addView(panel.createIconPackSection(), 0);
            grid.addView(panel.createColorRow(), 1);
            grid.addView(panel.createThemePacksSection(), 2);
        }

        // Hiding the overlay last keeps it over the panel until every section has been rebuilt.
        panel.overlay2.setVisibility(View.GONE);
    }
}
