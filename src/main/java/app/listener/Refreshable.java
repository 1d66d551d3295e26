package app.listener;

import android.graphics.Typeface;

/**
 * Implemented by the date widgets, which WidgetCollector gathers: onTextChanged() takes the theme
 * colour hex, applyTypeface() the font chosen in the font settings, refresh() rereads the date.
 */
public interface Refreshable {
    void onTextChanged(String text);

    void applyTypeface(Typeface typeface);

    void refresh();
}
