/*
 * Click handler that records the terms dialog as no longer open in the shared preferences, then
 * hides the overlay.
 */
package app.ui;

import android.view.View;

import com.misatix.R;

import app.data.LauncherUtils;
import app.data.MusicController;
import app.data.PreferenceStore;

public final class AcceptTermsClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        PreferenceStore preferences = MusicController.getPrefs();
        preferences.putBoolean(R.string.pref_key__is_term_condition_dialog_open, false);
        LauncherUtils.hideOverlay();
    }
}
