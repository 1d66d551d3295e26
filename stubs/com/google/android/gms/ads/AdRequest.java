// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads SDK, not served here).
package com.google.android.gms.ads;

public class AdRequest {
    public static final class Builder {
        /**
         * Builds an empty request, and the SDK builder's setters such as addKeyword are absent.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
