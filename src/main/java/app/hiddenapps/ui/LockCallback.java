/*
 * Uses the prompt's result code to decide whether to load the hidden apps or go back.
 */
package app.hiddenapps.ui;

import android.app.Activity;

import com.misatix.Launcher;

/**
 * Result of the device-credential prompt (request 241) that HiddenAppsScreen starts; the Launcher
 * hands it the result code. Hidden apps load only after a confirmed credential.
 */
public class LockCallback {
    public void onResult(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            Launcher.instance.hiddenAppsScreen.new LoadAppsTask().execute();
        } else {
            // Any other code, including RESULT_CANCELED, leaves the screen instead of loading.
            Launcher.instance.handleBack();
        }
    }
}
