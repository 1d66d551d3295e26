/*
 * Runnable that calls invalidate on its AppIconView, requesting a redraw when run.
 */
package com.misatix;

public final class RedrawRunnable implements Runnable {
    public final AppIconView view;

    public RedrawRunnable(AppIconView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.invalidate();
    }
}
