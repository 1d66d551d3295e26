package app.lock;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.misatix.Launcher;
import com.misatix.R;

/**
 * Key 5 enters its digit into the setup form, then vibrates and plays the click animation.
 * Built with a PinEntryPageB, it is key 5 of the reset pad instead.
 */
public final class Digit5Listener implements View.OnClickListener {
    public final PasswordSetupFragment owner;
    public final PinEntryPageB resetOwner;

    @Override
    public final void onClick(View v) {
        if (resetOwner != null) {
            PinEntryPageB.enterDigit(resetOwner, "5");
            PinEntryPageB.vibrate(resetOwner);
            v.startAnimation(AnimationUtils.loadAnimation(resetOwner.launcherContext, R.anim.image_click));
            return;
        }
        PasswordSetupFragment.enterDigit(owner, "5");
        PasswordSetupFragment.vibrateOnKey(owner);

        v.startAnimation(AnimationUtils.loadAnimation(Launcher.instance, R.anim.image_click));
    }

    public Digit5Listener(PasswordSetupFragment owner) {
        this.owner = owner;
        this.resetOwner = null;
    }

    public Digit5Listener(PinEntryPageB owner) {
        this.owner = null;
        this.resetOwner = owner;
    }
}
