package com.misatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.data.ItemInfo;
import app.drawer.SearchPanel;
import com.lw.misatix.notificationcount.NLService;

/** Issue 3: the home screen the Launcher builds and its jobs, each run from the start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class HomeScreenTest {
    private Launcher launcher;

    private Launcher start() {
        launcher = Host.start().get();
        draw();
        return launcher;
    }

    @Test
    public void firstRunShowsThePreset_restartBringsBackPagesDockAndWidgets() {
        ActivityController<Launcher> controller = Host.start();
        launcher = controller.get();
        List<String> pages = icons(launcher.appPager.getCurrentPageView());
        assertEquals(rows("SELECT label, x, y FROM home WHERE location = 'Desktop' AND page_index = 0"), pages);
        assertTrue(pages.size() > 0);
        int widgets = launcher.desktopView.getChildCount();
        assertEquals(rows("SELECT label, x, y FROM widget").size(), widgets);
        assertTrue(widgets > 0);
        // an app dropped into the dock (DockDragOptions does this) is saved with the pages
        ItemInfo chrome = ItemInfo.newItem("com.android.chrome/.Main", "Chrome", "FFFFFF");
        chrome.width = chrome.height = launcher.defaultSpan;
        chrome.offsetX = 3;
        launcher.widgetView.addItemToDock(chrome, 0);
        app.data.LauncherUtils.saveDesktop();

        controller.recreate();
        Host.idle();
        launcher = Launcher.instance;
        assertEquals(pages, icons(launcher.appPager.getCurrentPageView()));
        assertEquals(List.of("Chrome 3,0"), icons(launcher.widgetView));
        assertEquals(widgets, launcher.desktopView.getChildCount());
    }

    @Test
    public void searchPillOpensTheSearchOverlay_typedTextFiltersAndATapLaunches() {
        start();
        tap(launcher.pageIndicator, launcher.pageIndicator.searchBounds.centerX(), launcher.pageIndicator.searchBounds.centerY());
        assertEquals("SEARCH", Launcher.backStack.peek());
        SearchPanel panel = (SearchPanel) launcher.currentPage;
        panel.searchBox.setText("CH");
        assertEquals(List.of("Chrome"), titles(panel.adapter.apps));
        draw();
        View result = panel.resultsList.getChildAt(0);
        tap(result, result.getWidth() / 2f, result.getHeight() / 3f);
        assertEquals("com.android.chrome", shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(Launcher.backStack.isEmpty());
    }

    @Test
    public void tapOnAnAppIconStartsTheApp() {
        start();
        AppIconView gmail = icon(launcher.appPager.getCurrentPageView(), "Gmail");
        tap(gmail, gmail.getWidth() / 2f, gmail.getHeight() / 2f);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals("com.google.android.gm/.Inbox", started.getComponent().flattenToShortString());
    }

    @Test
    public void editMode_longPressStartsIt_removeBadgeTakesTheIconAway_tapEndsIt() {
        start();
        PageView page = launcher.appPager.getCurrentPageView();
        page.performLongClick();
        assertTrue(launcher.baseView.getInEditMode());
        AppIconView gmail = icon(page, "Gmail");
        assertNotNull(gmail.getAnimation());
        draw();
        float x = gmail.iconRect.left + gmail.margin * 0.6f;
        float y = gmail.iconRect.top + gmail.margin * 0.6f;
        tap(gmail, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(icon(page, "Gmail"));
        assertEquals(List.of(), rows("SELECT label, x, y FROM home WHERE label = 'Gmail'"));
        page.performClick();
        assertFalse(launcher.baseView.getInEditMode());
        assertNull(icon(page, "Camera").getAnimation());
    }

    @Test
    public void afterAnUninstallTheAppsIconsGo() {
        start();
        AppIconView chrome = icon(launcher.appPager.getCurrentPageView(), "Chrome");
        launcher.uninstallApp((ItemInfo) chrome.getTag());
        Intent uninstall = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        shadowOf(launcher.getPackageManager()).removePackage("com.android.chrome");
        shadowOf(launcher).receiveResult(uninstall, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(icon(launcher.appPager.getCurrentPageView(), "Chrome"));
        assertEquals(List.of(), rows("SELECT label, x, y FROM home WHERE label = 'Chrome'"));
    }

    @Test
    public void notificationsAreCountedPerAppAndShownOnItsIcon() {
        start();
        NLService service = Robolectric.setupService(NLService.class);
        for (int id = 1; id <= 2; id++) {
            StatusBarNotification sbn = new StatusBarNotification("com.android.mms", "com.android.mms", id, null, 0, 0, 0,
                    new Notification(), android.os.Process.myUserHandle(), 0);
            shadowOf(service).addActiveNotification(sbn);
            service.onNotificationPosted(sbn);
        }
        draw();
        assertEquals(2, ((ItemInfo) icon(launcher.appPager.getCurrentPageView(), "Messages").getTag()).spanY);
        assertEquals(0, ((ItemInfo) icon(launcher.appPager.getCurrentPageView(), "Phone").getTag()).spanY);
    }

    @Test
    public void termsNoticeShowsOnTheFirstRunUntilAccepted() {
        ActivityController<Launcher> controller = Host.start();
        launcher = controller.get();
        assertEquals("TERMS_DIALOG", Launcher.backStack.peek());
        ViewGroup notice = (ViewGroup) launcher.overlayContainer.getChildAt(0);
        notice.getChildAt(notice.getChildCount() - 1).performClick();
        assertTrue(Launcher.backStack.isEmpty());
        controller.recreate();
        Host.idle();
        assertTrue(Launcher.backStack.isEmpty());
    }

    // ---- helpers ----

    private static AppIconView icon(ViewGroup page, String title) {
        for (int i = 0; i < page.getChildCount(); i++) {
            View child = page.getChildAt(i);
            if (child instanceof AppIconView && title.equals(((ItemInfo) child.getTag()).title)) {
                return (AppIconView) child;
            }
        }
        return null;
    }

    private List<String> icons(ViewGroup page) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i).getTag() instanceof ItemInfo) {
                ItemInfo item = (ItemInfo) page.getChildAt(i).getTag();
                list.add(item.title + " " + item.offsetX + "," + item.offsetY);
            }
        }
        list.sort(null);
        return list;
    }

    private static List<String> rows(String sql) {
        List<String> list = new ArrayList<>();
        Cursor cursor = Launcher.widgetDb.database.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            list.add(cursor.getString(0) + " " + cursor.getInt(1) + "," + cursor.getInt(2));
        }
        cursor.close();
        list.sort(null);
        return list;
    }

    private static List<String> titles(List<?> items) {
        List<String> list = new ArrayList<>();
        for (Object item : items) {
            list.add(((ItemInfo) item).title);
        }
        return list;
    }

    /** Lays the window out and draws it once, as a frame does. */
    private void draw() {
        Host.idle();
        View root = launcher.getWindow().getDecorView();
        int w = launcher.getResources().getDisplayMetrics().widthPixels;
        int h = launcher.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        root.draw(new Canvas(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)));
    }

    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    private static void tap(View view, float x, float y) {
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x, y));
        Host.idle();
    }
}
