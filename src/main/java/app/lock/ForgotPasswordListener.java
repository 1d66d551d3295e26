/*
 * Opens the forgot-password overlay when tapped, first committing the PIN fragment's theme edits
 * so they are written before the new page is built and shown.
 */
package app.lock;

import android.view.View;

import app.data.LauncherUtils;

public final class ForgotPasswordListener implements View.OnClickListener {
    public final PinLockFragment owner;

    public ForgotPasswordListener(PinLockFragment owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.owner.theme.commit();
        LauncherUtils.showOverlay(new ForgotPasswordPage().buildView(), "FORGOT_PASSWORD");
    }
}
