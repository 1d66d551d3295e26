/*
 * Closes the hidden-apps popup overlay through the screen's hideOverlay when the view this
 * listener is attached to is tapped.
 */
package hiddenapps;

import android.view.View;

import lombok.AccessLevel;
import lombok.RequiredArgsConstructor;
import lombok.experimental.FieldDefaults;

@RequiredArgsConstructor
@FieldDefaults(level = AccessLevel.PUBLIC, makeFinal = true)
public final class CancelClickListener implements View.OnClickListener {

    HiddenAppsScreen screen;

    @Override
    public void onClick(View v) {
        screen.hideOverlay();
    }

}
