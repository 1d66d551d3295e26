/*
 * Builds the locked-apps settings screen and persists its checkbox state. buildView copies each
 * drawer app into a fresh ItemInfo whose visible flag stands for locked. It then lays out a header
 * row (back, title, menu) above a CheckableAppAdapter list and registers the page as
 * Launcher.currentPage. The adapter is given those copies. dismissPanel turns them into
 * TAB_LOCKED_APPS rows and reloads Launcher.lockedPackages. Both isActive and isReady end in
 * dismissPanel, so leaving the page saves.
 */
package app.lock;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misatix.Launcher;
import com.misatix.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.data.AppLoader;
import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.hiddenapps.ui.CheckableAppAdapter;
import callback.StateChecker;
import ui.launcher.LauncherSettingsPanel;

/**
 * Locked-apps page: the drawer's apps with a checkbox each. A checked app asks for the PIN before
 * it launches. The marks are saved to TAB_LOCKED_APPS when the page is left.
 */
public final class LockSettingsPage extends LauncherSettingsPanel implements StateChecker {
    /**
     * Filled by buildView. dismissPanel iterates it, so calling dismissPanel before buildView
     * throws NullPointerException.
     */
    public List<ItemInfo> apps;

    public final View buildView() {
        initLayout();
        Launcher.instance.currentPage = this;
        // Copies, so the checkbox flag (visible) never touches the drawer's own items.
        HashSet<String> locked = Launcher.widgetDb.getLockedApps();
        apps = new ArrayList<>();
        for (ItemInfo app : AppLoader.instance.apps) {
            ItemInfo item = new ItemInfo();
            item.title = app.title;
            item.setComponentName(app.componentName);
            item.visible = locked.contains(app.componentName);
            apps.add(item);
        }
        LinearLayout page = new LinearLayout(launcherContext);
        page.setLayoutParams(container.getLayoutParams());
        page.setOrientation(LinearLayout.VERTICAL);
        page.setPadding(0, headerHeight, 0, 0);
        // lineColor is concatenated after a '#' because Color.parseColor needs one.
        page.setBackgroundColor(Color.parseColor("#" + lineColor));
        container.addView(page);
        // The header height and icon size are a sixth of the width. At 1080 px, w = 180, and the
        // title gets 1080 - 360 = 720 px between the two icons.
        int w = width / 6;
        LinearLayout header = new LinearLayout(launcherContext);
        header.setLayoutParams(new LinearLayout.LayoutParams(width, w));
        page.addView(header);
        header.addView(headerIcon(w, R.drawable.ic_back, new DismissListener(this)));
        TextView titleView = new TextView(launcherContext);
        titleView.setLayoutParams(new LinearLayout.LayoutParams(width - w * 2, w, 1.0f));
        titleView.setText(launcherContext.getString(R.string.lockedApps));
        LauncherUtils.styleText(titleView, 18, fontSize, fontName, typeface, Typeface.BOLD);
        titleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        header.addView(titleView);
        header.addView(headerIcon(w, R.drawable.dots_vertical, new ChangePasswordListener(this)));
        page.addView(createDivider());
        RecyclerView appList = new RecyclerView(launcherContext);
        // A height of 0 with weight 1 lets the list take whatever the header and divider leave, so
        // it scrolls inside the screen.
        appList.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        appList.setLayoutManager(new LinearLayoutManager(launcherContext));
        appList.setAdapter(new CheckableAppAdapter(launcherContext, apps, width, fontName));
        page.addView(appList);
        // Returns the panel's container, of which page is only a child.
        return container;
    }

    public final View build() {
        return buildView();
    }

    // Closes the ⋮ menu.
    public final void dismissDialog() {
        hideOverlay();
    }

    // Closes the menu and saves the marks; every way out of the page runs this.
    public final void dismissPanel() {
        hideOverlay();
        List<ItemInfo> lockedApps = new ArrayList<>();
        for (ItemInfo app : apps) {
            // saveLockedApps only appends, so the listed apps' old rows go first; apps the page
            // doesn't list (hidden ones) keep their locks.
            Launcher.widgetDb.database.delete("TAB_LOCKED_APPS", "COL_LOCKED_APPS_PACKG = ? AND COL_LOCKED_APPS_ACTIVITY = ?",
                    new String[] { app.packageName, app.activityName });
            if (app.visible) {
                lockedApps.add(app);
            }
        }
        // Runs only after every delete, so a lock that was kept is deleted and then reinserted,
        // while an unchecked app just loses its row.
        Launcher.widgetDb.saveLockedApps(lockedApps);
        // Reread from the table rather than built from the list, so lockedPackages also holds the
        // locks of apps this page doesn't list.
        Launcher.instance.lockedPackages = Launcher.widgetDb.getLockedApps();
    }

    /**
     * With the menu open, back only closes the menu. Otherwise the marks are saved and the
     * launcher goes back. Either way the press counts as handled.
     */
    @Override
    public final boolean isActive() {
        if (overlay.getVisibility() == View.VISIBLE) {
            dismissDialog();
            return true;
        }
        dismissPanel();
        Launcher.instance.handleBack();
        return true;
    }

    /**
     * Always returns false after saving and hiding, unlike isActive, which always returns true.
     */
    @Override
    public final boolean isReady() {
        dismissPanel();
        LauncherUtils.hideOverlay();
        return false;
    }

    /**
     * A square w by w icon padded by a third of w on every side, so the image fills the middle
     * third. At w = 180 the image gets 60 px.
     */
    private ImageView headerIcon(int w, int resId, View.OnClickListener listener) {
        ImageView icon = new ImageView(launcherContext);
        icon.setLayoutParams(new LinearLayout.LayoutParams(w, w));
        icon.setPadding(w / 3, w / 3, w / 3, w / 3);
        icon.setImageResource(resId);
        icon.setColorFilter(Color.parseColor("#" + dividerColor));
        icon.setOnClickListener(listener);
        return icon;
    }
}
