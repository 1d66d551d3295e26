package app.listener;

import android.graphics.Typeface;

/**
 * Implemented by the weather widgets, which WidgetCollector gathers: update() reloads the stored
 * weather and redraws, applyTypeface() takes the font chosen in the font settings.
 */
public interface TypefaceTargetD {
    void applyTypeface(Typeface typeface);

    void update();
}
