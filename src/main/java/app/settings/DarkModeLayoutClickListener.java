/*
 * Only calls hideOverlay on its SettingsPage. It writes no preference and restarts nothing.
 */
package app.settings;

import android.view.View;

/**
 * Closes the settings page's popup.
 */
public final class DarkModeLayoutClickListener implements View.OnClickListener {
    public final SettingsPage page;

    public DarkModeLayoutClickListener(SettingsPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        page.hideOverlay();
    }
}
