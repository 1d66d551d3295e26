/*
 * When the place-view animation ends, marks the base view's place-view animation as no longer
 * running and then asks the desktop view to finish its pending drop. The order means
 * finishPendingDrop already sees the flag cleared.
 */
package app.drag;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.misatix.DesktopView;
import com.misatix.Launcher;

public final class PlaceViewWidgetEndListener extends AnimatorListenerAdapter {
    public final Launcher launcher;
    public final DesktopView target;

    public PlaceViewWidgetEndListener(Launcher launcher, DesktopView desktopView) {
        this.launcher = launcher;
        this.target = desktopView;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        this.launcher.getLauncherBaseView().setPlaceViewAnimationRunning(false);
        this.target.finishPendingDrop();
    }
}
