/*
 * Deferred refresh task: when run, it calls updateState and invalidate on the held view only while
 * its attached flag is set.
 */
package app.battery;

public final class ChargeRefreshTask implements Runnable {
    public final BatteryIconView view;

    @Override
    public final void run() {
        if (this.view.attached) {
            this.view.updateState();
            this.view.invalidate();
        }
    }

    public ChargeRefreshTask(BatteryIconView view) {
        this.view = view;
    }

}
