/*
 * Mirrors the Celsius listener for the Fahrenheit radio button. When online, checking Fahrenheit
 * unchecks Celsius, then "F" or "C" goes to WeatherPage.lastCity and the temperature-unit
 * preference before the header is replaced and the page refreshed. When offline, a toast is shown
 * instead.
 */
package app.weather;

import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.misatix.R;

import app.data.LauncherUtils;
import text.TextStyler;

public final class FahrenheitCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final WeatherPage owner;
    public final AppCompatRadioButton fahrenheitButton;
    public final AppCompatRadioButton celsiusButton;

    public FahrenheitCheckListener(WeatherPage owner, AppCompatRadioButton fahrenheitButton, AppCompatRadioButton celsiusButton) {
        this.owner = owner;
        this.fahrenheitButton = fahrenheitButton;
        this.celsiusButton = celsiusButton;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (LauncherUtils.isNetworkAvailable(owner.hostActivity)) {
            // The unit follows fahrenheitButton's own state rather than the isChecked argument,
            // and unlike the Celsius listener no launcher cache reset runs here.
            if (fahrenheitButton.isChecked()) {
                celsiusButton.setChecked(false);
                WeatherPage.lastCity = "F";
            } else {
                WeatherPage.lastCity = "C";
            }

            TextStyler.applyText(owner.hostActivity, R.string.fahrenheit, owner.unitText);
            // Written after lastCity is set, so the stored preference matches it.
            owner.settings.putString(R.string.pref_key__temp_unit, WeatherPage.lastCity);
            WeatherPage.replaceHeader(owner);
            owner.refresh();
        } else {
            Toast.makeText(owner.hostActivity, owner.hostActivity.getResources().getString(R.string.connectToInternet), Toast.LENGTH_SHORT).show();
        }

    }
}
