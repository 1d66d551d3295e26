/*
 * A pure contract with no default methods, so every battery widget must implement all three, even
 * those it ignores.
 */
package app.listener;

import android.graphics.Typeface;

/**
 * Implemented by the battery widgets, which WidgetCollector gathers: onTextUpdate() takes the
 * theme colour hex, onTypefaceChanged() the font chosen in the font settings, onBatteryUpdate()
 * rereads the battery state.
 */
public interface BatteryListener {
    void onTextUpdate(String text);

    void onTypefaceChanged(Typeface typeface);

    void onBatteryUpdate();
}
