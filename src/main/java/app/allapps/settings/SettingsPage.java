/*
 * Settings panel whose state checks have side effects: isActive triggers the launcher's back
 * handling and isReady hides the overlay, and both always return true.
 */
package app.allapps.settings;

import com.misatix.Launcher;

import callback.StateChecker;

import java.util.ArrayList;

import app.data.LauncherUtils;

import ui.launcher.LauncherSettingsPanel;

public final class SettingsPage extends LauncherSettingsPanel implements StateChecker {


    public SettingsPage() {
        new ArrayList<>();
    }

    @Override
    public final boolean isActive() {
        Launcher.instance.handleBack();
        return true;
    }

    @Override
    public final boolean isReady() {
        LauncherUtils.hideOverlay();
        return true;
    }
}
