package app.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

import java.util.Objects;

/**
 * Same shape as the hide listener, but on end it clears e instead of d. The repeated check adds
 * nothing.
 */
public final class BottomBarShowListener extends AnimatorListenerAdapter {
    public final BottomAppBar bar;


    public BottomBarShowListener(BottomAppBar bar) {
        this.bar = bar;
    }


    @Override
    public void onAnimationStart(Animator animation) {
        Objects.requireNonNull(bar);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Objects.requireNonNull(bar);
        Objects.requireNonNull(bar);
        bar.e = null;
    }
}
