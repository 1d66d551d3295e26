/*
 * Turns a touch on the saturation-brightness square into saturation and brightness, stores them in
 * the picker's hsv, moves the target and repaints the new-color swatch.
 */
package app.colorpicker;

import android.view.MotionEvent;
import android.view.View;

public final class SatBriTouchListener implements View.OnTouchListener {
    public final ColorPickerDialog picker;

    public SatBriTouchListener(final ColorPickerDialog picker) {
        this.picker = picker;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE
                || event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_UP) {
            // Both coordinates are clamped to the square so both values stay within [0,1].
            float x = event.getX();
            float y = event.getY();

            if (x < 0.f)
                x = 0.f;

            if (x > picker.satBriSquare.getMeasuredWidth())
                x = picker.satBriSquare.getMeasuredWidth();

            if (y < 0.f)
                y = 0.f;

            if (y > picker.satBriSquare.getMeasuredHeight())
                y = picker.satBriSquare.getMeasuredHeight();

            // Saturation is x over the width and brightness is one minus y over the height: in a
            // 200 by 100 square, a touch at (50, 25) gives 0.25 and 0.75.
            final float saturation = (1.f / picker.satBriSquare.getMeasuredWidth() * x);
            final float brightness = (1.f - 1.f / picker.satBriSquare.getMeasuredHeight() * y);
            picker.hsv[1] = saturation;
            picker.hsv[2] = brightness;

            // update view
            picker.updateSatBriCursor();
            picker.newColorView.setBackgroundColor(
                    ColorPickerDialog.buildColor(picker)
            );
            return true;
        }
        return false;
    }
}
