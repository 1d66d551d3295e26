/*
 * Starts a weather lookup for the typed city. The field's text is stored in the static
 * WeatherPage.lastTemp, where other code on the page can read it. A non-empty value hides the
 * search button and action bar and runs a FetchWeatherTask with that text, while an empty field
 * only shows a short toast.
 */
package app.weather;

import android.view.View;
import android.widget.Toast;

import com.misatix.R;

/**
 * Запуск поиска погоды по введённому городу.
 */
public final class SearchClickListener implements View.OnClickListener {

    public final WeatherPage weatherView;

    public SearchClickListener(WeatherPage weatherView) {
        this.weatherView = weatherView;
    }

    @Override
    public final void onClick(View searchLayout) {
        WeatherPage.lastTemp = this.weatherView.cityInput.getText().toString();
        // Only the exact empty string is rejected, so a string of spaces is still sent as a city
        // name.
        if (!WeatherPage.lastTemp.equals("")) {
            this.weatherView.searchButton.setVisibility(View.GONE);
            this.weatherView.actionBar.setVisibility(View.GONE);
            this.weatherView.new FetchWeatherTask(false, true).execute(
                    new String[]{WeatherPage.lastTemp}
            );
        } else {
            Toast.makeText(
                    this.weatherView.launcherContext,
                    this.weatherView.launcherContext.getResources().getString(
                            R.string.enterCityName
                    ), Toast.LENGTH_SHORT
            ).show();
        }
    }
}
