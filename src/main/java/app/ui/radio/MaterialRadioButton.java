package app.ui.radio;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import styles.StyledAttributes;

import com.misatix.R;

import ui.font.AttributeResolver;

import widget.ButtonTint;

import styleable.TextCrypto;

import app.theme.ThemeOverlayHelper;

import color.ColorResolver;

/**
 * A radio button that can take its button tint from theme colors. An explicit tint from XML takes
 * precedence, and theme colors are applied only when enabled and no tint is set.
 */
public final class MaterialRadioButton extends AppCompatRadioButton {
    /**
     * ColorStateList picks the first row that matches the view's state, so row order matters. Each
     * row pairs by index with the colors built in getMaterialThemeColorsTintList. A negative id
     * means that state must be absent.
     */
    public static final int[][] ENABLED_STATES = new int[][]{
            new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked},
            new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}
    };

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

        // Attributes are read through getContext(), the context handed to the superclass, rather
        // than the raw constructor argument.
        Context themeContext = getContext();

        TypedArray attributes =
                StyledAttributes.obtain(
                        themeContext,
                        attrs,
                        TextCrypto.RADIO_BUTTON_ATTRS,
                        R.attr.radioButtonStyle,
                        R.style.Widget_MaterialComponents_CompoundButton_RadioButton);
        // Indexes 0 and 1 are positions in TextCrypto.RADIO_BUTTON_ATTRS, so reordering that array
        // changes what is read here. The tint is set only when the attribute is present.
        if (attributes.hasValue(0)) {
            ButtonTint.setTintList(this, AttributeResolver.getColorStateList(themeContext, attributes, 0));
        }
        useMaterialThemeColors = attributes.getBoolean(1, false);
        attributes.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built once and cached. Nothing in this class clears tintList, so later theme changes are
        // not picked up.
        if (tintList == null) {
            // Build the tint list from the theme colors, layered over the surface color.
            int controlActivatedColor =
                    ColorResolver.resolveColor(this, R.attr.colorControlActivated);
            int controlHighlightColor = ColorResolver.resolveColor(this, R.attr.colorOnSurface);
            int backgroundColor = ColorResolver.resolveColor(this, R.attr.colorSurface);
            // Enabled and checked uses the full activated color. Enabled and unchecked uses
            // onSurface at 54% over surface. Both disabled states use 38%.
            int[] colors =
                    new int[] {
                            ColorResolver.blend(backgroundColor, controlActivatedColor, 1.0f),
                            ColorResolver.blend(backgroundColor, controlHighlightColor, 0.54f),
                            ColorResolver.blend(backgroundColor, controlHighlightColor, 0.38f),
                            ColorResolver.blend(backgroundColor, controlHighlightColor, 0.38f)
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
        if (useMaterialThemeColors && ButtonTint.getTintList(this) == null) {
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
        this.useMaterialThemeColors = useMaterialThemeColors;
        // Passing false clears any tint, including one that came from XML.
        if (useMaterialThemeColors) {
            ButtonTint.setTintList(this, getMaterialThemeColorsTintList());
        } else {
            // Use null tint list as the default tint list.
            ButtonTint.setTintList(this, null);
        }
    }

}
