/*
 * Runs the launcher's home-screen widgets, the widget picker and the theme presets through
 * Robolectric. setUp clears the static prefs and the wallpaper, so each test starts a launcher
 * that lays out the theme 13 preset. applyTheme runs ThemePreviewPage's ApplyThemeTask and then
 * reads Launcher.instance again, because applying a theme restarts the launcher; tests must use
 * the launcher field only after that reassignment. The helpers read the views on the app pager's
 * pages (pageViews, find), query the widget database (column) and build single widgets from an
 * order number (widget).
 */
package app.widget;

import static com.misatix.Views.all;
import static com.misatix.Views.layOut;
import static com.misatix.Views.tap;
import static com.misatix.Views.texts;
import static com.misatix.Views.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.misatix.AppIconView;
import com.misatix.DesktopView;
import com.misatix.DeviceWallpaper;
import com.misatix.Host;
import com.misatix.Launcher;
import com.misatix.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

import app.battery.BatteryArcView;
import app.battery.CompactBatteryView;
import app.data.AppPrefs;
import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.launcher.DockMode;
import app.theme2.ThemePreviewPage;
import app.tile.TileView;
import app.widget.clock.DateClockView;
import app.widget.clock.TodayClockView;
import app.widget2.CalendarWidget;
import app.widget2.DayOfMonthWidget;
import launcher.widgetpicker.CategoryClickListener;
import theme.ColorConstants;
import views.ItemViewFactory;
import weather.BarlowWeatherView;
import weather.CloudWeatherView;
import weather.ConditionView;
import weather.ConditionsView;

/** Issue 5: the home-screen widgets, the widget picker and the theme presets, run from the Launcher. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * Replaced by applyTheme, because applying a theme gives a new Launcher.instance.
     */
    private Launcher launcher;

    @Before
    public void setUp() {
        // The first test has no launcher yet and nothing to clear; later tests wipe the prefs left
        // by the test before.
        if (Launcher.instance != null) {
            // the prefs object is static and outlives one test's application
            AppPrefs.instance.getPrefs().edit().clear().commit();
        }
        // Cleared so that the assertNotNull checks prove a preset set the wallpaper itself.
        DeviceWallpaper.wallpaper = null;
        launcher = Host.start().get();
    }

    @Test
    public void firstRunPlacesThemeThirteenAndEveryItemGetsItsView() {
        // theme 13 (DateWeatherBatteryPreset): its widget rows, the default apps and its wallpaper
        assertEquals(new ColorConstants().createTheme(13).getPackageName(), AppPrefs.instance.getString(R.string.pref_key__theme_color, ""));
        // column cuts each "w#h#order" to its order, so theme 13's widgets read as 13, 413 and
        // 313.
        assertEquals(List.of("13", "413", "313"), column("SELECT data FROM widget", 0, true));
        assertNotNull(DeviceWallpaper.wallpaper);
        List<View> views = pageViews();
        assertTrue(views.stream().anyMatch(v -> v instanceof AppIconView && "Phone".equals(((AppIconView) v).getItem().title)));
        assertTrue(views.stream().anyMatch(v -> v instanceof TileView));
        assertNotNull(find(DayOfMonthWidget.class));
        assertNotNull(find(ConditionView.class));
        assertNotNull(find(CompactBatteryView.class));
        // Every item on the home pages, apps and widgets alike, must answer both a tap and a long
        // press.
        for (View v : views) {
            assertTrue(v.getClass().getSimpleName(), v.hasOnClickListeners());
            assertTrue(v.getClass().getSimpleName(), v.isLongClickable());
        }
    }

    @Test
    public void themeFromSettingsReplacesTablesAndWallpaper() {
        DeviceWallpaper.wallpaper = null;
        applyTheme(8);
        assertEquals(8, AppPrefs.instance.getInt(R.string.pref_key__theme_number, 0));
        assertEquals(new ColorConstants().createTheme(8).getPackageName(), launcher.getThemeColor());
        assertEquals(List.of("408", "108", "308", "8"), column("SELECT data FROM widget", 0, true));
        // Only labels are checked, so other apps in the home table do not fail the test.
        assertTrue(column("SELECT label FROM home", 0, false).containsAll(List.of("Phone", "Messages", "Chrome", "Camera")));
        assertNotNull(DeviceWallpaper.wallpaper);
        assertNotNull(find(DateClockView.class));
        assertNotNull(find(BatteryArcView.class));
    }

    @Test
    public void presetsPlaceTheFirstEightDefaultAppsInCellsOfTheirOwn() {
        // The first eight default apps of theme 5 are the expected labels for all three presets in
        // the loop.
        List<String> defaults = titles(new ColorConstants().createTheme(5).buildDefaultApps().subList(0, 8));
        for (int theme : new int[]{5, 15, 16}) {
            applyTheme(theme);
            // App rows are those whose data holds a '/', as component names such as
            // "com.google.android.calendar/.Calendar" do, while widget data is separated by '#'.
            String apps = "FROM home WHERE data LIKE '%/%'";
            // Sorting by y descending must give the default order, so the first default app has
            // the largest y.
            assertEquals("theme " + theme, defaults, column("SELECT label " + apps + " ORDER BY y DESC", 0, false));
            // Eight distinct y values means that no two of these apps share a row.
            assertEquals("theme " + theme, 8, new HashSet<>(column("SELECT y " + apps, 0, false)).size());
        }
    }

    @Test
    public void clockBatteryAndWeatherShowLiveValues() {
        applyTheme(8);
        DateClockView clock = find(DateClockView.class);
        BatteryArcView battery = find(BatteryArcView.class);
        // Switches the system to 24-hour time, so the clock must use HH and leave amPm empty.
        Settings.System.putString(launcher.getContentResolver(), Settings.System.TIME_12_24, "24");
        // null makes the later check prove that the tick wrote a new value.
        clock.hour = null;
        launcher.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        Host.idle();
        assertEquals(DateFormat.format("HH", Calendar.getInstance()).toString(), clock.hour);
        assertEquals("", clock.amPm);
        // The year must be the current one as well.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), clock.year);

        // Level 42 on a scale of 100 while charging.
        Intent status = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING);
        // Sent sticky, so the value is still held for any receiver registered after the send.
        launcher.sendStickyBroadcast(status);
        Host.idle();
        assertEquals(42, battery.level);
        // While charging, levelText holds the is_charging string rather than a number.
        assertEquals(launcher.getString(R.string.is_charging), battery.levelText);

        // a weather fetch stores its values in prefs and refreshes the weather widgets
        AppPrefs.instance.putInt(R.string.pref_key__temp_current, 23);
        // Clears the caches and rebuilds, so the widgets read the 23 from prefs.
        launcher.resetCaches().refresh();
        assertEquals("23°C", find(ConditionsView.class).currentTempText);
    }

    @Test
    public void barlowWeatherShowsTheStoredCondition() {
        AppPrefs.instance.putString(R.string.pref_key__temp_condition, "Rain");
        // Order 305 builds a BarlowWeatherView on its own, outside any page.
        BarlowWeatherView view = (BarlowWeatherView) widget(305);
        view.loadWeather();
        // Lays the view out at 600 by 300 and collects the texts it draws; the stored condition
        // must be among them.
        List<String> drawn = texts(layOut(view, 600, 300));
        assertTrue(drawn.toString(), drawn.contains("Rain"));
    }

    @Test
    public void tickersTickWhileAttachedOnly() {
        applyTheme(1);
        TodayClockView clock = find(TodayClockView.class);
        // "-" is a marker that only a tick overwrites.
        clock.minuteText = "-";
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(DateFormat.format("mm", Calendar.getInstance()).toString(), clock.minuteText);
        ((ViewGroup) clock.getParent()).removeView(clock);
        // Runs any tick already queued before detaching, so the marker set next cannot be
        // overwritten by it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        clock.minuteText = "-";
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Five seconds with the marker left untouched shows that a detached clock no longer ticks.
        assertEquals("-", clock.minuteText);
    }

    @Test
    public void aTickerReattachedWithinASecondKeepsOneLoop() {
        applyTheme(1);
        TodayClockView clock = find(TodayClockView.class);
        ViewGroup page = (ViewGroup) clock.getParent();
        Runnable first = clock.tickRunnable;
        page.removeView(clock);
        // Removing and adding the view again at once exercises a detach and reattach within one
        // second.
        page.addView(clock);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(clock.handler.hasCallbacks(first));
        // Both checks can only pass if reattaching replaced tickRunnable and left just the new one
        // queued.
        assertTrue(clock.handler.hasCallbacks(clock.tickRunnable));
    }

    @Test
    public void tapsOpenTheirScreensAndEditModeHandleRemoves() {
        applyTheme(1);
        Host.install("com.google.android.calendar/.Calendar", "Calendar");
        // Gives ACTION_SHOW_ALARMS an activity to resolve to, so tapping the clock starts it.
        ResolveInfo alarms = new ResolveInfo();
        alarms.activityInfo = new ActivityInfo();
        alarms.activityInfo.packageName = "com.android.deskclock";
        alarms.activityInfo.name = "Alarms";
        shadowOf(launcher.getPackageManager()).addResolveInfoForIntent(new Intent(AlarmClock.ACTION_SHOW_ALARMS), alarms);
        Application app = RuntimeEnvironment.getApplication();

        find(TodayClockView.class).performClick();
        // getNextStartedActivity returns the oldest start not yet read and removes it, so each
        // check sees its own tap.
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, shadowOf(app).getNextStartedActivity().getAction());
        find(CalendarWidget.class).performClick();
        assertEquals("com.google.android.calendar", shadowOf(app).getNextStartedActivity().getPackage());
        find(CloudWeatherView.class).performClick();
        assertEquals("WEATHER", Launcher.backStack.peek());
        // Closes the weather page before the next taps.
        LauncherUtils.hideOverlay();
        // theme 1 has no battery or search widget: built as the pages build them
        shadowOf(launcher.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY), alarms);
        widget(2).performClick();
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowOf(app).getNextStartedActivity().getAction());
        widget(715).performClick();
        assertEquals("http://www.google.com", shadowOf(app).getNextStartedActivity().getDataString());

        CalendarWidget calendar = find(CalendarWidget.class);
        // "401" is the calendar widget's order in the home table.
        assertTrue(column("SELECT data FROM home WHERE data LIKE '%#%'", 0, true).contains("401"));
        launcher.enableEditMode(null);
        calendar.performClick();
        find(TodayClockView.class).performClick();
        // In edit mode neither the calendar tap nor the clock tap starts an activity.
        assertNull(shadowOf(app).getNextStartedActivity());
        // 0.6 of the handle radius in from the top-left of viewRect lands inside the handle; with
        // a radius of 20 that is 12 px right and 12 px down.
        float x = calendar.viewRect.left + calendar.handleRadius * 0.6f;
        float y = calendar.viewRect.top + calendar.handleRadius * 0.6f;
        tap(calendar, x, y);
        Host.idle();
        // The removal takes the widget off the page and its row out of the home table.
        assertNull(find(CalendarWidget.class));
        assertFalse(column("SELECT data FROM home WHERE data LIKE '%#%'", 0, true).contains("401"));
    }

    @Test
    public void pickerShowsPreviewsAndAddsTheChosenWidget() {
        // The picker places widgets only while page 0 is showing, as the comment near the end of
        // this test notes.
        launcher.desktopPager.setCurrentItem(0);
        // the edit-mode widgets button
        launcher.topBarOverlay.performClick();
        assertEquals("WIDGET", Launcher.backStack.peek());
        View picker = launcher.overlayContainer.getChildAt(0);
        List<String> categories = new ArrayList<>();
        for (View v : all(picker)) {
            // Categories are read from the listeners of the picker's views, in the order the views
            // are walked.
            if (shadowOf(v).getOnClickListener() instanceof CategoryClickListener) {
                categories.add(((CategoryClickListener) shadowOf(v).getOnClickListener()).category);
            }
        }
        assertEquals(List.of("Battery", "Digital Clock", "Weather", "Calender", "Google", "Music Player"), categories);
        // The expected number of previews in each category, in the same order as the list above.
        int[] counts = {6, 12, 15, 19, 7, 6};
        ViewPager pager = null;
        for (int i = 0; i < categories.size(); i++) {
            // Opening a category adds its page as the last child of overlayContainer, which the
            // next line reads.
            new CategoryClickListener(categories.get(i)).onClick(null);
            View page = launcher.overlayContainer.getChildAt(launcher.overlayContainer.getChildCount() - 1);
            pager = (ViewPager) all(page).stream().filter(v -> v instanceof ViewPager).findFirst().get();
            assertEquals(counts[i], pager.getAdapter().getCount());
            for (int k = 0; k < counts[i]; k++) {
                // instantiateItem builds a preview's holder; the preview is its first child.
                ViewGroup holder = (ViewGroup) pager.getAdapter().instantiateItem(pager, k);
                WidgetView preview = (WidgetView) holder.getChildAt(0);
                assertFalse(preview.hasOnClickListeners());
            }
            if (categories.get(i).equals("Digital Clock")) {
                // previews show sample values and don't tick
                TodayClockView first = (TodayClockView) ((ViewGroup) pager.getAdapter().instantiateItem(pager, 0)).getChildAt(0);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                assertTrue(first.isAttachedToWindow());
                // The preview keeps showing 09:15 after two seconds while attached, so it is not
                // ticking.
                assertEquals("09:15", first.hourText + ":" + first.minuteText);
            }
        }
        // Music Player is open; its second preview is added. Placing works only while desktopPager
        // shows page 0 (PlaceWidgetClickListener), so the test swiped there first.
        pager.setCurrentItem(1);
        // reduce keeps the last matching "+ Add Widget" text, which belongs to the page opened
        // last.
        View add = all(launcher.overlayContainer).stream()
                .filter(v -> v instanceof TextView && "+ Add Widget".contentEquals(((TextView) v).getText()))
                .reduce((a, b) -> b).get();
        ((View) add.getParent()).performClick();
        Host.idle();
        assertTrue(Launcher.backStack.isEmpty());
        // "16#8#902" is a width of 16, a height of 8 and order 902.
        assertTrue(column("SELECT data FROM home", 0, false).contains("16#8#902"));
    }

    @Test
    public void aWidgetTallerThanTheFreeRowsGoesBelowTheOthers() {
        DesktopView desktop = launcher.desktopView;
        // the preset's widgets fill all 16 rows
        int rows = desktop.rowCount;
        ItemInfo tall = new ItemInfo();
        // Type 6 is a widget, as in widget().
        tall.itemType = 6;
        tall.order = 13;
        tall.width = 10;
        tall.height = 6;
        desktop.placeItems(new ArrayList<>(List.of(tall)));
        // The widget is placed at the old row count, below everything else, and the grid grows by
        // 8 rows.
        assertEquals(rows, tall.offsetY);
        assertEquals(rows + 8, desktop.rowCount);
    }

    // ---- helpers ----

    /** The theme preview page's "Apply" task: applies the preset, then the launcher restarts. */
    private void applyTheme(int number) {
        ThemePreviewPage page = new ThemePreviewPage();
        page.themeNumber = number;
        // initLayout runs before the task is executed.
        page.initLayout();
        page.new ApplyThemeTask(number).execute();
        // Runs the task and the restart it causes.
        Host.idle();
        launcher = Launcher.instance;
    }

    private View widget(int order) {
        ItemInfo item = new ItemInfo();
        item.itemType = 6;
        item.order = order;
        item.width = 8;
        item.height = 2;
        // The order chooses the widget kind; the size is fixed at 8 by 2.
        return ItemViewFactory.createView(launcher, launcher.desktopView, DockMode.DESKTOP, item, false);
    }

    private List<View> pageViews() {
        List<View> views = new ArrayList<>();
        // Only direct children of each page are collected, in the order getPageViewList returns
        // the pages.
        for (Object page : launcher.appPager.getPageViewList()) {
            for (int i = 0; i < ((ViewGroup) page).getChildCount(); i++) {
                views.add(((ViewGroup) page).getChildAt(i));
            }
        }
        return views;
    }

    /**
     * Returns the first view of the type across the pages, or null when none is placed.
     */
    private <T extends View> T find(Class<T> type) {
        for (View v : pageViews()) {
            if (type.isInstance(v)) {
                return type.cast(v);
            }
        }
        return null;
    }

    /** One column of a query on the launcher's database; a widget's data is "w#h#order", cut to the order when asked. */
    private static List<String> column(String sql, int index, boolean order) {
        List<String> out = new ArrayList<>();
        // try-with-resources closes the cursor even when an assertion in the caller's use fails
        // later.
        try (Cursor c = Launcher.widgetDb.database.rawQuery(sql, null)) {
            while (c.moveToNext()) {
                String s = c.getString(index);
                // With order set, only the text after the last '#' is kept, so "16#8#902" becomes
                // "902"; text without a '#' gives lastIndexOf -1 and stays whole.
                out.add(order ? s.substring(s.lastIndexOf('#') + 1) : s);
            }
        }
        return out;
    }
}
