/*
 * Typed getters and setters over the launcher's preference store. Each one reads or writes one key
 * looked up through a string resource, and falls back to a fixed default when nothing is stored.
 * Most go through the inherited getString, getInt, getBoolean and put helpers; the long values use
 * getPrefs().edit() with apply() directly. The later methods are aliases that return or write the
 * same keys under other names, so the old and new names share one stored value.
 */
package app.data;

import android.content.Context;

import com.misatix.Launcher;
import com.misatix.R;
import theme.ColorConstants;

public final class AppPrefs extends PreferenceStore {
    /**
     * Built when the class first loads, so Launcher.instance and Launcher.appContext must already be
     * set by then.
     */
    public static final AppPrefs instance = new AppPrefs(Launcher.appContext);

    public AppPrefs(Context context) {
        // The underlying store is opened under the launcher's appId.
        super(context, Launcher.instance.appId);
    }

    public final long getSeekTimer() {
        // Returns 0 when the key is unset, and also when a non-long value is stored under it,
        // because getLong then throws ClassCastException, which is swallowed here.
        String key = getKey(R.string.pref_key__seek_timer);
        long seekTimer = 0L;
        try {
            seekTimer = getPrefs().getLong(key, 0L);
        } catch (ClassCastException e) {
        }
        return seekTimer;
    }

    public final String getIconPackName() {
        // Defaults to the launcher's own package name when no icon pack has been chosen.
        return getString(R.string.pref_key__icon_pack_name, Launcher.instance.getPackageName());
    }

    public final String getLastRefreshTime() {
        // Falls back to a fixed timestamp string until setLastRefreshTime stores one.
        return getString(R.string.pref_key__last_refresh_time, "01-01-2019 10:10:40 AM");
    }

    public final boolean isShowAds() {
        return getBoolean(R.string.pref_key__show_ads_key, false);
    }

    public final boolean isShowTestAds() {
        return getBoolean(R.string.pref_key__show_test_ads, false);
    }

    public final String getTempCity() {
        // The weather getters return fixed sample values until weather data is stored: this city,
        // a clear condition, current 7, max 10, min 5 and unit C.
        return getString(R.string.pref_key__temp_city, "New York");
    }

    public final String getTempCondition() {
        return getString(R.string.pref_key__temp_condition, "Clear");
    }

    public final int getTempCurrent() {
        return getInt(R.string.pref_key__temp_current, 7);
    }

    public final int getTempMax() {
        return getInt(R.string.pref_key__temp_max, 10);
    }

    public final int getTempMin() {
        return getInt(R.string.pref_key__temp_min, 5);
    }

    public final String getTempUnit() {
        return getString(R.string.pref_key__temp_unit, "C");
    }

    public final int getWallpaperNumber() {
        // Reads 24 when no wallpaper number is stored; setWallpaperNumber writes the same key.
        return getInt(R.string.pref_key__wallpaper_number, 24);
    }

    public final void setKeyboardNumber(int value) {
        putInt(R.string.pref_key__keyboard_number, value);
    }

    public final void resetAppRaterTargetIndex() {
        // Writes the fixed value 22, not zero, as the reset target index.
        putInt(R.string.pref_key__app_rater_target_index, 22);
    }

    public final void setCanShowAds(boolean value) {
        putBoolean(R.string.pref_key__can_show_ads, value);
    }

    public final void setDarkModeChanged(boolean value) {
        putBoolean(R.string.pref_key__is_dark_mode_changed, value);
    }

    public final void setHiddenAppLockDone(boolean value) {
        putBoolean(R.string.pref_key__is_hidden_app_lock_done, value);
    }

    public final void setPasswordChanged() {
        // Only ever sets this flag to true; no method in this class clears it.
        putBoolean(R.string.pref_key__is_password_changed, true);
    }

    public final void setLastRefreshTime(String value) {
        putString(R.string.pref_key__last_refresh_time, value);
    }

    public final void setSavedPassword(String value) {
        putString(R.string.pref_key__saved_password, value);
    }

    public final void setSeekTimer(long value) {
        // Writes the long straight through the editor with apply(), which saves asynchronously;
        // getSeekTimer reads the same key back.
        getPrefs().edit().putLong(getKey(R.string.pref_key__seek_timer), value).apply();
    }

    public final void setRatingCounter(int value) {
        putInt(R.string.pref_key__rating_counter, value);
    }

    public final void resetRatingDate() {
        // Stores the current wall-clock time in milliseconds as the rating date.
        getPrefs().edit().putLong(getKey(R.string.pref_key__rating_date), System.currentTimeMillis()).apply();
    }

    public final void setSongIndex(int value) {
        putInt(R.string.pref_key__song_index, value);
    }

    public final void setWallpaperNumber(int value) {
        putInt(R.string.pref_key__wallpaper_number, value);
    }

    public final boolean isDarkMode() {
        return getBoolean(R.string.pref_key__dark_mode, true);
    }

    public final int getDay1Max() {
        // The default argument is computed on every call, even when a stored value exists, because
        // Java evaluates it before getInt runs. Days 1 to 6 all use 7 as the base, with
        // addRandomOffset for the max keys and subtractRandomOffset for the min keys.
        return getInt(R.string.pref_key__day1_max, LauncherUtils.addRandomOffset(7));
    }

    public final int getDay1Min() {
        return getInt(R.string.pref_key__day1_min, LauncherUtils.subtractRandomOffset(7));
    }

    public final int getDay2Max() {
        return getInt(R.string.pref_key__day2_max, LauncherUtils.addRandomOffset(7));
    }

    public final int getDay2Min() {
        return getInt(R.string.pref_key__day2_min, LauncherUtils.subtractRandomOffset(7));
    }

    public final int getDay3Max() {
        return getInt(R.string.pref_key__day3_max, LauncherUtils.addRandomOffset(7));
    }

    public final int getDay3Min() {
        return getInt(R.string.pref_key__day3_min, LauncherUtils.subtractRandomOffset(7));
    }

    public final int getDay4Max() {
        return getInt(R.string.pref_key__day4_max, LauncherUtils.addRandomOffset(7));
    }

    public final int getDay4Min() {
        return getInt(R.string.pref_key__day4_min, LauncherUtils.subtractRandomOffset(7));
    }

    public final int getDay5Max() {
        return getInt(R.string.pref_key__day5_max, LauncherUtils.addRandomOffset(7));
    }

    public final int getDay5Min() {
        return getInt(R.string.pref_key__day5_min, LauncherUtils.subtractRandomOffset(7));
    }

    public final int getDay6Max() {
        return getInt(R.string.pref_key__day6_max, LauncherUtils.addRandomOffset(7));
    }

    public final int getDay6Min() {
        return getInt(R.string.pref_key__day6_min, LauncherUtils.subtractRandomOffset(7));
    }

    public final String getIconpackXmlName() {
        // AppLoader compares this name against a fixed value of its own when choosing the icon
        // style.
        return getString(R.string.pref_key__iconpack_xml_name, "white_appfilter");
    }

    public final String getThemeColor() {
        // Defaults to ColorConstants.themeColor when no theme color is stored.
        return getString(R.string.pref_key__theme_color, ColorConstants.themeColor);
    }

    public final boolean isHiddenAppLockDone() {
        return getBoolean(R.string.pref_key__is_hidden_app_lock_done, false);
    }

    // ---- names the lock and hidden-apps pages call (helper "lock") ----
    public final void setPassword(String value) {
        // setPassword and savePassword both write the same saved-password key.
        setSavedPassword(value);
    }

    public final void savePassword(String str) {
        setSavedPassword(str);
    }

    public final boolean isPasswordEnabled() {
        // Reads the hidden-app-lock-done flag, so isPasswordEnabled and isHiddenAppLockDone always
        // agree; the default is false.
        return isHiddenAppLockDone();
    }

    public final void setPasswordEnabled(boolean value) {
        setHiddenAppLockDone(value);
    }

    public final boolean isDarkTheme() {
        // Same key as isDarkMode, with a default of true.
        return isDarkMode();
    }

    // weather: the names the Weather page and its forecast view read the stored weather under.
    public final String getUnit() {
        return getTempUnit();
    }

    public final String getCityName() {
        return getTempCity();
    }

    // The bare city name, which the refresh request puts into its URL.
    public final String getWeatherLink() {
        return getTempCity();
    }

    public final int getCurrentTemp() {
        return getTempCurrent();
    }

    public final int getMaxTemp() {
        return getTempMax();
    }

    // The forecast view draws these two as "condition min/max".
    public final String getDateMonth() {
        return getTempCondition();
    }

    public final int getWindSpeed() {
        return getTempMin();
    }

    public final String getLastRefreshText() {
        return getLastRefreshTime();
    }

    public final void setLastRefresh(String value) {
        setLastRefreshTime(value);
    }

    public final void setLastNewCallTime(String value) {
        // Writes a key that no getter in this class reads.
        putString(R.string.pref_key__temp_last_new_call_time, value);
    }

    // Base URL of the weather server the Weather page asks.
    public final String getWeatherUrl() {
        // Defaults to a fixed public weather service base URL until another one is stored.
        return getString(R.string.pref_key__weather_url, "http://api.openweathermap.org");
    }

    public final int getFirstHighTemp() {
        // The first to sixth High and Low getters map onto the day 1 to 6 max and min keys,
        // computed defaults included.
        return getDay1Max();
    }

    public final int getFirstLowTemp() {
        return getDay1Min();
    }

    public final int getSecondHighTemp() {
        return getDay2Max();
    }

    public final int getSecondLowTemp() {
        return getDay2Min();
    }

    public final int getThirdHighTemp() {
        return getDay3Max();
    }

    public final int getThirdLowTemp() {
        return getDay3Min();
    }

    public final int getFourthHighTemp() {
        return getDay4Max();
    }

    public final int getFourthLowTemp() {
        return getDay4Min();
    }

    public final int getFifthHighTemp() {
        return getDay5Max();
    }

    public final int getFifthLowTemp() {
        return getDay5Min();
    }

    public final int getSixthHighTemp() {
        return getDay6Max();
    }

    public final int getSixthLowTemp() {
        return getDay6Min();
    }
}
