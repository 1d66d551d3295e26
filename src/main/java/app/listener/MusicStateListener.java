/*
 * One hook that hands a widget the new title string.
 */
package app.listener;

/**
 * Implemented by the music widgets, which WidgetCollector gathers; each one redraws itself.
 */
public interface MusicStateListener {
    void onTitleChanged(String title);
}
