/*
 * Handles the PIN pad's clear key. Each tap plays the click animation, runs the fragment's
 * unlock-failure handler and then blanks the rightmost filled box of the four digit boxes, where
 * "_" marks an empty box.
 */
package app.lock;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.misatix.Launcher;
import com.misatix.R;

public final class PinClearListener implements View.OnClickListener {
    public final PinLockFragment owner;

    public PinClearListener(PinLockFragment owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(Launcher.instance, R.anim.image_click));
        PinLockFragment fragment = this.owner;
        Launcher launcher = Launcher.instance;
        // Runs on every tap before any box is cleared, even when all four boxes are already empty.
        PinLockFragment.handleUnlockFailure(fragment);
        // Clear the last entered digit, from the fourth box back to the first
        if (!this.owner.digitView4.getText().toString().equals("_")) {
            this.owner.digitView4.setText("_");
        } else if (!this.owner.digitView3.getText().toString().equals("_")) {
            this.owner.digitView3.setText("_");
        } else if (!this.owner.digitView2.getText().toString().equals("_")) {
            this.owner.digitView2.setText("_");
        } else if (!this.owner.digitView1.getText().toString().equals("_")) {
            // Reached only when boxes two to four already show "_". If box one is also "_", no
            // branch matches and the tap changes nothing.
            this.owner.digitView1.setText("_");
        }
    }
}
