/*
 * Lets each weather widget choose its own hook names. The two dispatcher defaults fan a single
 * call out to every alias, and because the aliases default to no-ops, only the one a widget
 * overrides does anything.
 */
package app.listener;

import android.graphics.Typeface;

/**
 * Implemented by the weather widgets, which WidgetCollector gathers: update() reloads the stored
 * weather and redraws, applyTypeface() takes the font chosen in the font settings. Each widget
 * overrides one name of each kind; the others stay no-ops.
 */
public interface TypefaceTargetD {
    default void applyTypeface(Typeface typeface) {
        onTypefaceChanged(typeface);
        setTypeface(typeface);
    }

    /**
     * The aliases run in this fixed order, so a widget that overrides more than one gets each of
     * them called in turn.
     */
    default void update() {
        onWeatherUpdated();
        onWeatherChanged();
        updateText();
        scheduleRedraw();
    }

    default void onTypefaceChanged(Typeface typeface) {}

    default void setTypeface(Typeface typeface) {}

    default void onWeatherUpdated() {}

    default void onWeatherChanged() {}

    default void updateText() {}

    default void scheduleRedraw() {}

    default void onValueChanged(String value) {}

    default void onCityChanged(String value) {}

    default void onLocationChanged(String value) {}

    default void onStatus(String value) {}
}
