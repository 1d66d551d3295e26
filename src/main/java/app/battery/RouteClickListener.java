/*
 * Click handler whose action value picks both the screen and how target is read. Actions 0 to 2
 * open power usage and actions 3 to 7 open alarms, each casting target to Context. Any other value
 * casts target to SearchPanel and clears its query. The cast happens only at click time, so a
 * target that does not match the action throws ClassCastException then, not at construction. The
 * battery views here pass a Context with action 0 or 1.
 */
package app.battery;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import app.data.LauncherUtils;

import app.widget.clock.TodayClockView;
import app.widget.clock.GreetingSubtitleView;
import app.widget.clock.WordTimeClockView;
import app.widget.clock.NowTextClockView;
import app.widget.clock.TimeBannerView;

import app.drawer.SearchPanel;

public final class RouteClickListener implements android.view.View.OnClickListener {
    public final int action;
    /**
     * Object is used because this holds either a Context or a SearchPanel, depending on action.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch(action) {
            // BatteryTextView uses action 0.
            case 0:
                LauncherUtils.openPowerUsage((Context)target);
                break;
            // CompactBatteryView uses action 1; the action also opens power usage.
            case 1:
                Context context = ((Context) target);
                int state = CompactBatteryView.MODE_DEFAULT;
                LauncherUtils.openPowerUsage(context);
                break;
            // Action 2 also leads to power usage.
            case 2:
                Context context1 = ((Context) target);
                int state1 = BatteryTextView2.DEFAULT_VALUE;
                LauncherUtils.openPowerUsage(context1);
                break;
            // Actions 3 to 7 all open the alarms screen; they differ only in which class constant
            // they read.
            case 3:
                Context context2 = ((Context) target);
                int state2 = TodayClockView.DEFAULT_TYPE;
                LauncherUtils.openAlarms(context2);
                break;
            case 4:
                Context context3 = ((Context) target);
                int state3 = GreetingSubtitleView.DEFAULT_TYPE;
                LauncherUtils.openAlarms(context3);
                break;
            case 5:
                Context context4 = ((Context) target);
                int state4 = WordTimeClockView.INITIAL_STATE;
                LauncherUtils.openAlarms(context4);
                break;
            case 6:
                Context context5 = ((Context) target);
                int state5 = NowTextClockView.INITIAL_STATE;
                LauncherUtils.openAlarms(context5);
                break;
            case 7:
                Context context6 = ((Context) target);
                int state6 = TimeBannerView.ZERO;
                LauncherUtils.openAlarms(context6);
                break;
            // Any other action treats target as the SearchPanel: the query is cleared, and its text
            // watcher refreshes the results. Nothing happens if the panel has no input field.
            default:
                SearchPanel searchBox = (SearchPanel) target;
                EditText input = searchBox.searchBox;
                if (input != null) {
                    Editable text = input.getText();

                    if (text != null) {
                        text.clear();
                    }
                }
        }
    }
    
    /**
     * The target is stored as given; its type is checked only by the casts in onClick.
     */
    public RouteClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

}
