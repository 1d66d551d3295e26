/*
 * Dismisses a pending search result: it empties the city field, hides the confirm panel, restores
 * the search button and action bar, and blanks the prompt and city name texts left by the last
 * lookup.
 */
package app.weather;

import android.view.View;

/**
 * Инструмент для очищения поля поиска
 */
public final class ClearSearchListener implements View.OnClickListener {

    public final WeatherPage weatherView;

    public ClearSearchListener(WeatherPage weatherView) {
        this.weatherView = weatherView;
    }

    @Override
    public final void onClick(View clearSearch) {
        this.weatherView.cityInput.setText("");
        this.weatherView.confirmPanel.setVisibility(View.GONE);
        this.weatherView.searchButton.setVisibility(View.VISIBLE);
        this.weatherView.actionBar.setVisibility(View.VISIBLE);
        this.weatherView.promptText.setText("");
        this.weatherView.cityNameText.setText("");
    }
}
