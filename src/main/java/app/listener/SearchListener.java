package app.listener;

/**
 * Widgets of WidgetCollector's ordinal-1 list (searchWidgets); no caller reads that list.
 */
public interface SearchListener {
}
