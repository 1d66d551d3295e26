/*
 * Click handler that opens the store details page for this launcher's appId and then hides the
 * overlay.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.misatix.Launcher;

import app.data.LauncherUtils;

public final class RateClickListener implements View.OnClickListener {
    public final ConfirmDialogCallback callback;

    public RateClickListener(ConfirmDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        try {
            Launcher.instance.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + Launcher.instance.appId)));
            // Runs only when startActivity did not throw.
            LauncherUtils.handleMenuAction(0, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try, so the overlay is hidden whether or not the store page opened.
        LauncherUtils.hideOverlay();
    }
}
