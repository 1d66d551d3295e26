/*
 * Runs one deferred refresh of a BarlowWeatherView, reloading its weather text and redrawing it
 * only if the view is still attached.
 */
package weather;

public final class BarlowRefreshTask implements Runnable {

    public final BarlowWeatherView view;

    public BarlowRefreshTask(BarlowWeatherView view) {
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
