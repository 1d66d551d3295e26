/*
 * Delayed refresh for a BatteryTextView2: when run, it re-reads battery state and redraws, but
 * only if the view is still attached.
 */
package app.battery;

public final class RefreshTask implements Runnable {
    public final BatteryTextView2 target;

    public RefreshTask(BatteryTextView2 target) {
        this.target = target;
    }

    @Override
    public final void run() {
        if(!target.attached) {
            return;
        }
        target.updateState();
        target.invalidate();
    }
}
