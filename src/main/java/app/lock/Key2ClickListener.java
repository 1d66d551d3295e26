/*
 * Handles a tap on the "2" key of the PIN setup keypad. It records the digit in the owning
 * fragment, vibrates if the preference allows, then plays the key-press animation on the tapped
 * view.
 */
package app.lock;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.misatix.Launcher;
import com.misatix.R;

public final class Key2ClickListener implements View.OnClickListener
{
	public final PasswordSetupFragment owner;
	
	public Key2ClickListener( PasswordSetupFragment fragment){ owner=fragment; }
	
	@Override
	public final void onClick(View view){
		PasswordSetupFragment.enterDigit(owner, "2");
		PasswordSetupFragment.vibrateOnKey(owner);
		view.startAnimation(AnimationUtils.loadAnimation(Launcher.instance, R.anim.image_click));
	}
}
