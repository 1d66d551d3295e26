/*
 * When the place-view animation ends, clears the base view's animation-running flag and then asks
 * the desktop view pager to revert its last item. The flag is cleared before the pager call, so
 * revertLastItem runs with the animation no longer marked as running.
 */
package app.drag;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.misatix.DesktopViewPager;
import com.misatix.Launcher;

public final class PlaceViewDesktopEndListener extends AnimatorListenerAdapter {
    public final Launcher launcher;
    public final DesktopViewPager target;

    public PlaceViewDesktopEndListener(Launcher launcher, DesktopViewPager desktopViewPager) {
        this.launcher = launcher;
        this.target = desktopViewPager;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        this.launcher.getLauncherBaseView().setPlaceViewAnimationRunning(false);
        this.target.revertLastItem();
    }
}
