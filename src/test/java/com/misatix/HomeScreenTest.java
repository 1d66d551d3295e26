/*
 * Drives the launcher activity under Robolectric on a fixed 411 by 891 dp screen and checks the
 * home screen end to end: the seeded first-run layout and its restore after a restart, the search
 * overlay, paging, dragging within a page, into folders, the dock and other pages, the long-press
 * popup, edit mode, uninstall, notification badges, and the first-run and rating dialogs. Each
 * test starts a fresh activity through Host, mostly via start(), which also accepts the terms
 * notice. Touches go as raw MotionEvents to the window's decor view, and the main looper is
 * advanced by fixed amounts so that long-press timeouts, animations and page settling complete.
 * Results are read both from views and from the launcher's database; icons() and rows() both
 * render entries as sorted "title x,y" strings, so the two can be compared directly.
 */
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
    /**
     * Set by start() or by a test; every helper acts on the activity held here, so after
     * controller.recreate() it has to be reassigned from Launcher.instance for the helpers to
     * reach the new activity.
     */
    private Launcher launcher;

    /** Starts the Launcher and accepts the first run's terms notice, which covers the home screen. */
    private Launcher start() {
        launcher = Host.start().get();
        // The notice is the overlay container's first child, and its last child is clicked as the
        // accept control; until then the notice stays on top of the back stack.
        ViewGroup notice = (ViewGroup) launcher.overlayContainer.getChildAt(0);
        notice.getChildAt(notice.getChildCount() - 1).performClick();
        // Lays out and draws once so views have positions before any getLocationOnScreen call or
        // dispatched touch.
        draw();
        return launcher;
    }

    @Test
    public void firstRunShowsThePreset_restartBringsBackPagesDockAndWidgets() {
        // Uses the controller directly, without accepting the notice, because the test needs the
        // controller later to recreate the activity.
        ActivityController<Launcher> controller = Host.start();
        launcher = controller.get();
        // a new install seeds the theme that the theme list and RESET take for it
        assertEquals(new theme.ColorConstants().createTheme(13).getSlotIndex(), launcher.prefStore.getWallpaperNumber());
        List<String> pages = icons(launcher.appPager.getCurrentPageView());
        // The first page's icons must equal exactly the Desktop rows of page 0; the size check
        // below keeps an empty preset from passing.
        assertEquals(rows("SELECT label, x, y FROM home WHERE location = 'Desktop' AND page_index = 0"), pages);
        assertTrue(pages.size() > 0);
        int widgets = launcher.desktopView.getChildCount();
        // Widgets are compared by count only, against all rows of the widget table.
        assertEquals(rows("SELECT label, x, y FROM widget").size(), widgets);
        assertTrue(widgets > 0);
        // an app dropped into the dock (DockDragOptions does this) is saved with the pages
        ItemInfo chrome = ItemInfo.newItem("com.android.chrome/.Main", "Chrome", "FFFFFF");
        // With offsetX 3 the dock entry is expected back as "3,0" after the restart, so its
        // offsetY is 0 when it is saved.
        chrome.width = chrome.height = launcher.defaultSpan;
        chrome.offsetX = 3;
        launcher.widgetView.addItemToDock(chrome, 0);
        // Written to the database before the restart, so the reloaded dock can show it.
        app.data.LauncherUtils.saveDesktop();

        // recreate() replaces the activity; Host.idle() lets loading finish, and Launcher.instance
        // gives the new activity, whose page, dock and widget count must equal what was captured
        // before.
        controller.recreate();
        Host.idle();
        launcher = Launcher.instance;
        assertEquals(pages, icons(launcher.appPager.getCurrentPageView()));
        assertEquals(List.of("Chrome 3,0"), icons(launcher.widgetView));
        assertEquals(widgets, launcher.desktopView.getChildCount());
    }

    @Test
    public void searchPillOpensTheSearchOverlay_backClosesIt_typedTextFiltersAndATapLaunches() {
        start();
        // searchBounds is in the page indicator's own coordinates, so its center is tapped on that
        // view; opening the overlay pushes "SEARCH" onto the static back stack.
        tap(launcher.pageIndicator, launcher.pageIndicator.searchBounds.centerX(), launcher.pageIndicator.searchBounds.centerY());
        assertEquals("SEARCH", Launcher.backStack.peek());
        launcher.onBackPressed();
        assertTrue(Launcher.backStack.isEmpty());
        tap(launcher.pageIndicator, launcher.pageIndicator.searchBounds.centerX(), launcher.pageIndicator.searchBounds.centerY());
        // After the second tap the launcher's currentPage holds the search overlay.
        SearchPanel panel = (SearchPanel) launcher.currentPage;
        panel.searchBox.setText("CH");
        // The filter applies to the adapter's list at once, but draw() is needed before
        // resultsList has child views to tap.
        assertEquals(List.of("Chrome"), Views.titles(panel.adapter.apps));
        draw();
        View result = panel.resultsList.getChildAt(0);
        tap(result, result.getWidth() / 2f, result.getHeight() / 3f);
        assertEquals("com.android.chrome", shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());
        // Launching from a result also closes the overlay, so the back stack is empty again.
        assertTrue(Launcher.backStack.isEmpty());
    }

    @Test
    public void swipesGoBetweenAppPages_thenToTheWidgetPageAndBack() {
        start();
        // no swipe yet: the search pill shows
        assertFalse(launcher.pageIndicator.pageScrolling);
        // A second app page gives the first swipe somewhere to go; each swipe runs from 80% to 20%
        // of the width at a third of the height, that is right to left.
        launcher.appPager.addNewPage();
        draw();
        float y = launcher.screenHeight / 3f;
        swipe(launcher.screenWidth * 0.8f, launcher.screenWidth * 0.2f, y);
        // The inner app pager moves to page 1 while the outer desktopPager stays on 0.
        assertEquals(1, launcher.appPager.getCurrentItem());
        assertEquals(0, launcher.desktopPager.getCurrentItem());
        // the page dots show while the pages move, then the search pill comes back
        assertTrue(launcher.pageIndicator.pageScrolling);
        // Two seconds of looper time let the scrolling flag clear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(launcher.pageIndicator.pageScrolling);
        // From the last app page the same left swipe moves the outer pager instead, to the widget
        // page at index 1.
        swipe(launcher.screenWidth * 0.8f, launcher.screenWidth * 0.2f, y);
        assertEquals(1, launcher.desktopPager.getCurrentItem());
        // A right swipe brings the outer pager back to 0, and the app pager is still on its second
        // page.
        swipe(launcher.screenWidth * 0.2f, launcher.screenWidth * 0.8f, y);
        assertEquals(0, launcher.desktopPager.getCurrentItem());
        assertEquals(1, launcher.appPager.getCurrentItem());
    }

    @Test
    public void dragMovesAnIconWithinThePage_andOntoAnotherIconAFolderForms() {
        start();
        PageView page = launcher.appPager.getCurrentPageView();
        AppIconView notes = icon(page, "notes");
        float[] from = center(notes);
        // A drag five cell widths to the left must save the icon in column 7; the row is read back
        // from the view's tag, so only the column is pinned.
        drag(from, from[0] - 5 * launcher.cellWidth, from[1]);
        assertEquals(List.of("notes 7," + ((ItemInfo) notes.getTag()).offsetY), rows("SELECT label, x, y FROM home WHERE label = 'notes'"));
        AppIconView gmail = icon(page, "Gmail");
        float[] chrome = center(icon(page, "Chrome"));
        // Dropping one icon on the center of another removes the dragged view and leaves an item
        // of type 3 whose children hold both apps.
        drag(center(gmail), chrome[0], chrome[1]);
        assertNull(icon(page, "Gmail"));
        assertEquals(List.of("Chrome", "Gmail"), Views.titles(folder(page).children));
    }

    @Test
    public void dragTakesAnIconToTheDock_toAnotherPage_andOutOfAFolder() {
        start();
        PageView page = launcher.appPager.getCurrentPageView();
        launcher.appPager.addNewPage();
        // The pager is put back on page 0 without animation and redrawn so that screen positions
        // are current.
        launcher.appPager.setCurrentItem(0, false);
        draw();
        float[] edge = center(launcher.rightDesktopDragView);
        float[] camera = center(icon(page, "Camera"));
        // The drag rests at the right edge view's x on the icon's row, which turns the pager to
        // page 1, then moves on to mid-screen and drops; the icon is saved with page_index 1.
        drag(camera, edge[0], camera[1], launcher.screenWidth / 2f, camera[1]);
        assertEquals(1, launcher.appPager.getCurrentItem());
        assertEquals(1, rows("SELECT label, x, y FROM home WHERE label = 'Camera' AND page_index = 1").size());

        launcher.appPager.setCurrentItem(0, false);
        draw();
        float[] dock = center(launcher.widgetView);
        // Dropping at the dock's center takes the icon off the page and saves it with location
        // Dock.
        drag(center(icon(page, "notes")), dock[0], dock[1]);
        assertNull(icon(page, "notes"));
        assertEquals(1, rows("SELECT label, x, y FROM home WHERE label = 'notes' AND location = 'Dock'").size());

        float[] chrome = center(icon(page, "Chrome"));
        drag(center(icon(page, "Gmail")), chrome[0], chrome[1]);
        // The page is clicked first, then the folder's icon view, looked up by the folder item's
        // title, opens the folder view.
        page.performClick();
        icon(page, folder(page).title).performClick();
        draw();
        View inFolder = launcher.folderView.desktop.getCurrentPageView().getChildAt(0);
        // The title is read before the drag, since the view leaves the folder.
        String out = ((ItemInfo) inFolder.getTag()).title;
        // The drag goes down to 80% of the height, then to 70% of the width at half height, and
        // drops there.
        drag(center(inFolder), launcher.screenWidth / 2f, launcher.screenHeight * 0.8f, launcher.screenWidth * 0.7f, launcher.screenHeight / 2f);
        // The folder view must have finished animating by the time the drop has settled.
        assertFalse(launcher.folderView.animating);
        // a folder left with one app gives way to that app
        assertNull(folder(page));
        assertNotNull(icon(page, "Gmail"));
        assertNotNull(icon(page, "Chrome"));
        // The app dragged out is saved as a Desktop row.
        assertEquals(1, rows("SELECT label, x, y FROM home WHERE label = '" + out + "' AND location = 'Desktop'").size());
    }

    @Test
    public void folderOpensOnATap_itsNewNameIsSaved_aTapOutsideClosesIt() {
        start();
        PageView page = launcher.appPager.getCurrentPageView();
        float[] chrome = center(icon(page, "Chrome"));
        drag(center(icon(page, "Gmail")), chrome[0], chrome[1]);
        page.performClick();
        AppIconView folder = icon(page, folder(page).title);
        folder.performClick();
        // A tap on the folder icon starts the open animation, shows the folder view and lays out
        // both apps on its current page.
        assertTrue(launcher.folderView.animating);
        assertEquals(View.VISIBLE, launcher.folderView.getVisibility());
        assertEquals(2, launcher.folderView.desktop.getCurrentPageView().getChildCount());
        // a long press in the folder starts edit mode, and the name shows in its editor
        launcher.folderView.desktop.getCurrentPageView().performLongClick();
        assertEquals(View.VISIBLE, launcher.folderView.editorContainer.getVisibility());
        launcher.folderView.labelEditor.setText("Work");
        // A click on the folder view itself closes it; the new name goes to the item and to its
        // row, found by uuid, with the position unchanged.
        launcher.folderView.performClick();
        assertFalse(launcher.folderView.animating);
        ItemInfo item = folder(page);
        assertEquals("Work", item.title);
        assertEquals(List.of("Work " + item.offsetX + "," + item.offsetY), rows("SELECT label, x, y FROM home WHERE id = '" + item.uuid + "'"));
    }

    @Test
    public void longPressPopupOffersRowsByItemTypeAndDoesEach() {
        start();
        PageView page = launcher.appPager.getCurrentPageView();
        // Row codes come back in popup order as one string; an app icon gets five rows.
        assertEquals("VTSUX", longPress(icon(page, "Gmail")));
        // Row T starts the application details settings screen for the app's package.
        popupRow('T');
        Intent info = shadowOf(launcher).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        assertEquals("package:com.google.android.gm", info.getDataString());
        longPress(icon(page, "Gmail"));
        popupRow('S');
        // Row S starts a delete intent for a result.
        assertEquals(Intent.ACTION_DELETE, shadowOf(launcher).getNextStartedActivityForResult().intent.getAction());
        longPress(icon(page, "Chrome"));
        popupRow('V');
        // Row V takes the icon off the page and its rows out of the database once 300 ms of
        // animation have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(icon(page, "Chrome"));
        assertEquals(List.of(), rows("SELECT label, x, y FROM home WHERE label = 'Chrome'"));
        View tile = null;
        View widget = null;
        // The loop keeps the last child of type 7 and of type 6; the asserts below need the
        // preset's first page to hold both.
        for (int i = 0; i < page.getChildCount(); i++) {
            int type = ((ItemInfo) page.getChildAt(i).getTag()).itemType;
            tile = type == 7 ? page.getChildAt(i) : tile;
            widget = type == 6 ? page.getChildAt(i) : widget;
        }
        // The type 7 item gets only two rows.
        assertEquals("XU", longPress(tile));
        // the settings behind the tile stay closed without the settings code
        popupRow('X');
        assertTrue(Launcher.backStack.isEmpty());
        // The type 6 item gets three rows, and U puts the base view in edit mode.
        assertEquals("VUX", longPress(widget));
        popupRow('U');
        assertTrue(launcher.baseView.getInEditMode());
    }

    @Test
    public void aPopupWithNoRoomAboveATallItemOpensJustBelowIt() {
        start();
        PageView page = launcher.appPager.getCurrentPageView();
        View top = page.getChildAt(0);
        // The topmost child is the one with the smallest top.
        for (int i = 0; i < page.getChildCount(); i++) {
            top = page.getChildAt(i).getTop() < top.getTop() ? page.getChildAt(i) : top;
        }
        longPress(top);
        float bottom = center(top)[1] + top.getHeight() / 2f;
        // With no room above, the popup's y must equal the item's bottom plus 10 dp, within half a
        // pixel; for a center at 300 and a height of 200 the bottom is 400, so y is 400 plus
        // dpToPx(10).
        assertEquals(bottom + app.data.LauncherUtils.dpToPx(10), launcher.baseView.popupRecycler.getY(), 0.5f);
    }

    @Test
    public void tapOnAnAppIconStartsTheApp() {
        start();
        PageView page = launcher.appPager.getCurrentPageView();
        AppIconView gmail = icon(page, "Gmail");
        // A tap at the icon's center starts the app's component.
        tap(gmail, gmail.getWidth() / 2f, gmail.getHeight() / 2f);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals("com.google.android.gm/.Inbox", started.getComponent().flattenToShortString());
        // every row is drawn where it is hit: no item reaches below the page's padding, where its drawing stops
        for (int i = 0; i < page.getChildCount(); i++) {
            assertTrue(page.getChildAt(i).getBottom() <= page.getHeight() - page.getPaddingBottom());
        }
    }

    @Test
    public void editMode_longPressStartsIt_removeBadgeTakesTheIconAway_tapEndsIt() {
        start();
        PageView page = launcher.appPager.getCurrentPageView();
        // A long press on the page starts edit mode, and each icon gets an animation.
        page.performLongClick();
        assertTrue(launcher.baseView.getInEditMode());
        AppIconView gmail = icon(page, "Gmail");
        assertNotNull(gmail.getAnimation());
        draw();
        // The remove badge sits at the icon rect's top-left corner; 0.6 of the margin in from both
        // edges hits it, e.g. with left 20 and margin 10 the tap lands at x 26.
        float x = gmail.iconRect.left + gmail.margin * 0.6f;
        float y = gmail.iconRect.top + gmail.margin * 0.6f;
        tap(gmail, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(icon(page, "Gmail"));
        assertEquals(List.of(), rows("SELECT label, x, y FROM home WHERE label = 'Gmail'"));
        // the removed wiggling icon leaves the window, as does a widget page widget removed by its handle
        assertFalse(gmail.isAttachedToWindow());
        app.widget.WidgetView widget = (app.widget.WidgetView) launcher.desktopView.getChildAt(0);
        // The widget's handle is hit the same way, 0.6 of handleRadius in from the top-left of
        // viewRect.
        tap(widget, widget.viewRect.left + widget.handleRadius * 0.6f, widget.viewRect.top + widget.handleRadius * 0.6f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(widget.getParent());
        assertFalse(widget.isAttachedToWindow());
        // A click on the page ends edit mode, and the remaining icons lose their animation.
        page.performClick();
        assertFalse(launcher.baseView.getInEditMode());
        assertNull(icon(page, "Camera").getAnimation());
    }

    @Test
    public void afterAnUninstallTheAppsIconsGo() {
        start();
        AppIconView chrome = icon(launcher.appPager.getCurrentPageView(), "Chrome");
        // uninstallApp only starts the delete intent; the icon goes when the OK result comes back,
        // so the package is first removed from the shadow package manager.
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
        // Two notifications, ids 1 and 2, from one package; each is both added as active and
        // posted to the service.
        for (int id = 1; id <= 2; id++) {
            StatusBarNotification sbn = new StatusBarNotification("com.android.mms", "com.android.mms", id, null, 0, 0, 0,
                    new Notification(), android.os.Process.myUserHandle(), 0);
            shadowOf(service).addActiveNotification(sbn);
            service.onNotificationPosted(sbn);
        }
        draw();
        AppIconView messages = icon(launcher.appPager.getCurrentPageView(), "Messages");
        // The count is kept in the icon item's spanY: 2 for the posting package, 0 for an app with
        // none.
        assertEquals(2, ((ItemInfo) messages.getTag()).spanY);
        assertEquals(0, ((ItemInfo) icon(launcher.appPager.getCurrentPageView(), "Phone").getTag()).spanY);
        // the badge shows the count, on the home icon and in the search overlay's results
        assertTrue(Views.texts(messages).contains("2"));
        tap(launcher.pageIndicator, launcher.pageIndicator.searchBounds.centerX(), launcher.pageIndicator.searchBounds.centerY());
        SearchPanel panel = (SearchPanel) launcher.currentPage;
        // The typed text narrows the results so the first row is the app with the notifications;
        // draw() creates the row views.
        panel.searchBox.setText("Mes");
        draw();
        assertTrue(Views.texts(panel.resultsList.getChildAt(0)).contains("2"));
    }

    @Test
    public void termsNoticeShowsOnTheFirstRunUntilAccepted() {
        ActivityController<Launcher> controller = Host.start();
        launcher = controller.get();
        // Before acceptance the notice is on top of the back stack.
        assertEquals("TERMS_DIALOG", Launcher.backStack.peek());
        ViewGroup notice = (ViewGroup) launcher.overlayContainer.getChildAt(0);
        notice.getChildAt(notice.getChildCount() - 1).performClick();
        assertTrue(Launcher.backStack.isEmpty());
        // Acceptance is remembered across a restart.
        controller.recreate();
        Host.idle();
        assertTrue(Launcher.backStack.isEmpty());
    }

    @Test
    public void raterAsksAtTheTargetStart_laterCountsAnew_rateOpensTheStoreAndEndsIt() {
        ActivityController<Launcher> controller = Host.start();
        launcher = controller.get();
        Views.withText(launcher.overlayContainer, "Accept").performClick();
        // With 20 stored, the first restart shows no rater and the second one shows it.
        launcher.prefStore.putInt(R.string.pref_key__rating_counter, 20);
        controller.recreate();
        assertTrue(Launcher.backStack.isEmpty());
        controller.recreate();
        assertEquals("APP_RATER_DIALOG", Launcher.backStack.peek());
        // Later closes the rater and stores 0 in the counter.
        Views.withText(Launcher.instance.overlayContainer, "Later").performClick();
        assertTrue(Launcher.backStack.isEmpty());
        assertEquals(0, launcher.prefStore.getInt(R.string.pref_key__rating_counter, -1));

        // With 21 stored a single restart shows the rater; Rate closes it and opens the market
        // details URI for the app's package.
        launcher.prefStore.putInt(R.string.pref_key__rating_counter, 21);
        controller.recreate();
        Views.withText(Launcher.instance.overlayContainer, "Rate").performClick();
        assertTrue(Launcher.backStack.isEmpty());
        Intent store = shadowOf(Launcher.instance).getNextStartedActivity();
        assertEquals("market://details?id=com.misatix", store.getDataString());
        // After Rate, even 21 no longer brings the rater back.
        launcher.prefStore.putInt(R.string.pref_key__rating_counter, 21);
        controller.recreate();
        assertTrue(Launcher.backStack.isEmpty());
    }

    // ---- helpers ----

    private static AppIconView icon(ViewGroup page, String title) {
        // Returns the first direct child that is an AppIconView with a matching tag title, or
        // null; tests use null to check an icon is gone.
        for (int i = 0; i < page.getChildCount(); i++) {
            View child = page.getChildAt(i);
            if (child instanceof AppIconView && title.equals(((ItemInfo) child.getTag()).title)) {
                return (AppIconView) child;
            }
        }
        return null;
    }

    /**
     * One "title x,y" entry per child tagged with an ItemInfo; children without such a tag are
     * skipped.
     */
    private List<String> icons(ViewGroup page) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i).getTag() instanceof ItemInfo) {
                ItemInfo item = (ItemInfo) page.getChildAt(i).getTag();
                list.add(item.title + " " + item.offsetX + "," + item.offsetY);
            }
        }
        // Sorted in natural order so view order doesn't matter when lists are compared.
        list.sort(null);
        return list;
    }

    /**
     * The query must select a text column and then two integer columns; a row (notes, 7, 2)
     * becomes "notes 7,2", the same form icons() gives.
     */
    private static List<String> rows(String sql) {
        List<String> list = new ArrayList<>();
        Cursor cursor = Launcher.widgetDb.database.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            list.add(cursor.getString(0) + " " + cursor.getInt(1) + "," + cursor.getInt(2));
        }
        // Closed before sorting; the strings are already copied out.
        cursor.close();
        list.sort(null);
        return list;
    }

    /** Lays the window out and draws it once, as a frame does. */
    private void draw() {
        // Idles first so posted work lands before layout.
        Host.idle();
        Views.draw(Views.layOut(launcher));
    }

    /**
     * Returns the first child's item of type 3, or null when the page has none.
     */
    private static ItemInfo folder(ViewGroup page) {
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i).getTag() instanceof ItemInfo && ((ItemInfo) page.getChildAt(i).getTag()).itemType == 3) {
                return (ItemInfo) page.getChildAt(i).getTag();
            }
        }
        return null;
    }

    /**
     * Center in screen coordinates, the space the touch helpers use when they dispatch to the
     * decor view.
     */
    private static float[] center(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new float[]{at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
    }

    /** A long press without a move: returns the codes of the popup's rows. */
    private String longPress(View view) {
        float[] at = center(view);
        View root = launcher.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // Down and up share the down time t; the 700 ms idle between them passes the long-press
        // timeout, so the up ends a long press rather than a tap.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        root.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0], at[1], 0));
        draw();
        StringBuilder codes = new StringBuilder();
        // The codes are read from the popup's item list, not from its views.
        for (app.popup.PopupItem item : launcher.baseView.popupItems) {
            codes.append(item.code);
        }
        return codes.toString();
    }

    private void popupRow(char code) {
        // Only rows the recycler has laid out can be found; the adapter position maps each child
        // to its item, the first match is clicked, and no match fails the test.
        androidx.recyclerview.widget.RecyclerView rows = launcher.baseView.popupRecycler;
        assertEquals(View.VISIBLE, rows.getVisibility());
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (launcher.baseView.popupItems.get(rows.getChildAdapterPosition(rows.getChildAt(i))).code == code) {
                rows.getChildAt(i).performClick();
                Host.idle();
                return;
            }
        }
        throw new AssertionError("no popup row " + code);
    }

    /** Long press, slow moves through the points with a rest at each, and the lift at the last. */
    private void drag(float[] from, float... points) {
        View root = launcher.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // The 700 ms hold after the down makes it a long press, which starts the drag.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        float x = from[0];
        float y = from[1];
        // points holds x,y pairs, one pair per leg.
        for (int p = 0; p < points.length; p += 2) {
            // Each leg sends 25 moves 100 ms apart: the first 10 step a tenth of the way each and
            // the last 15 rest on the target; from x 100 to 600 they are 150, 200 up to 600, then
            // 600 fifteen more times, giving 1.5 s for reactions to a held position, such as edge
            // paging, to fire.
            for (int i = 1; i <= 25; i++) {
                float mx = x + (points[p] - x) * Math.min(i, 10) / 10;
                float my = y + (points[p + 1] - y) * Math.min(i, 10) / 10;
                root.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, mx, my, 0));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            x = points[p];
            y = points[p + 1];
        }
        // The lift is at the last point, and 700 ms let drop animations end before the draw.
        root.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        draw();
    }

    /** A finger drag across the home pager, as the window hands it on, then the pages settle. */
    private void swipe(float fromX, float toX, float y) {
        View root = launcher.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        // Ten moves in equal steps with event times only 10 ms apart, then the up at 110 ms; the
        // times come from t, not the clock, so the gesture reads as fast.
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, toX, y, 0));
        // 700 ms let the pager settle on its new page before drawing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        draw();
    }

    private static void tap(View view, float x, float y) {
        // x and y are in the view's own coordinates; the idle runs any work the tap posted.
        Views.tap(view, x, y);
        Host.idle();
    }
}
