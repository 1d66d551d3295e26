package app.lock;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.misatix.Launcher;
import com.misatix.R;

/**
 * Key 8 enters its digit into the setup form, then vibrates and plays the click animation.
 */
public final class Digit8Listener implements View.OnClickListener {
    public final PasswordSetupFragment owner;

    @Override
    public final void onClick(View v) {
        PasswordSetupFragment.enterDigit(owner, "8");
        PasswordSetupFragment.vibrateOnKey(owner);

        v.startAnimation(AnimationUtils.loadAnimation(Launcher.instance, R.anim.image_click));
    }

    public Digit8Listener(PasswordSetupFragment owner) {
        this.owner = owner;
    }
}
