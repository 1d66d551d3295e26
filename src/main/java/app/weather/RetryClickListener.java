/*
 * Retries loading by handing every tap straight to WeatherPage.refresh; it keeps no state besides
 * the page it calls.
 */
package app.weather;

import android.view.View;

public final class RetryClickListener implements View.OnClickListener {

    public final WeatherPage weatherView;

    public RetryClickListener(WeatherPage weatherView) {
        this.weatherView = weatherView;
    }

    @Override
    public final void onClick(View weatherViewItem) {
        this.weatherView.refresh();
    }
}
