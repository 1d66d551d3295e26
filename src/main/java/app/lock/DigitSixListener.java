/*
 * Serves only the reset pad: a tap writes "6" into the next empty slot through
 * PinEntryPageB.enterDigit, then vibrates and plays the click animation.
 */
package app.lock;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.misatix.R;

public final class DigitSixListener implements View.OnClickListener {
   public final PinEntryPageB owner;

   @Override
   public final void onClick(View view) {
      PinEntryPageB.enterDigit(this.owner, "6");
      PinEntryPageB.vibrate(this.owner);
      view.startAnimation(AnimationUtils.loadAnimation(this.owner.launcherContext, R.anim.image_click));
   }

   public DigitSixListener(PinEntryPageB owner) {
      this.owner = owner;
   }
}
