/*
 * A settings panel for the theme list that answers the launcher's state checks. isActive defers to
 * the launcher's back handling, and isReady hides the shared overlay and always returns false.
 */
package app.theme2;

import android.widget.RelativeLayout;

import com.misatix.Launcher;

import java.util.ArrayList;

import app.layout.AppSlot;

import app.data.LauncherUtils;
import ui.launcher.LauncherSettingsPanel;
import callback.StateChecker;

public final class ThemeListPage extends LauncherSettingsPanel implements StateChecker {
    public RelativeLayout container2;
    public ArrayList<AppSlot> themes;

    @Override
    public final boolean isActive() {
        return Launcher.instance.handleBack();
    }

    @Override
    public final boolean isReady() {
        LauncherUtils.hideOverlay();
        return false;
    }

}
