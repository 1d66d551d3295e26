/*
 * Key 2 of the PinEntryPageB pad. It hands "2" to the owner's enterDigit, then vibrates and plays
 * the click animation loaded from the owner's launcherContext.
 */
package app.lock;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.misatix.R;

public final class Digit2Listener implements View.OnClickListener {
    public final PinEntryPageB owner;

    @Override
    public final void onClick(View v) {
        PinEntryPageB.enterDigit(owner, "2");
        PinEntryPageB.vibrateOnKey(owner);

        v.startAnimation(AnimationUtils.loadAnimation(owner.launcherContext, R.anim.image_click));
    }

    public Digit2Listener(PinEntryPageB owner) {
        this.owner = owner;
    }
}
