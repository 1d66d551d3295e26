/*
 * Drives the launcher's app drawer in a simulated Android run and checks the adapters, preferences
 * and database tables that result. Each test starts a fresh launcher host, moves the home pager to
 * the drawer, and then taps, drags or types on drawer views. Taps aim at hit rectangles that the
 * views compute while drawing. The draw helper (idle the main looper, lay out, draw once) must
 * therefore run after any change that rebuilds rows and before the next tap aimed at them.
 * Recents, hidden, locked and home data are read straight from the launcher's static database.
 */
package app.drawer2;

import static com.misatix.Views.event;
import static com.misatix.Views.find;
import static com.misatix.Views.layOut;
import static com.misatix.Views.tap;
import static com.misatix.Views.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.misatix.Host;
import com.misatix.Launcher;
import com.misatix.PageView;
import com.misatix.R;
import com.misatix.Views;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.allapps.settings.GridColumnSlider;
import app.allapps.settings.IconPaddingSlider;
import app.allapps.settings.LayoutTypeToggleView;
import app.data.ItemInfo;
import app.drawer.AppIconView;
import gridapps.GridAppAdapter;
import gridapps.GridSectionView;
import launcher.search.SearchBoxView;
import sections.ListAppAdapter;
import sections.SectionIndexView;

/** Issue 4: the app drawer, its search, the search overlay and the all-apps settings page. */
@RunWith(RobolectricTestRunner.class)
public class AppDrawerTest {
    private Launcher launcher;
    /**
     * Page and box are read only after the pager has moved and been drawn, so they refer to the
     * laid-out drawer.
     */
    private AppDrawerPage page;
    private SearchBoxView box;

    @Before
    public void setUp() {
        // Drawn once before paging so the pager is laid out when its current item changes.
        launcher = Host.start().get();
        draw();
        // The drawer is the home pager's last page, past the widget page.
        launcher.desktopPager.setCurrentItem(2);
        page = launcher.appDrawer;
        box = page.searchBox;
        // The second draw gives the search box its button rectangles, which every tap on it below
        // relies on.
        draw();
    }

    @Test
    public void drawerListsAppsByLabelInLetterSections_gridAndListButtonsSwitch() {
        assertEquals(View.VISIBLE, launcher.drawerRoot.getVisibility());
        // Like the home pages, no backdrop of its own: the theme font colour is chosen for the wallpaper.
        assertEquals(null, launcher.drawerRoot.getBackground());
        // Labels sort ignoring case, with a leading digit first: "2Radio" leads, and lowercase
        // "notes" falls between the M and P titles.
        assertEquals(Arrays.asList("2Radio", "Camera", "Chrome", "Gmail", "Messages", "notes", "Phone", "Settings"), titles(page.items));
        // Letters are uppercased first letters, with "#" collecting non-letters such as "2Radio",
        // so "notes" yields "N" and there are seven sections for eight apps.
        assertEquals(Arrays.asList("#", "C", "G", "M", "N", "P", "S"), page.alphabetBar.letters);
        assertTrue(page.gridRecycler.getAdapter() instanceof GridAppAdapter);
        // Row 0 is the "#" section, so row 1 is the C section holding both C apps in grid form.
        assertEquals(Arrays.asList("Camera", "Chrome"), titles(((GridSectionView) row(1)).apps));

        // The list button stores the type in prefs and swaps the adapter; draw rebuilds the rows
        // before row() reads them.
        tap(box, box.listButtonRect);
        draw();
        assertEquals("LIST_TYPE", launcher.prefStore.getString(R.string.pref_key__app_list_type, null));
        assertTrue(page.gridRecycler.getAdapter() instanceof ListAppAdapter);
        assertEquals(Arrays.asList("Camera", "Chrome"), titles(((SectionIndexView) row(1)).apps));
        // Sections run #, C, G, M, N, so adapter position 4 is the N section in list mode too.
        assertEquals("N", ((SectionIndexView) row(4)).sectionLetter);

        tap(box, box.gridButtonRect);
        draw();
        assertEquals("GRID_TYPE", launcher.getSelectedAppListType());
        // Back in grid mode, rows are grid sections again.
        assertTrue(row(0) instanceof GridSectionView);
    }

    @Test
    public void alphabetBarScrollsToTheChosenLetter() {
        // Twenty-six apps labelled "App" to "Zpp" give every letter a section, which with "#"
        // makes the 27 letters checked below.
        for (char c = 'A'; c <= 'Z'; c++) {
            Host.install("com.example." + c + "/.Main", c + "pp");
        }
        // Refresh reloads apps off the main flow; Host.idle lets the reload finish before drawing.
        tap(box, box.refreshButtonRect);
        Host.idle();
        draw();
        List<String> letters = page.alphabetBar.letters;
        assertEquals(27, letters.size());
        int k = letters.indexOf("K");
        float height = page.alphabetBar.getHeight();
        // The bar is split into equal slots, one per letter, and the tap goes to the middle of K's
        // slot two pixels in from the right edge: with "#" at 0 and A at 1, K is at 11, so y =
        // 11.5 * height / 27.
        tap(page.alphabetBar, page.alphabetBar.getWidth() - 2, (k + 0.5f) * height / letters.size());
        draw();
        // Each letter is one adapter row, so the chosen section's row index becomes the first
        // visible position.
        assertEquals(k, page.gridLayoutManager.findFirstVisibleItemPosition());
        assertEquals("K", ((GridSectionView) row(k)).sectionLetter);
    }

    @Test
    public void searchFiltersByTitleIgnoringCase_emptyShowsRecents_clearAndBack() {
        // Opening the box swaps the all-apps panel for the search panel, whose results start as
        // the recents list.
        tap(box, box.searchBoxRect);
        draw();
        assertTrue(box.searchBoxOpen);
        assertEquals(View.VISIBLE, page.searchPanel.getVisibility());
        assertEquals(View.INVISIBLE, page.allAppsPanel.getVisibility());
        assertEquals(titles(launcher.recentApps), titles(page.searchAdapter.apps));

        // Matching is a case-insensitive substring test, so "mE" keeps the three titles containing
        // "me", in drawer order, and the hint hides.
        box.searchEditText.setText("mE");
        assertEquals(Arrays.asList("Camera", "Chrome", "Messages"), titles(page.searchAdapter.apps));
        assertEquals(View.INVISIBLE, page.hintText.getVisibility());

        // Clearing empties the query, which brings the recents and the hint back.
        tap(box, box.clearButtonRect);
        assertEquals("", box.searchEditText.getText().toString());
        assertEquals(titles(launcher.recentApps), titles(page.searchAdapter.apps));
        assertEquals(View.VISIBLE, page.hintText.getVisibility());

        // The search icon closes the box and shows the all-apps panel again.
        tap(box, box.searchIconRect);
        assertFalse(box.searchBoxOpen);
        assertEquals(View.VISIBLE, page.allAppsPanel.getVisibility());
    }

    @Test
    public void tappedAppLaunchesAndComesFirstInRecents() {
        GridSectionView cSection = (GridSectionView) row(1);
        // The tap falls past the letter column and one and a half cells in, which is the middle of
        // the second grid cell; half the row height is its vertical centre.
        tap(cSection, cSection.letterWidth + cSection.cellWidth * 1.5f, cSection.rowHeight / 2f);
        assertEquals("com.android.chrome", shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());
        // A launch both starts the activity and moves the app to the head of recents.
        assertEquals("Chrome", launcher.recentApps.get(0).title);

        tap(box, box.listButtonRect);
        draw();
        // In list mode the sections keep their order, so row 2 is the G section; its tap goes to
        // the middle of the content area.
        SectionIndexView gSection = (SectionIndexView) row(2);
        tap(gSection, gSection.letterWidth + gSection.contentWidth / 2f, gSection.rowHeight / 2f);
        assertEquals("com.google.android.gm", shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());
        // Recents are newest first.
        assertEquals(Arrays.asList("Gmail", "Chrome"), titles(launcher.recentApps.subList(0, 2)));

        // A ninth app, not among the eight recents yet, launched from the search results.
        Host.install("com.example.maps/.Maps", "Maps");
        tap(box, box.refreshButtonRect);
        Host.idle();
        tap(box, box.searchBoxRect);
        box.searchEditText.setText("map");
        draw();
        // "map" matches only the new app, so it is the first and only result cell.
        AppIconView cell = (AppIconView) page.searchList.getChildAt(0);
        // The tap targets the centre of the icon box: half the left inset plus half the box
        // across, and the top inset plus half the box down.
        tap(cell, cell.leftInset / 2f + cell.boxSize / 2f, cell.topInset + cell.boxSize / 2f);
        assertEquals("com.example.maps", shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());
        assertEquals(Arrays.asList("Maps", "Gmail", "Chrome"), titles(launcher.recentApps.subList(0, 3)));
        // Recents hold at most eight: adding the ninth app keeps the size at eight.
        assertEquals(8, launcher.recentApps.size());
        // The stored table, ordered by its sequence column, matches the in-memory list.
        assertEquals(titles(launcher.recentApps), recentTable());
    }

    @Test
    public void longPressDragsTheAppWithItsPopup_dropOnAFreeCellPlacesAndSavesIt() {
        // The first run's terms notice covers the screen until accepted.
        ViewGroup notice = (ViewGroup) launcher.overlayContainer.getChildAt(0);
        // The notice's last child is the accept control; clicking it and settling uncovers the
        // drawer.
        notice.getChildAt(notice.getChildCount() - 1).performClick();
        settle();
        GridSectionView section = (GridSectionView) row(0);
        int[] at = new int[2];
        section.getLocationOnScreen(at);
        // Screen coordinates of the first cell's centre in the "#" section, the "2Radio" icon,
        // since the press goes through the decor view.
        float x = at[0] + section.letterWidth + section.cellWidth * 0.5f;
        float y = at[1] + section.rowHeight / 2f;
        View root = launcher.getWindow().getDecorView();
        root.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
        // Holding still for a second is a long press: dragging starts and the popup lists info and
        // uninstall.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(launcher.baseView.dragging);
        assertEquals("2Radio", launcher.baseView.dragItemInfo.title);
        assertEquals(Arrays.asList(launcher.baseView.infoItem, launcher.baseView.uninstallItem), launcher.baseView.popupItems);

        // Once it moves, the home pager shows the last app page; the lift on a free cell places it there.
        float midX = launcher.screenWidth / 2f;
        float midY = launcher.screenHeight / 3f;
        // The move helper steps the finger with a frame between steps so the pagers can switch
        // pages during the drag.
        move(root, x, y, midX, midY);
        // Desktop pager item 0 holds the app pages, and the app pager has moved to its last page.
        assertEquals(0, launcher.desktopPager.getCurrentItem());
        int last = launcher.appPager.getPageViewList().size() - 1;
        assertEquals(last, launcher.appPager.getCurrentItem());
        PageView home = launcher.appPager.getCurrentPageView();
        int span = launcher.defaultSpan;
        // findFreeSpace returns the cell where a span-by-span item fits, as column then row.
        int[] free = home.findFreeSpace(span, span);
        Rect cell = home.cellRects[free[0]][free[1]];
        home.getLocationOnScreen(at);
        // The drop point is the centre of the whole span block: the first cell's centre plus (span
        // - 1) half cells. For span 2 and a 100 px cell that is centreX + 50.
        float toX = at[0] + cell.centerX() + (span - 1) * cell.width() / 2f;
        float toY = at[1] + cell.centerY() + (span - 1) * cell.height() / 2f;
        move(root, midX, midY, toX, toY);
        root.dispatchTouchEvent(event(MotionEvent.ACTION_UP, toX, toY));
        // The lift places the item; settling lets the placement and its save finish before the
        // home view and table are checked.
        settle();
        View placed = find(home, v -> v.getTag() instanceof ItemInfo && "2Radio".equals(((ItemInfo) v.getTag()).title));
        assertEquals(page.items.get(0).componentName, ((ItemInfo) placed.getTag()).componentName);
        // Rows are formatted "label page x,y" by homeRows, so this checks the stored page and
        // cell.
        assertTrue(homeRows("2Radio").contains("2Radio " + last + " " + free[0] + "," + free[1]));
    }

    @Test
    public void refreshReloadsAppsBehindTheLoadingMask() {
        Host.install("com.example.maps/.Maps", "Maps");
        tap(box, box.refreshButtonRect);
        // The mask is shown as soon as refresh is tapped and hidden only once the reload has run.
        assertEquals(View.VISIBLE, page.dragMask.getVisibility());
        Host.idle();
        assertEquals(View.INVISIBLE, page.dragMask.getVisibility());
        // Sections are maps; with the new app added, section 3 (#, C, G, M) lists both M titles
        // under the SECTION_LIST key.
        assertEquals(Arrays.asList("Maps", "Messages"), titles((List<ItemInfo>) ((HashMap) page.sections.get(3)).get("SECTION_LIST")));
    }

    @Test
    public void settingsPageSwitchesTypeColumnsAndPaddingAndKeepsThem() {
        tap(box, box.settingsButtonRect);
        // The settings button pushes its tag onto the launcher's static back stack.
        assertEquals("ALL_APPS_SETTING", Launcher.backStack.peek());
        draw();
        LayoutTypeToggleView toggle = find(launcher.overlayContainer, LayoutTypeToggleView.class);
        GridColumnSlider columns = find(launcher.overlayContainer, GridColumnSlider.class);
        IconPaddingSlider padding = find(launcher.overlayContainer, IconPaddingSlider.class);

        // Tapping one toggle height right of centre hits the list half; the column slider hides in
        // list mode because columns only apply to the grid.
        tap(toggle, toggle.bounds.centerX() + toggle.bounds.height(), toggle.bounds.centerY());
        assertEquals("LIST_TYPE", launcher.getSelectedAppListType());
        assertTrue(page.gridRecycler.getAdapter() instanceof ListAppAdapter);
        assertEquals(View.GONE, columns.getVisibility());
        // One height in from the left edge hits the grid half, bringing the column slider back.
        tap(toggle, toggle.bounds.left + toggle.bounds.height(), toggle.bounds.centerY());
        assertEquals(View.VISIBLE, columns.getVisibility());
        draw();

        // The slide helper presses, moves and lifts at one point: the track middle stores 6
        // columns, and the right end of the padding track stores 0.6.
        slide(columns, columns.trackRect.centerX(), columns.trackRect.centerY());
        slide(padding, padding.trackRect.right, padding.trackRect.centerY());
        assertEquals(6, launcher.prefStore.getInt(R.string.pref_key__all_apps_grid_col, 0));
        assertEquals(0.6f, launcher.prefStore.getFloat(R.string.pref_key__all_apps_icon_padding, 0), 0);
        draw();
        GridSectionView cSection = (GridSectionView) row(1);
        assertEquals(6, cSection.columns);
        // Icon padding is the box size times the stored fraction.
        assertEquals(cSection.boxSize * 0.6f, cSection.iconPadding, 0.001f);
    }

    @Test
    public void aScrollStartingOnTheLayoutToggleSwitchesNothing() {
        tap(box, box.settingsButtonRect);
        draw();
        LayoutTypeToggleView toggle = find(launcher.overlayContainer, LayoutTypeToggleView.class);
        float x = toggle.bounds.centerX() + toggle.bounds.height();
        // Down on the list half and up 300 px below the toggle is a scroll, not a tap, so the type
        // stays grid.
        toggle.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, toggle.bounds.centerY()));
        toggle.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x, toggle.bounds.bottom + 300));
        assertEquals("GRID_TYPE", launcher.getSelectedAppListType());
    }

    @Test
    public void hiddenAppsStayOutOfDrawerAndSearchAcrossReloads() {
        // Indexes into the sorted list checked in the first test: 3 is the G app and 6 is "Phone".
        ItemInfo gmail = page.items.get(3);
        ItemInfo phone = page.items.get(6);
        Launcher.widgetDb.saveHiddenApps(new ArrayList<>(Arrays.asList(gmail)));
        // An app that is not installed, so the reload must drop it from the locked table.
        ItemInfo oldGame = new ItemInfo();
        oldGame.title = "Old Game";
        oldGame.setComponentName("com.example.oldgame/.Game");
        Launcher.widgetDb.saveLockedApps(new ArrayList<>(Arrays.asList(phone, oldGame)));
        tap(box, box.refreshButtonRect);
        Host.idle();
        assertFalse(titles(page.items).contains("Gmail"));
        // Hiding the only G app removes the G section, so C is followed directly by M.
        assertEquals(Arrays.asList("C", "M"), Arrays.asList(page.alphabetBar.letters.get(1), page.alphabetBar.letters.get(2)));
        // The reload keeps the hidden and locked tables (they used to be pruned to nothing).
        assertTrue(Launcher.widgetDb.getHiddenApps().contains(gmail.componentName));
        // The pruned list replaces the locked table: no repeats, no uninstalled app.
        assertEquals(1, DatabaseUtils.queryNumEntries(Launcher.widgetDb.database, "TAB_LOCKED_APPS"));
        // The kept locked row is the installed one.
        assertTrue(Launcher.widgetDb.getLockedApps().contains(phone.componentName));

        draw();
        tap(box, box.searchBoxRect);
        box.searchEditText.setText("gm");
        // Hidden apps are left out of search results too, so the G query finds nothing.
        assertTrue(page.searchAdapter.apps.isEmpty());
    }

    // ---- helpers ----

    private View row(int position) {
        // findViewHolderForAdapterPosition has no holder for rows not laid out, so only on-screen
        // rows can be read this way.
        return page.gridRecycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Titles from the recents table in stored order, to compare with the launcher's in-memory
     * list.
     */
    private List<String> recentTable() {
        List<String> titles = new ArrayList<>();
        android.database.Cursor cursor = Launcher.widgetDb.database.rawQuery(
                "SELECT COL_RECENT_APP_NAME FROM TAB_RECENT_APPS ORDER BY COL_RECENT_APPS_SEQ", null);
        while (cursor.moveToNext()) {
            titles.add(cursor.getString(0));
        }
        cursor.close();
        return titles;
    }

    /**
     * Rows come out as "label page x,y", the form the drag test builds for its check.
     */
    private static List<String> homeRows(String label) {
        List<String> rows = new ArrayList<>();
        android.database.Cursor cursor = Launcher.widgetDb.database.rawQuery(
                "SELECT label, page_index, x, y FROM home WHERE label = ?", new String[]{label});
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(0) + " " + cursor.getInt(1) + " " + cursor.getInt(2) + "," + cursor.getInt(3));
        }
        cursor.close();
        return rows;
    }

    /** A finger move in steps, a frame after each, as the pagers scroll while it moves. */
    private void move(View root, float fromX, float fromY, float toX, float toY) {
        for (int i = 1; i <= 15; i++) {
            // Over 15 steps the point reaches the target at step 10 (min(i, 10) / 10); the last
            // five repeat the target and hold the finger there. Step 5 is halfway.
            root.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * Math.min(i, 10) / 10, fromY + (toY - fromY) * Math.min(i, 10) / 10));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            draw();
        }
    }

    /**
     * A second of looper time lets pending animations and delayed work run before the redraw.
     */
    private void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        draw();
    }

    /** Lays the window out and draws it once: the drawn views compute their hit rects there. */
    private void draw() {
        // Pending main-looper work runs first so layout sees the latest state.
        Host.idle();
        Views.draw(layOut(launcher));
    }

    /**
     * Down, move and up at one point: the sliders take the value where the finger lies.
     */
    private static void slide(View view, float x, float y) {
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x, y));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x, y));
    }
}
