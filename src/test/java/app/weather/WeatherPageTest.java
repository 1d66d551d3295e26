/*
 * Drives the weather page inside a Robolectric launcher against a local weather server that is
 * started once for the class and shared by every test. Each setUp seeds AppPrefs with the server's
 * address and a cached New York reading (Clear, 7, Celsius), adds a weather widget, taps it and
 * keeps the page that opens. The tests then tap the info panel's rows (child 0 refreshes, child 1
 * changes the city, child 2 changes the unit) and drive the dialogs those rows add to the page's
 * overlay. They check prefs, the widget's text and the forecast view. Host.idle is called after
 * each step that fetches from the server, and forecast() advances the main looper until the
 * forecast has read prefs.
 */
package app.weather;

import static com.misatix.Views.addWidget;
import static com.misatix.Views.find;
import static com.misatix.Views.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.misatix.Host;
import com.misatix.Launcher;
import com.misatix.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import app.data.AppPrefs;
import weather.ConditionView;
import weatherserver.WeatherServer;

/** Issue 6: the Weather page, opened by tapping a weather widget, asking the weather-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WeatherPageTest {
    private static WeatherServer server;
    private Launcher launcher;
    private AppPrefs prefs;
    private ConditionView widget;
    private WeatherPage page;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once, before any setUp runs, so every test's prefs can point at the same base
        // URL.
        server = new WeatherServer(0, "stubs/weatherserver/cities.csv");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // Runs after the last test, so no test may use the server from a later class.
        server.stop();
    }

    @Before
    public void setUp() {
        // Starts a fresh launcher host for each test; the page and widget below belong to it.
        launcher = Host.start().get();
        // AppPrefs.instance outlives a test: the weather of the one before is dropped.
        prefs = AppPrefs.instance;
        // Makes every city search and refresh in these tests go to the local server.
        prefs.putString(R.string.pref_key__weather_url, server.baseUrl());
        prefs.putString(R.string.pref_key__temp_city, "New York");
        prefs.putString(R.string.pref_key__temp_condition, "Clear");
        prefs.putInt(R.string.pref_key__temp_current, 7);
        prefs.putString(R.string.pref_key__temp_unit, "C");
        // Uses the same dd-MM-yyyy hh:mm:ss aa pattern as aRefusedRefreshKeepsTheLastRequestTime
        // and lies far in the past, so the first refresh in a test is more than two hours after it
        // and does fetch.
        prefs.putString(R.string.pref_key__temp_last_new_call_time, "01-01-2019 10:10:40 AM");
        // 313 is the same order number that the theme 13 preset stores for its weather widget, as
        // WidgetsTest checks.
        widget = addWidget(launcher, 10, 4, 313, "Weather", ConditionView.class);
        // The user opens the page by tapping the weather widget.
        widget.performClick();
        // Lets the tap's queued work run so that currentPage is already the weather page when it
        // is read.
        Host.idle();
        page = (WeatherPage) launcher.currentPage;
    }

    @Test
    public void changeCity() {
        // Child 1 of the info panel is the city row; child 0 is refresh and child 2 is the unit
        // row.
        View cityRow = page.infoPanel.getChildAt(1);
        // The current network info is kept so it can be put back once the offline case has been
        // checked.
        ConnectivityManager cm = (ConnectivityManager) launcher.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network makes the city row refuse to open its dialog.
        shadowOf(cm).setActiveNetworkInfo(null);
        cityRow.performClick();
        Host.idle();
        // The connect-to-internet text must be on screen, and the overlay count below shows that
        // no dialog was added.
        withText(launcher.getWindow().getDecorView(), launcher.getString(R.string.connectToInternet));
        assertEquals(0, page.overlay.getChildCount());
        // Restores the network, so the searches below reach the server.
        shadowOf(cm).setActiveNetworkInfo(network);

        // No idle is needed here: with an empty input the search button only posts a toast and
        // sends no request.
        cityRow.performClick();
        page.searchButton.performClick();
        assertEquals(launcher.getString(R.string.enterCityName), ShadowToast.getTextOfLatestToast());

        // A name the server does not know puts the not-found text where the city name goes and
        // shows the clear button.
        search("Atlantis");
        assertEquals(launcher.getString(R.string.unableToFindCity), page.cityNameText.getText().toString());
        assertEquals(View.VISIBLE, page.clearButton.getVisibility());

        page.clearButton.performClick();
        // A lowercase query comes back as the server's spelling "Paris", and the confirm panel
        // asks whether it is correct.
        search("paris");
        assertEquals("Paris", page.cityNameText.getText().toString());
        assertEquals(launcher.getString(R.string.is_this_correct), page.promptText.getText().toString());
        assertEquals(View.VISIBLE, page.confirmPanel.getVisibility());
        // No: the dialog is cleared and nothing is stored.
        ((ViewGroup) page.confirmPanel.getChildAt(1)).getChildAt(0).performClick();
        assertEquals("", page.cityInput.getText().toString());
        assertEquals("", page.cityNameText.getText().toString());
        assertEquals(View.GONE, page.confirmPanel.getVisibility());
        // setUp already stored New York, so this checks that answering No did not write Paris.
        assertEquals("New York", prefs.getTempCity());

        // The same city as setUp, but the fetched values (-3 instead of the seeded 7) show that
        // confirming does a fresh fetch. Child 0 of the confirm panel holds Yes and child 1 holds
        // No.
        search("new york");
        ((ViewGroup) page.confirmPanel.getChildAt(0)).getChildAt(0).performClick();
        Host.idle();
        assertEquals("New York", prefs.getTempCity());
        assertEquals("Clear", prefs.getTempCondition());
        // -3 is the current temperature the server reports for New York.
        assertEquals(-3, prefs.getTempCurrent());
        assertBetween(-10, -5, prefs.getTempMin());
        assertBetween(0, 5, prefs.getTempMax());
        // Six daily minimums followed by six daily maximums, so the index alone picks the range.
        int[] days = {prefs.getDay1Min(), prefs.getDay2Min(), prefs.getDay3Min(), prefs.getDay4Min(),
                prefs.getDay5Min(), prefs.getDay6Min(), prefs.getDay1Max(), prefs.getDay2Max(), prefs.getDay3Max(),
                prefs.getDay4Max(), prefs.getDay5Max(), prefs.getDay6Max()};
        for (int i = 0; i < days.length; i++) {
            // i below 6 is a minimum and must lie in -10..-5; from 6 on it is a maximum in 0..5.
            // For example, i = 5 is Day6Min and i = 6 is Day1Max.
            assertBetween(i < 6 ? -10 : 0, i < 6 ? -5 : 5, days[i]);
        }
        // The home widget, the page's city row and forecast show the new weather; the dialog is gone.
        assertEquals("-3°C", widget.temperatureText);
        assertEquals("New York", widget.city);
        withText(page.infoPanel.getChildAt(1), "New York");
        assertEquals("-3°C", forecast().currentCondition);
        // An empty overlay means the city dialog closed itself after a successful save.
        assertEquals(0, page.overlay.getChildCount());
    }

    @Test
    public void refresh() {
        // The city is changed in prefs alone; refresh fetches for whatever city is stored, here
        // Cairo.
        prefs.putString(R.string.pref_key__temp_city, "Cairo");
        View refreshRow = page.infoPanel.getChildAt(0);
        refreshRow.performClick();
        Host.idle();
        assertEquals("Clear", prefs.getTempCondition());
        assertEquals(30, prefs.getTempCurrent());
        // The page shows the same refresh-time string that the fetch stored.
        assertEquals(prefs.getLastRefreshTime(), page.lastRefreshText.getText().toString());
        assertEquals("30°C", widget.temperatureText);

        // Within two hours of that fetch the row asks nothing: the loading overlay shows for 20 s.
        prefs.putString(R.string.pref_key__temp_condition, "Dust");
        refreshRow.performClick();
        assertEquals(View.VISIBLE, page.loadingOverlay.getVisibility());
        // The overlay stays up for the full 20 s of main-looper time and is hidden only
        // afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(View.GONE, page.loadingOverlay.getVisibility());
        assertEquals("Dust", prefs.getTempCondition());
        // After the one real fetch, the last-refresh time and the last-request time hold the same
        // string.
        assertEquals(prefs.getLastRefreshTime(), prefs.getString(R.string.pref_key__temp_last_new_call_time, ""));
    }

    @Test
    public void aRefusedRefreshKeepsTheLastRequestTime() {
        // an hour after a request the row asks nothing, and the two hours still count from that request
        String hourAgo = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa", Locale.ENGLISH)
                .format(new Date(System.currentTimeMillis() - 3_600_000L));
        prefs.putString(R.string.pref_key__temp_last_new_call_time, hourAgo);
        // No idle: a refused refresh shows its overlay at once and sends no request.
        page.infoPanel.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, page.loadingOverlay.getVisibility());
        // The stored request time is unchanged, so the two-hour window still counts from the
        // earlier request.
        assertEquals(hourAgo, prefs.getString(R.string.pref_key__temp_last_new_call_time, ""));
    }

    @Test
    public void temperatureUnit() {
        View unitRow = page.infoPanel.getChildAt(2);
        unitRow.performClick();
        // Radio 1 is Fahrenheit and radio 0 is Celsius, in the RadioGroup that radio() reaches.
        radio(1).performClick();
        Host.idle();
        assertEquals("F", prefs.getTempUnit());
        assertEquals(launcher.getString(R.string.fahrenheit), page.unitText.getText().toString());
        // 7°C is 44.6°F; the expected 44 shows that the fraction is dropped rather than rounded to
        // 45.
        assertEquals("44°F", widget.temperatureText);
        assertEquals("44°F", forecast().currentCondition);
        assertEquals(0, page.overlay.getChildCount());

        unitRow.performClick();
        radio(0).performClick();
        Host.idle();
        assertEquals("C", prefs.getTempUnit());
        assertEquals(launcher.getString(R.string.celsius), page.unitText.getText().toString());
        // Switching back shows the seeded 7 again on both the widget and the forecast.
        assertEquals("7°C", widget.temperatureText);
        assertEquals("7°C", forecast().currentCondition);
    }

    @Test
    public void backClosesTheDialogThenThePage() {
        // The city and unit rows each add exactly one dialog to the page's overlay.
        for (View row : new View[]{page.infoPanel.getChildAt(1), page.infoPanel.getChildAt(2)}) {
            row.performClick();
            assertEquals(1, page.overlay.getChildCount());
            // The first back removes only the dialog; overlayContainer, which holds the page,
            // stays visible.
            launcher.onBackPressed();
            assertEquals(0, page.overlay.getChildCount());
            assertEquals(View.VISIBLE, launcher.overlayContainer.getVisibility());
        }
        // With no dialog open, back closes the page itself and empties the back stack.
        launcher.onBackPressed();
        assertEquals(View.INVISIBLE, launcher.overlayContainer.getVisibility());
        assertTrue(Launcher.backStack.isEmpty());
        // opened from the widget page's weather widget, one back closes the page and the widget page stays
        launcher.desktopPager.setCurrentItem(1, false);
        find(launcher.desktopView, ConditionView.class).performClick();
        Host.idle();
        // Opening the weather page pushes "WEATHER" onto Launcher.backStack.
        assertEquals("WEATHER", Launcher.backStack.peek());
        launcher.onBackPressed();
        assertTrue(Launcher.backStack.isEmpty());
        // Closing the page does not move the desktop pager off the page the widget was on.
        assertEquals(1, launcher.desktopPager.getCurrentItem());
    }

    /**
     * Sets the query, taps search and idles so that the server's reply is applied before the
     * caller asserts.
     */
    private void search(String city) {
        page.cityInput.setText(city);
        page.searchButton.performClick();
        Host.idle();
    }

    private View radio(int index) {
        // Child 0 of settingsOverlay is the unit panel, and child 1 of that panel is its
        // RadioGroup; this only works while the unit dialog is open.
        ViewGroup panel = (ViewGroup) page.settingsOverlay.getChildAt(0);
        return ((RadioGroup) panel.getChildAt(1)).getChildAt(index);
    }

    /** The forecast at the top of the page, once it has read the prefs (350 ms after it is built). */
    private WeatherView forecast() {
        // 400 ms is past the 350 ms delay before the forecast reads prefs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // The forecast is the first child of contentColumn.
        return (WeatherView) page.contentColumn.getChildAt(0);
    }

    /**
     * Both ends are inclusive; a miss reports, for example, "-4 not in -10..-5".
     */
    private static void assertBetween(int low, int high, int value) {
        assertTrue(value + " not in " + low + ".." + high, value >= low && value <= high);
    }
}
