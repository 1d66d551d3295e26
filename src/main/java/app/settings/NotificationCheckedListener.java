/*
 * Ignores the new checked value. Every toggle, on or off, closes the page's popup and opens the
 * same system settings screen.
 */
package app.settings;

import android.content.Intent;
import android.widget.CompoundButton;

/**
 * Access to notifications can only be granted by the user, so the switch opens the system's
 * notification-listener settings.
 */
public final class NotificationCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsPage page;

    public NotificationCheckedListener(SettingsPage page) {
        this.page = page;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        page.hideOverlay();
        try {
            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            page.launcher.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
