/*
 * Holds the search UI views and state that the listeners and the text watcher read and write
 * directly. The launcher is captured once, at construction. As a `StateChecker`, both queries hide
 * the keyboard and report false.
 */
package app.drawer;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.misatix.Launcher;

import java.util.ArrayList;

import callback.StateChecker;
import app.data.ItemInfo;
import app.data.LauncherUtils;

public final class SearchPanel implements StateChecker {
    public AppAdapter adapter;
    public ImageView clearButton;
    public final Launcher launcher;
    public final ArrayList<ItemInfo> matchedApps;
    public RelativeLayout resultsPanel;
    public RecyclerView resultsList;
    public RelativeLayout searchContainer;
    public EditText searchBox;
    public ImageView searchIcon;
    public boolean searchOpen;
    public SearchTextWatcher textWatcher;

    public SearchPanel() {
        this.launcher = Launcher.instance;
        this.matchedApps = new ArrayList<>();
    }

    @Override
    public final boolean isActive() {
        if (!this.searchOpen) {
            return false;
        }
        LauncherUtils.hideKeyboard();
        this.searchOpen = false;
        return false;
    }

    @Override
    public final boolean isReady() {
        LauncherUtils.hideKeyboard();
        return false;
    }
}
