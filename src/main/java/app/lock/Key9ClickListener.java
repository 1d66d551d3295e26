/*
 * Handles the PIN lock's 9 key. The digit goes to PinLockFragment.enterDigit, then
 * handleUnlockFailure runs on the same fragment, then the key animates.
 */
package app.lock;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.misatix.Launcher;
import com.misatix.R;

public final class Key9ClickListener implements View.OnClickListener {
   public final PinLockFragment owner;

   @Override
   public final void onClick(View view) {
      PinLockFragment.enterDigit(this.owner, "9");
      PinLockFragment fragment = this.owner;
      PinLockFragment.handleUnlockFailure(fragment);
      // The animation takes Launcher.instance as its context.
      view.startAnimation(AnimationUtils.loadAnimation(Launcher.instance, R.anim.image_click));
   }

   public Key9ClickListener(PinLockFragment owner) {
      this.owner = owner;
   }
}
