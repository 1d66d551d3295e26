package com.misatix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.canhub.cropper.CropImageContract;
import com.canhub.cropper.CropImageContractOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.ump.ConsentInformation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Stack;

import app.data.AppPrefs;
import app.data.ItemInfo;
import app.data.LauncherHost;
import app.data.LauncherUtils;
import app.data.WidgetCollector;
import app.desktop.FolderView;
import app.drag.ItemDropHelper;
import app.drawer2.AppDrawerPage;
import app.homedb.HomeDatabaseHelper;
import app.hiddenapps.ui.LockCallback;
import app.launcher.CellView;
import app.launcher.WallpaperPickCallback;
import app.layout.DefaultAppsLoader;
import callback.StateChecker;
import hiddenapps.HiddenAppsScreen;

/**
 * The home activity: holds the home screen's views, the layout values every cell reads, the theme
 * values kept in prefs, the overlay back stack and the activity-result launchers.
 */
public class Launcher extends AppCompatActivity {
    public static Launcher instance;
    public static final Companion accessor = new Companion();
    public static HomeDatabaseHelper widgetDb;
    public static Stack<String> backStack;
    public static Context appContext;

    /** Kotlin companion leftover; only read. */
    public static final class Companion {
    }

    /** What the wallpaper crop result needs: a context and the launcher to note the new wallpaper. */
    public static final class ConfigProvider implements LauncherHost {
        public final Context context;
        public final Launcher desktop;

        public ConfigProvider(Launcher launcher) {
            context = launcher;
            desktop = launcher;
        }
    }

    public String appId;
    public String settingsCode = "";
    public String privacyPolicyLink = "";
    public String termsLink = "";
    public AppPrefs prefStore;
    public DefaultAppsLoader layoutConfig;

    public LauncherBaseView baseView;
    public SwipeablePager desktopPager;
    public DesktopViewPager appPager;
    public DockView widgetView;
    public DesktopView desktopView;
    public FolderView folderView;
    public PageIndicatorView pageIndicator;
    public CellView activeItemView;
    public ViewGroup contentContainer;
    public RelativeLayout drawerRoot;
    public AppDrawerPage appDrawer;
    public ViewGroup overlayContainer;
    public View overlayBackdrop;
    public View topBar, topBarOverlay, bottomBar, leftEdge, rightEdge, rightHandle;
    public View leftDesktopDragView, rightDesktopDragView, widgetRightDragView;
    public Animation wiggleAnimation, wideWiggleAnimation, largeWiggleAnimation;

    public ItemDropHelper dragHelper = new ItemDropHelper();
    public StateChecker currentPage;
    public HiddenAppsScreen hiddenAppsScreen;
    public LockCallback lockCallback;

    public int screenWidth, screenHeight, statusBarHeight, navBarHeight, contentHeight, topPadding, bottomOffset;
    public int cellSize, cellWidth, cellHeight, cellStride, tileSize, roundValue, dockPadding, edgeSize;
    public int rowCount, columnCount, rowHeight, sideMargin, gridWidth, headerHeight, footerHeight;
    public int defaultSpan = 3;
    public int colCount = 24;
    public int iconShapeNumber, allAppsIconShapeNum, allAppsGridCol, fontSize;
    public float screenSize, labelSize, labelTextSize, iconSize, iconShapeSize, iconPadding, allAppsIconPadding;
    public Typeface typeface = Typeface.DEFAULT;
    public String themeColor, fontColor, iconPackName, whiteIconColor = "FFFFFF";
    public boolean appNameVisible, showBadges, showBadgeCount, homeDirty, desktopLocked, itemViewOptions;
    public boolean forceInsetsUpdate, desktopChanged, desktopLayoutChanged;

    public ArrayList<List<ItemInfo>> pages;
    public ArrayList<ItemInfo> desktopItems = new ArrayList<>();
    public ArrayList<ItemInfo> recentApps = new ArrayList<>();
    public List<ItemInfo> allApps = new ArrayList<>();
    public HashSet<String> lockedPackages;
    public ItemInfo pendingItem;

    public InterstitialAd interstitialAd;
    public ConsentInformation consentInformation;
    public ActivityResultLauncher<Intent> uninstallLauncher;
    public ActivityResultLauncher<CropImageContractOptions> cropLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        appContext = getApplicationContext();
        appId = getPackageName();
        backStack = new Stack<>();
        widgetDb = new HomeDatabaseHelper(this);
        prefStore = AppPrefs.instance;
        readPrefs();
        uninstallLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new DropResultHandler(this));
        cropLauncher = registerForActivityResult(new CropImageContract(), new WallpaperPickCallback(new ConfigProvider(this)));
    }

    /** Theme and icon values saved by applyThemeSettings and the settings pages. */
    private void readPrefs() {
        themeColor = prefStore.getString(R.string.pref_key__theme_color, "1BA1E2");
        fontColor = prefStore.getString(R.string.pref_key__font_color, "FFFFFF");
        iconPackName = prefStore.getIconPackName();
        iconShapeNumber = prefStore.getInt(R.string.pref_key__icon_shape_number, 1);
        iconShapeSize = prefStore.getFloat(R.string.pref_key__icon_shape_size, 0.0f);
        iconPadding = prefStore.getFloat(R.string.pref_key__icon_padding, 0.0f);
        appNameVisible = prefStore.getBoolean(R.string.pref_key__is_app_name_visible, false);
        allAppsIconShapeNum = prefStore.getInt(R.string.pref_key__all_apps_icon_shape_num, 1);
        allAppsGridCol = prefStore.getInt(R.string.pref_key__all_apps_grid_col, 4);
        allAppsIconPadding = prefStore.getFloat(R.string.pref_key__all_apps_icon_padding, 0.0f);
        fontSize = prefStore.getInt(R.string.pref_key__font_size, 0);
    }

    public LauncherBaseView getLauncherBaseView() {
        return baseView;
    }

    public static void showSearchOverlay(Launcher launcher) {
        launcher.exitEditMode();
        launcher.drawerRoot.setVisibility(View.VISIBLE);
        launcher.drawerRoot.bringToFront();
        if (launcher.appDrawer != null) {
            launcher.appDrawer.searchBox.requestFocus();
        }
    }

    /** Back from an overlay page: the overlay closes; false when none was open. */
    public boolean handleBack() {
        if (backStack == null || backStack.isEmpty()) {
            return false;
        }
        LauncherUtils.hideOverlay();
        return true;
    }

    @Override
    public void onBackPressed() {
        if (currentPage != null && backStack != null && !backStack.isEmpty()) {
            currentPage.isActive();
        } else if (folderView != null && folderView.animating) {
            folderView.closeFolder();
        } else if (baseView != null && baseView.getInEditMode()) {
            exitEditMode();
        }
    }

    public void hideOverlay() {
        LauncherUtils.hideOverlay();
    }

    public void restartLauncher() {
        Intent intent = new Intent(this, Launcher.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
        Runtime.getRuntime().exit(0);
    }

    public void uninstallApp(ItemInfo item) {
        pendingItem = item;
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + item.packageName));
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        uninstallLauncher.launch(intent);
    }

    /** Edit mode: wiggle and remove badges on the current page and the dock, drop targets by lock state. */
    public void enableEditMode(View except) {
        baseView.setInEditMode(true);
        dragHelper.toggleEditMode();
        appPager.getCurrentPageView().updateEditIcons(except);
        widgetView.updateEditIcons(except);
        desktopView.updateEditIcons(except);
    }

    public void exitEditMode() {
        if (baseView == null || !baseView.getInEditMode()) {
            return;
        }
        baseView.setInEditMode(false);
        dragHelper.clearSelections(appPager, widgetView, desktopView);
        for (int i = 0; i < appPager.getPageViewList().size(); i++) {
            ((PageView) appPager.getPageViewList().get(i)).clearRemoveIcons();
        }
        widgetView.clearRemoveIcons();
        desktopView.clearRemoveIcons();
    }

    /** Cell metrics from the screen size and the column count; the insets are already stored. */
    public void layoutDesktop() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        screenSize = screenWidth;
        columnCount = colCount;
        cellWidth = screenWidth / columnCount;
        cellHeight = cellWidth;
        cellSize = cellWidth;
        cellStride = cellWidth;
        rowHeight = cellHeight;
        tileSize = cellWidth * defaultSpan;
        iconSize = tileSize;
        edgeSize = cellWidth;
        gridWidth = screenWidth;
        roundValue = cellWidth / 4;
        dockPadding = cellWidth / 2;
        contentHeight = screenHeight - statusBarHeight - navBarHeight;
        rowCount = (contentHeight - topPadding) / cellHeight - (defaultSpan + 1) * 2;
    }

    public void applyGridColumns() {
        setColCount(colCount);
        layoutDesktop();
    }

    /** A new column count lays the home screen out again on the next insets pass. */
    public void refreshGrid() {
        forceInsetsUpdate = true;
        androidx.core.view.ViewCompat.requestApplyInsets(baseView);
    }

    public void commitGridColumns(int columns) {
        setColCount(columns);
        applyGridColumns();
        refreshGrid();
    }

    public WidgetCollector resetCaches() {
        return WidgetCollector.INSTANCE;
    }

    public void applyTheme() {
        LauncherUtils.setSystemBarsTheme(this, isStatusBarTextDark());
    }

    public String getSelectedAppListType() {
        return prefStore.getPrefs().getString("app_list_type", "GRID_TYPE");
    }

    public void setSelectedAppListType(String type) {
        prefStore.getPrefs().edit().putString("app_list_type", type).apply();
    }

    public int getColCount() {
        return colCount;
    }

    public void setColCount(int count) {
        colCount = count;
    }

    public String getThemeColor() {
        return themeColor;
    }

    public String getFontColor() {
        return fontColor;
    }

    public String getLabelColor() {
        return fontColor;
    }

    public String getBadgeColor() {
        return fontColor;
    }

    public String getFolderColor() {
        return themeColor;
    }

    public String getWhiteIconColor() {
        return whiteIconColor;
    }

    public void setWhiteIconColor(String hex) {
        whiteIconColor = hex;
    }

    public String getIconStyle() {
        return iconPackName;
    }

    public int getIconShapeNumber() {
        return iconShapeNumber;
    }

    public float getIconShapeSize() {
        return iconShapeSize;
    }

    public float getIconPadding() {
        return iconPadding;
    }

    public float getAllAppsIconPadding() {
        return allAppsIconPadding;
    }

    public int getAllAppsGridColumnCount() {
        return allAppsGridCol;
    }

    public boolean isDarkTheme() {
        return prefStore.isDarkMode();
    }

    public boolean isStatusBarTextDark() {
        return prefStore.getBoolean(R.string.pref_key__status_bar_text_color_dark, false);
    }

    /** The gallery wallpaper has no bundled number. */
    public void updateWallpaper(int number) {
        prefStore.setWallpaperNumber(number);
    }

    // Ads are not served in this build: no banner or interstitial ever loads.
    public void initAds() {
        loadInterstitialAd();
    }

    public void loadInterstitialAd() {
        InterstitialAd.load(this, "", new AdRequest.Builder().build(), new LauncherAdHolder(this));
    }

    public void showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.show(this);
        }
    }

    public void loadBannerAd() {
    }

    public void showBannerAd() {
    }

    public void hideBannerAd() {
    }

    public void onDialogOpened() {
        hideBannerAd();
    }

    public void onDialogClosed() {
        showBannerAd();
    }

    public void openPanel() {
        loadBannerAd();
    }

    public void onPanelClosing() {
        hideBannerAd();
    }

    // ---- members added by other areas ----
}
