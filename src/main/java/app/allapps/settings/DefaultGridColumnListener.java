/*
 * Implements the grid column slider's listener interface, which declares no methods.
 */
package app.allapps.settings;

public final class DefaultGridColumnListener implements GridColumnSlider.OnAllAppsIconGridColChangeListener {
}
