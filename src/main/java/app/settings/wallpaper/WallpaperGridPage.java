/*
 * Builds the wallpaper picker page: a three-column vertical grid, fed by WallpaperAdapter with the
 * wallpaper numbers 1 to 114, under a header row titled with the wallpaper string.
 * createContentView registers the page as the launcher's current page and initialises the bitmap
 * cache before the adapter is created. Both exits, the header arrow and isActive, call
 * Launcher.handleBack.
 */
package app.settings.wallpaper;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misatix.Launcher;
import com.misatix.R;
import com.lw.misatix.util.WrapContentGridLayoutManager;

import java.util.ArrayList;

import callback.StateChecker;
import app.data.BitmapCache;
import ui.launcher.LauncherSettingsPanel;

/**
 * 壁纸选择列表
 */
public final class WallpaperGridPage extends LauncherSettingsPanel implements StateChecker {

    @Override
    public final boolean isReady() {
        return false;
    }

    /**
     * Triggers the launcher's back handling as a side effect, then reports true.
     */
    @Override
    public final boolean isActive() {
        Launcher.instance.handleBack();
        return true;
    }

    public final View createContentView() {
        initLayout();
        Launcher.instance.currentPage = this;
        // Builds the 1-based wallpaper numbers 1 to 114 that are handed to the adapter.
        ArrayList<Integer> indices = new ArrayList<>();
        for (int i = 1; i <= 114; i++) {
            indices.add(i);
        }
        // The cache is initialised before the adapter exists.
        BitmapCache.getInstance().initCache();
        RecyclerView list = new RecyclerView(launcherContext, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        list.setLayoutParams(layoutParams);
        // Top padding is one row plus the header height, so the first grid row starts below the
        // header row added by addRow.
        list.setPadding(0, rowHeight + headerHeight, 0, 0);
        list.setHasFixedSize(true);
        container.addView(list);

        addRow(launcherContext.getResources().getString(R.string.wallpaper));

        arrowIcon.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        Launcher.instance.handleBack();
                    }
                 }
        );

        // Three columns per row; vertical orientation makes the grid scroll downward.
        LinearLayoutManager layoutManager = new WrapContentGridLayoutManager(launcherContext, 3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        list.setLayoutManager(layoutManager);
        list.setAdapter(
                new WallpaperAdapter(launcherContext, launcher, indices, width, height, title, fontName,
                        fontSize, typeface)
        );
        return container;
    }
}
