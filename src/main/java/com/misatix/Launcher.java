/*
 * Builds the whole home screen in onCreate. It reads the theme and grid values from AppPrefs,
 * registers the uninstall and wallpaper-crop result launchers, and computes the cell metrics in
 * layoutDesktop. It then builds the pager of app pages, widget page and drawer, puts the folder
 * popup and overlay layers above it, and registers the drag targets with the base view. The
 * statics are set first so code run later can reach the activity, the database and the overlay
 * stack, and other classes read the public metric and theme fields directly. Edit mode, back
 * handling and the terms and rater notices also live here, and the notices are shown through the
 * shared overlay layer.
 */
package com.misatix;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.core.view.ViewCompat;
import com.google.android.ump.UserMessagingPlatform;
import app.data.MusicController;
import app.desktop.ClearClickListener;
import app.drawer.AppAdapter;
import app.util.RectUtils;
import format.DirectionFormatter;
import app.drawer.ClearTextListener;
import app.drawer.SearchActionListener;
import app.drawer.SearchCloseListener;
import app.drawer.SearchPanel;
import app.drawer.SearchTextWatcher;
import android.view.inputmethod.EditorInfo;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.desktop.PageIndicator;
import app.drag.DesktopDragOptions;
import app.drag.DesktopDragOptions2;
import app.drag.DockDragOptions;
import app.drag.DockDragOptions2;
import app.drag.DragItem;
import app.drag.LeftDesktopDragHandler;
import app.drag.LeftScrollDragHandler;
import app.drag.RightDesktopDragHandler;
import app.drag.RightScrollDragHandler;
import app.drag.WidgetRightDragHandler;
import app.launcher.LayoutApplier;
import app.launcher.WidgetClickListener;
import app.widget.SearchBox;
import theme.ColorConstants;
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
import app.ui.AcceptDialogCallback;
import app.ui.AcceptTermsClickListener;
import app.ui.ConfirmDialogCallback;
import app.ui.PrivacyPolicyClickListener;
import app.ui.RateClickListener;
import app.ui.ResetClickListener;
import app.ui.TermsClickListener;
import app.launcher.WallpaperPickCallback;
import app.layout.DefaultAppsLoader;
import callback.StateChecker;
import hiddenapps.HiddenAppsScreen;

/**
 * The home activity: holds the home screen's views, the layout values every cell reads, the theme
 * values kept in prefs, the overlay back stack and the activity-result launchers.
 */
public class Launcher extends AppCompatActivity {
    /**
     * Set on every onCreate, so after recreate it points at the newest activity.
     */
    public static Launcher instance;
    public static HomeDatabaseHelper widgetDb;
    /**
     * handleBack and onBackPressed treat a non-empty stack as an open overlay and close it before
     * doing anything else.
     */
    public static Stack<String> backStack;
    public static Context appContext;

    /** What the wallpaper crop result needs: a context and the launcher to note the new wallpaper. */
    public static final class ConfigProvider implements LauncherHost {
        /**
         * Both fields hold the same launcher that was passed in.
         */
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
    public ViewGroup contentContainer;
    public RelativeLayout drawerRoot;
    public AppDrawerPage appDrawer;
    public ViewGroup overlayContainer;
    public View overlayBackdrop;
    public View topBar, topBarOverlay;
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
    /**
     * The starting cell count per row, 24 / 3 = 8 icon columns; readPrefs replaces it with
     * gridColumns * defaultSpan.
     */
    public int colCount = 24;
    /** Home grid columns of icons (4 to 8), each defaultSpan cells wide. */
    public int gridColumns;
    /** Home grid rows of icons, each defaultSpan cells tall. */
    public int gridRows;
    public int iconShapeNumber, allAppsIconShapeNum, allAppsGridCol, fontSize;
    public float labelSize = 12f, labelTextSize = 12f;
    public float screenSize, iconSize, iconShapeSize, iconPadding, allAppsIconPadding;
    public Typeface typeface = Typeface.DEFAULT;
    public String themeColor, fontColor, iconPackName, whiteIconColor;
    public boolean appNameVisible, showBadges, showBadgeCount, homeDirty, desktopLocked, itemViewOptions;
    public boolean forceInsetsUpdate, desktopChanged, desktopLayoutChanged;

    public ArrayList<List<ItemInfo>> pages;
    public ArrayList<ItemInfo> desktopItems = new ArrayList<>();
    public ArrayList<ItemInfo> recentApps = new ArrayList<>();
    public HashSet<String> lockedPackages;
    /**
     * Held while the uninstall screen is open; DropResultHandler receives that result.
     */
    public ItemInfo pendingItem;

    public InterstitialAd interstitialAd;
    public ConsentInformation consentInformation;
    public ActivityResultLauncher<Intent> uninstallLauncher;
    public ActivityResultLauncher<CropImageContractOptions> cropLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The statics come first, so everything built below can reach the activity and the
        // application context through them.
        instance = this;
        appContext = getApplicationContext();
        appId = getPackageName();
        backStack = new Stack<>();
        widgetDb = new HomeDatabaseHelper(this);
        prefStore = AppPrefs.instance;
        // Must come after widgetDb is created, because readPrefs queries it for the locked apps.
        readPrefs();
        // Result launchers have to be registered during creation; registering them once the
        // activity has started throws.
        uninstallLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new DropResultHandler(this));
        cropLauncher = registerForActivityResult(new CropImageContract(), new WallpaperPickCallback(new ConfigProvider(this)));
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // Ads are requested only after consent allows it.
        if (consentInformation.canRequestAds()) {
            initAds();
        }
        // Insets saved by an earlier run; layoutDesktop uses them before the first insets pass
        // arrives, and they are 0 on a first run.
        statusBarHeight = prefStore.getInt(R.string.pref_key__status_bar_hgt, 0);
        navBarHeight = prefStore.getInt(R.string.pref_key__navigation_bar_hgt, 0);
        // Theme 13 is used when no theme number is stored.
        layoutConfig = new ColorConstants().createTheme(prefStore.getInt(R.string.pref_key__theme_number, 13));
        desktopItems = loadDesktopItems();
        // Must follow readPrefs, since colCount and the insets set every size buildHomeScreen lays
        // out.
        buildHomeScreen();
        setContentView(baseView);
        LauncherUtils.showSystemUi();
        applyTheme();
        // Set before the listener is attached and insets are requested, so the first pass sees it;
        // refreshGrid does the same later.
        forceInsetsUpdate = true;
        ViewCompat.setOnApplyWindowInsetsListener(baseView, new LayoutApplier(this, bottomOffset));
        ViewCompat.requestApplyInsets(baseView);
        MusicController.getAppLoader().startLoadingApps();
        // Registered with this activity and unregistered in onDestroy, so the two calls must stay
        // paired.
        resetCaches().register(this);
        showRaterDialog();
    }

    /**
     * Page 0 of desktopPager holds the app pages with the dock and the page indicator, page 1 the
     * widget page, page 2 the app drawer; the folder popup and the overlay pages lie above them.
     */
    private void buildHomeScreen() {
        // Metrics come first, because every size below reads the cell values. widgetView is still
        // null here, so layoutDesktop skips placeDock.
        layoutDesktop();
        baseView = new LauncherBaseView(this, null);
        // Three wiggle strengths: ±2, ±1 and ±0.5 degrees.
        wiggleAnimation = createWiggle(2.0f);
        wideWiggleAnimation = createWiggle(1.0f);
        largeWiggleAnimation = createWiggle(0.5f);

        RelativeLayout widgetPage = new RelativeLayout(this);
        RelativeLayout homePage = new RelativeLayout(this);
        desktopPager = new SwipeablePager(this);
        // The adapter gets the home page and the widget page. The drawer is appended to the page
        // list before setAdapter, so the pager counts all three pages from the start.
        SwipeablePager.PageAdapter pageAdapter = desktopPager.new PageAdapter(desktopPager, homePage, widgetPage);
        drawerRoot = new RelativeLayout(this);
        desktopPager.getPagesViewList().add(drawerRoot);
        desktopPager.setAdapter(pageAdapter);
        desktopPager.addOnPageChangeListener(new PagerPageChangeListener());
        baseView.addView(desktopPager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        contentContainer = widgetPage;
        SearchBox searchBox = new SearchBox(this, screenWidth, tileSize, cellWidth / 2);
        searchBox.setOnWidgetScrSearchBoxClickListener(new LauncherListener(this));
        // The desktop view is laid out below the search box by this id, so it must be set before
        // that rule is added.
        searchBox.setId(View.generateViewId());
        topBar = searchBox;
        widgetPage.addView(topBar, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, tileSize));
        desktopView = new DesktopView(this);
        RelativeLayout.LayoutParams desktopParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        desktopParams.addRule(RelativeLayout.BELOW, searchBox.getId());
        widgetPage.addView(desktopView, desktopParams);
        widgetRightDragView = new View(this);
        widgetPage.addView(widgetRightDragView, new RelativeLayout.LayoutParams(edgeSize, RelativeLayout.LayoutParams.MATCH_PARENT));

        appPager = new DesktopViewPager(this);
        homePage.addView(appPager, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // freeHeight is the content height the cell rows leave over, split into equal halves for
        // the dock and the page indicator.
        int freeHeight = contentHeight - topPadding - cellHeight * rowCount;
        widgetView = new DockView(this);
        homePage.addView(widgetView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, freeHeight / 2));
        // Needs appPager and widgetView to exist, which is why layoutDesktop could not place the
        // dock on the first call.
        placeDock();
        pageIndicator = new PageIndicatorView(this, screenWidth, freeHeight / 2, cellWidth / 6);
        pageIndicator.setOnPageIndicatorListener(new LauncherPageListener(this));
        homePage.addView(pageIndicator, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, freeHeight / 2));
        leftDesktopDragView = new View(this);
        homePage.addView(leftDesktopDragView, new RelativeLayout.LayoutParams(edgeSize, contentHeight));
        rightDesktopDragView = new View(this);
        homePage.addView(rightDesktopDragView, new RelativeLayout.LayoutParams(edgeSize, contentHeight));
        ImageView addWidget = new ImageView(this);
        addWidget.setImageResource(R.drawable.add);
        addWidget.setColorFilter(Color.WHITE);
        addWidget.setOnClickListener(new WidgetClickListener(this));
        // The add-widget button shows only in edit mode; enableEditMode and exitEditMode toggle
        // it.
        addWidget.setVisibility(View.INVISIBLE);
        topBarOverlay = addWidget;
        homePage.addView(topBarOverlay, new RelativeLayout.LayoutParams(tileSize / 2, tileSize / 2));

        folderView = new FolderView(this);
        // Adds the folder's children before the folder is attached, using the metrics computed
        // above.
        buildFolderView();
        // Added in this order, the folder lies over the pager, the backdrop over the folder, and
        // the overlay pages on top; both overlay layers start invisible.
        baseView.addView(folderView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        overlayBackdrop = new View(this);
        overlayBackdrop.setVisibility(View.INVISIBLE);
        baseView.addView(overlayBackdrop, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        RelativeLayout overlay = new RelativeLayout(this);
        overlay.setVisibility(View.INVISIBLE);
        overlayContainer = overlay;
        baseView.addView(overlayContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Each target clears its own handler's posts, so each has its own.
        dragHelper.menuBar = new DesktopDragOptions(dragHelper, this, new Handler(Looper.getMainLooper()));
        dragHelper.widgetBar = new DockDragOptions(dragHelper, this, new Handler(Looper.getMainLooper()));
        dragHelper.dockBar = new LeftScrollDragHandler(this, new Handler(Looper.getMainLooper()));
        dragHelper.statusBar = new RightScrollDragHandler(this, new Handler(Looper.getMainLooper()));
        dragHelper.shortcutBar = new DockDragOptions2(dragHelper, this, new Handler(Looper.getMainLooper()));
        dragHelper.searchBar = new LeftDesktopDragHandler(dragHelper, this, new Handler(Looper.getMainLooper()));
        dragHelper.folderBar = new RightDesktopDragHandler(dragHelper, this, new Handler(Looper.getMainLooper()));
        dragHelper.wallpaperBar = new WidgetRightDragHandler(dragHelper, this, new Handler(Looper.getMainLooper()));
        dragHelper.editToolbar = new DesktopDragOptions2(dragHelper, this, new Handler(Looper.getMainLooper()));
        // Each target is registered with baseView so drags can reach it; a target left out of this
        // array gets no drops.
        DragItem[] targets = {dragHelper.menuBar, dragHelper.widgetBar, dragHelper.dockBar, dragHelper.statusBar, dragHelper.shortcutBar,
                dragHelper.searchBar, dragHelper.folderBar, dragHelper.wallpaperBar, dragHelper.editToolbar};
        for (DragItem target : targets) {
            baseView.registerItem(target);
        }
    }

    /** The folder popup: a rounded square with the 3x3 pager, its name above and page dots below. */
    private void buildFolderView() {
        FolderView folder = folderView;
        // The box is square, four fifths of the screen width: 1080 gives 864, centred with 108 on
        // each side. On a 2400-tall screen the top is (2400 - 864) / 2 = 768.
        int box = screenWidth * 4 / 5;
        int left = (screenWidth - box) / 2;
        int top = (screenHeight - box) / 2;
        folder.targetX = box;
        folder.targetY = cellWidth * 2;
        folder.lastY = tileSize;
        folder.startWidth = box;
        folder.startHeight = box;
        // The pivot is the box centre in screen coordinates: 108 + 432 = 540 and 768 + 432 = 1200.
        folder.pivotX = left + box / 2f;
        folder.pivotY = top + box / 2f;
        RelativeLayout.LayoutParams boxParams = new RelativeLayout.LayoutParams(box, box);
        boxParams.leftMargin = left;
        boxParams.topMargin = top;
        folder.groupBack.setVisibility(View.INVISIBLE);
        folder.addView(folder.groupBack, boxParams);
        // The pager shares the box's frame. The params are a copy, so changing one view's params
        // does not move the other.
        folder.addView(folder.desktop, new RelativeLayout.LayoutParams(boxParams));
        folder.pageIndicator = new PageIndicator(this);
        RelativeLayout.LayoutParams dotsParams = new RelativeLayout.LayoutParams(box, cellHeight * 2);
        dotsParams.leftMargin = left;
        // The page dots sit right below the box, two cell rows tall.
        dotsParams.topMargin = top + box;
        folder.addView(folder.pageIndicator, dotsParams);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(box, tileSize);
        titleParams.leftMargin = left;
        // The title's bottom edge is one cell row above the box.
        titleParams.topMargin = top - tileSize - cellHeight;
        folder.titleView = new TextView(this);
        folder.titleView.setTextColor(Color.WHITE);
        folder.titleView.setTextSize(20);
        folder.titleView.setGravity(Gravity.CENTER);
        folder.addView(folder.titleView, titleParams);
        folder.editorContainer = new RelativeLayout(this);
        folder.editorContainer.setVisibility(View.GONE);
        // The name editor takes the title's frame, so it appears exactly where the title was.
        folder.addView(folder.editorContainer, new RelativeLayout.LayoutParams(titleParams));
        folder.labelEditor = new EditText(this);
        folder.labelEditor.setSingleLine(true);
        folder.labelEditor.setTextColor(Color.WHITE);
        folder.labelEditor.setGravity(Gravity.CENTER);
        folder.labelEditor.setBackground(null);
        folder.editorContainer.addView(folder.labelEditor, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        ImageView clear = new ImageView(this);
        clear.setImageResource(R.drawable.ic_close);
        clear.setOnClickListener(new ClearClickListener(folder));
        RelativeLayout.LayoutParams clearParams = new RelativeLayout.LayoutParams(tileSize / 2, tileSize / 2);
        clearParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        clearParams.addRule(RelativeLayout.CENTER_VERTICAL);
        folder.editorContainer.addView(clear, clearParams);
        folder.leftDragView = new View(this);
        // Narrow strips on both edges of the folder, each one cell wide, with the right one
        // aligned to the right side.
        folder.addView(folder.leftDragView, new RelativeLayout.LayoutParams(edgeSize, RelativeLayout.LayoutParams.MATCH_PARENT));
        folder.rightDragView = new View(this);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(edgeSize, RelativeLayout.LayoutParams.MATCH_PARENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        folder.addView(folder.rightDragView, rightParams);
    }

    private Animation createWiggle(float degrees) {
        // Rotates about the view centre from -degrees to +degrees, 120 ms each way, and reverses
        // until it is cancelled.
        RotateAnimation wiggle = new RotateAnimation(-degrees, degrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        wiggle.setDuration(120L);
        wiggle.setRepeatMode(Animation.REVERSE);
        wiggle.setRepeatCount(Animation.INFINITE);
        return wiggle;
    }

    /** The widget page items, kept in the widget table. */
    public ArrayList<ItemInfo> loadDesktopItems() {
        ArrayList<ItemInfo> items = new ArrayList<>();
        Cursor cursor = widgetDb.database.rawQuery("SELECT * FROM widget", null);
        while (cursor.moveToNext()) {
            ItemInfo item = widgetDb.readItem(cursor);
            // Every widget page item is set to 4 cells wide, whatever its row held.
            item.spanX = 4;
            items.add(item);
        }
        cursor.close();
        return items;
    }

    /** The dock's rows of the home table go back into the dock. */
    public void loadDock() {
        // The views and the occupancy grid are cleared first, so a second call rebuilds the dock
        // instead of adding duplicates.
        widgetView.removeAllViews();
        widgetView.rebuildOccupancy();
        // Matches rows by the same text they were written with: the location name for 1 and
        // "Visible" for state 2.
        Cursor cursor = widgetDb.database.rawQuery("SELECT * FROM home WHERE location = ? AND state = ?",
                new String[]{DirectionFormatter.locationName(1), RectUtils.stateName(2)});
        while (cursor.moveToNext()) {
            widgetView.addItemToDock(widgetDb.readItem(cursor), 0);
        }
        cursor.close();
    }

    /** Theme and icon values saved by applyThemeSettings and the settings pages. */
    private void readPrefs() {
        themeColor = prefStore.getString(R.string.pref_key__theme_color, "1BA1E2");
        fontColor = prefStore.getString(R.string.pref_key__font_color, "FFFFFF");
        iconPackName = prefStore.getIconPackName();
        // Badges and badge counts are always on; no pref is read for them.
        showBadges = showBadgeCount = true;
        iconShapeNumber = prefStore.getInt(R.string.pref_key__icon_shape_number, 1);
        iconShapeSize = prefStore.getFloat(R.string.pref_key__icon_shape_size, 0.0f);
        iconPadding = prefStore.getFloat(R.string.pref_key__icon_padding, 0.0f);
        // The default is 24 / 3 = 8 columns. colCount then follows whatever count is stored: 5
        // columns make 15 cells.
        gridColumns = prefStore.getInt(R.string.pref_key__grid_col, colCount / defaultSpan);
        colCount = gridColumns * defaultSpan;
        appNameVisible = prefStore.getBoolean(R.string.pref_key__is_app_name_visible, false);
        allAppsIconShapeNum = prefStore.getInt(R.string.pref_key__all_apps_icon_shape_num, 1);
        allAppsGridCol = prefStore.getInt(R.string.pref_key__all_apps_grid_col, 4);
        allAppsIconPadding = prefStore.getFloat(R.string.pref_key__all_apps_icon_padding, 0.0f);
        fontSize = prefStore.getInt(R.string.pref_key__font_size, 0);
        // The stored font size is an offset from 11: a stored 2 gives 13 for both label sizes.
        labelSize = labelTextSize = 11 + fontSize;
        whiteIconColor = prefStore.getString(R.string.pref_key__white_icon_color, "FFFFFF");
        lockedPackages = widgetDb.getLockedApps();
    }

    public LauncherBaseView getLauncherBaseView() {
        return baseView;
    }

    /** The search overlay: a field between its close and clear icons, the matching apps four to a row below. */
    public static void showSearchOverlay(Launcher launcher) {
        launcher.exitEditMode();
        SearchPanel panel = new SearchPanel();
        RelativeLayout root = new RelativeLayout(launcher);
        root.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        root.setPadding(0, launcher.statusBarHeight, 0, launcher.navBarHeight);
        // The bar is 6% of the screen height, 144 on a 2400 screen. The back and clear icons are
        // squares of that size.
        int barHeight = launcher.screenHeight * 6 / 100;
        panel.searchContainer = new RelativeLayout(launcher);
        panel.searchContainer.setId(View.generateViewId());
        root.addView(panel.searchContainer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, barHeight));
        panel.searchIcon = new ImageView(launcher);
        panel.searchIcon.setId(View.generateViewId());
        panel.searchIcon.setImageResource(R.drawable.ic_back);
        panel.searchIcon.setOnClickListener(new SearchCloseListener(panel));
        panel.searchContainer.addView(panel.searchIcon, new RelativeLayout.LayoutParams(barHeight, barHeight));
        panel.clearButton = new ImageView(launcher);
        panel.clearButton.setId(View.generateViewId());
        panel.clearButton.setImageResource(R.drawable.ic_close);
        panel.clearButton.setVisibility(View.GONE);
        panel.clearButton.setOnClickListener(new ClearTextListener(panel));
        RelativeLayout.LayoutParams clearParams = new RelativeLayout.LayoutParams(barHeight, barHeight);
        clearParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        panel.searchContainer.addView(panel.clearButton, clearParams);
        panel.searchBox = new EditText(launcher);
        panel.searchBox.setSingleLine(true);
        panel.searchBox.setHint(R.string.search);
        panel.searchBox.setTextColor(Color.WHITE);
        panel.searchBox.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        panel.searchBox.setOnEditorActionListener(new SearchActionListener());
        panel.textWatcher = new SearchTextWatcher(panel);
        panel.searchBox.addTextChangedListener(panel.textWatcher);
        RelativeLayout.LayoutParams boxParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, barHeight);
        // The field stretches between the two icons, which is why both get ids before it is added.
        boxParams.addRule(RelativeLayout.RIGHT_OF, panel.searchIcon.getId());
        boxParams.addRule(RelativeLayout.LEFT_OF, panel.clearButton.getId());
        panel.searchContainer.addView(panel.searchBox, boxParams);
        panel.resultsPanel = new RelativeLayout(launcher);
        panel.resultsPanel.setVisibility(View.GONE);
        RelativeLayout.LayoutParams resultsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        resultsParams.addRule(RelativeLayout.BELOW, panel.searchContainer.getId());
        root.addView(panel.resultsPanel, resultsParams);
        panel.resultsList = new RecyclerView(launcher);
        // Results are shown four to a row.
        panel.resultsList.setLayoutManager(new GridLayoutManager(launcher, 4));
        panel.adapter = new AppAdapter();
        panel.resultsList.setAdapter(panel.adapter);
        panel.resultsPanel.addView(panel.resultsList, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        panel.searchOpen = true;
        LauncherUtils.showOverlay(root, "SEARCH");
        // Set after the overlay is shown, so onBackPressed asks this panel, through isActive,
        // whether it takes the back press.
        launcher.currentPage = panel;
        panel.searchBox.requestFocus();
    }

    /** Back: an overlay page closes, else the drawer or widget page gives way to the app pages. */
    public boolean handleBack() {
        // Returns true when it used the press; false tells the caller nothing was closed.
        if (backStack != null && !backStack.isEmpty()) {
            LauncherUtils.hideOverlay();
            return true;
        }
        // From the widget page or the drawer, back returns to page 0.
        if (desktopPager != null && desktopPager.getCurrentItem() != 0) {
            desktopPager.setCurrentItem(0);
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // The order matters: an overlay page first, then an open folder, then edit mode, and only
        // then the pager. When isActive is true the page is left to handle the press and nothing
        // else runs. super.onBackPressed is never called, so back never leaves this activity.
        if (currentPage != null && backStack != null && !backStack.isEmpty()) {
            // A page that does not take the back press itself is closed like any overlay.
            if (!currentPage.isActive()) {
                handleBack();
            }
        } else if (folderView != null && folderView.animating) {
            folderView.closeFolder();
        } else if (baseView != null && baseView.getInEditMode()) {
            exitEditMode();
        } else {
            handleBack();
        }
    }

    public void hideOverlay() {
        LauncherUtils.hideOverlay();
    }

    public void closeSettings() {
        LauncherUtils.hideOverlay();
    }

    /** Builds the home screen again with the current theme values. */
    public void restartLauncher() {
        // recreate destroys this activity and runs onCreate again, which resets the statics and
        // builds every view anew.
        recreate();
    }

    public void uninstallApp(ItemInfo item) {
        // Kept so the uninstall result can be matched to the item that was removed.
        pendingItem = item;
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + item.packageName));
        // Asks the uninstall screen to return a result, so uninstallLauncher's callback learns the
        // outcome.
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        uninstallLauncher.launch(intent);
    }

    /** Edit mode: wiggle and remove badges on the current page, the dock and the widget page. */
    public void enableEditMode(View except) {
        baseView.setInEditMode(true);
        topBarOverlay.setVisibility(View.VISIBLE);
        // Only the current app page gets edit icons here, while exitEditMode clears every page.
        appPager.getCurrentPageView().updateEditIcons(except);
        widgetView.updateEditIcons(except);
        desktopView.updateEditIcons(except);
        // An open folder shows its name in the editor, as IconPopupClickListener does in edit mode.
        if (folderView.animating) {
            folderView.desktop.getCurrentPageView().updateEditIcons(except);
            folderView.showEditor();
        }
    }

    public void exitEditMode() {
        // Returns at once outside edit mode, so callers may call it without checking first.
        if (baseView == null || !baseView.getInEditMode()) {
            return;
        }
        baseView.setInEditMode(false);
        topBarOverlay.setVisibility(View.INVISIBLE);
        // Drag selections on the pages, the dock and the widget page are dropped before the remove
        // icons are cleared.
        dragHelper.clearSelections(appPager, widgetView, desktopView);
        // Every app page is cleared, not only the current one.
        for (int i = 0; i < appPager.getPageViewList().size(); i++) {
            ((PageView) appPager.getPageViewList().get(i)).clearRemoveIcons();
        }
        widgetView.clearRemoveIcons();
        desktopView.clearRemoveIcons();
        if (folderView.animating) {
            folderView.desktop.getCurrentPageView().clearRemoveIcons();
            folderView.showTitle();
        }
    }

    /** Cell metrics from the screen size and the column count; the insets are already stored. */
    public void layoutDesktop() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        screenSize = screenWidth;
        columnCount = colCount;
        // Cells are square and one column wide: 1080 / 24 = 45, so a 3-cell icon tile is 135.
        cellWidth = screenWidth / columnCount;
        cellHeight = cellWidth;
        cellSize = cellWidth;
        cellStride = cellWidth;
        rowHeight = cellHeight;
        tileSize = cellWidth * defaultSpan;
        iconSize = tileSize;
        edgeSize = cellWidth;
        gridWidth = screenWidth;
        // The corner radius is a quarter cell, 11 for a 45-pixel cell; the dock padding is half a
        // cell, 22.
        roundValue = cellWidth / 4;
        dockPadding = cellWidth / 2;
        // Uses the stored insets, which are still 0 before any have been saved.
        contentHeight = screenHeight - statusBarHeight - navBarHeight;
        // Whole cell rows of the content height, less 8 reserved cells (defaultSpan + 1, twice).
        // With 2205 of content, no padding and 45-pixel cells this is 49 - 8 = 41.
        rowCount = (contentHeight - topPadding) / cellHeight - (defaultSpan + 1) * 2;
        // Null on the first call from buildHomeScreen; later calls place the dock again with the
        // new metrics.
        if (widgetView != null) {
            placeDock();
        }
        // Integer division drops the remainder: 41 cell rows make 13 icon rows.
        gridRows = rowCount / defaultSpan;
    }

    /** The pages start under the status bar; the dock takes the upper half of the strip below the rows. */
    private void placeDock() {
        // With 2205 of content, no padding and 41 rows of 45, freeHeight is 2205 - 1845 = 360, so
        // the dock is 180 tall.
        int freeHeight = contentHeight - topPadding - cellHeight * rowCount;
        appPager.setY(statusBarHeight);
        // The pages end above the dock, so a drop there reaches the dock alone.
        appPager.getLayoutParams().height = topPadding + cellHeight * rowCount;
        widgetView.setPadding(dockPadding, cellHeight / 2, dockPadding, cellHeight / 2);
        widgetView.hostHeight = freeHeight / 2;
        widgetView.getLayoutParams().height = freeHeight / 2;
        widgetView.setGridSize(colCount, defaultSpan);
        // The dock starts where the rows end, offset by the status bar: 63 + 0 + 1845 = 1908 with
        // a 63-pixel status bar.
        widgetView.setY(statusBarHeight + topPadding + cellHeight * rowCount);
    }

    public void applyGridColumns() {
        // colCount must be set before layoutDesktop, which divides the width by it: 6 columns give
        // 18 cells of 60 on a 1080 screen.
        setColCount(gridColumns * defaultSpan);
        layoutDesktop();
    }

    /** A new column count lays the home screen out again on the next insets pass. */
    public void refreshGrid() {
        forceInsetsUpdate = true;
        androidx.core.view.ViewCompat.requestApplyInsets(baseView);
    }

    public void commitGridColumns(int columns) {
        // Saved so readPrefs restores the count on the next start, then metrics are recomputed and
        // an insets pass is requested.
        gridColumns = columns;
        prefStore.putInt(R.string.pref_key__grid_col, columns);
        applyGridColumns();
        refreshGrid();
    }

    /** Until accepted, the terms notice (links to the terms and the privacy policy) covers the home screen. */
    public void showTermsDialog() {
        // The pref defaults to true, so the notice shows until a false is stored.
        if (!prefStore.getBoolean(R.string.pref_key__is_term_condition_dialog_open, true)) {
            return;
        }
        int[] texts = {R.string.terms_message, R.string.terms_of_use, R.string.privacy_policy, R.string.accept};
        // actions line up with texts by index; the message line at index 0 gets no listener.
        View.OnClickListener[] actions = {null, new TermsClickListener(this), new PrivacyPolicyClickListener(this), new AcceptTermsClickListener()};
        showDialog(texts, actions, new AcceptDialogCallback(), "TERMS_DIALOG");
    }

    /**
     * Each start after the terms are accepted adds one to the rating counter; when it reaches the
     * app rater target index the rater asks for a rating. Rate ends the asking, Later counts anew.
     */
    public void showRaterDialog() {
        // No rater is shown while the terms notice is still pending or once rating is done.
        if (prefStore.getBoolean(R.string.pref_key__is_rating_done, false) || prefStore.getBoolean(R.string.pref_key__is_term_condition_dialog_open, true)) {
            return;
        }
        int count = prefStore.getInt(R.string.pref_key__rating_counter, 0) + 1;
        LauncherUtils.handleMenuAction(count, 0);
        // With the default target of 22, starts that bring the count below 22 return here, and a
        // count of 22 or more shows the rater.
        if (count < prefStore.getInt(R.string.pref_key__app_rater_target_index, 22)) {
            return;
        }
        ConfirmDialogCallback callback = new ConfirmDialogCallback();
        int[] texts = {R.string.rate_message, R.string.rate, R.string.later};
        View.OnClickListener[] actions = {null, new RateClickListener(callback), new ResetClickListener()};
        showDialog(texts, actions, callback, "APP_RATER_DIALOG");
    }

    /**
     * texts and actions must have the same length. Index 0 is the message, shown at 16 sp; the
     * rest are choices at 18 sp.
     */
    private void showDialog(int[] texts, View.OnClickListener[] actions, StateChecker page, String tag) {
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = LauncherUtils.dpToPx(24);
        box.setPadding(pad, pad, pad, pad);
        box.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Clickable so that taps on empty parts of the box are consumed and do not reach the views
        // below.
        box.setClickable(true);
        for (int i = 0; i < texts.length; i++) {
            TextView text = new TextView(this);
            text.setText(texts[i]);
            text.setTextColor(Color.WHITE);
            text.setTextSize(i == 0 ? 16 : 18);
            text.setGravity(Gravity.CENTER);
            text.setPadding(0, pad / 2, 0, pad / 2);
            // A null listener leaves the line not clickable.
            text.setOnClickListener(actions[i]);
            box.addView(text);
        }
        // Set before the overlay shows, so a back press goes to this page's isActive.
        currentPage = page;
        LauncherUtils.showOverlay(box, tag);
    }

    /**
     * Only returns the shared WidgetCollector instance.
     */
    public WidgetCollector resetCaches() {
        return WidgetCollector.INSTANCE;
    }

    public void applyTheme() {
        LauncherUtils.setSystemBarsTheme(this, isStatusBarTextDark());
    }

    public String getSelectedAppListType() {
        // GRID_TYPE is used when no list type is stored.
        return prefStore.getString(R.string.pref_key__app_list_type, "GRID_TYPE");
    }

    public void setSelectedAppListType(String type) {
        prefStore.putString(R.string.pref_key__app_list_type, type);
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

    /**
     * Labels and badges share fontColor, while folders use themeColor.
     */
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
        prefStore.putString(R.string.pref_key__white_icon_color, hex);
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
    // lock: the recent-apps list under the name HiddenAppsScreen reads; the device-credential
    // prompt of the hidden apps (request 241) answers lockCallback.
    public final ArrayList<ItemInfo> hiddenItems = recentApps;
    // drawer: the search overlay's name for the recent apps that an empty query shows.
    public final ArrayList<ItemInfo> defaultApps = recentApps;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 241 is handled, and only while a lockCallback is set; other request codes
        // are ignored here.
        if (requestCode == 241 && lockCallback != null) {
            lockCallback.onResult(resultCode);
        }
    }

    // music: the songs load once the audio read permission that the music widgets ask for
    // (request 23) is granted.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Songs load only when the first result is a grant and the player exists; a denial or an
        // empty result does nothing.
        if (requestCode == 23 && grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED && app.songs.MusicPlayer.instance != null) {
            app.songs.MusicPlayer.instance.loadSongs();
        }
    }

    // weather: the Weather page's back hook (the page closes its dialog, then itself) and its name
    // for the widget collector.
    public boolean onPanelBack() {
        // Always returns true, so the back press counts as handled.
        LauncherUtils.hideKeyboard();
        return true;
    }

    /**
     * The same shared WidgetCollector that resetCaches returns.
     */
    public WidgetCollector getWeatherWidget() {
        return resetCaches();
    }

    // widgets: the time and battery receivers (registered in onCreate) stop with the activity.
    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, matching the register call in onCreate.
        resetCaches().unregister(this);
        super.onDestroy();
    }
}
