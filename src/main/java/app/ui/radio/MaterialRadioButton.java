/*
 * Radio button that takes its button tint either from a buttonTint attribute or from a list built
 * from the theme's activated, on-surface and surface colors. The constructor wraps the context in
 * the widget's theme overlay, applies any buttonTint and records the useMaterialThemeColors flag.
 * onAttachedToWindow then applies the theme-color tint only when that flag is set and no tint is
 * present yet. getMaterialThemeColorsTintList builds that list once and caches it in tintList, and
 * setUseMaterialThemeColors switches between it and a null tint.
 */
package app.ui.radio;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.internal.ThemeEnforcement;

import com.misatix.R;

import ui.font.AttributeResolver;

import app.theme.ThemeOverlayHelper;

public final class MaterialRadioButton extends AppCompatRadioButton {
    /**
     * ColorStateList reads these rows in order and picks the first whose states all match; a
     * negative attribute requires that state to be absent. Each row lines up by index with the
     * colors array in getMaterialThemeColorsTintList, and the four rows cover every
     * enabled/checked combination.
     */
    public static final int[][] ENABLED_STATES = new int[][]{
            new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked},
            new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}
    };

    /**
     * Cached theme-color tint list; null until getMaterialThemeColorsTintList first runs.
     */
    public ColorStateList tintList;
    public boolean useMaterialThemeColors;

    public MaterialRadioButton(
            Context context, AttributeSet attrs, int defStyleAttr) {
        super(
                ThemeOverlayHelper.wrapWithOverlay(
                        context,
                        attrs,
                        R.attr.radioButtonStyle,
                        R.style.Widget_MaterialComponents_CompoundButton_RadioButton),
                attrs,
                R.attr.radioButtonStyle);

        // After super, getContext() returns the overlay-wrapped context, so the attributes below
        // resolve against the overlay's theme.
        Context themeContext = getContext();

        TypedArray attributes =
                ThemeEnforcement.obtainStyledAttributes(
                        themeContext,
                        attrs,
                        R.styleable.MaterialRadioButton,
                        R.attr.radioButtonStyle,
                        R.style.Widget_MaterialComponents_CompoundButton_RadioButton);
        // The tint is set only when the attribute is present.
        if (attributes.hasValue(R.styleable.MaterialRadioButton_buttonTint)) {
            // A tint applied here makes onAttachedToWindow leave it in place even when
            // useMaterialThemeColors is true.
            CompoundButtonCompat.setButtonTintList(this, AttributeResolver.getColorStateList(themeContext, attributes, R.styleable.MaterialRadioButton_buttonTint));
        }
        useMaterialThemeColors = attributes.getBoolean(R.styleable.MaterialRadioButton_useMaterialThemeColors, false);
        attributes.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built lazily from colors read through this view's context; once built, the same list is
        // returned unchanged on later calls.
        if (tintList == null) {
            // Build the tint list from the theme colors, layered over the surface color.
            int controlActivatedColor =
                    MaterialColors.getColor(this, R.attr.colorControlActivated);
            int controlHighlightColor = MaterialColors.getColor(this, R.attr.colorOnSurface);
            int backgroundColor = MaterialColors.getColor(this, R.attr.colorSurface);
            // Example: enabled and unchecked gives the on-surface color at 54% opacity composited
            // over the surface color. Both disabled rows use 38%, so a disabled button looks the
            // same checked or not.
            int[] colors =
                    new int[] {
                            MaterialColors.layer(backgroundColor, controlActivatedColor, 1.0f),
                            MaterialColors.layer(backgroundColor, controlHighlightColor, 0.54f),
                            MaterialColors.layer(backgroundColor, controlHighlightColor, 0.38f),
                            MaterialColors.layer(backgroundColor, controlHighlightColor, 0.38f)
                    };
            tintList = new ColorStateList(ENABLED_STATES, colors);
        }
        return tintList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Apply Material Theme colors if they are set to be used and the button tint hasn't been
        // assigned.
        if (useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    /**
     * Sets the current usage of theme colors for the
     * MaterialRadioButton.
     *
     * @param useMaterialThemeColors true if this MaterialRadioButton should use theme
     *     colors
     */
    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        // The flag is stored before the tint changes so the two stay in step even before attach;
        // passing false clears any tint, including one set from buttonTint in the constructor.
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
        } else {
            // Use null tint list as the default tint list.
            CompoundButtonCompat.setButtonTintList(this, null);
        }
    }

}
