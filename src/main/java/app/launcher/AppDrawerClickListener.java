package app.launcher;

import android.view.View;

import app.data.LauncherUtils;

import com.misatix.Launcher;

public final class AppDrawerClickListener implements View.OnClickListener {
    public final Launcher launcher;


    public AppDrawerClickListener(Launcher launcher) {
        this.launcher = launcher;
    }


    /**
     * Leaves edit mode and hides the current overlay. The clicked view is not consulted.
     */
    @Override
    public final void onClick(View view) {
        Launcher launcher = this.launcher;
        launcher.exitEditMode();
        LauncherUtils.hideOverlay();
    }
}
