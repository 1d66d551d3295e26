/*
 * Handles the ad's full-screen lifecycle events by reaching the launcher through the held
 * LauncherAdHolder. A dismissal asks the launcher to load a fresh interstitial. A shown ad or a
 * failed show clears the launcher's interstitialAd reference.
 */
package com.misatix;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class AdDismissCallback extends FullScreenContentCallback {

    /**
     * Each callback reaches the launcher through this holder.
     */
    public final LauncherAdHolder launcherCallback;

    @Override
    public final void onAdDismissedFullScreenContent() {
        Log.d("Checkads", "The ad was dismissed.");
        launcherCallback.launcher.loadInterstitialAd();
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.d("Checkads", "The ad failed to show.");
        launcherCallback.launcher.interstitialAd = null;
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        launcherCallback.launcher.interstitialAd = null;
        Log.d("Checkads", "The ad was shown.");
    }

    public AdDismissCallback(LauncherAdHolder launcherAdHolder) {
        launcherCallback = launcherAdHolder;
    }
}
