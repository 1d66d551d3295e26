package app.launcher;

import com.misatix.AnimatingView;

public final class InvalidateTask implements Runnable {
    public final AnimatingView view;

    public InvalidateTask(AnimatingView view) {
        this.view = view;
    }

    /**
     * Clears the flag before invalidating so the next draw sees the finished state.
     */
    @Override
    public void run() {
        AnimatingView view = this.view;
        view.animating = false;
        view.invalidate();
    }
}
