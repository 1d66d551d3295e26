/*
 * Runs one deferred refresh of a SummaryWeatherView, reloading and redrawing it only if the view
 * is still attached.
 */
package weather;

public final class SummaryRefreshTask implements Runnable {

    public final SummaryWeatherView view;

    public SummaryRefreshTask(SummaryWeatherView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        if (view.attached){
            view.loadWeather();
            view.invalidate();
        }
    }

}
