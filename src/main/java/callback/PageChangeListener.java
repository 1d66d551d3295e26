package callback;

/**
 * Set on AppLoader.pageCallback to ask the next load to prune pages and dock of uninstalled apps.
 */
public interface PageChangeListener {
}
