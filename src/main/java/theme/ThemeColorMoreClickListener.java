/*
 * Creates and shows a ColorPickerDialog and stores it on the page so the page can cancel it later.
 * The launcher is told when a dialog opens, and told it closed on either OK or cancel.
 */
package theme;

import android.view.View;

import com.misatix.Launcher;

import app.colorpicker.ColorPickerDialog;

/**
 * Opens the colour picker; OK applies the picked colour as the theme colour.
 */
public final class ThemeColorMoreClickListener implements View.OnClickListener {
    public final ThemeColorPage page;

    public ThemeColorMoreClickListener(ThemeColorPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        Launcher.instance.onDialogOpened();
        page.colorDialog = new ColorPickerDialog(page.launcherContext, new ColorPickerDialog.OnColorSelectedListener() {
            @Override
            public final void onColorSelected(int color) {
                Launcher.instance.onDialogClosed();
                // The mask drops the alpha byte and %06X zero-pads, so 0xFF0000FF gives "0000FF",
                // the bare hex form the page stores.
                page.applyThemeColor(String.format("%06X", 0xFFFFFF & color));
            }

            @Override
            public final void onCancel() {
                Launcher.instance.onDialogClosed();
            }
        });
        page.colorDialog.dialog.show();
    }
}
