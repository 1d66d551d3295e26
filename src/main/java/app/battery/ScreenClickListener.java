/*
 * Click handler holding a Context: actions 0 and 1 open the power-usage screen, and every other
 * value, including 2 to 6 and anything outside 0 to 6, opens the alarms screen. Each branch reads
 * one static constant from a widget class and then calls the matching LauncherUtils method with
 * the stored context.
 */
package app.battery;

import android.content.Context;
import android.view.View;

import app.data.LauncherUtils;

import app.widget.clock.GreetingClockView;
import app.widget.clock.PathTimeClockView;
import app.widget.clock.SimpleClockView;
import app.widget.clock.RightAlignedTimeClockView;
import app.widget.clock.BarlowClockView;
import app.widget.clock.CobblerSansClockView;

public final class ScreenClickListener implements android.view.View.OnClickListener {
    public final int action;
    public final Context context;

    @Override
    public final void onClick(View view) {
        // Values not listed in a case, for example action 9, fall to default and open alarms.
        switch(this.action) {
            case 0:
                LauncherUtils.openPowerUsage(this.context);
                break;
            // Action 1 behaves like action 0 and opens power usage.
            case 1:
                Context context = this.context;
                int state = BatteryArcView.DEFAULT_VALUE;
                LauncherUtils.openPowerUsage(context);
                break;
            // Actions 2 to 6 each open alarms; only the constant they read differs.
            case 2:
                Context context1 = this.context;
                int state1 = PathTimeClockView.INITIAL_STATE;
                LauncherUtils.openAlarms(context1);
                break;
            case 3:
                Context context2 = this.context;
                int state2 = GreetingClockView.DEFAULT_TYPE;
                LauncherUtils.openAlarms(context2);
                break;
            case 4:
                Context context3 = this.context;
                int state3 = SimpleClockView.DEFAULT_TYPE;
                LauncherUtils.openAlarms(context3);
                break;
            case 5:
                Context context4 = this.context;
                int state4 = RightAlignedTimeClockView.INITIAL_STATE;
                LauncherUtils.openAlarms(context4);
                break;
            case 6:
                Context context5 = this.context;
                int state5 = BarlowClockView.INITIAL_STATE;
                LauncherUtils.openAlarms(context5);
                break;
            default:
                Context context6 = this.context;
                int state6 = CobblerSansClockView.INITIAL_STATE;
                LauncherUtils.openAlarms(context6);
        }
    }
    
    public ScreenClickListener(Context context, int action) {
        this.action = action;
        this.context = context;
    }

}
