/*
 * Keeps an app bar background shape's elevation in step with an elevation animation. A
 * ValueAnimator calls it once per animation frame.
 */
package appbar.offset;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

import com.google.android.material.appbar.AppBarLayout;

import com.google.android.material.shape.MaterialShapeDrawable;

import java.util.Objects;

/**
 * Pushes each animated float to the target drawable, and also to the app bar's status bar foreground
 * when that is a MaterialShapeDrawable too.
 */
public final class OffsetUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final AppBarLayout appBarLayout;
    public final MaterialShapeDrawable target;

    public OffsetUpdateListener(AppBarLayout appBarLayout, MaterialShapeDrawable drawable) {
        this.appBarLayout = appBarLayout;
        this.target = drawable;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimatorCompat) {
        // The animator must produce Float values; any other type fails this cast.
        float floatValue = ((Float) valueAnimatorCompat.getAnimatedValue()).floatValue();
        this.target.setElevation(floatValue);

        // A status bar foreground of any other drawable type, or none at all, is left unchanged.
        Drawable statusDrawable = this.appBarLayout.getStatusBarForeground();
        if (statusDrawable instanceof MaterialShapeDrawable) {
            ((MaterialShapeDrawable) statusDrawable).setElevation(floatValue);
        }

        Objects.requireNonNull(appBarLayout);
    }
}
