/*
 * The reverse of the hide listener: when the animation starts it makes the content layout's
 * children transparent and fades them to opaque over 180 ms after a 70 ms delay, then calls f() on
 * the bar when the animation ends.
 */
package ui.snackbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.SnackbarContentLayout;

public final class SnackbarShownListener extends AnimatorListenerAdapter {

    public final BaseTransientBottomBar snackbar;

    public SnackbarShownListener(final BaseTransientBottomBar snackbar)
        { this.snackbar = snackbar; }

    @Override
    public void onAnimationStart(Animator animation)
        {
        SnackbarContentLayout contentLayout = (SnackbarContentLayout) this.snackbar.d;
        // Alpha is forced to 0 first, so the fade always starts from invisible even if an earlier
        // animation left the view partly shown.
        contentLayout.c.setAlpha(0f);
        contentLayout.c.animate().alpha(1f).setDuration(180).setStartDelay(70).start();

        // A child that is not visible is left untouched, so its alpha is not changed while it is
        // hidden.
        if (contentLayout.d.getVisibility() == View.VISIBLE)
            {
            contentLayout.d.setAlpha(0f);
            contentLayout.d.animate().alpha(1f).setDuration(180).setStartDelay(70).start();
            }
        }

    @Override
    public void onAnimationEnd(Animator animation)
        { this.snackbar.f(); }

    }
