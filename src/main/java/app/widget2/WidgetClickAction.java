/*
 * Click listener that chooses a LauncherUtils action from an integer id and runs it, with sixteen
 * shared instances for ids 0 to 15. Ids 0 to 6 open the default calendar app, 7 and 8 call
 * openGoogleSearch, and 9 and every other id, including negative ones, show the weather. The
 * clicked view is ignored, so one instance can serve any number of views.
 */
package app.widget2;

import android.view.View;

import app.data.LauncherUtils;

public final class WidgetClickAction implements View.OnClickListener {
    /**
     * Each constant holds only its id, so sharing one across views carries no state between them.
     */
    public static final WidgetClickAction OPEN_APP_0 = new WidgetClickAction(0);
    public static final WidgetClickAction OPEN_APP_1 = new WidgetClickAction(1);
    public static final WidgetClickAction OPEN_APP_2 = new WidgetClickAction(2);
    public static final WidgetClickAction OPEN_APP_3 = new WidgetClickAction(3);
    public static final WidgetClickAction OPEN_APP_4 = new WidgetClickAction(4);
    public static final WidgetClickAction OPEN_APP_5 = new WidgetClickAction(5);
    public static final WidgetClickAction OPEN_APP_6 = new WidgetClickAction(6);
    public static final WidgetClickAction OPEN_APP_7 = new WidgetClickAction(7);
    public static final WidgetClickAction OPEN_APP_8 = new WidgetClickAction(8);
    public static final WidgetClickAction OPEN_APP_9 = new WidgetClickAction(9);
    public static final WidgetClickAction OPEN_APP_10 = new WidgetClickAction(10);
    public static final WidgetClickAction OPEN_APP_11 = new WidgetClickAction(11);
    public static final WidgetClickAction OPEN_APP_12 = new WidgetClickAction(12);
    public static final WidgetClickAction OPEN_APP_13 = new WidgetClickAction(13);
    public static final WidgetClickAction OPEN_APP_14 = new WidgetClickAction(14);
    public static final WidgetClickAction OPEN_APP_15 = new WidgetClickAction(15);
    // The name TemperatureDetailsView uses (shows the weather).
    public static final WidgetClickAction TEMPERATURE_DETAILS_CLICK = OPEN_APP_10;

    public final int actionId;

    /**
     * Any int is accepted; an unlisted id such as 42 falls to the default and shows the weather.
     */
    public WidgetClickAction(int id) {
        actionId = id;
    }

    @Override
    public void onClick(View v) {
        // The switch only picks a method reference; the single run() call below performs the
        // action on the thread delivering the click.
        Runnable action;
        switch (actionId) {
            case 0:
                action = LauncherUtils::openDefaultCalendarApp;
                break;
            case 1:
                action = LauncherUtils::openDefaultCalendarApp;
                break;
            case 2:
                action = LauncherUtils::openDefaultCalendarApp;
                break;
            case 3:
                action = LauncherUtils::openDefaultCalendarApp;
                break;
            case 4:
                action = LauncherUtils::openDefaultCalendarApp;
                break;
            case 5:
                action = LauncherUtils::openDefaultCalendarApp;
                break;
            case 6:
                action = LauncherUtils::openDefaultCalendarApp;
                break;
            case 7:
                // Ids 7 and 8 both open search.
                action = LauncherUtils::openGoogleSearch;
                break;
            case 8:
                action = LauncherUtils::openGoogleSearch;
                break;
            case 9:
                action = LauncherUtils::showWeather;
                break;
            case 10:
                action = LauncherUtils::showWeather;
                break;
            case 11:
                action = LauncherUtils::showWeather;
                break;
            case 12:
                action = LauncherUtils::showWeather;
                break;
            case 13:
                action = LauncherUtils::showWeather;
                break;
            case 14:
                action = LauncherUtils::showWeather;
                break;
            // Reached for 15 and for any id outside 0 to 14.
            default:
                action = LauncherUtils::showWeather;
        }
        action.run();
    }
}
