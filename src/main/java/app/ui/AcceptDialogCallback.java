/*
 * StateChecker whose isReady hides the overlay and reports ready, and whose isActive reports true
 * with no side effect.
 */
package app.ui;

import app.data.LauncherUtils;

import callback.StateChecker;

public final class AcceptDialogCallback implements StateChecker {
    @Override
    public final boolean isReady() {
        LauncherUtils.hideOverlay();
        return true;
    }

    @Override
    public final boolean isActive() {
        return true;
    }
}
