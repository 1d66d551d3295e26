/*
 * Click handler that triggers the launcher's back handling; each click throws NullPointerException
 * if the stored settings page is null.
 */
package app.allapps.settings;

import android.view.View;

import com.misatix.Launcher;

import java.util.Objects;

public final class ActionClickListener implements View.OnClickListener {

    public final SettingsPage page;

    public ActionClickListener(SettingsPage settingsPage) {
        this.page = settingsPage;
    }

    @Override
    public final void onClick(View v) {
        Objects.requireNonNull(page);
        Launcher.instance.handleBack();
    }
}
