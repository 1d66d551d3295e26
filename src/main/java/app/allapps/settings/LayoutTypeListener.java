/*
 * Reacts to a layout type change by storing the choice on the launcher and rebuilding the drawer
 * adapter. It shows the column slider only for the grid layout and copies the stored type into the
 * drawer's search box before redrawing it.
 */
package app.allapps.settings;

import android.view.View;

import com.misatix.Launcher;

import launcher.search.SearchBoxView;

import java.util.Objects;

public final class LayoutTypeListener implements LayoutTypeToggleView.LayoutTypeListener {

    public final GridColumnSlider gridSlider;

    public LayoutTypeListener(GridColumnSlider gridSlider) {
        this.gridSlider = gridSlider;
    }

    @Override
    public final void onLayoutTypeChange(String newLayoutType) {

        // A null type throws NullPointerException from equals; strings other than the two handled
        // ones change nothing.
        if (newLayoutType.equals("GRID_TYPE")){
            Launcher.instance.setSelectedAppListType("GRID_TYPE");
            Launcher.instance.appDrawer.updateAdapter();
            gridSlider.setVisibility(View.VISIBLE);
            SearchBoxView searchBox = Launcher.instance.appDrawer.searchBox;
            Objects.requireNonNull(searchBox);
            // The type is read back from the launcher rather than reusing the literal, so the
            // search box holds whatever the launcher stored.
            searchBox.listType = Launcher.instance.getSelectedAppListType();
            searchBox.invalidate();

        }else if(newLayoutType.equals("LIST_TYPE")){
            Launcher.instance.setSelectedAppListType("LIST_TYPE");
            Launcher.instance.appDrawer.updateAdapter();
            gridSlider.setVisibility(View.GONE);
            SearchBoxView searchBox = Launcher.instance.appDrawer.searchBox;
            Objects.requireNonNull(searchBox);
            searchBox.listType = Launcher.instance.getSelectedAppListType();
            searchBox.invalidate();
        }

    }

}
