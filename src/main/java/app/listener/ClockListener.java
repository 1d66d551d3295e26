package app.listener;

import android.graphics.Typeface;

/**
 * Implemented by the clock widgets, which WidgetCollector gathers: onTextChanged() takes the theme
 * colour hex, applyTypeface() the font chosen in the font settings, tick() redraws the time.
 */
public interface ClockListener {
    void onTextChanged(String text);

    void applyTypeface(Typeface typeface);

    void tick();
}
