/*
 * Click handler that calls LauncherUtils.handleMenuAction(0, 1) and then hides the overlay, in
 * that order.
 */
package app.ui;

import android.view.View;

import app.data.LauncherUtils;

public final class ResetClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        LauncherUtils.handleMenuAction(0, 1);
        LauncherUtils.hideOverlay();
    }
}
