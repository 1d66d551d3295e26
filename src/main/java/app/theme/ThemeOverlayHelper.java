/*
 * Wraps a context with the materialThemeOverlay style read from a view's attributes, then
 * reapplies the view's own theme attribute on top so it overrides the overlay's values.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.misatix.R;

import androidx.appcompat.view.ContextThemeWrapper;

public final class ThemeOverlayHelper {

    /**
     * The order fixes the indices: 0 is android:theme and 1 is the app's theme attribute.
     */
    public static final int[] themeAttributes = {
        android.R.attr.theme, R.attr.theme
    };
    public static final int[] overlayAttributes = {
        R.attr.materialThemeOverlay
    };

    /**
     * Returns baseContext unchanged when the style sets no materialThemeOverlay or the base
     * already is a ContextThemeWrapper with that overlay.
     */
    public static Context wrapWithOverlay(Context baseContext, AttributeSet attributeSet, int styleAttr, int styleRes) {
        TypedArray overlayStyle = baseContext.obtainStyledAttributes(attributeSet, overlayAttributes, styleAttr, styleRes);
        int overlayResId = overlayStyle.getResourceId(0, 0);
        overlayStyle.recycle();

        boolean applyOverlay = (baseContext instanceof ContextThemeWrapper)
            && ((ContextThemeWrapper) baseContext).getThemeResId() == overlayResId;

        if (overlayResId == 0 || applyOverlay) {
            return baseContext;
        }

        // The overlay becomes the base theme of the new wrapper.
        Context themedContext = new ContextThemeWrapper(baseContext, overlayResId);
        TypedArray themeArray = baseContext.obtainStyledAttributes(attributeSet, themeAttributes);
        int themeId = themeArray.getResourceId(0, 0);
        int fallbackThemeId = themeArray.getResourceId(1, 0);
        themeArray.recycle();

        // android:theme wins, and the app attribute is used only when it is unset.
        if (themeId == 0) {
            themeId = fallbackThemeId;
        }

        if (themeId != 0) {
            // force=true lets the view's theme replace attributes the overlay already set.
            themedContext.getTheme().applyStyle(themeId, true);
        }

        return themedContext;
    }
}
