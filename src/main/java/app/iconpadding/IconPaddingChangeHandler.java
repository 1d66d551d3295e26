/*
 * Holds a reference to the icon settings page so that padding slider events can reach that page's
 * preview grid.
 */
package app.iconpadding;

public final class IconPaddingChangeHandler
implements IconPaddingSlider.OnIconPaddingChangeListener {
    
    public final IconSettingsPage settingsPage;

    public IconPaddingChangeHandler(IconSettingsPage iconSettingsPage) {
        this.settingsPage = iconSettingsPage;
    }
}
