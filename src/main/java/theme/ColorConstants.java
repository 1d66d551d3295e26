/*
 * Holds the launcher's page colours as mutable static hex strings without '#', and maps a theme
 * number to a new DefaultAppsLoader preset. Any code can read or overwrite the colours, since they
 * are static and not final.
 */
package theme;

import app.layout.CalendarClockLayout;
import app.layout.ClockDateWeatherLayout;
import app.layout.ClockWeatherPreset;
import app.layout.DateBatteryPreset;
import app.layout.DateClockLayout;
import app.layout.DateDayBatteryLayout;
import app.layout.DatePreset;
import app.layout.DateWeatherBatteryPreset;
import app.layout.DateWeatherClockLayout;
import app.layout.DateWeatherCompactLayout;
import app.layout.DateWeatherLayout;
import app.layout.DefaultAppsLoader;
import app.layout.PresetCalendarBattery;
import app.layout.PresetCalendarGoogle;
import app.layout.PresetCalendarWeather;
import app.layout.PresetDateBattery;
import app.layout.PresetWeatherDate;
import app.layout.PresetWeatherGoogle;
import app.layout.WeatherDatePreset;

/**
 * Colours of the launcher's own pages (hex without '#') (fontName too is a text colour), plus the theme presets.
 */
public final class ColorConstants {
    /**
     * Each value is a bare six-digit hex string. A write changes it for every reader at once.
     */
    public static String textColor = "FFFFFF";
    public static String themeColor = "1BA1E2";
    /**
     * accentColor and ACCENT_COLOR are separate fields with the same starting value, so writing
     * one leaves the other unchanged; the same holds for fontName and FONT_NAME.
     */
    public static String accentColor = "1BA1E2";
    public static String ACCENT_COLOR = "1BA1E2";
    public static String foregroundColor = "FFFFFF";
    public static String backgroundColor = "000000";
    public static String primaryColor = "FFFFFF";
    public static String primaryHex = "000000";
    public static String panelColor = "1E1E1E";
    public static String dialogBackground = "1E1E1E";
    public static String dividerColor = "919191";
    public static String labelColor = "FFFFFF";
    public static String lineColor = "444444";
    public static String fontName = "FFFFFF";
    public static String FONT_NAME = "FFFFFF";

    /**
     * Themes 1 to 18, in the order of the presets' slot index.
     */
    public final DefaultAppsLoader createTheme(int themeNumber) {
        // Theme 1 has no case of its own. It falls to the default together with every number
        // outside 2 to 18, such as 0, 19 or negatives. Each call builds a fresh instance, and
        // because this is an instance method it needs a ColorConstants object.
        switch (themeNumber) {
            case 2:
                return new ClockDateWeatherLayout();
            case 3:
                return new DateDayBatteryLayout();
            case 4:
                return new PresetCalendarGoogle();
            case 5:
                return new PresetCalendarWeather();
            case 6:
                return new PresetCalendarBattery();
            case 7:
                return new PresetWeatherGoogle();
            case 8:
                return new PresetDateBattery();
            case 9:
                return new PresetWeatherDate();
            case 10:
                return new ClockWeatherPreset();
            case 11:
                return new WeatherDatePreset();
            case 12:
                return new DateBatteryPreset();
            case 13:
                return new DateWeatherBatteryPreset();
            case 14:
                return new DatePreset();
            case 15:
                return new CalendarClockLayout();
            case 16:
                return new DateClockLayout();
            case 17:
                return new DateWeatherLayout();
            case 18:
                return new DateWeatherCompactLayout();
            default:
                // Unknown theme numbers also land here, so a bad number still yields a layout
                // rather than null.
                return new DateWeatherClockLayout();
        }
    }
}
