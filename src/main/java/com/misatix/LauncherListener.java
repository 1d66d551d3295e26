/*
 * Keeps a launcher reference in a SearchBox click listener and declares no methods of its own.
 */
package com.misatix;

import app.widget.SearchBox;

public final class LauncherListener implements SearchBox.SearchBoxClickListener {
    public final Launcher launcher;

    public LauncherListener(Launcher launcher2) {
        this.launcher = launcher2;
    }
}
