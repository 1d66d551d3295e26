/*
 * Delayed task that reloads a TemperatureDetailsView's weather and redraws it, skipping both once
 * that view is detached.
 */
package weather;

public final class TemperatureRefresher implements Runnable {
    public final TemperatureDetailsView view;

    public TemperatureRefresher(TemperatureDetailsView view) {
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
