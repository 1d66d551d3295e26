// Stand-in for com.google.android.gms.ads.AdError (Google Mobile Ads SDK, not served here).
package com.google.android.gms.ads;

/**
 * Has no code, message or domain getters, unlike the SDK class.
 */
public class AdError {
}
