/*
 * An animator listener that, when the animation starts, fades two children of the bar's content
 * layout from opaque to transparent over 180 ms, then calls e() on the bar when the animation
 * ends. The second child fades only while it is visible.
 */
package ui.snackbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.SnackbarContentLayout;

public final class SnackbarHiddenListener extends AnimatorListenerAdapter {

    public final BaseTransientBottomBar snackbar;
    public final int targetState;

    public SnackbarHiddenListener(final BaseTransientBottomBar snackbar, final int targetState)
        {
        this.snackbar    = snackbar;
        this.targetState = targetState;
        }

    @Override
    public void onAnimationStart(Animator animation)
        {
        // The cast assumes the bar's d field holds a SnackbarContentLayout; any other type throws
        // ClassCastException here.
        SnackbarContentLayout contentLayout = (SnackbarContentLayout) this.snackbar.d;
        // Alpha is forced to 1 first, so the fade always runs its full range even if an earlier
        // animation left the view partly faded.
        contentLayout.c.setAlpha(1f);
        contentLayout.c.animate().alpha(0f).setDuration(180).setStartDelay(0).start();

        if (contentLayout.d.getVisibility() == View.VISIBLE)
            {
            contentLayout.d.setAlpha(1f);
            contentLayout.d.animate().alpha(0f).setDuration(180).setStartDelay(0).start();
            }
        }

    @Override
    public void onAnimationEnd(Animator animation)
        { this.snackbar.e(); }

    }
