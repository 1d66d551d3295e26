/*
 * Passes each animation frame's value to sheet.h through setProgress, skipping frames while h is
 * null.
 */
package app.sheet;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class SheetSlideListener implements ValueAnimator.AnimatorUpdateListener
{
    public final BottomSheetBehavior sheet;
    public SheetSlideListener(BottomSheetBehavior sheet)
    {
        this.sheet = sheet;
    }
    
    @Override
    public void onAnimationUpdate(ValueAnimator animator)
    {
        // The cast needs a float-valued animator; any other value type throws ClassCastException.
        float f = (float) animator.getAnimatedValue();
        if(sheet.h != null)
        {
            sheet.h.setProgress(f);
        }
    }
}
