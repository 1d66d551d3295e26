/*
 * Delayed task that refreshes a CloudWeatherView from stored weather and redraws it, only while
 * the view stays attached.
 */
package weather;

public final class WidgetRefresher implements Runnable {
    public final CloudWeatherView widget;

    public WidgetRefresher(CloudWeatherView widget) {
        this.widget = widget;
    }

    @Override
    public final void run() {
        if (!widget.attached) {
            return;
        }
        widget.updateWeather();
        widget.invalidate();
    }
}
