/*
 * Handles the setup pad's "9" key by passing the digit to PasswordSetupFragment.enterDigit, then
 * vibrating and playing the click animation on the tapped key.
 */
package app.lock;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.misatix.Launcher;
import com.misatix.R;

public final class SecondPadNineListener implements View.OnClickListener {
    public final PasswordSetupFragment owner;

    public SecondPadNineListener(PasswordSetupFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        PasswordSetupFragment.enterDigit(this.owner, "9");
        PasswordSetupFragment.vibrateOnKey(this.owner);
        view.startAnimation(AnimationUtils.loadAnimation(Launcher.instance, R.anim.image_click));
    }
}
