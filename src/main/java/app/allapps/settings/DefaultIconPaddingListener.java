/*
 * Implements the icon padding slider's listener interface, which declares no methods.
 */
package app.allapps.settings;

public final class DefaultIconPaddingListener implements IconPaddingSlider.OnIconPaddingChangeListener {
}
