/*
 * Handles the clear key on the password setup pad. Each tap vibrates, plays the click animation
 * and blanks the rightmost filled box of the four setup digit boxes, where "_" marks an empty box.
 */
package app.lock;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.misatix.Launcher;
import com.misatix.R;

public final class SecondPadClearListener implements View.OnClickListener {
    public final PasswordSetupFragment owner;

    public SecondPadClearListener(PasswordSetupFragment owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Feedback happens on every tap, even when no box is cleared.
        PasswordSetupFragment.vibrateOnKey(this.owner);
        view.startAnimation(AnimationUtils.loadAnimation(Launcher.instance, R.anim.image_click));
        // Clear the last entered digit, from the fourth box back to the first
        if (!this.owner.fourthDigitBox.getText().toString().equals("_")) {
            this.owner.fourthDigitBox.setText("_");
        } else if (!this.owner.thirdDigitBox.getText().toString().equals("_")) {
            this.owner.thirdDigitBox.setText("_");
        } else if (!this.owner.secondDigitBox.getText().toString().equals("_")) {
            this.owner.secondDigitBox.setText("_");
        } else if (!this.owner.firstDigitBox.getText().toString().equals("_")) {
            // Reached only when boxes two to four already show "_". If box one is also "_", no
            // branch matches and nothing changes.
            this.owner.firstDigitBox.setText("_");
        }
    }
}
