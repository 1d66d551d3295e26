/*
 * An immutable row description made of two resource ids and one char action code, for example 'S'
 * for uninstall.
 */
package app.popup;

/**
 * One row of the item popup menu: label, icon and the action code PopupAdapter acts on.
 */
public final class PopupItem {
    public final int titleRes;
    public final int iconRes;
    public final char code;

    public PopupItem(int titleRes, int iconRes, char code) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.code = code;
    }
}
