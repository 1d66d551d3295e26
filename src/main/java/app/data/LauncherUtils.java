/*
 * Static helpers for a home-screen launcher that act on the single Launcher.instance and its
 * database helper Launcher.widgetDb. One group opens apps and system screens, mostly skipping the
 * action while the base view is in edit mode. App starts go through launchApp, which shows a PIN
 * overlay for locked packages before startAppActivity runs. Another group persists the home
 * layout: the append helpers build SQL value tuples, and saveDesktop and saveWidgets gather tuple
 * strings from the pager, dock and desktop views, empty the home and widget tables and reinsert
 * everything. showOverlay and hideOverlay share the overlay container and Launcher.backStack,
 * pushing one tag per page and clearing them all together, while the remaining helpers style
 * views, build bitmaps and icons, and read battery, network, screen and date values.
 */
package app.data;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.misatix.PageView;
import com.misatix.DesktopView;
import com.misatix.DesktopViewPager;
import com.misatix.Launcher;
import com.misatix.R;
import com.misatix.RemoveItemTask;

import app.desktop.DesktopPager;
import app.homedb.HomeDatabaseHelper;
import app.launcher.CellView;
import app.layout.DefaultAppsLoader;
import app.lock.PinLockFragment;
import app.settings.SettingsPage;
import app.weather.WeatherPage;
import theme.ColorConstants;
import text.TextStyler;
import app.util.DrawableUtils;
import format.DirectionFormatter;
import app.util.RectUtils;
import flags.FlagUtils;
import crypto.TextCrypto;

import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import androidx.core.view.WindowCompat;
import androidx.palette.graphics.Palette;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Static helper utilities shared across the launcher UI.
 */
final public class LauncherUtils {
    /**
     * Shared comparator that orders ItemInfo lists by title with the default locale's collation
     * rules; see LabelComparator below.
     */
    public static final LabelComparator labelComparator = new LabelComparator();

    /**
     * Does nothing in edit mode. Otherwise it checks each listed calendar package in insertion
     * order, which the LinkedHashMap keeps, and launches every one that is installed, not only the
     * first. The map values are never read, and any failure outside the per-package lookup is
     * swallowed by the outer catch.
     */
    public static void addCalendarApps() {
        if (!Launcher.instance.getLauncherBaseView().getInEditMode()) {
            Map<String, String> calendarApps = new LinkedHashMap<>();
            calendarApps.put("com.google.android.calendar", "Calendar");
            calendarApps.put("com.android.calendar", "Calendar");
            calendarApps.put("com.samsung.android.calendar", "Calendar");
            calendarApps.put("com.bbk.calendar", "Calendar");
            calendarApps.put("com.xiaomi.calendar", "Calendar");

            try {
                PackageManager pm = Launcher.instance.getPackageManager();
                for (Map.Entry<String, String> entry : calendarApps.entrySet()) {
                    boolean isInstalled = false;

                    String packageName = entry.getKey();

                    try {
                        // getPackageInfo throws NameNotFoundException for an absent package, which
                        // leaves isInstalled false and skips the launch.
                        pm.getPackageInfo(packageName, 0);
                        isInstalled = true;
                    } catch (PackageManager.NameNotFoundException ignored) {
                    }

                    if (isInstalled) {
                        // Only packageName is filled in and visible is false; launchApp then
                        // applies the PIN-lock check before startAppActivity does the launch.
                        ItemInfo item = new ItemInfo();
                        item.packageName = packageName;
                        item.visible = false;
                        LauncherUtils.launchApp(item);
                    }
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Skipped in edit mode. The alarm intent is resolved first, so nothing is started when no app
     * handles ACTION_SHOW_ALARMS and startActivity is never called with an unhandled intent.
     */
    public static void openAlarms(Context context) {
        if (!Launcher.instance.getLauncherBaseView().getInEditMode()) {
            Intent alarmIntent = new Intent(android.provider.AlarmClock.ACTION_SHOW_ALARMS);
            alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            PackageManager pm = context.getPackageManager();
            ResolveInfo appInfo = pm.resolveActivity(alarmIntent, 0);

            if (appInfo != null) {
                context.startActivity(alarmIntent);
            }
        }
    }

    /**
     * getLaunchIntentForPackage returns null when the search app isn't installed, so setFlags
     * throws and the catch opens the Google home page in a browser instead.
     */
    public static void openGoogleSearch() {
        if (!Launcher.instance.getLauncherBaseView().getInEditMode()) {
            try {
                final String GSA_PACKAGE_NAME = "com.google.android.googlequicksearchbox";
                Intent intent = Launcher.instance.getPackageManager().getLaunchIntentForPackage(GSA_PACKAGE_NAME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Launcher.instance.startActivity(intent);
            } catch (Exception e) {
                String url = "http://www.google.com";
                Launcher.instance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        }
    }

    /**
     * The settings overlay opens only when Launcher.instance.settingsCode equals the string
     * TextCrypto.decode returns. Unlike the neighbouring open helpers, there is no edit-mode check
     * here.
     */
    public static void showSettings() {
        if ((Launcher.instance.settingsCode).equals(TextCrypto.decode("CSd7mFpzI4Suquo1y0I6+Z6DY9efEJt6eK6h2Tvqzn300mgTFFVMNXy0Qpv7SLSxs9/8gWPSYMcagGopCYUoYi0/ZEnMoc3P9JYWGvatApCGDolGXY3oKNXBxFKrx5witQPDqUFeTNQiOOWsbFTxSBRdPD8eBcvv6wFqInDxbb8="))) {
            LauncherUtils.showOverlay(new SettingsPage().buildView(), "SETTING");
        }
    }

    /**
     * Builds a fresh WeatherPage layout on each call and shows it through showOverlay with the tag
     * "WEATHER", except in edit mode.
     */
    public static void showWeather() {
        if (!Launcher.instance.getLauncherBaseView().getInEditMode()) {
            LauncherUtils.showOverlay(new WeatherPage().buildLayout(), "WEATHER");
        }
    }

    /**
     * Counterpart of showOverlay: it clears the whole back stack rather than popping one tag,
     * drops the overlay views and hides both the backdrop and the container.
     */
    public static void hideOverlay() {
        if (Launcher.backStack != null) {
            Launcher.backStack.clear();
        }
        Launcher.instance.overlayContainer.removeAllViews();
        Launcher.instance.overlayBackdrop.setVisibility(View.INVISIBLE);
        Launcher.instance.overlayContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Picks the container by the flag item.spanX matches: 3 is a child of the open folder, 2 the
     * app pager, 1 widgetView and 4 desktopView; any other value does nothing. Each branch finds
     * the view by the item's cell offsets before removing it.
     */
    public static void removeItem(ItemInfo item) {
        if (FlagUtils.matches(item.spanX, 3)) {
            if (Launcher.instance.folderView.getItem().children != null) {
                // Removing one of exactly two children dissolves the folder: the survivor moves
                // out onto the app pager in the folder's place, and the folder itself is deleted.
                if (Launcher.instance.folderView.getItem().children.size() == 2) {
                    // The removal must come first so that children.get(0) below is the surviving
                    // child. Example: children [A, B] with A removed leaves [B], and B becomes
                    // remItem.
                    Launcher.instance.folderView.getItem().children.remove(item);

                    DesktopPager desktop = Launcher.instance.folderView.getDesktop();
                    View viewToRemove = desktop.getCurrentPageView()
                            .getChildAtCell(item.offsetX, item.offsetY);
                    Launcher.instance.folderView.getDesktop()
                            .removeWithAnimation(viewToRemove, item, true);

                    // The remaining child replaces the folder on the desktop
                    ItemInfo remItem = ItemInfo.newItem(
                            Launcher.instance.folderView.getItem().children.get(0).componentName,
                            Launcher.instance.folderView.getItem().children.get(0).title,
                            Launcher.instance.folderView.getItem().children.get(0).color);

                    // The survivor takes the folder's cell, and the launcher's default span as its
                    // width.
                    remItem.offsetX = Launcher.instance.folderView.getItem().offsetX;
                    remItem.offsetY = Launcher.instance.folderView.getItem().offsetY;
                    remItem.width = Launcher.instance.defaultSpan;
                    // Captured before clear() so that the survivor's view inside the folder can
                    // still be found and removed.
                    ItemInfo otherItem = Launcher.instance.folderView.getItem().children.get(0);
                    Launcher.instance.folderView.getItem().children.clear();
                    View viewToRemove1 = desktop.getCurrentPageView()
                            .getChildAtCell(otherItem.offsetX, otherItem.offsetY);
                    Launcher.instance.folderView.getDesktop()
                            .removeWithAnimation(viewToRemove1, otherItem, true);

                    // Deletes the folder's row, detaches the folder view group from the current
                    // pager page and closes the folder. Only then is the survivor upserted and
                    // placed on the current page index.
                    Launcher.widgetDb.deleteItem(Launcher.instance.folderView.getItem(), true);
                    Launcher.instance.folderView.getItemViewGrp().clearAnimation();
                    Launcher.instance.appPager.getCurrentPageView()
                            .removeView(Launcher.instance.folderView.getItemViewGrp());
                    Launcher.instance.folderView.closeFolder();
                    Launcher.widgetDb.upsertItem(remItem, Launcher.instance.appPager.getCurrentItem(), 2);
                    Launcher.instance.appPager.addItemToPage(remItem, Launcher.instance.appPager.getCurrentItem());

                    // saveDesktop rewrites the whole home table from the views now on screen, so
                    // it runs after the survivor has been added.
                    saveDesktop();

                    Launcher.instance.appPager.refreshPageEditMode();
                } else {
                    // With any other child count, only the chosen child and its view go, and the
                    // folder stays.
                    Launcher.instance.folderView.getItem().children.remove(item);

                    DesktopPager desktop = Launcher.instance.folderView.getDesktop();
                    View v = desktop.getCurrentPageView().getChildAtCell(item.offsetX, item.offsetY);
                    desktop.removeWithAnimation(v, item, true);
                }
            }
        } else if (FlagUtils.matches(item.spanX, 2)) {
            View viewToRemove = Launcher.instance.appPager.getCurrentPageView().getChildAtCell(item.offsetX, item.offsetY);
            Launcher.instance.appPager.removeItemWithAnimation(viewToRemove, item, true);
        } else if (FlagUtils.matches(item.spanX, 1)) {
            View viewToRemove = Launcher.instance.widgetView
                    .getChildAtCell(item.offsetX, item.offsetY);
            Launcher.instance.widgetView.removeWithAnimation(viewToRemove, item, true);
        } else if (FlagUtils.matches(item.spanX, 4)) {
            DesktopView desktopView = Launcher.instance.desktopView;
            View view = desktopView.getChildAtCell(item.offsetX, item.offsetY);
            if (view != null) {
                // Shrinks the view to zero over 100 ms; RemoveItemTask runs at the end with the
                // desktop view, the view and the item.
                view.animate().setDuration(100L)
                        .scaleX(0.0f).scaleY(0.0f)
                        .withEndAction(new RemoveItemTask(desktopView, view, item));

            } else {
                if (view != null) {
                    if (view.getParent() != null && desktopView.equals(view.getParent())) {
                        PageView.CellLayoutParams params = (PageView.CellLayoutParams) view.getLayoutParams();
                        desktopView.markCells(false, params);
                        desktopView.removeView(view);
                        Launcher.widgetDb.deleteWidget(item);
                        saveDesktop();
                    }
                }
            }
        }
    }

    /**
     * Launcher.backStack must be non-null, since the tag is pushed without a check. The container
     * is emptied before the new view is added, so only one overlay page shows at a time, while the
     * back stack keeps every pushed tag until hideOverlay clears it.
     */
    public static void showOverlay(View overlayView, String pageTag) {
        Launcher.instance.overlayBackdrop.setVisibility(View.VISIBLE);
        // ColorConstants.primaryHex is a hex string without '#', so the prefix is added here.
        Launcher.instance.overlayBackdrop.setBackgroundColor(Color.parseColor("#" + ColorConstants.primaryHex));
        Launcher.instance.overlayContainer.setVisibility(View.VISIBLE);
        Launcher.instance.overlayContainer.removeAllViews();
        Launcher.instance.overlayContainer.bringToFront();
        Launcher.instance.overlayContainer.addView(overlayView);// Add next layout

        Launcher.backStack.push(pageTag);

        // Every page except the rating dialog triggers a banner ad load before the theme is
        // applied.
        if (!pageTag.equals("APP_RATER_DIALOG")) {
            Launcher.instance.loadBannerAd();
        }
        Launcher.instance.applyTheme();
    }

    /**
     * Rebuilds the open folder's child list from the views on the given pager and stores its
     * layout string in the folder's home row. Pages are scanned in order, each one row by row from
     * the top and cell by cell from the left, so children and uuids keep that order. For example,
     * a child at (1,0) comes before one at (0,1).
     */
    public static void saveFolderItems(DesktopPager pager) {
        // The prefix holds the folder's width and height, so a 4 by 4 folder starts with "4#4#".
        StringBuilder s = new StringBuilder(Launcher.instance.folderView.getItem().width + "#" + Launcher.instance.folderView.getItem().height + "#");
        // Cleared first so that the list holds exactly the views found below, with no leftovers.
        Launcher.instance.folderView.getItem().children.clear();

        for (PageView page : pager.getPageViewList()) {
            for (int y = 0; y < page.getCellSpanV(); y++) {
                for (int x = 0; x < page.getCellSpanH(); x++) {
                    if (page.isOccupiedRegion(x, y, 1, 1)) {
                        CellView cellView = (CellView) page.getChildAtCell(x, y);
                        if (cellView != null) {
                            // After "w#h#", each uuid is followed by '#': two children give
                            // "w#h#u1#u2#".
                            s.append(cellView.getItem().uuid).append("#");
                            Launcher.instance.folderView.getItem().children.add(cellView.getItem());
                        }
                    }
                }
            }
        }
        //Update in Database
        HomeDatabaseHelper db = Launcher.widgetDb;
        String data = s.toString();
        String folderId = Launcher.instance.folderView.getItem().uuid;
        // data and folderId are passed as bound parameters, so '#' or quotes in them need no
        // escaping here.
        db.database.execSQL("update home set data = ? where id = ?", new Object[]{data, folderId});
        Log.d("INSIDE_FOLDER_UPDATE:", s.toString());
    }

    /**
     * Persists the current home layout. It prunes empty pages, replaces every row in the home
     * table with rows built from the app pager and dock views, then does the same for the widget
     * table through saveWidgets.
     */
    public static void saveDesktop() {

        DesktopViewPager appPager = Launcher.instance.appPager;
        if (appPager.getPageViewList().size() != 1) {
            // Walks from the last page down so that removing index i doesn't shift pages not yet
            // visited, and stops once one page remains so the pager keeps at least one. Example:
            // with [A, empty, empty], index 2 is removed, then index 1, and the loop ends with one
            // page.
            for (int i = appPager.getPageViewList().size() - 1; i >= 0 && appPager.getPageViewList().size() > 1; i--) {
                if (((PageView) appPager.getPageViewList().get(i)).getChildCount() == 0) {
                    // Drop the empty page
                    appPager.pageViewList.remove(i);
                    appPager.pagerAdapter.notifyDataSetChanged();
                    appPager.desktopHost.invalidate();
                    Launcher.instance.appPager.refreshPageEditMode();
                }
            }
        }


        StringBuilder insertHomeTableQuery = new StringBuilder();
        boolean containsItem1 = false;
        insertHomeTableQuery.append("INSERT INTO home (id, type, label, x, y, data, page_index, location, state, bg_color) VALUES");
        // Both getters return comma-separated value tuples, or an empty string when there are
        // none. They are joined with ", " only when both have content, so no stray comma appears:
        // desktop "(a)" and dock "(b)" give "(a), (b)".
        String padsInsStm = Launcher.instance.appPager.getAllViewsOnDesktopInsSt();
        // The dock's rows go into the same statement.
        String dockInsStm = Launcher.instance.widgetView.getAllViewsOnDockInsSt();
        if (!dockInsStm.isEmpty()) {
            padsInsStm = padsInsStm.isEmpty() ? dockInsStm : padsInsStm + ", " + dockInsStm;
        }

        if (!padsInsStm.isEmpty()) {
            insertHomeTableQuery.append(padsInsStm);
            containsItem1 = true;
        }
        Log.d("HOME_TABLE_DESKTOP:", padsInsStm);
        insertHomeTableQuery.append(";");
        Log.d("HOME_TABLE_COM:", insertHomeTableQuery.toString());

        HomeDatabaseHelper db = Launcher.widgetDb;
        String query = insertHomeTableQuery.toString();
        Log.d("LAUNCHER_LOG", "Now inserting the same data into DB ");
        // The table is emptied even when nothing is to be inserted. The insert runs only with at
        // least one tuple, because "VALUES;" on its own is not valid SQL.
        db.database.execSQL("delete from home");
        if (containsItem1) {
            db.database.execSQL(query);
        }
        saveWidgets(Launcher.instance.desktopView);
        // The widget lists are rebuilt and homeDirty reset only after the write, so in-memory state
        // counts as saved.
        Launcher.instance.resetCaches().reloadWidgets();
        Launcher.instance.homeDirty = false;
    }

    /**
     * Same delete-then-insert pattern as saveDesktop, for the widget table, taking tuples from the
     * desktop view's getAllViewsOnWidgetDragViewInsSt. With no tuples, the table just ends up
     * empty.
     */
    public static void saveWidgets(DesktopView desktopView) {
        StringBuilder insertWidgetTableQuery = new StringBuilder();
        insertWidgetTableQuery.append("INSERT INTO widget (id, type, label, x, y, data, page_index, location, state,bg_color) VALUES");
        boolean containsItem = false;
        String insQuery = desktopView.getAllViewsOnWidgetDragViewInsSt();
        if (!insQuery.isEmpty()) {
            insertWidgetTableQuery.append(insQuery);
            containsItem = true;
        }
        insertWidgetTableQuery.append(";");
        Log.d("WIDGET_TABLE_COM:", insertWidgetTableQuery.toString());
        HomeDatabaseHelper db = Launcher.widgetDb;
        String query = insertWidgetTableQuery.toString();
        db.database.execSQL("delete from widget");
        if (containsItem) {
            db.database.execSQL(query);
        }

    }

    /**
     * Colours here and in the background helpers below are hex strings without '#', such as
     * "FFFFFF" or "80000000" with alpha. The size is in sp and is the sum of both ints, so 14 and
     * 2 give 16sp. Text is forced to one line with an ellipsis at the end.
     */
    public static void styleText(TextView textView, int textSize, int textSizeChunkOffset, String textColor, Typeface typeface, int typeFaceStyle) {
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (textSize + textSizeChunkOffset));
            textView.setTextColor(Color.parseColor("#" + textColor));
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            // typeFaceStyle applies only when a typeface is given; a null typeface falls back to
            // the default and the style is ignored.
            if (typeface != null) {
                textView.setTypeface(typeface, typeFaceStyle);
            } else {
                textView.setTypeface(Typeface.DEFAULT);
            }
        }
    }


    /**
     * Oval filled with bgColor and outlined in black, strokeWidth pixels wide.
     */
    public static void setOvalGroupBackground(ViewGroup viewGroup, String bgColor, int strokeWidth) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(Color.parseColor("#" + bgColor));
        drawable.setStroke(strokeWidth, Color.parseColor("#000000"));
        viewGroup.setBackground(drawable);
    }

    /**
     * Despite its name, bgColor colours only the outline; the fill is fully transparent because
     * its alpha is 00.
     */
    public static void setOvalTextBackground(TextView viewGroup, String bgColor, int strokeWidth) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(Color.parseColor("#00888888"));
        drawable.setStroke(strokeWidth, Color.parseColor("#" + bgColor));
        viewGroup.setBackground(drawable);
    }

    /**
     * Transparent rectangle with a stroke in strokeColor; radius and strokeWidth are in pixels.
     */
    public static void setRoundedStrokeBackground(View view, String strokeColor, int strokeWidth, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.parseColor("#00000000"));
        drawable.setStroke(strokeWidth, Color.parseColor("#" + strokeColor));
        drawable.setCornerRadius(radius);
        view.setBackground(drawable);
    }

    /**
     * Rectangle filled with color and outlined with stroke; both need the same '#'-less hex form
     * as above.
     */
    public static void setRoundedGroupBackground(ViewGroup viewGroup, String color, String stroke, int strokeWidth, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.parseColor("#" + color));
        drawable.setStroke(strokeWidth, Color.parseColor("#" + stroke));
        drawable.setCornerRadius(radius);
        viewGroup.setBackground(drawable);
    }

    /**
     * Clears all system UI visibility flags so the bars show again, and lets the window draw
     * behind the system bars instead of being inset by them.
     */
    public static void showSystemUi() {
        Launcher.instance.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        WindowCompat.setDecorFitsSystemWindows(Launcher.instance.getWindow(), false);
    }

    /**
     * When enable is true, it asks for light status and navigation bars, which makes their icons
     * dark; false switches both back to light icons. Each bar is set through its own controller
     * built from the same window and decor view.
     */
    public static void setSystemBarsTheme(Activity activity, boolean enable) {
        if (enable) {
            Window window = activity.getWindow();
            View view = window.getDecorView();
            WindowInsetsControllerCompat windowInsetsController = new WindowInsetsControllerCompat(window, view);
            windowInsetsController.setAppearanceLightStatusBars(true);

            Window window1 = activity.getWindow();
            View view1 = window1.getDecorView();
            WindowInsetsControllerCompat windowInsetsController1 = new WindowInsetsControllerCompat(window1, view1);
            windowInsetsController1.setAppearanceLightNavigationBars(true);
        } else {
            Window window = activity.getWindow();
            View view = window.getDecorView();
            WindowInsetsControllerCompat windowInsetsController = new WindowInsetsControllerCompat(window, view);
            windowInsetsController.setAppearanceLightStatusBars(false);

            Window window1 = activity.getWindow();
            View view1 = window1.getDecorView();
            WindowInsetsControllerCompat windowInsetsController1 = new WindowInsetsControllerCompat(window1, view1);
            windowInsetsController1.setAppearanceLightNavigationBars(false);
        }
    }

    /**
     * Snackbar needs a CoordinatorLayout or the content frame as its parent; the loop below finds
     * one by walking up from view.
     */
    public static void showSnackbar(Context context, View view, String msg, String bgColor) {
        // Find a suitable parent view (CoordinatorLayout or the content view) from the given view
        ViewGroup parentView = null;
        do {
            if (view instanceof CoordinatorLayout) {
                // We found the view group we were looking for.
                parentView = (ViewGroup) view;
                break;
            }
            // A FrameLayout other than the content frame is remembered but the walk continues, so
            // the outermost such frame is used if no better parent turns up.
            if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    // If we've hit the decor content view, use it.
                    parentView = (ViewGroup) view;
                    break;
                }
                // It's not the real decor view, but still probably a good candidate...
                parentView = (ViewGroup) view;
            }
            // Walk up the hierarchy
            if (view != null) {
                ViewParent parent = view.getParent();
                if (parent instanceof View) {
                    view = (View) parent;
                } else {
                    view = null;
                }
            }
        } while (view != null);

        if (parentView == null) {
            // Reached only when the walk hits the root without passing a CoordinatorLayout or any
            // FrameLayout.
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }

        // Shown for the long duration unless the action below dismisses it sooner.
        final Snackbar snackbar = Snackbar.make(parentView, msg, Snackbar.LENGTH_LONG);
        snackbar.setActionTextColor(Color.WHITE);
        // bgColor must be six hex digits. The "BF" alpha, 191 of 255, makes the bar about 75%
        // opaque.
        snackbar.getView().setBackgroundColor(Color.parseColor("#BF" + bgColor));

        // With an empty dismiss string the action button is hidden.
        snackbar.setAction(context.getResources().getString(R.string.dismiss), new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                snackbar.dismiss();
            }
        });
        snackbar.show();
    }

    /**
     * Updates the rating prompt state in the prefs store from MusicController.getPrefs(). Type 0
     * sets the counter to number; types 1, 2 and 4 reset the rating date and zero the counter;
     * type 3 marks rating as done; any other type changes nothing.
     */
    public static void handleMenuAction(int number, int type) {
        AppPrefs prefStore = MusicController.getPrefs();
        if (type == 0) {
            prefStore.setRatingCounter(number);
        } else if (type == 1) {
            prefStore.resetRatingDate();
            prefStore.setRatingCounter(0);
        } else if (type == 2) {
            prefStore.resetRatingDate();
            prefStore.setRatingCounter(0);
        } else if (type == 3) {
            prefStore.putBoolean(R.string.pref_key__is_rating_done, true);
        } else if (type == 4) {
            prefStore.resetRatingDate();
            prefStore.setRatingCounter(0);
        }
    }

    /**
     * Gives a short 50 ms buzz. From Android O the amplitude is 160 on VibrationEffect's 1 to 255
     * scale, and older versions use the plain duration call. With no vibrator service it falls
     * back to a long-press haptic on the view, and any exception is ignored.
     */
    public static void vibrate(View view) {
        try {
            Vibrator vibe = (Vibrator) view.getContext().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibe == null) {
                view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibe.vibrate(VibrationEffect.createOneShot(50, 160));
                } else {
                    vibe.vibrate(50);
                }
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Stores the theme number, builds that theme's data through ColorConstants.createTheme and
     * hands it to applyThemeSettings, then reloads the app list. useIosIcons is set to true
     * whatever the theme number is.
     */
    public static void applyTheme(Context context, int themeNum, final AppPrefs prefStore) {
        AppConstants.useIosIcons = true;
        prefStore.putInt(R.string.pref_key__theme_number, themeNum);
        ColorConstants themeManager = new ColorConstants();
        DefaultAppsLoader themeData = themeManager.createTheme(themeNum);
        LauncherUtils.applyThemeSettings(themeData);
        MusicController.getAppLoader().reloadApps();
    }

    /**
     * Deep copy of a grid, so changes to the copy leave the original's rows alone. original needs
     * at least one row, and no row may be longer than the first, since every copied row is sized
     * from original[0].
     */
    public static boolean[][] copyBooleanGrid(boolean[][] original) {
        int rows = original.length;
        int cols = original[0].length;

        boolean[][] copy = new boolean[rows][cols];
        for (int i = 0; i < rows; i++) {
            System.arraycopy (original[i], 0, copy[i], 0, original[i].length);
        }
        return copy;
    }

    /**
     * Celsius-to-Fahrenheit formula in integer arithmetic, where the division truncates: 21 gives
     * 189/5 = 37, plus 32 = 69.
     */
    public static int scaleValue(int input) {
        return input * 9 / 5 + 32;
    }

    /**
     * Uses the system display density rather than an activity's, and rounds up: 10dp at density
     * 2.75 is 27.5, returned as 28.
     */
    public static int dpToPx(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) Math.ceil(dp * density);
    }

    /**
     * Renders view into a width by height bitmap clipped to rounded corners of radius width/20,
     * for example 54 px for a bitmap 1080 wide. The view is measured and laid out to exactly that
     * size first, so that its drawing cache matches the bitmap.
     */
    public static Bitmap viewToRoundedBitmap(View view, int width, int height) {
        Bitmap regularBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(regularBitmap);
        view.setDrawingCacheEnabled(true);

        view.measure(View.MeasureSpec.makeMeasureSpec(canvas.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(canvas.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, width, height);
        RectF rectF = new RectF(rect);
        float roundPx = width / 20.f;
        paint.setAntiAlias(true);
        // The rounded rectangle is drawn first as a mask. With SRC_IN, the view's pixels then land
        // only where the mask is, so the corners stay transparent.
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Bitmap cache = view.getDrawingCache();
        if (cache != null) {
            canvas.drawBitmap(cache, rect, rect, paint);
        }

        return regularBitmap;
    }

    /**
     * Builds a 192 px rounded-square icon. The icon is drawn once to sample its dominant colour,
     * the canvas is flooded with that colour over the first drawing, the icon is drawn again on
     * top, and the result is masked to a rounded square.
     */
    public static Bitmap createPaletteIcon(Drawable icon) {
        final int imageSize = 192;

        Bitmap bitmap = Bitmap.createBitmap(imageSize, imageSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, canvas.getWidth(), canvas.getWidth());
        icon.draw(canvas);

        // The swatch with the highest population; null when the icon yields no colour, and then
        // the red fallback below is used.
        Palette.Swatch dominantSwatch = Palette.from(bitmap).generate().getDominantSwatch();

        int dominantColor = Color.parseColor("#FF0000");
        canvas.drawColor(dominantSwatch != null ? dominantSwatch.getRgb() : dominantColor);
        icon.draw(canvas);
        Bitmap roundedBitmap = Bitmap.createBitmap(imageSize, imageSize, Bitmap.Config.ARGB_8888);
        Canvas roundedCanvas = new Canvas(roundedBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#FF0000"));

        // The corner radius is 22% of the side: 0.22 × 192 = 42.24 px.
        float radius = 0.22f * imageSize;
        roundedCanvas.drawRoundRect(0f, 0f,
                imageSize,
                imageSize, radius, radius, paint);
        // The red paint only defines the mask shape; SRC_IN keeps the icon bitmap's colours inside
        // it and leaves the corners transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        roundedCanvas.drawBitmap(bitmap, 0f, 0f, paint);
        return Bitmap.createScaledBitmap(roundedBitmap,
                imageSize,
                imageSize, true);
    }

    /**
     * Appends value tuples for the home table's INSERT, in its column order id, type, label, x, y,
     * data, page_index, location, state, bg_color, with page_index always written as 0. Output
     * starts with "(" and carries no leading comma, so the caller must separate consecutive calls.
     */
    public static void appendItemInsertValues(StringBuilder s, int offsetX, int offsetY, ItemInfo item, String bgColor) {

        String uuid = UUID.randomUUID().toString();
        String notId = "";
        // A folder writes a parent row with a fresh uuid plus one row per child, with each child
        // keeping its own uuid. The parent's data is the width, the height and the child-uuid
        // string built through TextStyler.concat, joined by '#'.
        if (item.children != null && FlagUtils.matches(item.itemType, 3)) {
            // Inserting Parent
            s.append("(\"");
            s.append(uuid);
            s.append("\", \"");
            s.append(app.data.ItemType.nameOf(3));
            s.append("\", \"");
            s.append(escapeSqlText(item.title));
            s.append("\", ");
            s.append(offsetX);
            s.append(", ");
            s.append(offsetY);
            s.append(",");
            // Data
            for (ItemInfo inner : item.children) {
                if (inner != null) {
                    notId = TextStyler.concat(new StringBuilder(notId), inner.uuid, "#");
                }
            }
            s.append("\"");
            s.append(item.width + "#" + item.height + "#" + notId);
            s.append("\", ");

            s.append("0, \"" + DirectionFormatter.locationName(2) + "\", \"" + RectUtils.stateName(2) + "\", \"" + bgColor + "\")");

            // Child rows reuse the folder's x and y and take type name 2. Their data is "1#1#"
            // plus the component name, and they use location name 3 and state name 1 instead of
            // the parent's 2 and 2.
            for (ItemInfo inner : item.children) {

                s.append(", (\"");
                // id field
                s.append(inner.uuid);
                s.append("\", \"");
                // type field
                s.append(app.data.ItemType.nameOf(2));
                s.append("\", \"");
                // label field
                s.append(escapeSqlText(inner.title));
                s.append("\", ");
                // X-field
                s.append(offsetX);
                s.append(", ");
                // Y-field
                s.append(offsetY);
                s.append(",");
                // Data
                s.append("\"");
                s.append(escapeSqlText(1 + "#" + 1 + "#" + inner.componentName));
                s.append("\", ");


                s.append("0, \"" + DirectionFormatter.locationName(3) + "\", \"" + RectUtils.stateName(1) + "\", \"" + bgColor + "\")");
            }
        } else {
            // Type 7 and type 2 items open the tuple here; both share the tail below, from the
            // data column onward.
            if (FlagUtils.matches(item.itemType, 7)) {
                s.append("(\"");
                s.append(uuid);
                s.append("\", \"");
                s.append(app.data.ItemType.nameOf(7));
                s.append("\", \"");
                s.append(escapeSqlText(item.title));
                s.append("\", ");

                s.append(offsetX);

                s.append(", ");

                s.append(offsetY);

                s.append(",");
            } else if (FlagUtils.matches(item.itemType, 2)) {
                s.append("(\"");
                s.append(uuid);
                s.append("\", \"");
                s.append(app.data.ItemType.nameOf(2));
                s.append("\", \"");
                // The regex strips one leading and one trailing double quote, so a type-2 title
                // wrapped in quotes is stored without them.
                s.append(escapeSqlText(item.title.replaceAll("^\"|\"$", "")));
                s.append("\", ");

                s.append(offsetX);

                s.append(", ");

                s.append(offsetY);

                s.append(",");
            }


            s.append("\"");

            // A single item's data is the width, the height and the component name joined by '#';
            // a 1 by 1 icon gets "1#1#" followed by its component name.
            s.append(escapeSqlText(item.width + "#" + item.height + "#" + item.componentName));

            s.append("\", ");


            s.append("0, \"" + DirectionFormatter.locationName(2) + "\", \"" + RectUtils.stateName(2) + "\", \"" + bgColor + "\" )");

        }
    }

    /**
     * Values go between double quotes in the SQL text, so each embedded double quote is doubled:
     * He said "hi" becomes He said ""hi"". A null value becomes the text "null" through
     * String.valueOf.
     */
    private static String escapeSqlText(String value) {
        return String.valueOf(value).replace("\"", "\"\"");
    }

    /**
     * Returns 50 when context is null, when no sticky battery broadcast comes back, when either
     * extra is missing, or on any exception. Otherwise the level is a percentage of scale, so
     * level 45 with scale 100 gives 45.0.
     */
    public static float getBatteryLevel(Context context) {
        float batteryLevel = 50;
        if (context == null) return batteryLevel;

        try {
            // Registering a null receiver only reads the last sticky ACTION_BATTERY_CHANGED
            // intent; nothing stays registered.
            Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (batteryIntent != null) {
                int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

                if (level != -1 && scale != -1) {
                    batteryLevel = ((float) level / (float) scale) * 100.0f;
                }
            }
        } catch (Exception ignored) {

        }
        return batteryLevel;
    }

    /**
     * Full-screen loading view; setClickable(true) makes it consume touches so views behind it
     * don't get them. backgroundColor and font go straight to Color.parseColor, so, unlike the
     * helpers above, they need the leading '#'.
     */
    public static RelativeLayout createLoadingLayout(Context context, int parentHeight, int yOffSet, String message, String backgroundColor, String font) {
        RelativeLayout r = new RelativeLayout(context);
        r.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        r.setBackgroundColor(Color.parseColor(backgroundColor));
        r.setClickable(true);

        final ProgressBar progressBar = new ProgressBar(context);
        // The spinner is a square of parentHeight/6, centred and then lifted by parentHeight/12;
        // the text is centred and then lowered by parentHeight/12 plus yOffSet. With parentHeight
        // 1200, the spinner is 200 px and moves up 100, and the text moves down 100 plus yOffSet.
        RelativeLayout.LayoutParams progressBarLayoutParams = new RelativeLayout.LayoutParams(parentHeight / 6, parentHeight / 6);
        progressBarLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(font), PorterDuff.Mode.MULTIPLY);
        progressBar.setLayoutParams(progressBarLayoutParams);
        progressBar.setY(-parentHeight / 12);
        r.addView(progressBar);

        TextView t = new TextView(context);
        RelativeLayout.LayoutParams textViewLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        t.setLayoutParams(textViewLP);
        t.setText(message);
        t.setTextColor(Color.parseColor(font));
        t.setGravity(Gravity.CENTER);
        t.setTextSize(16f);
        t.setY(parentHeight / 12 + yOffSet);
        r.addView(t);
        return r;
    }

    /**
     * format is a SimpleDateFormat pattern applied to the current time; the English locale keeps
     * month and day names the same whatever the device language.
     */
    public static String formatCurrentDate(String format) {
        Date currDate = Calendar.getInstance().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
        Date dateObj = new Date(currDate.getTime());
        return sdf.format(dateObj);
    }

    /**
     * day is an offset from today in days: 0 is today, 1 tomorrow and -1 yesterday. The result is
     * the short English name, such as "Mon".
     */
    public static String getWeekdayName(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, day);
        SimpleDateFormat sdf = new SimpleDateFormat("EEE", Locale.ENGLISH);
        return sdf.format(calendar.getTime());
    }

    /**
     * nextInt(6) yields 0 to 5, so 3 to 8 is added, and a value of 20 gives 23 to 28.
     */
    public static int addRandomOffset(int value) {
        Random random = new Random();
        return value + (3 + random.nextInt(6));
    }

    /**
     * Subtracts 2 to 7, so a value of 20 gives 13 to 18.
     */
    public static int subtractRandomOffset(int value) {
        Random random = new Random();
        return value - (2 + random.nextInt(6));
    }

    /**
     * Below API 30, context supplies the window manager, and the default display's real metrics
     * give the full height including system bars. From API 30 on, activity's current window bounds
     * are used. So context must be non-null on older versions and activity on newer ones.
     */
    public static int getScreenHeight(Context context, Activity activity) {
        if (Build.VERSION.SDK_INT < 30) {

            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getRealMetrics(dm);

            return dm.heightPixels;
        } else {
            final Rect bounds = activity.getWindowManager().getCurrentWindowMetrics().getBounds();
            return bounds.height();
        }
    }

    /**
     * Same split by API level as getScreenHeight, using activity on both paths.
     */
    public static int getScreenWidth(Activity activity) {
        if (Build.VERSION.SDK_INT < 30) {
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            return dm.widthPixels;
        } else {
            Rect bounds = activity.getWindowManager().getCurrentWindowMetrics().getBounds();
            return bounds.width();
        }
    }

    /**
     * Appends one widget tuple, in the same column order as appendItemInsertValues, for the widget
     * table's INSERT. data is "width#height#widgetId", such as "4#2#17". bgColor feeds
     * DirectionFormatter.locationName, and the bg_color column is always "0".
     */
    public static void appendWidgetInsertValues(StringBuilder s, int offsetX, int offsetY, String pName, int width, int height, int widgetId, int bgColor) {

        String uuid = UUID.randomUUID().toString();
        s.append("(\"");
        s.append(uuid);
        s.append("\", \"");
        s.append(app.data.ItemType.nameOf(6));
        s.append("\", \"");
        s.append(escapeSqlText(pName.replaceAll("^\"|\"$", "")));
        s.append("\", ");

        s.append(offsetX);

        s.append(", ");

        s.append(offsetY);

        s.append(",");


        s.append("\"");

        s.append(width + "#" + height + "#" + widgetId);

        s.append("\", ");


        s.append("0, \"" + DirectionFormatter.locationName(bgColor) + "\", \"" + RectUtils.stateName(2) + "\", \"0\" )");



    }

    /**
     * Hides the soft keyboard using the window token of the focused view; when nothing has focus,
     * a newly created view is used instead.
     */
    public static void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) Launcher.instance.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = Launcher.instance.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(Launcher.instance);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Applies a theme preset: each value read from themeData is stored both on Launcher.instance
     * and in its prefs store, then the home and widget tables are replaced with the preset's SQL
     * and the wallpaper is rendered and set. The reset, refresh, save and prepare calls on
     * themeData sit between the reads in the order shown.
     */
    public static void applyThemeSettings(DefaultAppsLoader themeData) {
        themeData.reset();
        // With 24 columns, the grid column pref stores the number of default spans per row: 24 / 4
        // = 6 when defaultSpan is 4.
        Launcher.instance.setColCount(24);
        Launcher.instance.prefStore.putInt(R.string.pref_key__grid_col, Launcher.instance.getColCount() / Launcher.instance.defaultSpan);
        Launcher.instance.themeColor = themeData.getPackageName();
        Launcher.instance.prefStore.putString(R.string.pref_key__theme_color, Launcher.instance.themeColor);
        int themeOrder = themeData.getSlotIndex();
        Launcher.instance.prefStore.setWallpaperNumber(themeOrder);
        Launcher.instance.iconShapeNumber = themeData.getRowCount();
        Launcher.instance.prefStore.putInt(R.string.pref_key__icon_shape_number, Launcher.instance.iconShapeNumber);
        themeData.refresh();
        Launcher.instance.prefStore.putBoolean(R.string.pref_key__is_app_name_visible, false);
        Launcher.instance.appNameVisible = false;
        Launcher.instance.iconShapeSize = themeData.getPadding();
        Launcher.instance.prefStore.putFloat(R.string.pref_key__icon_shape_size, Launcher.instance.iconShapeSize);
        Launcher.instance.iconPadding = themeData.getIconScale();
        Launcher.instance.prefStore.putFloat(R.string.pref_key__icon_padding, Launcher.instance.iconPadding);
        themeData.save();
        Launcher.instance.setSelectedAppListType("GRID_TYPE");
        Launcher.instance.allAppsIconShapeNum = themeData.getColumnCount();
        Launcher.instance.prefStore.putInt(R.string.pref_key__all_apps_icon_shape_num, Launcher.instance.allAppsIconShapeNum);
        themeData.prepare();
        Launcher.instance.allAppsGridCol = 4;
        Launcher.instance.prefStore.putInt(R.string.pref_key__all_apps_grid_col, Launcher.instance.allAppsGridCol);
        Launcher.instance.allAppsIconPadding = themeData.getTextScale();
        Launcher.instance.prefStore.putFloat(R.string.pref_key__all_apps_icon_padding, Launcher.instance.allAppsIconPadding);
        Launcher.instance.iconPackName = themeData.getLabel();
        Launcher.instance.prefStore.putString(R.string.pref_key__icon_pack_name, Launcher.instance.iconPackName);
        Launcher.instance.setWhiteIconColor(themeData.getActivityName());
        Launcher.instance.fontColor = themeData.getIconName();
        Launcher.instance.prefStore.putString(R.string.pref_key__font_color, Launcher.instance.fontColor);
        Launcher.instance.prefStore.putBoolean(R.string.pref_key__status_bar_text_color_dark, themeData.isEnabled());
        MusicController.getAppLoader().clearIconCache();
        IconPackLoader.iconPackLoaded = false;
        MusicController.getAppLoader().reloadApps();
        String data = themeData.getTitle();
        HomeDatabaseHelper db = Launcher.widgetDb;
        Log.d("LAUNCHER_LOG", "Now inserting the same data into DB ");
        // Both tables are emptied and refilled by single statements from getTitle() and
        // getSubtitle(); the pages on screen are not rebuilt in this method.
        db.database.execSQL("delete from home");
        db.database.execSQL(data);
        String data2 = themeData.getSubtitle();
        HomeDatabaseHelper widgetDb = Launcher.widgetDb;
        widgetDb.database.execSQL("delete from widget");
        widgetDb.database.execSQL(data2);
        // The wallpaper is drawn from a screen-sized layout whose background is the drawable for
        // the wallpaper number read through MusicController.getPrefs(). It is rendered by
        // viewToRoundedBitmap, so its corners are rounded at screenWidth/20, and a failure to set
        // it is only printed.
        RelativeLayout relativeLayoutWp = new RelativeLayout(Launcher.instance);
        relativeLayoutWp.setLayoutParams(new RelativeLayout.LayoutParams(Launcher.instance.screenWidth, Launcher.instance.screenHeight));
        relativeLayoutWp.setBackgroundColor(0);
        relativeLayoutWp.setBackgroundResource(DrawableUtils.getWallpaperResId(MusicController.getPrefs().getWallpaperNumber()));
        Bitmap bitmap = viewToRoundedBitmap(relativeLayoutWp, Launcher.instance.screenWidth, Launcher.instance.screenHeight);
        WallpaperManager wpm = WallpaperManager.getInstance(Launcher.instance);
        try {
            wpm.setBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A double tap or a scroll is never a tap; otherwise the pointer may have moved at most 80 px
     * on each axis. Moving 50 px across and 90 px down returns false, while 80 on both returns
     * true.
     */
    public static boolean isTap(float currX, float previousX, float currY, float previousY, boolean isDoubleTap, boolean isScrolling) {
        if (isDoubleTap || isScrolling) return false;
        int maxDistance = 80;
        float xDiff = Math.abs(currX - previousX);
        float yDiff = Math.abs(currY - previousY);
        return !(xDiff > maxDistance) && !(yDiff > maxDistance);
    }

    /**
     * Reads the sticky battery broadcast and returns true when the status is CHARGING or the plug
     * is AC or USB. A wireless plug alone doesn't count, and with no broadcast both values stay 0,
     * so the result is false.
     */
    public static boolean isCharging(Context context) {

        Intent intent = context.registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int chargePlug = 0;
        int status = 0;

        if (intent != null) {
            chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        }

        boolean usbCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
        boolean acCharge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;

        return isCharging || acCharge || usbCharge;

    }

    /**
     * True whenever there is an active network, without checking whether it is connected; a
     * missing service or any exception gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm == null ? null : cm.getActiveNetworkInfo();
            return activeNetwork != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Items whose componentName is in lockedPackages get the PIN screen overlay in "launch" mode
     * instead of starting; all other items start directly.
     */
    public static void launchApp(ItemInfo item) {
        if (Launcher.instance.lockedPackages != null && Launcher.instance.lockedPackages.size() > 0 && Launcher.instance.lockedPackages.contains(item.componentName)) {
            LauncherUtils.showOverlay(new PinLockFragment().createPinView(item, "launch"), "LOCKED_SCREEN_VIEW");
        } else {
            startAppActivity(item);
        }
    }

    /**
     * Tries an explicit MAIN/LAUNCHER intent for packageName and activityName first. If that
     * throws, it falls back to the package's launch intent, which is null for a package with no
     * launcher entry and then fails too. Only a successful start runs the steps below.
     */
    public static void startAppActivity(ItemInfo item) {
        boolean success;
        try {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_LAUNCHER);

            ComponentName componentName = new ComponentName(item.packageName, item.activityName);

            i.setComponent(componentName);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Launcher.instance.startActivity(i);
            success = true;

        } catch (Exception e) {
            try {
                Intent launchIntent = Launcher.instance.getPackageManager().getLaunchIntentForPackage(item.packageName);
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Launcher.instance.startActivity(launchIntent);
                success = true;
            } catch (Exception ex) {
                success = false;
            }
        }

        // After a successful start, the overlay is hidden, the folder closed and ads allowed
        // again. The app is recorded in the launched-apps table only if its componentName isn't
        // there yet, or if the table returns no set.
        if (success) {
            Launcher.instance.hideOverlay();


            Launcher.instance.folderView.close();

            MusicController.getPrefs().setCanShowAds(true);
            HomeDatabaseHelper db = Launcher.widgetDb;
            HashSet<String> appList = db.getLaunchedApps();
            if (appList == null) {
                db.addLaunchedApp(item);
            } else if (!appList.contains(item.componentName)) {
                db.addLaunchedApp(item);
            }
        }
    }

    /**
     * Prefers an icon from IconPackLoader.resolveIcon. When that gives null, the activity's own
     * icon is loaded and passed through createPaletteIcon. Any exception, such as the activity not
     * resolving, yields the system default app icon.
     */
    public static Drawable getAppIcon(Context context, ItemInfo item) {
        Drawable d;
        try {
            d = IconPackLoader.resolveIcon(context, item);
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setClassName(item.packageName, item.activityName);

            if (d == null) {
                Drawable appIcon = context.getPackageManager().resolveActivity(i, 0).activityInfo.loadIcon(context.getPackageManager());
                return new BitmapDrawable(context.getResources(),
                        LauncherUtils.createPaletteIcon(appIcon));
            }
        } catch (Exception e) {
            d = context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
        }

        return d;

    }

    /**
     * Opens the system settings page for the item's package; if no activity handles that screen,
     * the list of all applications opens instead. No NEW_TASK flag is added, so context should be
     * an activity.
     */
    public static void openAppDetails(Context context, ItemInfo item) {
        try {
            Intent appDetailsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.parse("package:" + item.packageName);
            appDetailsIntent.setData(uri);
            context.startActivity(appDetailsIntent);
        } catch (ActivityNotFoundException ex) {
            Intent appDetailsIntent = new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS");
            context.startActivity(appDetailsIntent);
        }
    }

    /**
     * Same resolve-first pattern as openAlarms, for the battery usage summary screen.
     */
    public static void openPowerUsage(Context context) {
        if (!Launcher.instance.getLauncherBaseView().getInEditMode()) {
            Intent powerUsageIntent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
            powerUsageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            PackageManager pm = context.getPackageManager();
            ResolveInfo appInfo = pm.resolveActivity(powerUsageIntent, 0);

            if (appInfo != null) {
                context.startActivity(powerUsageIntent);
            }
        }
    }

    /**
     * Collator.getInstance takes the default locale at construction, so titles sort by that
     * language's rules rather than by raw character codes.
     */
    public static final class LabelComparator implements Comparator<ItemInfo> {
        public final Collator collator;

        public LabelComparator() {
            this.collator = Collator.getInstance();
        }

        @Override
        public final int compare(ItemInfo a, ItemInfo b) {
            return this.collator.compare(a.title, b.title);
        }
    }

    /** The names the theme presets use for appendWidgetInsertValues and appendItemInsertValues. */
    public static void appendWidget(StringBuilder s, int offsetX, int offsetY, String pName, int width, int height, int widgetId, int bgColor) {
        // Delegates unchanged to appendWidgetInsertValues, so the tuple is identical.
        appendWidgetInsertValues(s, offsetX, offsetY, pName, width, height, widgetId, bgColor);
    }

    /**
     * Delegates unchanged, so its output is identical to appendItemInsertValues.
     */
    public static void appendApp(StringBuilder s, int offsetX, int offsetY, ItemInfo item, String bgColor) {
        appendItemInsertValues(s, offsetX, offsetY, item, bgColor);
    }

    /** The name the calendar widgets use for addCalendarApps. */
    public static void openDefaultCalendarApp() {
        // Same as calling addCalendarApps directly, including its edit-mode check and its launch
        // of every installed candidate.
        addCalendarApps();
    }
}
