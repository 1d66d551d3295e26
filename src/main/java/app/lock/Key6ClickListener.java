/*
 * Handles a tap on the "6" key of a PinLockFragment keypad. It passes the digit to enterDigit,
 * then calls handleUnlockFailure on the same fragment, then animates the tapped view.
 */
package app.lock;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.misatix.Launcher;
import com.misatix.R;

public final class Key6ClickListener implements View.OnClickListener
{
	public final PinLockFragment owner;
	
	public Key6ClickListener( PinLockFragment fragment){ owner=fragment; }
	
	@Override
	public final void onClick(View view){
		PinLockFragment.enterDigit(owner, "6");
		PinLockFragment.handleUnlockFailure(owner);
		view.startAnimation(AnimationUtils.loadAnimation(Launcher.instance, R.anim.image_click));
	}
}
