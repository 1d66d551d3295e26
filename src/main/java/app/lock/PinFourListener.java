/*
 * Handles the PIN pad's "4" key by passing the digit to the fragment's enterDigit, then running
 * its unlock-failure handler and playing the click animation.
 */
package app.lock;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.misatix.Launcher;
import com.misatix.R;

public final class PinFourListener implements View.OnClickListener {
    public final PinLockFragment owner;

    public PinFourListener(PinLockFragment owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PinLockFragment.enterDigit(this.owner, "4");
        PinLockFragment fragment = this.owner;
        Launcher launcher = Launcher.instance;
        // Called after enterDigit, so the handler runs once the new digit has been handed to the
        // fragment.
        PinLockFragment.handleUnlockFailure(fragment);
        view.startAnimation(AnimationUtils.loadAnimation(Launcher.instance, R.anim.image_click));
    }
}
