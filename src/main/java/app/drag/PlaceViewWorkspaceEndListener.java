/*
 * When the place-view animation ends, clears the base view's animation-running flag first and then
 * asks the dock view to restore the dock. restoreDock therefore always runs after the flag is
 * false.
 */
package app.drag;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.misatix.DockView;
import com.misatix.Launcher;

public final class PlaceViewWorkspaceEndListener extends AnimatorListenerAdapter {
    public final Launcher launcher;
    public final DockView target;

    public PlaceViewWorkspaceEndListener(Launcher launcher, DockView dockView) {
        this.launcher = launcher;
        this.target = dockView;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        this.launcher.getLauncherBaseView().setPlaceViewAnimationRunning(false);
        this.target.restoreDock();
    }
}
