/*
 * Click handler that ignores the clicked view and requires a non-null host panel. It then asks the
 * launcher to show an interstitial ad and to handle a back action, in that order.
 */
package app.iconpack.ui;

import android.view.View;

import com.misatix.Launcher;

import java.util.Objects;

public final class ShortcutClickListener implements View.OnClickListener {
    public final IconPackPanel host;

    public ShortcutClickListener(IconPackPanel host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        Objects.requireNonNull(host);
        Launcher.instance.showInterstitialAd();
        Launcher.instance.handleBack();
    }
}
