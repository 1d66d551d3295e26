/*
 * Handles a tap on the "8" key of a PinLockFragment keypad. It passes the digit to enterDigit,
 * then calls handleUnlockFailure on the same fragment, then animates the tapped view.
 */
package app.lock;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.misatix.Launcher;
import com.misatix.R;

public final class Key8ClickListener implements View.OnClickListener
{
	public final PinLockFragment owner;
	
	public Key8ClickListener( PinLockFragment fragment){ owner=fragment; }
	
	@Override
	public final void onClick(View view){
		PinLockFragment.enterDigit(owner, "8");
		PinLockFragment.handleUnlockFailure(owner);
		view.startAnimation(AnimationUtils.loadAnimation(Launcher.instance, R.anim.image_click));
	}
}
