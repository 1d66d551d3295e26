/*
 * Click handler that shows the launcher settings only when a launcher instance exists and its base
 * view is not in edit mode.
 */
package app.tile;

import android.view.View;

import com.misatix.Launcher;

import app.data.LauncherUtils;

public final class EditModeClickListener implements android.view.View.OnClickListener {

    @Override
    public final void onClick(View view) {
        Launcher launcher = Launcher.instance;
        if(launcher != null && !launcher.getLauncherBaseView().getInEditMode()) {
            Launcher launcher1 = Launcher.instance;
            LauncherUtils.showSettings();
        }
    }

}
