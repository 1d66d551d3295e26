package app.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

import java.util.Objects;

public final class BottomBarMenuListener extends AnimatorListenerAdapter {
    public final BottomAppBar bar;
    public final int animOffset;
    public final boolean animate;
    public final ActionMenuView menuView;
    /**
     * Set by onAnimationCancel. A cancelled animator still receives onAnimationEnd, and this flag
     * turns that call into a no-op.
     */
    public boolean cancelled;


    public BottomBarMenuListener(BottomAppBar bar, ActionMenuView menuView, int animOffset, boolean animate) {
        this.bar = bar;
        this.menuView = menuView;
        this.animOffset = animOffset;
        this.animate = animate;
    }


    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!cancelled) {
            int width = bar.l;
            boolean flag = width != 0;
            // bar.l is passed to inflateMenu, so it holds a menu resource id. It is zeroed first
            // so the menu is inflated only once.
            if (width != 0) {
                bar.l = 0;
                bar.getMenu().clear();
                bar.inflateMenu(width);
            }
            Objects.requireNonNull(bar);
            BottomBarTranslateTask task = new BottomBarTranslateTask(bar, menuView, animOffset, animate);
            // After a fresh inflate, the translation is posted so the new items can be laid out
            // first. Otherwise it is applied immediately.
            if (flag) {
                menuView.post(task);
            } else {
                task.run();
            }
        }
    }
}
