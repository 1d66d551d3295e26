/*
 * Holds no state, so one shared INSTANCE serves every form.
 */
package app.settings;

import android.util.Log;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

/**
 * Dismissal listener of the privacy-options form; a form error is only logged.
 */
public final class PrivacyConsentHandler implements ConsentForm.OnConsentFormDismissedListener {
    public static final PrivacyConsentHandler INSTANCE = new PrivacyConsentHandler();

    @Override
    public final void onConsentFormDismissed(FormError error) {
        // A null error means the form closed normally. String.valueOf keeps a null message from
        // failing the log call.
        if (error != null) {
            Log.w("CONSENT", String.valueOf(error.getMessage()));
        }
    }
}
