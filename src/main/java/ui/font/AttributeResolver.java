/*
 * Reads color state lists and drawables from styled attributes. Each first resolves the
 * attribute's resource id through AppCompatResources with the given context, then falls back to
 * the attribute array's own value. A helper also reports whether the user's font scale counts as
 * large.
 */
package ui.font;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.TintTypedArray;

public final class AttributeResolver {

  /**
   * Prefers resolving the attribute's resource id through ResourceColors. Falls back to the
   * TypedArray's own lookup when the attribute is absent, has no resource id (0), or
   * AppCompatResources returns null.
   */
  public static ColorStateList getColorStateList(final Context context, TypedArray attrs, int index) {
    if (attrs.hasValue(index)) {
      final int resourceId = attrs.getResourceId(index, 0);

      // An id of 0 means the attribute holds an inline value, such as a literal color, rather than
      // a resource reference, so only the array itself can read it.
      if (resourceId != 0) {
        final ColorStateList resolved = AppCompatResources.getColorStateList(context, resourceId);
        if (resolved != null) {
          return resolved;
        }
      }
    }

    return attrs.getColorStateList(index);
  }

  /**
   * Same lookup order as getColorStateList, but for the AppCompat TintTypedArray wrapper.
   */
  public static ColorStateList getTintColorStateList(final Context context, TintTypedArray attrs, int index) {
    if (attrs.hasValue(index)) {
      final int resourceId = attrs.getResourceId(index, 0);

      if (resourceId != 0) {
        final ColorStateList resolved = AppCompatResources.getColorStateList(context, resourceId);
        if (resolved != null) {
          return resolved;
        }
      }
    }

    return attrs.getColorStateList(index);
  }


  /**
   * Same lookup order as the color lookups, for drawables.
   */
  public static Drawable getDrawable(final Context context, TypedArray attrs, int index) {
    if (attrs.hasValue(index)) {
      final int resourceId = attrs.getResourceId(index, 0);

      if (resourceId != 0) {
        final Drawable resolved = AppCompatResources.getDrawable(context, resourceId);
        if (resolved != null) {
          return resolved;
        }
      }
    }

    return attrs.getDrawable(index);
  }



  public static boolean isLargeFontScale(final Context context) {
    // The threshold is inclusive: a scale of 1.3 counts as large, while 1.15 does not.
    return context.getResources().getConfiguration().fontScale >= 1.3f;
  }
}
