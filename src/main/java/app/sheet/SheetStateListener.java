/*
 * Holds a bottom sheet behavior and a flag, both fixed at construction, for use as a SheetAnimator
 * listener.
 */
package app.sheet;

import anim.SheetAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class SheetStateListener implements SheetAnimator.Listener
{
    public final BottomSheetBehavior sheet;
    public final boolean enabled;
    
    public SheetStateListener(BottomSheetBehavior sheet, boolean enabled)
    {
        this.sheet = sheet;
        this.enabled = enabled;
    }
}
