package app.bottombar;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class BottomBarTranslateTask implements Runnable {
    public final BottomAppBar bar;
    public final boolean animate;
    public final int offset;
    public final ActionMenuView menuView;


    public BottomBarTranslateTask(BottomAppBar bar, ActionMenuView menuView, int offset, boolean animate) {
        this.bar = bar;
        this.menuView = menuView;
        this.offset = offset;
        this.animate = animate;
    }


    /**
     * Applies whatever bar.f returns for this menu, offset and animate flag as the menu's
     * horizontal translation. Runs either directly or posted.
     */
    @Override
    public void run() {
        menuView.setTranslationX(bar.f(menuView, offset, animate));
    }
}
