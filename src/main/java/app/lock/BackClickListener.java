/*
 * Handles the PIN lock's back key. It calls Launcher.handleBack, then
 * PinLockFragment.handleUnlockFailure on its owner, then plays the click animation on the key.
 */
package app.lock;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.misatix.Launcher;
import com.misatix.R;

public final class BackClickListener implements View.OnClickListener {
   public final PinLockFragment owner;

   @Override
   public final void onClick(View view) {
      Launcher.instance.handleBack();
      PinLockFragment fragment = this.owner;
      PinLockFragment.handleUnlockFailure(fragment);
      view.startAnimation(AnimationUtils.loadAnimation(Launcher.instance, R.anim.image_click));
   }

   public BackClickListener(PinLockFragment owner) {
      this.owner = owner;
   }
}
