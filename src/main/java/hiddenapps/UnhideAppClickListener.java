/*
 * Unhides one app from the hidden-apps screen: the app's component name goes into the screen's
 * pendingKey, the screen refreshes its hidden list, and the overlay closes.
 */
package hiddenapps;

import android.view.View;

import app.data.ItemInfo;
import lombok.AccessLevel;
import lombok.RequiredArgsConstructor;
import lombok.experimental.FieldDefaults;

@RequiredArgsConstructor
@FieldDefaults(level = AccessLevel.PUBLIC, makeFinal = true)
public final class UnhideAppClickListener implements View.OnClickListener {

    HiddenAppsScreen screen;
    ItemInfo app;

    @Override
    public void onClick(View v) {
        // pendingKey must be set before refreshHiddenApps, which reads it to drop this app from
        // the saved hidden set.
        screen.pendingKey = app.componentName;
        screen.refreshHiddenApps();
        screen.hideOverlay();
    }

}
