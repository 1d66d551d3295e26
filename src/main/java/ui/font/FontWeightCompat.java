/*
 * Applies the system font-weight adjustment to a typeface on API 31 and later. Returns null when
 * the adjustment is undefined or zero, or the typeface is null.
 */
package ui.font;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;

import androidx.core.math.MathUtils;

public final class FontWeightCompat {

  public static Typeface applyFontWeightAdjustment(final Configuration configuration, final Typeface typeface) {
    if (Build.VERSION.SDK_INT >= 31

    && configuration.fontWeightAdjustment != Integer.MAX_VALUE
    && configuration.fontWeightAdjustment != 0
    && typeface != null) {
      // The weight is clamped to 1–1000: weight 400 with +300 gives 700, and weight 900 with +300
      // gives 1000.
      int adjustedWeight = MathUtils.clamp(typeface.getWeight() + configuration.fontWeightAdjustment, 1, 1000);
      return Typeface.create(typeface, adjustedWeight, typeface.isItalic());
    }
    return null;
  }
}
