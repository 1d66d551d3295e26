/*
 * Delayed task that reloads a ConditionView's weather and redraws it, but only while that view is
 * still attached.
 */
package weather;

public final class ConditionRefresher implements Runnable {
    public final ConditionView view;

    public ConditionRefresher(ConditionView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        if (!view.attached) {
            return;
        }
        view.updateWeather();
        view.invalidate();
    }
}
