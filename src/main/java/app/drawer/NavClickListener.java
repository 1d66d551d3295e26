/*
 * A click handler whose behaviour is picked by a fixed action id. Id 0 does nothing, ids 1 to 8
 * call `addCalendarApps`, and ids 9 and 10 open Google search. Ids 11 and 12, and any other value,
 * show the weather. The static instances give one shared handler per id, and views attach these
 * rather than building their own. Since the only state is the final id, one instance can serve any
 * number of views at once.
 */
package app.drawer;

import android.view.View;

import app.data.LauncherUtils;
import app.drawable.ArrowIconView;
import app.drawable.SearchHereView;
import weather.BarlowWeatherView;
import weather.PathWeatherView;
import weather.TodaySkyView;
import app.widget2.ClockWidget;
import app.widget2.DateBadgeView;
import app.widget2.DateWidget;
import app.widget2.DayOfMonthWidget;
import app.widget2.MonthWeekdayWidget;
import app.widget2.OrdinalDateWidget;
import app.widget2.TodayWeekdayWidget;
import app.widget2.WeekdayBannerView;

public final class NavClickListener implements View.OnClickListener {
    /**
     * `noop` keeps id 0, whose branch only breaks out of the switch.
     */
    public static final NavClickListener noop = new NavClickListener(0);
    public static final NavClickListener openEighth = new NavClickListener(8);
    public static final NavClickListener openEleventh = new NavClickListener(11);
    public static final NavClickListener openFifth = new NavClickListener(5);
    public static final NavClickListener openFirst = new NavClickListener(1);
    public static final NavClickListener openFourth = new NavClickListener(4);
    public static final NavClickListener openNinth = new NavClickListener(9);
    public static final NavClickListener openSecond = new NavClickListener(2);
    public static final NavClickListener openSeventh = new NavClickListener(7);
    public static final NavClickListener openSixth = new NavClickListener(6);
    public static final NavClickListener openTenth = new NavClickListener(10);
    public static final NavClickListener openThird = new NavClickListener(3);
    public static final NavClickListener openThirteenth = new NavClickListener(13);
    public static final NavClickListener openTwelfth = new NavClickListener(12);
    // The name TodaySkyView uses: case 11 opens the weather for it.
    public static final NavClickListener todaySkyClick = openEleventh;
    /**
     * `actionId` is fixed at construction and chooses the switch branch on every click.
     */
    public final int actionId;

    public NavClickListener(int actionId) {
        this.actionId = actionId;
    }

    @Override
    public final void onClick(View view) {
        // Case 1 ends with `break` while the other cases `return`. Both behave the same, because
        // nothing follows the switch.
        switch (this.actionId) {
            case 0:
                break;
            case 1:
                {
                    LauncherUtils.addCalendarApps();
                    break;
                }
            // Ids 2 to 8 all end in the same calendar call as id 1. The static read before each
            // call does not change which action runs.
            case 2:
                {
                    int value = DayOfMonthWidget.DEFAULT_VALUE;
                    LauncherUtils.addCalendarApps();
                    return;
                }
            case 3:
                {
                    LauncherUtils.addCalendarApps();
                    return;
                }
            case 4:
                {
                    LauncherUtils.addCalendarApps();
                    return;
                }
            case 5:
                {
                    int value = WeekdayBannerView.DEFAULT_INDEX;
                    LauncherUtils.addCalendarApps();
                    return;
                }
            case 6:
                {
                    int value = ClockWidget.UNSET;
                    LauncherUtils.addCalendarApps();
                    return;
                }
            case 7:
                {
                    int value = DateWidget.UNSET;
                    LauncherUtils.addCalendarApps();
                    return;
                }
            case 8:
                {
                    int value = MonthWeekdayWidget.UNSET;
                    LauncherUtils.addCalendarApps();
                    return;
                }
            // Ids 9 and 10 both open Google search.
            case 9:
                {
                    int value = SearchHereView.STATE_NONE;
                    LauncherUtils.openGoogleSearch();
                    return;
                }
            case 10:
                {
                    int value = ArrowIconView.DEFAULT_INDEX;
                    LauncherUtils.openGoogleSearch();
                    return;
                }
            // Ids 11 and 12 both show the weather.
            case 11:
                {
                    int value = TodaySkyView.DEFAULT_INDEX;
                    LauncherUtils.showWeather();
                    return;
                }
            case 12:
                {
                    int value = PathWeatherView.DEFAULT_INDEX;
                    LauncherUtils.showWeather();
                    return;
                }
            // The default branch covers id 13 (`openThirteenth`) and any id outside 0 to 12,
            // including negative ids. All of these show the weather.
            default:
                {
                    LauncherUtils.showWeather();
                    return;
                }
        }
    }
}
