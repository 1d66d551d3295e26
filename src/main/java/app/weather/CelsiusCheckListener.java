/*
 * Responds to the Celsius radio button changing. When online, it unchecks the Fahrenheit button if
 * Celsius is checked, stores "C" or "F" in WeatherPage.lastCity and in the temperature-unit
 * preference, then resets the launcher caches and redraws the weather header and page. When
 * offline, it only shows a toast.
 */
package app.weather;

import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.misatix.Launcher;
import com.misatix.R;

import app.data.LauncherUtils;
import text.TextStyler;

public final class CelsiusCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final WeatherPage owner;
    public final AppCompatRadioButton celsiusButton;
    public final AppCompatRadioButton fahrenheitButton;

    public CelsiusCheckListener(WeatherPage owner, AppCompatRadioButton celsiusButton, AppCompatRadioButton fahrenheitButton) {
        this.owner = owner;
        this.celsiusButton = celsiusButton;
        this.fahrenheitButton = fahrenheitButton;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The isChecked argument is ignored: the unit comes from reading celsiusButton itself, and
        // when offline no state or preference changes.
        if (LauncherUtils.isNetworkAvailable(owner.hostActivity)) {
            if (celsiusButton.isChecked()) {
                fahrenheitButton.setChecked(false);
                WeatherPage.lastCity = "C";
            } else {
                WeatherPage.lastCity = "F";
            }

            TextStyler.applyText(owner.hostActivity, R.string.celsius, owner.unitText);
            // Persists the same value just written to lastCity, so both hold the same letter.
            owner.settings.putString(R.string.pref_key__temp_unit, WeatherPage.lastCity);
            Launcher.instance.resetCaches().update();
            WeatherPage.replaceHeader(owner);
            owner.refresh();
        } else {
            Toast.makeText(owner.hostActivity, owner.hostActivity.getResources().getString(R.string.connectToInternet), Toast.LENGTH_SHORT).show();
        }

    }
}
