/*
 * Toggles the guard flag kept in the screen's theme, then closes the screen's overlay. Turning the
 * flag on first asks KeyguardManager.isKeyguardSecure, so the flag is set to true only while the
 * device reports a secure lock.
 */
package hiddenapps;

import android.app.KeyguardManager;
import android.content.Context;
import android.view.View;

import lombok.AccessLevel;
import lombok.RequiredArgsConstructor;
import lombok.experimental.FieldDefaults;

/**
 * The ⋮ menu item: turns the device-credential guard off, or on when the device has a secure lock
 * screen. Without one it opens the system screen for setting one.
 */
@RequiredArgsConstructor
@FieldDefaults(level = AccessLevel.PUBLIC, makeFinal = true)
public final class PasswordToggleClickListener implements View.OnClickListener {
    HiddenAppsScreen screen;

    @Override
    public void onClick(View v) {
        if (screen.theme.isPasswordEnabled()) {
            screen.theme.setPasswordEnabled(false);
        } else {
            KeyguardManager km = (KeyguardManager) screen.launcher.getSystemService(Context.KEYGUARD_SERVICE);
            // A null KeyguardManager counts as no secure lock. The early return hands the same
            // view to SetPasswordClickListener and leaves the flag off and the overlay open.
            if (km == null || !km.isKeyguardSecure()) {
                new SetPasswordClickListener(screen).onClick(v);
                return;
            }
            screen.theme.setPasswordEnabled(true);
        }
        screen.hideOverlay();
    }
}
