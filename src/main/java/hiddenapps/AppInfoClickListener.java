/*
 * Handles a click on a hidden app's info action. It closes the hidden-apps screen's overlay, opens
 * the app's details through LauncherUtils with the screen's launcherContext, and then closes the
 * launcher-wide overlay as well.
 */
package hiddenapps;

import android.view.View;

import app.data.ItemInfo;
import app.data.LauncherUtils;
import lombok.AccessLevel;
import lombok.RequiredArgsConstructor;
import lombok.experimental.FieldDefaults;

@RequiredArgsConstructor
@FieldDefaults(level = AccessLevel.PUBLIC, makeFinal = true)
public final class AppInfoClickListener implements View.OnClickListener {

    HiddenAppsScreen screen;
    ItemInfo app;

    @Override
    public void onClick(View v) {
        // The screen's overlay is hidden before the details screen opens.
        // LauncherUtils.hideOverlay is a separate call.
        screen.hideOverlay();
        LauncherUtils.openAppDetails(screen.launcherContext, app);
        LauncherUtils.hideOverlay();
    }

}
