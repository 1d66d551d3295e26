/*
 * Forwards every click on its view to the owning WeatherPage's refresh, whichever view was
 * clicked.
 */
package app.weather;

import android.view.View;

public final class RefreshClickListener implements View.OnClickListener {
    public final WeatherPage owner;

    public RefreshClickListener(WeatherPage owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.refresh();
    }

}
