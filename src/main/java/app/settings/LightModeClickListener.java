/*
 * Turns dark mode off, flags the change, closes the page popup and the launcher overlay, then
 * restarts.
 */
package app.settings;

import android.view.View;

import com.misatix.Launcher;
import com.misatix.R;

import app.data.LauncherUtils;

/**
 * Stores the light mode choice and restarts the launcher so its colours are rebuilt.
 */
public final class LightModeClickListener implements View.OnClickListener {
    public final SettingsPage page;

    public LightModeClickListener(SettingsPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        // Stored before restartLauncher so that the rebuilt launcher reads the new choice.
        page.theme.putBoolean(R.string.pref_key__dark_mode, false);
        page.theme.setDarkModeChanged(true);
        page.hideOverlay();
        LauncherUtils.hideOverlay();
        // Called last, after every overlay is hidden.
        Launcher.instance.restartLauncher();
    }
}
