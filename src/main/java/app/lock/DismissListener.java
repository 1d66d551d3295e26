/*
 * Closes the owner LockSettingsPage panel, then runs the launcher's back handling. Only after both
 * does it ask the launcher to show an interstitial ad.
 */
package app.lock;

import android.view.View;

import com.misatix.Launcher;

public final class DismissListener implements View.OnClickListener {
    public final LockSettingsPage owner;

    @Override
    public final void onClick(View v) {
        this.owner.dismissPanel();
        Launcher.instance.handleBack();

        Launcher.instance.showInterstitialAd();
    }

    public DismissListener(LockSettingsPage owner) {
        this.owner = owner;
    }
}
