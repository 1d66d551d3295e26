package app.lock;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.misatix.R;

/**
 * Removes the most recently filled slot by scanning from the fourth slot back to the first. When
 * all slots already show "_", it changes nothing.
 */
public final class ClearDigitListener implements View.OnClickListener {
    public final PinEntryPageB owner;

    @Override
    public final void onClick(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(owner.launcherContext, R.anim.image_click));
        PinEntryPageB.vibrate(owner);
        // Only the slot views change here; the owner's digit fields are left as they are.
        if (!owner.fourthDigitView.getText().toString().equals("_")) {
            owner.fourthDigitView.setText("_");
        } else if (!owner.thirdDigitView.getText().toString().equals("_")) {
            owner.thirdDigitView.setText("_");
        } else if (!owner.secondDigitView.getText().toString().equals("_")) {
            owner.secondDigitView.setText("_");
        } else if (!owner.firstDigitView.getText().toString().equals("_")) {
            owner.firstDigitView.setText("_");
        }
    }

    public ClearDigitListener(PinEntryPageB owner) {
        this.owner = owner;
    }
}
