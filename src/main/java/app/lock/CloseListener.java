/*
 * Close key of the PinEntryPageB pad. It runs the launcher's back handling first, then vibrates
 * through the owner and plays the click animation on the tapped view.
 */
package app.lock;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.misatix.Launcher;
import com.misatix.R;

public final class CloseListener implements View.OnClickListener {
    public final PinEntryPageB owner;

    @Override
    public final void onClick(View v) {
        Launcher.instance.handleBack();
        PinEntryPageB.vibrateOnKey(owner);
        v.startAnimation(AnimationUtils.loadAnimation(owner.launcherContext, R.anim.image_click));
    }

    public CloseListener(PinEntryPageB owner) {
        this.owner = owner;
    }
}
