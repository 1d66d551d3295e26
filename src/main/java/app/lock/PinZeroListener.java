/*
 * Handles the PIN pad's "0" key by passing the digit to enterDigit. Unlike the other digit keys,
 * it starts the click animation before running the unlock-failure handler.
 */
package app.lock;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.misatix.Launcher;
import com.misatix.R;

public final class PinZeroListener implements View.OnClickListener {
    public final PinLockFragment owner;

    public PinZeroListener(PinLockFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        PinLockFragment.enterDigit(this.owner, "0");
        view.startAnimation(AnimationUtils.loadAnimation(Launcher.instance, R.anim.image_click));
        PinLockFragment fragment = this.owner;
        Launcher launcher = Launcher.instance;
        // Still runs after enterDigit, so the new digit has been handed over first.
        PinLockFragment.handleUnlockFailure(fragment);
    }
}
