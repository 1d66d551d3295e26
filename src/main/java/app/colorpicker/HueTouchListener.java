/*
 * Turns a touch on the hue strip into a hue, stores it in the picker's hsv, then refreshes the
 * square, the hue cursor, the new-color swatch and the overlay.
 */
package app.colorpicker;

import android.view.MotionEvent;
import android.view.View;

import yuku.ambilwarna.HueAccess;

public final class HueTouchListener implements View.OnTouchListener {
    public final ColorPickerDialog picker;

    public HueTouchListener(final ColorPickerDialog picker) {
        this.picker = picker;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE ||
                event.getAction() == MotionEvent.ACTION_DOWN ||
                event.getAction() == MotionEvent.ACTION_UP) {
            // y is clamped into the strip so the hue cannot leave its range.
            float y = event.getY();

            if (y < 0.f)
                y = 0.f;

            if (y > picker.hueSlider.getMeasuredHeight())
                y = picker.hueSlider.getMeasuredHeight() - 0.001f;

            // The top is 360 and the bottom 0: on a 300 px strip y=75 gives 270, and y=0 gives
            // 360, which is folded to 0 so hue stays in [0,360).
            float hue = 360.f - 360.f / picker.hueSlider.getMeasuredHeight() * y;

            if (hue == 360.f)
                hue = 0.f;

            picker.hsv[0] = hue;

            // update view
            HueAccess.setHue(picker.satBriSquare, picker.hsv[0]);
            picker.updateHueCursor();
            picker.newColorView.setBackgroundColor(
                    ColorPickerDialog.buildColor(picker)
            );

            ColorPickerDialog.updateOverlay(picker);
            return true;
        }
        return false;
    }
}
