/*
 * A click on the dock leaves edit mode when it is active; otherwise the click does nothing.
 */
package com.misatix;

import android.view.View;

public final class DockClickListener implements View.OnClickListener {
    public DockClickListener() {
    }

    @Override
    public final void onClick(View view) {
        if (Launcher.instance.getLauncherBaseView().getInEditMode()) {
            Launcher.instance.exitEditMode();
        }
    }
}
