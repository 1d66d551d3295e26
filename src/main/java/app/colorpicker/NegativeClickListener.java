/*
 * Handles the Cancel button by calling the picker listener's onCancel, the same callback used when
 * the dialog is cancelled; a null listener is skipped.
 */
package app.colorpicker;

import android.content.DialogInterface;

public final class NegativeClickListener implements DialogInterface.OnClickListener {
    public final ColorPickerDialog picker;

    public NegativeClickListener(ColorPickerDialog picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int whichButton) {
        if (picker.listener != null) {
            picker.listener.onCancel();
        }
    }
}
