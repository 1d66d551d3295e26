/*
 * Zero key of the PinEntryPageB pad. It passes "0" to the owner's enterDigit first, then plays the
 * click animation and vibrates.
 */
package app.lock;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.misatix.R;

public final class Digit0Listener implements View.OnClickListener {
    public final PinEntryPageB owner;

    @Override
    public final void onClick(View v) {
        PinEntryPageB.enterDigit(owner, "0");
        v.startAnimation(AnimationUtils.loadAnimation(owner.launcherContext, R.anim.image_click));
        PinEntryPageB.vibrateOnKey(owner);
    }

    public Digit0Listener(PinEntryPageB owner) {
        this.owner = owner;
    }
}
