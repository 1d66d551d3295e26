/*
 * A long press on the dock enters edit mode, passing null, unless edit mode is already on.
 */
package com.misatix;

import android.view.View;

public final class DockLongClickListener implements View.OnLongClickListener {
    public DockLongClickListener() {
    }

    @Override
    public final boolean onLongClick(View view) {
        if (!Launcher.instance.getLauncherBaseView().getInEditMode()) {
            Launcher.instance.enableEditMode(null);
        }
        // The press is consumed even when edit mode was already active.
        return true;
    }
}
