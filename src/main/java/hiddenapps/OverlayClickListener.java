/*
 * Closes the hidden-apps popup overlay when the screen-filling backdrop built by MenuClickListener
 * is tapped.
 */
package hiddenapps;

import android.view.View;

import lombok.AccessLevel;
import lombok.RequiredArgsConstructor;
import lombok.experimental.FieldDefaults;

@RequiredArgsConstructor
@FieldDefaults(level = AccessLevel.PUBLIC, makeFinal = true)
public final class OverlayClickListener implements View.OnClickListener {

    HiddenAppsScreen screen;

    @Override
    public void onClick(View v) {
        screen.hideOverlay();
    }

}
