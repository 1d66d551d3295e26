/*
 * Builds and runs the launcher's hidden-apps page: a header with back, add and menu icons, a
 * four-column grid of hidden apps, an empty-state text, and a one-column list of all apps.
 * createView lays out the views, then either asks for the device credential or starts
 * LoadAppsTask, which scans launchable activities off the main thread, flags those in the stored
 * hidden set and fills the grid. The apps field is shared state: LoadAppsTask fills it,
 * ShowAppListClickListener shows it, and refreshHiddenApps reads its flags back to save and
 * reload. Back handling in isActive closes the overlay first, then the all-apps list, and only
 * then leaves.
 */
package hiddenapps;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misatix.Launcher;
import com.misatix.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;

import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.data.MusicController;
import app.hiddenapps.ui.AppIconAdapter;
import app.hiddenapps.ui.CheckableAppAdapter;
import app.hiddenapps.ui.LockCallback;
import text.TextStyler;
import callback.StateChecker;
import ui.launcher.LauncherSettingsPanel;

public final class HiddenAppsScreen extends LauncherSettingsPanel implements StateChecker {

    public RelativeLayout rootLayout;
    public RelativeLayout popupLayout;
    // launcherContext, under the name AppIconAdapter reads.
    public Launcher context;
    public RelativeLayout footerLayout;
    public RelativeLayout loadingLayout;
    public TextView emptyText;
    public RecyclerView hiddenAppsList;
    public RecyclerView allAppsList;
    /**
     * Adapter of allAppsList; ShowAppListClickListener builds a new one on every open.
     */
    public CheckableAppAdapter listAdapter;
    public ImageView addButton;
    /**
     * Every launchable activity sorted by label, where an entry's visible flag is true when its
     * component is in the stored hidden set; each LoadAppsTask run replaces the whole list.
     */
    public List<ItemInfo> apps;
    /**
     * Adapter of the hidden-apps grid, rebuilt after every load.
     */
    public AppIconAdapter hiddenAppsAdapter;
    /**
     * Component name that refreshHiddenApps unflags instead of saving, then clears.
     */
    public String pendingKey;
    /**
     * Self-reference handed to AppIconAdapter as its host; set in createView.
     */
    public HiddenAppsScreen host;

    public HiddenAppsScreen() {
        pendingKey = "";
    }

    @Override
    public boolean isReady() {
        // Delegates to onHomePressed, so this check also reloads the app list and hides the
        // overlay, and it always reports false.
        return onHomePressed();
    }

    /**
     * Reloads the launcher's app list and hides the LauncherUtils overlay; the result is always
     * false.
     */
    public boolean onHomePressed() {
        MusicController.getAppLoader().reloadApps();
        LauncherUtils.hideOverlay();
        return false;
    }

    /**
     * Back handling in priority order, always reporting the event as consumed: an open popup
     * overlay is closed; otherwise an open all-apps list is closed; otherwise the launcher reloads
     * its apps, goes back and shows an interstitial ad.
     */
    @Override
    public boolean isActive() {
        if (overlay.getVisibility() == View.VISIBLE) {
            hideOverlay();
            return true;
        }
        if (allAppsList.getVisibility() == View.VISIBLE) {
            // Must run while the flags in apps still hold the user's picks: it saves them and, if
            // any app stays hidden, reloads the grid.
            refreshHiddenApps();
            allAppsList.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);
            return true;
        }
        MusicController.getAppLoader().reloadApps();
        Launcher.instance.handleBack();
        Launcher.instance.showInterstitialAd();
        return true;
    }

    public View createView() {
        initLayout();
        this.context = launcherContext;
        // context and host are read by LoadAppsTask.onPostExecute when it builds AppIconAdapter.
        this.host = this;
        // Registers this screen on the launcher as both its hidden-apps screen and its current
        // page.
        Launcher.instance.hiddenAppsScreen = this;
        Launcher.instance.currentPage = this;
        rootLayout = new RelativeLayout(launcherContext);
        rootLayout.setBackgroundColor(Color.parseColor("#" + lineColor));
        rootLayout.setLayoutParams(container.getLayoutParams());
        // Top padding of headerHeight keeps the content below the panel's header area.
        rootLayout.setPadding(0, headerHeight, 0, 0);
        container.addView(rootLayout);
        LinearLayout linearLayout = new LinearLayout(launcherContext);
        linearLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayout.setBackgroundColor(Color.parseColor("#" + lineColor));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.addView(linearLayout);
        Launcher s = launcherContext;
        // Header row height and each icon are width/6 square with a third of that as padding; e.g.
        // width 1080 gives 180 px icons, 60 px padding per side and a 60 px drawable area.
        int w = width / 6;
        LinearLayout headerLayout = new LinearLayout(s);
        headerLayout.setLayoutParams(new LinearLayout.LayoutParams(width, w));
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.addView(headerLayout);
        int padding = w / 3;
        ImageView listMenuIcon = new ImageView(s);
        listMenuIcon.setLayoutParams(new LinearLayout.LayoutParams(w, w));
        listMenuIcon.setPadding(padding, padding, padding, padding);
        listMenuIcon.setImageResource(R.drawable.ic_back);
        listMenuIcon.setColorFilter(Color.parseColor("#" + dividerColor));
        headerLayout.addView(listMenuIcon);
        listMenuIcon.setOnClickListener(new BackClickListener(this));
        TextView titleView = new TextView(s);
        // Three icons of width/6 take half the row, so the title's half-width fills the rest
        // exactly; e.g. 3 × 180 + 540 = 1080, and weight 1 absorbs any rounding gap.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(width * 50 / 100, w, 1.0f);
        titleParams.setMargins(0, 0, 0, 0);
        titleView.setLayoutParams(titleParams);
        TextStyler.setText(launcherContext, R.string.hiddenApps, titleView);
        LauncherUtils.styleText(titleView, 18, fontSize, fontName, typeface, Typeface.BOLD);
        titleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        headerLayout.addView(titleView);
        addButton = new ImageView(s);
        LinearLayout.LayoutParams addParams = new LinearLayout.LayoutParams(w, w);
        addButton.setLayoutParams(addParams);
        addButton.setPadding(padding, padding, padding, padding);
        addButton.setImageDrawable(s.getResources().getDrawable(R.drawable.add));
        addButton.setColorFilter(Color.parseColor("#" + dividerColor));
        headerLayout.addView(addButton);
        // s is passed on as the Context that builds the adapter and divider drawables of the
        // all-apps list.
        addButton.setOnClickListener(new ShowAppListClickListener(this, s));
        ImageView menuButton = new ImageView(s);
        menuButton.setLayoutParams(new LinearLayout.LayoutParams(w, w));
        menuButton.setPadding(padding, padding, padding, padding);
        menuButton.setImageDrawable(s.getResources().getDrawable(R.drawable.dots_vertical));
        menuButton.setColorFilter(Color.parseColor("#" + dividerColor));
        headerLayout.addView(menuButton);
        menuButton.setOnClickListener(new MenuClickListener(this));
        linearLayout.addView(createDivider());
        emptyText = new TextView(launcherContext);
        // emptyText and hiddenAppsList both take height 0 with weight 1, so whichever is visible
        // fills the space under the header; both start GONE until onPostExecute picks one.
        LinearLayout.LayoutParams emptyTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f);
        emptyText.setLayoutParams(emptyTextParams);
        emptyText.setGravity(Gravity.CENTER);
        emptyText.setVisibility(View.GONE);
        TextStyler.setText(launcherContext, R.string.noHiddenApp, emptyText);
        LauncherUtils.styleText(emptyText, 16, fontSize, fontName, typeface, 0);
        linearLayout.addView(emptyText);
        hiddenAppsList = new RecyclerView(launcherContext, null);
        LinearLayout.LayoutParams recyclerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f);
        hiddenAppsList.setLayoutParams(recyclerParams);
        hiddenAppsList.setVisibility(View.GONE);
        hiddenAppsList.setBackgroundColor(Color.TRANSPARENT);
        linearLayout.addView(hiddenAppsList);
        Launcher context = launcherContext;
        // The loading layout is added to rootLayout over the list area and stays hidden until
        // LoadAppsTask.onPreExecute shows it.
        loadingLayout = LauncherUtils.createLoadingLayout(context, width, strokeWidth, context.getResources().getString(R.string.please_wait),
                "#80" + lineColor, "#" + fontName);
        loadingLayout.setVisibility(View.INVISIBLE);
        rootLayout.addView(loadingLayout);
        // With a password, only the credential prompt starts here. Without a secure lock screen
        // the guard cannot work (MenuClickListener turns it off), so the apps load at once.
        if (theme.isPasswordEnabled()) {
            Launcher.instance.lockCallback = new LockCallback() {
            };
            // Ask for the device credentials before the hidden apps are loaded
            KeyguardManager km = (KeyguardManager) launcher.getSystemService(Context.KEYGUARD_SERVICE);
            // If the keyguard service is null, neither the credential prompt nor a load is started
            // here.
            if (km != null) {
                if (km.isKeyguardSecure()) {
                    String title = "Authentication required";
                    String description = "password";
                    Intent authIntent = km.createConfirmDeviceCredentialIntent(title, description);
                    // The credential result reaches the launcher's onActivityResult under request
                    // code 241; this branch itself starts no load.
                    launcher.startActivityForResult(authIntent, 241);
                } else {
                    String message = "No any security setup done by user(pattern or password or pin or fingerprint";
                    Toast.makeText(launcher, message, Toast.LENGTH_SHORT).show();
                    new LoadAppsTask().execute();
                }
            }
        } else {
            new LoadAppsTask().execute();
        }
        // allAppsList reuses recyclerParams, so it fills the same weighted slot as hiddenAppsList;
        // ShowAppListClickListener and isActive keep only one of the two visible.
        allAppsList = new RecyclerView(launcherContext, null);
        allAppsList.setLayoutParams(recyclerParams);
        allAppsList.setVisibility(View.GONE);
        linearLayout.addView(allAppsList);
        // A one-span vertical GridLayoutManager lays items out as a plain single-column list.
        LinearLayoutManager menuItemListLayoutManager = new GridLayoutManager(launcherContext, 1);
        menuItemListLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        allAppsList.setLayoutManager(menuItemListLayoutManager);
        // Returns container, which now holds rootLayout, rather than rootLayout itself.
        return container;
    }

    public RelativeLayout createMenuItem(int w, int width, int height, int imageId, String text) {
        // Delegates to createAppRow with the same arguments.
        return createAppRow(w, width, height, imageId, text);
    }

    public void showPopup(View view) {
        // Delegates to showOverlay with the given view.
        showOverlay(view);
    }

    /**
     * Builds a width-by-height row pinned to the bottom centre of its parent: a rounded green box
     * holding an icon tinted with lineColor and white text, each indented by w from the left. The
     * icon is height − w wide and half the height tall; e.g. height 120 and w 20 give a 100 × 60
     * icon.
     */
    public RelativeLayout createAppRow(int w, int width, int height, int imageId,
                                       String text) {
        RelativeLayout retLayout = new RelativeLayout(launcherContext);
        RelativeLayout.LayoutParams retParams = new RelativeLayout.LayoutParams(width, height);
        retLayout.setLayoutParams(retParams);
        retLayout.setPadding(strokeWidth * 2, strokeWidth, strokeWidth * 2, strokeWidth);
        retParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        retParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        LinearLayout appLayout = new LinearLayout(launcherContext);
        LinearLayout.LayoutParams appLayoutParams = new LinearLayout.LayoutParams(width, height);
        appLayout.setLayoutParams(appLayoutParams);
        appLayout.setOrientation(LinearLayout.HORIZONTAL);
        appLayout.setGravity(Gravity.CENTER_VERTICAL);
        retLayout.addView(appLayout);
        appLayout.setBackgroundResource(R.drawable.rounded_corner_green);
        ImageView imageView = new ImageView(launcherContext);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                height - w,
                height * 50 / 100
        );
        imageParams.setMargins(w, 0, 0, 0);
        imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
        imageView.setLayoutParams(imageParams);
        imageView.setImageResource(imageId);
        imageView.setColorFilter(Color.parseColor("#" + lineColor));
        appLayout.addView(imageView);
        TextView descText = new TextView(launcherContext);
        RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height
        );
        descParams.setMargins(w, 0, 0, 0);
        descText.setLayoutParams(descParams);
        descText.setText(text);
        descText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        LauncherUtils.styleText(descText, 14, fontSize, "ffffff", typeface, 1);
        appLayout.addView(descText);
        return retLayout;
    }

    /**
     * Loads every launchable activity off the main thread and shows the hidden ones; createView
     * and refreshHiddenApps start it, and its String parameter and result carry nothing.
     */
    public final class LoadAppsTask extends AsyncTask<String, Void, String> {
        @Override
        public void onPreExecute() {
            // Runs on the main thread before doInBackground, so the loading overlay covers the
            // list during the scan.
            loadingLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public String doInBackground(String... filter) {
            LauncherUtils.LabelComparator labelComparator = LauncherUtils.labelComparator;
            // Stored set of hidden component names; a null set leaves every visible flag false
            // below.
            HashSet<String> hiddenApps = Launcher.widgetDb.getHiddenApps();
            List<ItemInfo> apps = new ArrayList<>();
            PackageManager packageManager = Launcher.instance.getPackageManager();
            // MAIN plus LAUNCHER matches each launcher-entry activity, so an app with two such
            // activities yields two entries.
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
                // Any exception on one activity drops only that entry and the scan goes on.
                try {
                    ActivityInfo activityInfo = info.activityInfo;
                    String packageName = activityInfo.packageName;
                    String activityName = activityInfo.name;
                    String label = activityInfo.loadLabel(packageManager).toString();
                    if (label.isEmpty()) {
                        // Apps without a label are sorted to the end
                        label = "zzzzzzzzzzzzzzzzzzzzyyyyxxxwwwvvvuuutttsss";
                    }
                    ItemInfo app = new ItemInfo();
                    app.title = label;
                    app.packageName = packageName;
                    app.activityName = activityName;
                    // The package/activity form is the key shared with the hidden set, the
                    // recent-apps table and pendingKey.
                    String componentName = app.componentName = packageName + "/" + activityName;
                    // Here visible means hidden: it is true only when the stored set holds this
                    // component.
                    app.visible = hiddenApps != null && hiddenApps.contains(componentName);
                    apps.add(app);
                } catch (Exception ignored) {
                }
            }
            Collections.sort(apps, labelComparator);
            // Assigned on the background thread; AsyncTask runs onPostExecute on the main thread
            // only after this returns, so it reads the new list.
            HiddenAppsScreen.this.apps = apps;
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            loadingLayout.setVisibility(View.GONE);
            List<ItemInfo> filteredApps = new ArrayList<>();
            // Keeps only flagged apps; e.g. 40 launchable apps with 3 flagged give a 3-item grid,
            // while 0 flagged shows emptyText instead of the grid.
            for (int i = 0; i < apps.size(); i++) {
                if (apps.get(i).visible) {
                    filteredApps.add(apps.get(i));
                }
            }
            if (filteredApps.size() == 0) {
                hiddenAppsList.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            } else {
                emptyText.setVisibility(View.GONE);
                hiddenAppsList.setVisibility(View.VISIBLE);
            }
            // A new adapter and a 4-column grid manager replace the previous ones on every load.
            hiddenAppsAdapter = new AppIconAdapter(filteredApps, width, host, fontName);
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(launcherContext, 4);
            ((LinearLayoutManager) mLayoutManager).setOrientation(RecyclerView.VERTICAL);
            hiddenAppsList.setLayoutManager(mLayoutManager);
            hiddenAppsList.setAdapter(hiddenAppsAdapter);
        }
    }

    /**
     * Saves the flags in apps and reloads the grid. It reads the recent-apps table's
     * package/activity pairs into a set, then copies each flagged app; an app matching pendingKey
     * is unflagged and skipped instead. Flagged apps that are also recent are removed from the
     * launcher's hiddenItems, which is then written back through saveRecentApps.
     */
    public void refreshHiddenApps() {
        String[] columns = {"COL_RECENT_APPS_PACKG", "COL_RECENT_APPS_ACTIVITY"};
        // The leading true makes this a DISTINCT query; the cursor is closed on both branches
        // below.
        Cursor recentAppsCursor = Launcher.widgetDb.database.query(true, "TAB_RECENT_APPS", columns, null, null, null, null, null, null);
        HashSet<String> recentApps = null;
        // An empty table leaves recentApps null, which the loop checks before each contains call.
        if (recentAppsCursor.getCount() == 0) {
            recentAppsCursor.close();
        } else {
            recentApps = new HashSet<String>();
            recentAppsCursor.moveToFirst();

            while (!recentAppsCursor.isAfterLast()) {
                recentApps.add(recentAppsCursor.getString(0)
                        + "/" + recentAppsCursor.getString(1));
                recentAppsCursor.moveToNext();
            }
            recentAppsCursor.close();
        }
        List<ItemInfo> hiddenApps = new ArrayList<ItemInfo>();
        List<ItemInfo> hiddenRecentApps = new ArrayList<ItemInfo>();
        HashSet<String> components = new HashSet<String>();
        for (int i = 0; i < apps.size(); i++) {
            // The pending app is unflagged in apps and left out of this save; clearing the key
            // means it applies only once.
            if (apps.get(i).componentName.equals(pendingKey)) {
                apps.get(i).visible = false;
                pendingKey = "";
            } else {
                boolean isVisible = apps.get(i).visible;
                if (isVisible) {
                    // The copy saved to the database carries only title, package, activity and
                    // component name.
                    ItemInfo app = new ItemInfo();
                    app.title = apps.get(i).title;
                    app.activityName = apps.get(i).activityName;
                    app.packageName = apps.get(i).packageName;
                    app.setComponentName(app.packageName + "/" + app.activityName);
                    if (recentApps != null &&
                            recentApps.contains(apps.get(i).componentName)) {
                        hiddenRecentApps.add(app);
                    }
                    hiddenApps.add(app);
                    components.add(apps.get(i).componentName);
                }
            }
        }
        if (hiddenRecentApps.size() > 0) {
            for (ItemInfo app : hiddenRecentApps) {
                // Removing through the ListIterator lets matching entries leave the launcher's
                // list during the walk without a ConcurrentModificationException.
                for (ListIterator<ItemInfo> iter = Launcher.instance.hiddenItems.listIterator(); iter.hasNext(); ) {
                    ItemInfo hiddenApp = iter.next();
                    if (hiddenApp.componentName.equals(app.componentName)) {
                        iter.remove();
                    }
                }
            }
            Launcher.widgetDb.saveRecentApps(Launcher.instance.hiddenItems);
        }
        // With any app still hidden, the set is saved and LoadAppsTask rebuilds apps and the grid
        // from the database; with none, the hidden table is emptied and the empty text shown
        // directly.
        if (hiddenApps.size() > 0) {
            Launcher.widgetDb.saveHiddenApps(hiddenApps);
            new LoadAppsTask().execute();
        } else {
            String sql = "delete from TAB_HIDDEN_APPS";
            Launcher.widgetDb.database.execSQL(sql);
            hiddenAppsList.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }
}
