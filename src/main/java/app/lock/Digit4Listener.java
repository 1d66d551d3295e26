/*
 * Bound to one PinEntryPageB and calls that page's static helpers. The digit is entered before the
 * vibration and the animation run.
 */
package app.lock;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.misatix.R;

/**
 * Key 4 enters its digit into the PIN page, then vibrates and animates.
 */
public final class Digit4Listener implements View.OnClickListener {
    public final PinEntryPageB owner;

    @Override
    public final void onClick(View v) {
        PinEntryPageB.enterDigit(owner, "4");
        PinEntryPageB.vibrateOnKey(owner);

        // The animation takes the page's launcherContext as its context, not Launcher.instance.
        v.startAnimation(AnimationUtils.loadAnimation(owner.launcherContext, R.anim.image_click));
    }

    public Digit4Listener(PinEntryPageB owner) {
        this.owner = owner;
    }
}
