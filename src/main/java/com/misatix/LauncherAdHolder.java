/*
 * Receives the result of an interstitial load for a Launcher. On success it stores the ad in
 * launcher.interstitialAd and attaches an AdDismissCallback built from this holder. On failure it
 * sets that field to null, so no earlier ad stays in place.
 */
package com.misatix;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Load result of the launcher's interstitial: a loaded ad is kept with AdDismissCallback set on it.
 */
public final class LauncherAdHolder extends InterstitialAdLoadCallback {
    public final Launcher launcher;

    public LauncherAdHolder(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        launcher.interstitialAd = interstitialAd;
        interstitialAd.setFullScreenContentCallback(new AdDismissCallback(this));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        launcher.interstitialAd = null;
    }
}
