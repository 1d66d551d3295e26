/*
 * Confirms a fetched city by saving its weather. It parses the JSON held in
 * weatherView.pendingJson, reading the city name, the main condition of the first weather entry
 * and the integer temperature. The temperature is stored together with derived min and max values,
 * six days of derived lows and highs, and a timestamp. Caches are then reset, and the forecast
 * view, city row and last-refresh text on the page are rebuilt. Any path through the method ends
 * with weatherView.refresh().
 */
package app.weather;

import android.view.View;

import com.misatix.Launcher;
import com.misatix.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.data.LauncherUtils;

public final class WeatherFetchClickListener implements View.OnClickListener {

    public final WeatherPage weatherView;

    public WeatherFetchClickListener(WeatherPage weatherView) {
        this.weatherView = weatherView;
    }

    @Override
    public final void onClick(View confirmToggle) {
        String data = this.weatherView.pendingJson;
        // With no pending JSON, nothing is parsed or saved, but the page is still refreshed below.
        if (!data.equals("")) {
            try {
                // A missing key, a wrong type or an empty weather array throws JSONException
                // before any pref is written, so a failed parse leaves the stored weather
                // unchanged.
                JSONObject resultsObject = new JSONObject(data);
                String city = resultsObject.get("name").toString();
                JSONArray weatherArray = resultsObject.getJSONArray("weather");
                String weather = ((JSONObject) weatherArray.get(0)).get("main").toString();
                JSONObject weatherTemps = (JSONObject) resultsObject.get("main");
                int temp = weatherTemps.getInt("temp");

                // The current-day min and max, and each day's value below, come from separate
                // LauncherUtils calls on the same temperature.
                int minTemp = LauncherUtils.subtractRandomOffset(temp);
                int maxTemp = LauncherUtils.addRandomOffset(temp);

                Date date = Calendar.getInstance().getTime();
                // The time uses an English 12-hour pattern with an AM/PM marker, and the same
                // string is saved as both the last call time and the last refresh time.
                String formattedDate = new SimpleDateFormat(
                        "dd-MM-yyyy hh:mm:ss aa",
                        Locale.ENGLISH
                ).format(date.getTime());

                this.weatherView.prefs.putString(R.string.pref_key__temp_city, city);
                this.weatherView.prefs.putString(R.string.pref_key__temp_condition, weather);
                this.weatherView.prefs.putInt(R.string.pref_key__temp_current, temp);
                this.weatherView.prefs.putInt(R.string.pref_key__temp_min, minTemp);
                this.weatherView.prefs.putInt(R.string.pref_key__temp_max, maxTemp);
                this.weatherView.prefs.putString(R.string.pref_key__temp_last_new_call_time, formattedDate);
                this.weatherView.prefs.setLastRefreshTime(formattedDate);

                // Each forecast day's min and max get their own call on the single current
                // temperature, since the JSON parsed here carries no per-day data.
                this.weatherView.prefs.putInt(R.string.pref_key__day1_min, LauncherUtils.subtractRandomOffset(temp));
                this.weatherView.prefs.putInt(R.string.pref_key__day2_min, LauncherUtils.subtractRandomOffset(temp));
                this.weatherView.prefs.putInt(R.string.pref_key__day3_min, LauncherUtils.subtractRandomOffset(temp));
                this.weatherView.prefs.putInt(R.string.pref_key__day4_min, LauncherUtils.subtractRandomOffset(temp));
                this.weatherView.prefs.putInt(R.string.pref_key__day5_min, LauncherUtils.subtractRandomOffset(temp));
                this.weatherView.prefs.putInt(R.string.pref_key__day6_min, LauncherUtils.subtractRandomOffset(temp));

                this.weatherView.prefs.putInt(R.string.pref_key__day1_max, LauncherUtils.addRandomOffset(temp));
                this.weatherView.prefs.putInt(R.string.pref_key__day2_max, LauncherUtils.addRandomOffset(temp));
                this.weatherView.prefs.putInt(R.string.pref_key__day3_max, LauncherUtils.addRandomOffset(temp));
                this.weatherView.prefs.putInt(R.string.pref_key__day4_max, LauncherUtils.addRandomOffset(temp));
                this.weatherView.prefs.putInt(R.string.pref_key__day5_max, LauncherUtils.addRandomOffset(temp));
                this.weatherView.prefs.putInt(R.string.pref_key__day6_max, LauncherUtils.addRandomOffset(temp));

                // The launcher caches are reset after all prefs are written, so the refreshed
                // launcher reads the new values.
                Launcher.instance.resetCaches().refresh();

                // Only an existing first child is swapped for a newly built forecast view, which
                // keeps its position at index 0.
                if (this.weatherView.contentColumn != null) {
                    if (this.weatherView.contentColumn.getChildAt(0) != null) {
                        this.weatherView.contentColumn.removeViewAt(0);
                        this.weatherView.contentColumn.addView(this.weatherView.createForecastView(), 0);
                    }
                }

                // The city row at index 1 is rebuilt only if that slot is filled, so a shorter
                // info panel is left unchanged.
                if (this.weatherView.infoPanel.getChildAt(1) != null) {
                    this.weatherView.infoPanel.removeViewAt(1);
                    this.weatherView.infoPanel.addView(this.weatherView.createCityRow(), 1);
                }

                if (this.weatherView.lastRefreshText != null) {
                    this.weatherView.lastRefreshText.setText(this.weatherView.prefs.getLastRefreshText());
                }
            } catch (JSONException errorEx) {
                errorEx.printStackTrace();
            }
        }
        // The page is refreshed whether the JSON was empty, saved or failed to parse.
        this.weatherView.refresh();
    }
}
