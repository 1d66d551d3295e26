/*
 * Saves the typed security answer. An empty answer only shows a prompt. Otherwise the answer and
 * two setup-complete flags go into the owner's theme store in one commit, the top back-stack entry
 * is dropped, and the locked-apps settings overlay opens.
 */
package app.lock;

import android.view.View;
import android.widget.Toast;

import app.data.LauncherUtils;
import com.misatix.Launcher;
import com.misatix.R;

import java.util.Objects;
import java.util.Stack;

public final class SaveSecurityAnswerListener implements View.OnClickListener {
    public final SecurityAnswerScreen owner;

    public SaveSecurityAnswerListener(SecurityAnswerScreen owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Only the exact empty string is rejected; an answer made of spaces is saved as typed.
        if (this.owner.answerInput.getText().toString().equals("")) {
            // Duration 1 is Toast.LENGTH_LONG. The return leaves the method here, so nothing is
            // saved.
            Toast.makeText(this.owner.launcherContext, this.owner.launcherContext.getResources().getString(R.string.plsProvideAnswer), 1).show();
            return;
        }
        this.owner.theme.putString(R.string.pref_key__saved_security_answer, this.owner.answerInput.getText().toString());
        Toast.makeText(this.owner.launcherContext, this.owner.launcherContext.getResources().getString(R.string.savedSuccessfully), 1).show();
        // Both flags are set to true alongside the answer, and all three writes share the single
        // commit below.
        this.owner.theme.putBoolean(R.string.pref_key__is_app_lock_done, true);
        this.owner.theme.putBoolean(R.string.pref_key__is_first_time_initialize, true);
        this.owner.theme.commit();
        Objects.requireNonNull(Launcher.instance);
        Stack<String> stack = Launcher.backStack;
        // The null and empty checks keep pop from throwing EmptyStackException when there is no
        // entry to remove.
        if (stack != null) {
            Objects.requireNonNull(Launcher.instance);
            if (!stack.isEmpty()) {
                Objects.requireNonNull(Launcher.instance);
                stack.pop();
            }
        }
        LauncherUtils.showOverlay(new LockSettingsPage().buildView(), "SETTING_LOCKED_APP_VIEW");
    }
}
