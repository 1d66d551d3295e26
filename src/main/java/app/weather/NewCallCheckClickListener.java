/*
 * Handles a tap that asks for new weather. When online, it compares the stored time of the last
 * request with the time two hours ago. It then either starts a FetchWeatherTask and rebuilds the
 * first forecast view, or shows the loading overlay for 20 seconds and then stamps the click time
 * as the last refresh. When offline, it shows a snackbar instead.
 */
package app.weather;

import android.os.Handler;
import android.view.View;

import com.misatix.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.data.LauncherUtils;

public final class NewCallCheckClickListener implements View.OnClickListener {
    public final WeatherPage owner;

    public NewCallCheckClickListener(WeatherPage owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (LauncherUtils.isNetworkAvailable(owner.hostActivity)) {
            String lastNewCallTime = owner.settings.getString(R.string.pref_key__temp_last_new_call_time, "01-01-2019 10:10:40 AM");
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa", Locale.ENGLISH);
            boolean shouldFetch = true;

            // Fetch again only when the last request is more than two hours old.
            try {
                Calendar calendar = Calendar.getInstance();
                // Field 10 is Calendar.HOUR, so this moves the clock back two hours; formatting
                // and reparsing drops milliseconds so both dates share one precision.
                calendar.add(10, -2);
                Date twoHoursAgo = calendar.getTime();
                SimpleDateFormat twoHoursAgoFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa", Locale.ENGLISH);
                Date twoHoursAgoDate = format.parse(twoHoursAgoFormat.format(twoHoursAgo));
                Date lastCallDate = format.parse(lastNewCallTime);
                // The fetch is skipped when the last call is at or after two hours ago. For
                // example, with now at 12:00 and the last call at 10:30, the threshold 10:00 is at
                // or before 10:30, so there is no fetch. A parse failure leaves shouldFetch true.
                if (twoHoursAgoDate == null || twoHoursAgoDate.compareTo(lastCallDate) <= 0) {
                    shouldFetch = false;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (shouldFetch) {
                String link = owner.settings.getWeatherLink();
                owner.new FetchWeatherTask(true, false).execute(new String[]{link});
                // Only replaces an existing first child, so an empty or missing column gets no
                // forecast view here.
                if (owner.contentColumn != null && owner.contentColumn.getChildAt(0) != null) {
                    owner.contentColumn.removeViewAt(0);
                    owner.contentColumn.addView(owner.createForecastView(), 0);
                }
            } else {
                Date now = Calendar.getInstance().getTime();
                SimpleDateFormat nowFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa", Locale.ENGLISH);
                // Captured now, so the label later shows the click time rather than the time the
                // delay ends.
                String nowText = nowFormat.format(now);
                if (owner.loadingOverlay != null) {
                    owner.loadingOverlay.setVisibility(View.VISIBLE);
                }

                owner.editing = true;
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        if (owner.loadingOverlay != null) {
                            owner.loadingOverlay.setVisibility(View.GONE);
                            // editing stays true if the overlay is null when the delay ends.
                            owner.editing = false;
                            owner.lastRefreshText.setText(nowText);
                        }

                    }
                }, 20000L);
            }
        } else {
            String message = owner.hostActivity.getResources().getString(R.string.connectToInternet);
            LauncherUtils.showSnackbar(owner.hostActivity, owner.contentColumn, message, owner.title);
        }

    }
}
