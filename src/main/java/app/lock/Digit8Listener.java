package app.lock;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.misatix.Launcher;
import com.misatix.R;

/**
 * Key 8 of the reset pad (PinEntryPageB) and of the setup pad (PasswordSetupFragment): enters its
 * digit into the pad that owns it and plays the click animation. Only the setup pad vibrates.
 */
public final class Digit8Listener implements View.OnClickListener {
   public final PinEntryPageB owner;
   public final PasswordSetupFragment setupOwner;

   @Override
   public final void onClick(View view) {
      if (this.setupOwner != null) {
         PasswordSetupFragment.enterDigit(setupOwner, "8");
         PasswordSetupFragment.vibrateOnKey(setupOwner);

         view.startAnimation(AnimationUtils.loadAnimation(Launcher.instance, R.anim.image_click));
         return;
      }
      PinEntryPageB.enterDigit(this.owner, "8");
      view.startAnimation(AnimationUtils.loadAnimation(this.owner.launcherContext, R.anim.image_click));
   }

   public Digit8Listener(PinEntryPageB owner) {
      this.owner = owner;
      this.setupOwner = null;
   }

   public Digit8Listener(PasswordSetupFragment owner) {
      this.owner = null;
      this.setupOwner = owner;
   }
}
