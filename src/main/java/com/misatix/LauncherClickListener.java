/*
 * A click exits edit mode on the held launcher, but only when the shared Launcher instance reports
 * that edit mode is on; otherwise the click is ignored.
 */
package com.misatix;

import android.view.View;

public final class LauncherClickListener implements View.OnClickListener {
    public final Launcher launcher;

    public LauncherClickListener(Launcher launcher2) {
        launcher = launcher2;
    }

    @Override
    public final void onClick(View view) {
        if (Launcher.instance.getLauncherBaseView().getInEditMode()) {
            launcher.exitEditMode();
        }
    }
}
