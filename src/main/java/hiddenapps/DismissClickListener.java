/*
 * Closes the hidden-apps popup overlay when the view this listener is attached to is tapped, by
 * calling the screen's hideOverlay.
 */
package hiddenapps;

import android.view.View;

import lombok.AccessLevel;
import lombok.RequiredArgsConstructor;
import lombok.experimental.FieldDefaults;

@RequiredArgsConstructor
@FieldDefaults(level = AccessLevel.PUBLIC, makeFinal = true)
public final class DismissClickListener implements View.OnClickListener {

    HiddenAppsScreen screen;

    @Override
    public void onClick(View v) {
        screen.hideOverlay();
    }

}
