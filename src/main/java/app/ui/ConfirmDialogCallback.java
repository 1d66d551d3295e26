/*
 * StateChecker whose two methods both hide the overlay; isReady then reports false and isActive
 * reports true.
 */
package app.ui;

import app.data.LauncherUtils;

import callback.StateChecker;

public final class ConfirmDialogCallback implements StateChecker {
    @Override
    public final boolean isReady() {
        LauncherUtils.hideOverlay();
        return false;
    }

    @Override
    public final boolean isActive() {
        LauncherUtils.hideOverlay();
        return true;
    }
}
