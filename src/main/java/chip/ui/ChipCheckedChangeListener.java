/*
 * Relays a chip's checked-state change in a fixed order: first a() on the chip's h field, then the
 * chip's g_4 listener with the same button and state. Either step is skipped when its field is
 * null.
 */
package chip.ui;

import android.widget.CompoundButton;

import b4.g_2;

import com.google.android.material.chip.Chip;

public final class ChipCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final Chip chip;

    public ChipCheckedChangeListener(Chip chip) {
        this.chip = chip;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
        g_2<Chip> internalListener = chip.h;
        if (internalListener != null) {
            internalListener.a();
        }
        CompoundButton.OnCheckedChangeListener listener = chip.g_4;
        if (listener != null) {
            listener.onCheckedChanged(compoundButton, flag);
        }
    }
}
