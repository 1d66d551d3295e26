/*
 * Click handler that only hides the overlay through LauncherUtils.
 */
package app.ui;

import android.view.View;

import app.data.LauncherUtils;

public final class DismissClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        LauncherUtils.hideOverlay();
    }
}
