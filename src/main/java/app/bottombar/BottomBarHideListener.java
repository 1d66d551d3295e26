package app.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

import java.util.Objects;

/**
 * On end, clears d on the bar. On start, it only checks that the bar is non-null.
 */
public final class BottomBarHideListener extends AnimatorListenerAdapter {
    public final BottomAppBar bar;


    public BottomBarHideListener(BottomAppBar bar) {
        this.bar = bar;
    }


    @Override
    public void onAnimationStart(Animator animation) {
        Objects.requireNonNull(bar);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Objects.requireNonNull(bar);
        bar.d = null;
    }
}
