/*
 * A pure contract with no defaults: a clock widget implements all three, and tick receives no time
 * argument.
 */
package app.listener;

import android.graphics.Typeface;

/**
 * Implemented by the clock widgets, which WidgetCollector gathers: onTextChanged() takes the theme
 * colour hex, onTypefaceChanged() the font chosen in the font settings, tick() redraws the time.
 */
public interface ClockListener {
    void onTextChanged(String text);

    void onTypefaceChanged(Typeface typeface);

    void tick();
}
