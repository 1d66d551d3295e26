/*
 * Gives a chip view the outline of its ChipDrawable, which the view uses for its shadow. When the
 * chip has no drawable, the outline's alpha is set to 0, so it casts no visible shadow.
 */
package chip.ui;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;

public final class ChipOutlineProvider extends ViewOutlineProvider {
   public final Chip chip;

   @Override
   @TargetApi(21)
   public final void getOutline(View view, Outline outline) {
      ChipDrawable drawable = (ChipDrawable) this.chip.getChipDrawable();
      if(drawable != null) {
         drawable.getOutline(outline);
      } else {
         outline.setAlpha(0.0F);
      }
   }

   public ChipOutlineProvider(Chip chip) {
      this.chip = chip;
   }
}
