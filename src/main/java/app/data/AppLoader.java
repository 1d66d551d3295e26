/*
 * Builds the sorted list of launchable apps on a background AsyncTask. When the task finishes, it
 * publishes the list, the set of found component keys and their icons, and can then prune desktop
 * and dock icons for apps that were not found. startLoadingApps or reloadApps start a
 * LoadAppsTask. Its onPreExecute makes a fresh list on the main thread, doInBackground queries the
 * package manager and fills that list, and onPostExecute merges the results into the outer
 * loader's fields and notifies the two result listeners. The page cleanup runs only while
 * pageCallback is set, and the field is cleared afterwards, so each setting triggers one pass.
 */
package app.data;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;

import com.misatix.AppIconView;
import com.misatix.PageView;
import com.misatix.Launcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import callback.PageChangeListener;
import callback.ResultListener;
import flags.FlagUtils;

public final class AppLoader {
    public final Context context;
    public final PackageManager packageManager;
    /**
     * Icons keyed by component name. Each finished load adds or overwrites entries but never drops
     * one, so icons of apps that are gone stay here until clearIconCache is called.
     */
    public final HashMap<String, Drawable> iconCache = new HashMap<>();

    /**
     * Replaced, not mutated, by each finished load that reaches the publish step; it starts as an
     * empty list from the constructor.
     */
    public List<ItemInfo> apps;
    public AsyncTask loadTask;
    public ResultListener appsCallback;
    public ResultListener secondAppsCallback;
    public PageChangeListener pageCallback;

    /**
     * Filled in onPostExecute with every component key the last finished load found, including
     * apps the hidden-apps table leaves out of the list; isHiddenPackage reads this set.
     */
    public final HashSet hiddenKeys;
    public static AppLoader instance;

    public AppLoader(Context context) {
        this.apps = new ArrayList();
        this.hiddenKeys = new HashSet();
        this.context = context;
        this.packageManager = context.getPackageManager();
    }

    /**
     * Starts a new load when there is no task yet or the last one has finished. A running task is
     * cancelled with mayInterruptIfRunning false, so its doInBackground still runs to the end, but
     * AsyncTask then calls onCancelled instead of onPostExecute and its results are dropped. While
     * a task is still PENDING, nothing happens and no new task starts.
     */
    public final void startLoadingApps() {
        AsyncTask asyncTask = this.loadTask;
        if (asyncTask == null || asyncTask.getStatus() == AsyncTask.Status.FINISHED) {
            this.loadTask = new LoadAppsTask().execute();
            return;
        }
        if (this.loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.loadTask.cancel(false);
            this.loadTask = new LoadAppsTask().execute();
        }
    }

    /**
     * Same steps as startLoadingApps: start when idle or finished, replace a running task, and do
     * nothing while one is pending.
     */
    public final void reloadApps() {
        AsyncTask asyncTask = this.loadTask;
        if (asyncTask == null || asyncTask.getStatus() == AsyncTask.Status.FINISHED) {
            this.loadTask = new LoadAppsTask().execute();
            return;
        }
        if (this.loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.loadTask.cancel(false);
            this.loadTask = new LoadAppsTask().execute();
        }
    }

    public final void clearIconCache() {
        this.iconCache.clear();
    }

    /**
     * Returns null for a key that no finished load has cached, and for every key after
     * clearIconCache.
     */
    public final Drawable getIcon(String str) {
        return this.iconCache.get(str);
    }

    /**
     * True when the component key was among the launchable activities found by the last finished
     * load, whether hidden from the list or not; false for every key before any load finishes.
     */
    public final boolean isHiddenPackage(String str) {
        return this.hiddenKeys.contains(str);
    }

    /**
     * Inner task, so it reads packageManager and context and writes apps, hiddenKeys and iconCache
     * of the enclosing loader. loadedApps and useIosIcons are set in onPreExecute, which runs
     * before doInBackground starts adding to the list.
     */
    public final class LoadAppsTask extends AsyncTask {
        public ArrayList loadedApps;
        public boolean useIosIcons;
        /**
         * Collected on the background thread and copied into the loader's shared hiddenKeys and
         * iconCache only in onPostExecute on the main thread, so those shared collections are not
         * written from the background thread.
         */
        private final HashSet<String> foundKeys = new HashSet<>();
        private final HashMap<String, Drawable> foundIcons = new HashMap<>();

        public LoadAppsTask() {
        }

        @Override
        public final Object doInBackground(Object[] objArr) {
            // Component keys the widget database marks hidden; a null result is treated as nothing
            // hidden at the filter further down.
            HashSet<String> hiddenApps = Launcher.widgetDb.getHiddenApps();
            Intent intent = new Intent("android.intent.action.MAIN", null);
            intent.addCategory("android.intent.category.LAUNCHER");
            // Every activity that answers the MAIN action with the LAUNCHER category, which are
            // the entries an app list shows.
            for (ResolveInfo resolveInfo : packageManager.queryIntentActivities(intent, 0)) {
                // An exception while reading one activity skips only that entry; the loop carries
                // on with the rest.
                try {
                    ActivityInfo activityInfo = resolveInfo.activityInfo;
                    String packageName = activityInfo.packageName;
                    String name = activityInfo.name;
                    String charSequence = activityInfo.loadLabel(packageManager).toString();
                    if (charSequence.isEmpty()) {
                        // Placeholder label that sorts unlabeled apps to the end
                        charSequence = "zzzzzzzzzzzzzzzzzzzzyyyyxxxwwwvvvuuutttsss";
                    }
                    ItemInfo itemInfo = new ItemInfo();
                    itemInfo.title = charSequence;
                    // The componentName this sets is the key used for the hidden-apps check,
                    // foundKeys and the icon cache below.
                    itemInfo.setComponentName(packageName + "/" + name);
                    itemInfo.itemType = 1;
                    // An icon from the icon pack wins. Only when it returns null does the code
                    // load the activity's own icon, passing it through
                    // LauncherUtils.createPaletteIcon and wrapping the bitmap when useIosIcons is
                    // on.
                    Drawable icon = IconPackLoader.resolveIcon(context, itemInfo);
                    if (icon == null) {
                        if (this.useIosIcons) {
                            icon = new BitmapDrawable(context.getResources(), LauncherUtils.createPaletteIcon(resolveInfo.activityInfo.loadIcon(packageManager)));
                        } else {
                            icon = resolveInfo.activityInfo.loadIcon(packageManager);
                        }
                    }
                    // Recorded before the hidden filter, so an app hidden from the list still
                    // counts as found and still gets a cached icon.
                    foundKeys.add(itemInfo.componentName);
                    foundIcons.put(itemInfo.componentName, icon);
                    if (hiddenApps == null || !hiddenApps.contains(itemInfo.componentName)) {
                        this.loadedApps.add(itemInfo);
                    }
                } catch (Exception e) {
                }
            }
            // Sorted once after every entry is added, by title via AppLabelComparator.
            Collections.sort(this.loadedApps, new AppLabelComparator());
            return null;
        }

        @Override
        public final void onCancelled() {
            // Called on the main thread in place of onPostExecute for a cancelled task; the list
            // is dropped and none of the loader's shared fields are touched.
            this.loadedApps = null;
            super.onCancelled();
        }

        @Override
        public final void onPostExecute(Object obj) {
            // clear followed by addAll replaces the found-key set outright, while icons are only
            // merged. Both steps come before the destroyed check, so they update even when the
            // list itself is not published.
            hiddenKeys.clear();
            hiddenKeys.addAll(foundKeys);
            iconCache.putAll(foundIcons);
            // If the launcher reports itself destroyed, stop here: apps, both listeners and the
            // page cleanup are all skipped.
            if (Launcher.instance.isDestroyed()) {
                return;
            }
            AppLoader.this.apps = this.loadedApps;
            ResultListener resultListener = AppLoader.this.appsCallback;
            if (resultListener != null) {
                // Both listeners receive the same list object that apps now points to.
                resultListener.onResult(this.loadedApps);
            }
            ResultListener resultListener2 = AppLoader.this.secondAppsCallback;
            if (resultListener2 != null) {
                resultListener2.onResult(this.loadedApps);
            }
            if (AppLoader.this.pageCallback != null) {
                Launcher launcher = Launcher.instance;
                // Any open popup is dismissed before icons start being removed.
                if (launcher.getLauncherBaseView().popupVisible) {
                    launcher.getLauncherBaseView().dismissPopup();
                }
                // Remove shortcuts and folder entries whose apps are no longer installed
                ArrayList<AppIconView> staleViews = new ArrayList<>();
                for (int page = 0; page < launcher.appPager.getPageViewList().size(); page++) {
                    PageView pageLayout = (PageView) launcher.appPager.getPageViewList().get(page);
                    int childCount = pageLayout.getChildCount();
                    // Views to change are gathered first and handled after the scan, because
                    // removing children while indexing up to the cached childCount would shift the
                    // indices; the list is cleared for each page.
                    staleViews.clear();
                    for (int index = 0; index < childCount; index++) {
                        if (pageLayout.getChildAt(index) instanceof AppIconView) {
                            AppIconView iconView = (AppIconView) pageLayout.getChildAt(index);
                            ItemInfo item = iconView.getItem();
                            // itemType is tested with FlagUtils.matches. Type 2 carries its own
                            // componentName and is queued when that key is not among the found
                            // keys; type 3 is checked child by child.
                            if (FlagUtils.matches(item.itemType, 2)) {
                                if (!MusicController.getAppLoader().isHiddenPackage(item.componentName)) {
                                    staleViews.add(iconView);
                                }
                            } else if (FlagUtils.matches(item.itemType, 3)) {
                                boolean hasRemovedApp = false;
                                for (int folderIndex = 0; folderIndex < item.children.size(); folderIndex++) {
                                    if (!MusicController.getAppLoader().isHiddenPackage(item.children.get(folderIndex).componentName)) {
                                        hasRemovedApp = true;
                                        break;
                                    }
                                }
                                // When any child is missing, the children are replaced by only the
                                // found ones, in their old order, and the view is queued for the
                                // size-based handling below.
                                if (hasRemovedApp) {
                                    ArrayList<ItemInfo> remaining = new ArrayList<>();
                                    for (ItemInfo folderItem : item.children) {
                                        if (MusicController.getAppLoader().isHiddenPackage(folderItem.componentName)) {
                                            remaining.add(folderItem);
                                        }
                                    }
                                    item.children = remaining;
                                    iconView.setItem(item);
                                    staleViews.add(iconView);
                                }
                            }
                        }
                    }
                    // Queued type 2 views are removed outright; for type 3 the remaining child
                    // count decides. Example: children A, B, C with B not found leaves [A, C],
                    // size 2, so loadIcon redraws the folder. With only A left, the folder is
                    // swapped for a plain shortcut; with none left, it is removed.
                    for (AppIconView staleView : staleViews) {
                        if (FlagUtils.matches(staleView.getItem().itemType, 2)) {
                            // Each time a view leaves the page, markCells(false, ...) is first
                            // given that view's own cell params, and removeView follows.
                            pageLayout.markCells(false, (PageView.CellLayoutParams) staleView.getLayoutParams());
                            pageLayout.removeView(staleView);
                            continue;
                        }
                        if (FlagUtils.matches(staleView.getItem().itemType, 3)) {
                            if (staleView.getItem().children.size() > 1) {
                                staleView.loadIcon();
                                continue;
                            }
                            if (staleView.getItem().children.size() == 1) {
                                // A folder with one app left becomes a plain shortcut in its place
                                ItemInfo lastApp = staleView.getItem().children.get(0);
                                ItemInfo shortcut = ItemInfo.newItem(lastApp.componentName, lastApp.title, lastApp.color);
                                // On a page the replacement shortcut is two cells wide and keeps
                                // the folder's offsets; in the dock further down it is one cell
                                // wide.
                                shortcut.spanX = 2;
                                shortcut.offsetX = staleView.getItem().offsetX;
                                shortcut.offsetY = staleView.getItem().offsetY;
                                pageLayout.markCells(false, (PageView.CellLayoutParams) staleView.getLayoutParams());
                                pageLayout.removeView(staleView);
                                launcher.appPager.addItemToPage(shortcut, page);
                                continue;
                            }
                            if (staleView.getItem().children.size() == 0) {
                                pageLayout.markCells(false, (PageView.CellLayoutParams) staleView.getLayoutParams());
                                pageLayout.removeView(staleView);
                            }
                        }
                    }
                }
                staleViews.clear();
                // Same scan and same rules for the dock (widgetView), reusing the cleared
                // staleViews list.
                for (int index = 0; index < launcher.widgetView.getChildCount(); index++) {
                    if (launcher.widgetView.getChildAt(index) instanceof AppIconView) {
                        AppIconView iconView = (AppIconView) launcher.widgetView.getChildAt(index);
                        ItemInfo item = iconView.getItem();
                        if (FlagUtils.matches(item.itemType, 2)) {
                            if (!MusicController.getAppLoader().isHiddenPackage(item.componentName)) {
                                staleViews.add(iconView);
                            }
                        } else if (FlagUtils.matches(item.itemType, 3)) {
                            boolean hasRemovedApp = false;
                            for (int folderIndex = 0; folderIndex < item.children.size(); folderIndex++) {
                                if (!MusicController.getAppLoader().isHiddenPackage(item.children.get(folderIndex).componentName)) {
                                    hasRemovedApp = true;
                                    break;
                                }
                            }
                            if (hasRemovedApp) {
                                ArrayList<ItemInfo> remaining = new ArrayList<>();
                                for (ItemInfo folderItem : item.children) {
                                    if (MusicController.getAppLoader().isHiddenPackage(folderItem.componentName)) {
                                        remaining.add(folderItem);
                                    }
                                }
                                item.children = remaining;
                                iconView.setItem(item);
                                staleViews.add(iconView);
                            }
                        }
                    }
                }
                for (AppIconView staleView : staleViews) {
                    if (FlagUtils.matches(staleView.getItem().itemType, 2)) {
                        launcher.widgetView.markCells(false, (PageView.CellLayoutParams) staleView.getLayoutParams());
                        launcher.widgetView.removeView(staleView);
                        continue;
                    }
                    if (FlagUtils.matches(staleView.getItem().itemType, 3)) {
                        if (staleView.getItem().children.size() > 1) {
                            staleView.loadIcon();
                            continue;
                        }
                        if (staleView.getItem().children.size() == 1) {
                            ItemInfo lastApp = staleView.getItem().children.get(0);
                            ItemInfo shortcut = ItemInfo.newItem(lastApp.componentName, lastApp.title, lastApp.color);
                            shortcut.spanX = 1;
                            shortcut.offsetX = staleView.getItem().offsetX;
                            shortcut.offsetY = staleView.getItem().offsetY;
                            launcher.widgetView.markCells(false, (PageView.CellLayoutParams) staleView.getLayoutParams());
                            launcher.widgetView.removeView(staleView);
                            // In the dock the replacement is added with addItemToDock at index 0,
                            // after the folder view has been removed.
                            launcher.widgetView.addItemToDock(shortcut, 0);
                            continue;
                        }
                        if (staleView.getItem().children.size() == 0) {
                            launcher.widgetView.markCells(false, (PageView.CellLayoutParams) staleView.getLayoutParams());
                            launcher.widgetView.removeView(staleView);
                        }
                    }
                }
                // Called once, after both the page pass and the dock pass. pageCallback is then
                // cleared, so later loads do not prune again unless it is set anew.
                LauncherUtils.saveDesktop();
                AppLoader.this.pageCallback = null;
            }
            super.onPostExecute(obj);
        }

        @Override
        public final void onPreExecute() {
            Log.d("LAUNCHER_LOG", "onPreExecute of AsyncGetApps loading apps..");
            // A fresh list for each run, created on the main thread before doInBackground adds to
            // it.
            this.loadedApps = new ArrayList();
            if (AppPrefs.instance.getIconpackXmlName().equals("ios_appfilter")) {
                this.useIosIcons = true;
            } else {
                this.useIosIcons = false;
            }
            // Enabled regardless of the icon pack setting above
            this.useIosIcons = true;
            super.onPreExecute();
        }
    }
}
