package appbar.offset;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

import com.google.android.material.appbar.AppBarLayout;

import h4.f_2;

import java.util.Objects;

/**
 * Pushes each animated float to the target drawable, and also to the app bar's q drawable when
 * that is an f_2 too.
 */
public final class OffsetUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final AppBarLayout appBarLayout;
    public final f_2 target;

    public OffsetUpdateListener(AppBarLayout appBarLayout, f_2 drawable) {
        this.appBarLayout = appBarLayout;
        this.target = drawable;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimatorCompat) {
        // The animator must produce Float values, or this cast fails.
        float floatValue = ((Float) valueAnimatorCompat.getAnimatedValue()).floatValue();
        this.target.n(floatValue);

        Drawable statusDrawable = this.appBarLayout.q;
        if (statusDrawable instanceof f_2) {
            ((f_2) statusDrawable).n(floatValue);
        }

        Objects.requireNonNull(appBarLayout);
        // Always ends in a NullPointerException.
        throw null;
    }
}
