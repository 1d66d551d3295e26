package app.launcher;

import com.misatix.PageIndicatorView;

public final class InvalidateTask implements Runnable {
    public final PageIndicatorView view;

    public InvalidateTask(PageIndicatorView view) {
        this.view = view;
    }

    /**
     * Clears the flag before invalidating so the next draw sees the finished state.
     */
    @Override
    public void run() {
        PageIndicatorView view = this.view;
        view.pageScrolling = false;
        view.invalidate();
    }
}
