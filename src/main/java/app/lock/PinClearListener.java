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
        Launcher.LauncherAccessor accessor = Launcher.accessor;
        view.startAnimation(AnimationUtils.loadAnimation(Launcher.instance, R.anim.image_click));
        PinLockFragment fragment = this.owner;
        Launcher launcher = Launcher.instance;
        // handleUnlockFailure runs before any box is cleared, so it sees the digits as they were
        // before this tap.
        PinLockFragment.handleUnlockFailure(fragment);
        // Clear the last entered digit, from the fourth box back to the first
        if (!androidx.fragment.app.l0_2.g(this.owner.digitView4, "_")) {
            this.owner.digitView4.setText("_");
        } else if (!androidx.fragment.app.l0_2.g(this.owner.digitView3, "_")) {
            this.owner.digitView3.setText("_");
        } else if (!androidx.fragment.app.l0_2.g(this.owner.digitView2, "_")) {
            this.owner.digitView2.setText("_");
        } else if (!androidx.fragment.app.l0_2.g(this.owner.digitView1, "_")) {
            this.owner.digitView1.setText("_");
        }
    }
}
