/*
 * Carries the launcher that PageIndicatorView passes to showSearchOverlay after a tap.
 */
package com.misatix;

public final class LauncherPageListener implements PageIndicatorView.PageIndicatorListener {
    public final Launcher launcher;

    public LauncherPageListener(Launcher launcher2) {
        launcher = launcher2;
    }
}
