/*
 * Runs after the dialog's first layout pass to place both picker cursors from measured sizes, then
 * unregisters itself so later layouts don't run it again.
 */
package app.colorpicker;

import android.view.View;
import android.view.ViewTreeObserver;

public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ColorPickerDialog picker;
    public final View view;

    public LayoutListener(final ColorPickerDialog picker, View view) {
        this.picker = picker;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        picker.updateHueCursor();
        picker.updateSatBriCursor();

        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
