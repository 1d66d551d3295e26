package app.launcher;

import android.util.Log;

import com.misatix.Launcher;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import java.util.Objects;

public final class ConsentCallback implements ConsentForm.OnConsentFormDismissedListener {
    public final Launcher launcher;


    public ConsentCallback(Launcher launcher) {
        this.launcher = launcher;
    }


    /**
     * Runs when the form closes, with or without an error. Ads are initialised whenever requests
     * are now allowed, even after a form error.
     */
    @Override
    public final void onConsentFormDismissed(FormError error) {
        Launcher launcher = this.launcher;
        Objects.requireNonNull(launcher);
        if (error != null) {
            Log.w("CONSENT", String.format("%s: %s", Integer.valueOf(error.getErrorCode()), error.getMessage()));
        }
        // consentInformation must already be non-null at this point.
        if (launcher.consentInformation.canRequestAds()) {
            launcher.initAds();
        }
        ConsentInformation consentInformation = launcher.consentInformation;
        if (consentInformation != null) {
            consentInformation.getPrivacyOptionsRequirementStatus();
        }
    }
}
