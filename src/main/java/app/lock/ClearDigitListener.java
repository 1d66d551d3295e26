/*
 * Backspace key of the PinEntryPageB pad. After the click animation and vibration, it resets the
 * last filled slot view to "_", scanning from slot 4 back to slot 1.
 */
package app.lock;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.misatix.R;

public final class ClearDigitListener implements View.OnClickListener {
    public final PinEntryPageB owner;

    @Override
    public final void onClick(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(owner.launcherContext, R.anim.image_click));
        PinEntryPageB.vibrateOnKey(owner);
        // For example, if slots 1 and 2 show anything but "_" and slots 3 and 4 show "_", only
        // slot 2 is reset. If all four show "_", nothing changes.
        if (!owner.digitView4.getText().toString().equals("_")) {
            owner.digitView4.setText("_");
        } else if (!owner.digitView3.getText().toString().equals("_")) {
            owner.digitView3.setText("_");
        } else if (!owner.digitView2.getText().toString().equals("_")) {
            owner.digitView2.setText("_");
        } else if (!owner.digitView1.getText().toString().equals("_")) {
            owner.digitView1.setText("_");
        }
    }

    public ClearDigitListener(PinEntryPageB owner) {
        this.owner = owner;
    }
}
