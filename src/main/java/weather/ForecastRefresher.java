/*
 * Task that calls refreshData on a PathWeatherView and redraws it, doing nothing when the view's
 * animating flag is false.
 */
package weather;

public final class ForecastRefresher implements Runnable {
    public final PathWeatherView view;

    public ForecastRefresher(PathWeatherView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        if (!view.animating) {
            return;
        }
        view.refreshData();
        view.invalidate();
    }
}
