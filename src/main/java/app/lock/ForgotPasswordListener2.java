/*
 * Closes the owner's panel, then shows a newly built ForgotPasswordPage as an overlay tagged
 * "FORGOT_PASSWORD". ChangePasswordListener attaches this listener to its dialog title.
 */
package app.lock;

import android.view.View;

import app.data.LauncherUtils;

public final class ForgotPasswordListener2 implements View.OnClickListener {
    public final LockSettingsPage owner;

    @Override
    public final void onClick(View v) {
        this.owner.dismissPanel();
        LauncherUtils.showOverlay(new ForgotPasswordPage().build(), "FORGOT_PASSWORD");
    }

    public ForgotPasswordListener2(LockSettingsPage owner) {
        this.owner = owner;
    }
}
