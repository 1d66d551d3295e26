/*
 * Sends a tap on the 8 key to the one pad it was built for. Each constructor sets one owner field
 * and nulls the other, so onClick branches on setupOwner alone. Both branches write "8" first,
 * then vibrate, then start the click animation on the tapped view.
 */
package app.lock;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.misatix.Launcher;
import com.misatix.R;

/**
 * Key 8 of the reset pad (PinEntryPageB) and of the setup pad (PasswordSetupFragment, via
 * onSetupClick): enters its digit into the pad that owns it, then vibrates and plays the click
 * animation.
 */
public final class Digit8Listener implements View.OnClickListener {
   public final PinEntryPageB owner;
   public final PasswordSetupFragment setupOwner;

   @Override
   public final void onClick(View view) {
      // setupOwner takes priority whenever it is set. owner is null in that case, so falling
      // through would dereference null.
      if (this.setupOwner != null) {
         onSetupClick(view, this.setupOwner);
         return;
      }
      PinEntryPageB.enterDigit(this.owner, "8");
      PinEntryPageB.vibrate(this.owner);
      view.startAnimation(AnimationUtils.loadAnimation(this.owner.launcherContext, R.anim.image_click));
   }

    /**
     * Key 8 enters its digit into the setup form, then vibrates and plays the click animation.
     */
    public static void onSetupClick(View v, PasswordSetupFragment owner) {
        PasswordSetupFragment.enterDigit(owner, "8");
        PasswordSetupFragment.vibrateOnKey(owner);

        v.startAnimation(AnimationUtils.loadAnimation(Launcher.instance, R.anim.image_click));
    }

   public Digit8Listener(PinEntryPageB owner) {
      this.owner = owner;
      this.setupOwner = null;
   }

   /**
    * Leaves owner null, which sends every click through onSetupClick.
    */
   public Digit8Listener(PasswordSetupFragment owner) {
      this.owner = null;
      this.setupOwner = owner;
   }
}
