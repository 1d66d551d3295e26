// Stand-in for com.google.android.gms.ads.LoadAdError (Google Mobile Ads SDK, not served here).
package com.google.android.gms.ads;

/**
 * Carries no code, message or response info, unlike the SDK class.
 */
public class LoadAdError extends AdError {
}
