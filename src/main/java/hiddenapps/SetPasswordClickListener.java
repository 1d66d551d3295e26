/*
 * Closes the popup overlay and then opens the system screen for setting a new device lock
 * credential, the secure keyguard the hidden-apps password guard depends on.
 */
package hiddenapps;

import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.view.View;

import lombok.AccessLevel;
import lombok.RequiredArgsConstructor;
import lombok.experimental.FieldDefaults;

@RequiredArgsConstructor
@FieldDefaults(level = AccessLevel.PUBLIC, makeFinal = true)
public final class SetPasswordClickListener implements View.OnClickListener {

    HiddenAppsScreen screen;

    @Override
    public void onClick(View v) {
        screen.hideOverlay();
        Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
        screen.launcherContext.startActivity(intent);
    }

}
