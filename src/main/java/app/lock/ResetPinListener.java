/*
 * Handles the setup screen's reset key: it takes two back steps in the launcher's navigation, then
 * vibrates and plays the click animation.
 */
package app.lock;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.misatix.Launcher;
import com.misatix.R;

public final class ResetPinListener implements View.OnClickListener {
    public final PasswordSetupFragment owner;

    public ResetPinListener(PasswordSetupFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        // handleBack is called twice, so a single tap moves back two steps.
        Launcher.instance.handleBack();
        Launcher.instance.handleBack();
        PasswordSetupFragment.vibrateOnKey(this.owner);
        view.startAnimation(AnimationUtils.loadAnimation(Launcher.instance, R.anim.image_click));
    }
}
