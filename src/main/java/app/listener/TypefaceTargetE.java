/*
 * A single no-argument hook, refresh, that each widget implements itself.
 */
package app.listener;

/**
 * Implemented by the widgets WidgetCollector gathers for the MEMORY widget type; each one redraws
 * itself.
 */
public interface TypefaceTargetE {
    void refresh();
}
