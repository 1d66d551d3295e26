/*
 * A pure contract with no defaults: a date widget implements all three, and refresh receives no
 * date argument.
 */
package app.listener;

import android.graphics.Typeface;

/**
 * Implemented by the date widgets, which WidgetCollector gathers: onTextChanged() takes the theme
 * colour hex, onTypefaceChanged() the font chosen in the font settings, refresh() rereads the date.
 */
public interface Refreshable {
    void onTextChanged(String text);

    void onTypefaceChanged(Typeface typeface);

    void refresh();
}
