/*
 * Click handler that opens the power-usage screen for action 0 and the alarms screen for any other
 * action value, both through LauncherUtils with the stored context.
 */
package app.battery;

import android.content.Context;
import android.view.View;

import app.data.LauncherUtils;

import app.widget.clock.DateClockView;

public final class DispatchClickListener implements android.view.View.OnClickListener {
    public final int action;
    public final Context context;

    @Override
    public final void onClick(View view) {
        // Any action other than 0, whether negative or large, falls to the alarms branch.
        switch(action) {
            case 0:
                LauncherUtils.openPowerUsage(context);
                break;
            default:
                Context context1 = context;
                int state = DateClockView.ZERO;
                LauncherUtils.openAlarms(context1);
        }
    }
    
    public DispatchClickListener(Context context, int action) {
        this.action = action;
        this.context = context;
    }

}
