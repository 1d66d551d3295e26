/*
 * Watches edits to the city field and, once a search has hidden the search button, puts the page
 * back into its input state on the first change.
 */
package app.weather;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Специальный инструмент для работы и поиском. Определяет, какие кнопки отображать.
 */
public final class SearchTextWatcher implements TextWatcher {

    public final WeatherPage weatherView;

    public SearchTextWatcher(WeatherPage weatherView) {
        this.weatherView = weatherView;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        // A hidden search button marks a running or finished search, so this edit hides the
        // confirm panel and clear button, shows search again and blanks the old prompt and city
        // name. While the button is visible, edits change nothing.
        if (this.weatherView.searchButton.getVisibility() != View.VISIBLE) {

            this.weatherView.confirmPanel.setVisibility(View.GONE);
            this.weatherView.searchButton.setVisibility(View.VISIBLE);
            this.weatherView.actionBar.setVisibility(View.VISIBLE);
            this.weatherView.clearButton.setVisibility(View.GONE);
            this.weatherView.promptText.setText("");
            this.weatherView.cityNameText.setText("");
        }
    }

    @Override
    public final void afterTextChanged(Editable text) {}
}
