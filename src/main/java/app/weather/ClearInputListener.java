/*
 * Handles taps on the clear button: it empties the city field, hides the clear button itself and
 * brings back the search button and action bar so that a new search can start.
 */
package app.weather;

import android.view.View;

/**
 * Инструмент для очищения поля поиска
 */
public final class ClearInputListener implements View.OnClickListener {

    public final WeatherPage weatherView;

    public ClearInputListener(WeatherPage weatherView) {
        this.weatherView = weatherView;
    }

    @Override
    public final void onClick(View clearInput) {
        this.weatherView.cityInput.setText("");
        this.weatherView.clearButton.setVisibility(View.GONE);
        this.weatherView.searchButton.setVisibility(View.VISIBLE);
        this.weatherView.actionBar.setVisibility(View.VISIBLE);
    }
}
