package app.listener;

import android.graphics.Typeface;

/**
 * Implemented by the battery widgets, which WidgetCollector gathers: onTextChanged() takes the
 * theme colour hex, applyTypeface() the font chosen in the font settings, update() rereads the
 * battery state.
 */
public interface BatteryListener {
    void onTextChanged(String text);

    void applyTypeface(Typeface typeface);

    void update();
}
