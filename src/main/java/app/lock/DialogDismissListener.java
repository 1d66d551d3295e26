/*
 * Asks its LockSettingsPage owner to dismiss the dialog; ChangePasswordListener sets it on its
 * overlay root.
 */
package app.lock;

import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
    public final LockSettingsPage owner;

    public DialogDismissListener(LockSettingsPage owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        this.owner.dismissDialog();
    }
}
