/*
 * Forwards the dialog's cancel event to the picker listener's onCancel; nothing is called when the
 * picker holds a null listener.
 */
package app.colorpicker;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final ColorPickerDialog picker;

    public CancelListener(ColorPickerDialog picker) {
        this.picker = picker;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (picker.listener != null) {
            picker.listener.onCancel();
        }
    }
}
