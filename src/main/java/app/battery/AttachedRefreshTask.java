/*
 * Deferred refresh for a BatteryCircleView: when run, it re-reads the battery state and redraws
 * only if the view is still attached.
 */
package app.battery;

public final class AttachedRefreshTask implements Runnable {
    public final BatteryCircleView view;

    @Override
    public final void run() {
        if (this.view.attached) {
            this.view.updateBatteryState();
            this.view.invalidate();
        }
    }

    public AttachedRefreshTask(BatteryCircleView view) {
        this.view = view;
    }

}
