package app.lock;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.misatix.R;

public final class Digit7Listener implements View.OnClickListener {
   public final PinEntryPageB owner;

   @Override
   public final void onClick(View view) {
      PinEntryPageB.enterDigit(this.owner, "7");
      PinEntryPageB.vibrate(this.owner);
      view.startAnimation(AnimationUtils.loadAnimation(this.owner.launcherContext, R.anim.image_click));
   }

   public Digit7Listener(PinEntryPageB owner) {
      this.owner = owner;
   }
}
