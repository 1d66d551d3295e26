/*
 * Indexes the launcher's live views by role, so broadcasts and refreshes reach them without
 * walking the view tree each time. reloadWidgets refills the lists from the app pager's pages, the
 * widget view and the desktop view. The receiver then sends battery broadcasts to calendarWidgets
 * and time broadcasts to clockWidgets and photoWidgets. register and unregister attach and detach
 * that receiver, and reloadWidgets should run before broadcasts arrive, or the lists stay null and
 * are skipped.
 */
package app.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;

import app.drawer2.AppListContract;
import app.listener.BatteryListener;
import app.listener.ClockListener;
import app.listener.MusicStateListener;
import app.listener.Refreshable;
import app.listener.SearchListener;
import app.listener.TypefaceTargetD;
import app.listener.TypefaceTargetE;
import app.tile.TileView;
import app.widget.WidgetView;
import callback.StateListener;
import com.misatix.AppIconView;
import com.misatix.DesktopViewPager;
import com.misatix.Launcher;

import java.util.ArrayList;
import java.util.Iterator;

public final class WidgetCollector {
    public static final WidgetCollector INSTANCE = new WidgetCollector();
    public ArrayList appIcons;
    /**
     * Each list holds the views whose widget-type ordinal matches, typed by the interface cast on
     * insert: clock ClockListener (0), search SearchListener (1), calendar BatteryListener (2),
     * folder TypefaceTargetD (3), photo Refreshable (4), weather TypefaceTargetE (5), shortcut
     * MusicStateListener (9).
     */
    public ArrayList clockWidgets, searchWidgets, calendarWidgets, folderWidgets, weatherWidgets, shortcutWidgets, photoWidgets;
    /**
     * Holds the last TileView met during a reload, so a later one replaces an earlier one. It is
     * not cleared when a reload finds none.
     */
    public StateListener searchBar;
    public AppListContract prefs;

    public final void reloadWidgets() {
        // Each list is cleared rather than replaced, so existing references to it stay valid.
        if (this.appIcons == null) {
            this.appIcons = new ArrayList();
        } else {
            this.appIcons.clear();
        }
        if (this.clockWidgets == null) {
            this.clockWidgets = new ArrayList();
        } else {
            this.clockWidgets.clear();
        }
        if (this.searchWidgets == null) {
            this.searchWidgets = new ArrayList();
        } else {
            this.searchWidgets.clear();
        }
        if (this.calendarWidgets == null) {
            this.calendarWidgets = new ArrayList();
        } else {
            this.calendarWidgets.clear();
        }
        if (this.folderWidgets == null) {
            this.folderWidgets = new ArrayList();
        } else {
            this.folderWidgets.clear();
        }
        if (this.weatherWidgets == null) {
            this.weatherWidgets = new ArrayList();
        } else {
            this.weatherWidgets.clear();
        }
        if (this.photoWidgets == null) {
            this.photoWidgets = new ArrayList();
        } else {
            this.photoWidgets.clear();
        }
        if (this.shortcutWidgets == null) {
            this.shortcutWidgets = new ArrayList();
        } else {
            this.shortcutWidgets.clear();
        }
        // App Pager
        DesktopViewPager appPager = Launcher.instance.appPager;
        // Only the direct children of each page are examined; views nested inside a child
        // container are not collected.
        for (int i = 0; i < appPager.getPageViewList().size(); i++) {
            ViewGroup page = appPager.getPageViewList().get(i);
            int pageChildCount = page.getChildCount();
            for (int j = 0; j < pageChildCount; j++) {
                if (page.getChildAt(j) instanceof AppIconView) {
                    this.appIcons.add((AppIconView) page.getChildAt(j));
                } else if (page.getChildAt(j) instanceof TileView) {
                    searchBar = (StateListener) page.getChildAt(j);
                } else if (page.getChildAt(j) instanceof WidgetView) {
                    // Types are dispatched by ordinal, so ordinals 6 to 8 and those above 9 are
                    // not collected. Each collected view must implement the interface its list is
                    // cast to.
                    switch (((WidgetView) page.getChildAt(j)).getWidgetType().ordinal()) {
                        case 0:
                            this.clockWidgets.add((ClockListener) page.getChildAt(j));
                            break;
                        case 1:
                            this.searchWidgets.add((SearchListener) page.getChildAt(j));
                            break;
                        case 2:
                            this.calendarWidgets.add((BatteryListener) page.getChildAt(j));
                            break;
                        case 3:
                            this.folderWidgets.add((TypefaceTargetD) page.getChildAt(j));
                            break;
                        case 4:
                            this.photoWidgets.add((Refreshable) page.getChildAt(j));
                            break;
                        case 5:
                            this.weatherWidgets.add((TypefaceTargetE) page.getChildAt(j));
                            break;
                        case 9:
                            this.shortcutWidgets.add((MusicStateListener) page.getChildAt(j));
                            break;
                    }
                }
            }
        }
        // Widget View
        ViewGroup widgetView = Launcher.instance.widgetView;
        int widgetChildCount = widgetView.getChildCount();
        // The widget view contributes only app icons and tiles; its WidgetView children are not
        // collected here.
        for (int i = 0; i < widgetChildCount; i++) {
            if (widgetView.getChildAt(i) instanceof AppIconView) {
                this.appIcons.add((AppIconView) widgetView.getChildAt(i));
            } else if (widgetView.getChildAt(i) instanceof TileView) {
                searchBar = (StateListener) widgetView.getChildAt(i);
            }
        }
        // Dock
        ViewGroup dock = Launcher.instance.desktopView;
        int dockChildCount = dock.getChildCount();
        // The desktop view contributes only WidgetView children, with the same ordinal mapping as
        // the pages.
        for (int i = 0; i < dockChildCount; i++) {
            if (dock.getChildAt(i) instanceof WidgetView) {
                switch (((WidgetView) dock.getChildAt(i)).getWidgetType().ordinal()) {
                    case 0:
                        this.clockWidgets.add((ClockListener) dock.getChildAt(i));
                        break;
                    case 1:
                        this.searchWidgets.add((SearchListener) dock.getChildAt(i));
                        break;
                    case 2:
                        this.calendarWidgets.add((BatteryListener) dock.getChildAt(i));
                        break;
                    case 3:
                        this.folderWidgets.add((TypefaceTargetD) dock.getChildAt(i));
                        break;
                    case 4:
                        this.photoWidgets.add((Refreshable) dock.getChildAt(i));
                        break;
                    case 5:
                        this.weatherWidgets.add((TypefaceTargetE) dock.getChildAt(i));
                        break;
                    case 9:
                        this.shortcutWidgets.add((MusicStateListener) dock.getChildAt(i));
                        break;
                }
            }
        }
    }

    /**
     * Calls update on each collected folder widget. Before the first reload the list is null and
     * nothing happens.
     */
    public final void refreshWidgets() {
        if (this.folderWidgets != null) {
            Iterator it = this.folderWidgets.iterator();
            while (it.hasNext()) {
                ((TypefaceTargetD) it.next()).update();
            }
        }
    }

    /** The Launcher's receiver of the time and battery broadcasts, handed on to the gathered widgets. */
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                if (calendarWidgets != null) {
                    for (Object widget : calendarWidgets) {
                        ((BatteryListener) widget).onBatteryUpdate();
                    }
                }
                return;
            }
            if (clockWidgets != null) {
                for (Object widget : clockWidgets) {
                    ((ClockListener) widget).tick();
                }
            }
            if (photoWidgets != null) {
                for (Object widget : photoWidgets) {
                    ((Refreshable) widget).refresh();
                }
            }
        }
    };

    public final void register(Context context) {
        // ACTION_TIME_TICK arrives once a minute and is delivered only to receivers registered in
        // code, as here. ACTION_BATTERY_CHANGED is sticky, so its current value arrives right
        // after registering.
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        context.registerReceiver(receiver, filter);
    }

    public final void unregister(Context context) {
        // Throws IllegalArgumentException if receiver is not registered on this context, so call
        // it only after register.
        context.unregisterReceiver(receiver);
    }

    // The weather page's names for refreshWidgets.
    public final void refresh() {
        refreshWidgets();
    }

    public final void update() {
        refreshWidgets();
    }
}
