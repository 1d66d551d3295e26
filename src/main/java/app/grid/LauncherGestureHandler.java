/*
 * Settings panel whose two StateChecker callbacks both hide the overlay, restart the launcher
 * through Launcher.instance and return false; ClickActionListener keeps one as its owner.
 */
package app.grid;

import com.misatix.Launcher;

import app.data.LauncherUtils;

import callback.StateChecker;

import ui.launcher.LauncherSettingsPanel;

public final class LauncherGestureHandler extends LauncherSettingsPanel implements StateChecker {

    @Override
    public final boolean isReady() {
        LauncherUtils.hideOverlay();
        Launcher launcher = Launcher.instance;
        launcher.restartLauncher();
        return false;
    }

    @Override
    public final boolean isActive() {
        LauncherUtils.hideOverlay();
        Launcher launcher = Launcher.instance;
        launcher.restartLauncher();
        return false;
    }
}
