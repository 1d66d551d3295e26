/*
 * Handles the OK button by composing the current hsv and alpha into an ARGB int with buildColor
 * and passing it to the listener's onColorSelected, unless the listener is null.
 */
package app.colorpicker;

import android.content.DialogInterface;

public final class PositiveClickListener implements DialogInterface.OnClickListener {
    public final ColorPickerDialog picker;

    public PositiveClickListener(ColorPickerDialog picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int whichButton) {
        if (picker.listener != null) {
            picker.listener.onColorSelected(
                    ColorPickerDialog.buildColor(
                            picker
                    )
            );
        }
    }
}
