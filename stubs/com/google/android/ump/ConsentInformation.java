// Stand-in for com.google.android.ump.ConsentInformation (User Messaging Platform, not served
// here). Consent never allows ad requests.
package com.google.android.ump;

/**
 * Lacks requestConsentInfoUpdate, getConsentStatus and reset.
 */
public interface ConsentInformation {
    enum PrivacyOptionsRequirementStatus { NOT_REQUIRED, REQUIRED, UNKNOWN }

    boolean canRequestAds();

    PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus();
}
