/*
 * Positions a scrolling CoordinatorLayout child below a header view that it depends on; subclasses
 * choose the header with findFirstDependency. onMeasureChild gives a match_parent or wrap_content
 * child the parent's height plus the header's overlap pixels, minus the header's height.
 * layoutChild places the child under the header's bottom, applying margins, parent padding,
 * gravity and an optional upward overlap of up to overlayTop. The two temporary rects are reused
 * across layouts, and offsetY records how far below the header the child's top ended.
 */
package appbar.offset;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.core.math.MathUtils;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.List;

public abstract class ScrollingViewBehavior extends ViewOffsetBehavior<View> {
    public final Rect tempRect1;
    public final Rect tempRect2;
    public int overlayTop;
    public int offsetY;

    public ScrollingViewBehavior() {
        this.tempRect1 = new Rect();
        this.tempRect2 = new Rect();
        this.offsetY = 0;
    }

    public ScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.tempRect1 = new Rect();
        this.tempRect2 = new Rect();
        this.offsetY = 0;
    }

    public abstract View findFirstDependency(List<View> views);

    /**
     * Fraction of overlayTop to overlap by; 1 means the full amount.
     */
    public float getOverlapRatioForOffset(View view) {
        return 1.0F;
    }

    public int getOverlapPixelsForOffset(View view) {
        // The default adds the header's full measured height back to the available height before
        // the header height is subtracted.
        return view.getMeasuredHeight();
    }

    // Measures the child to fill the space below its dependency.
    @Override
    public final boolean onMeasureChild(CoordinatorLayout parent, View child, int widthMeasureSpec, int widthUsed, int heightMeasureSpec, int heightUsed) {
        int childHeight = child.getLayoutParams().height;
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; fixed heights are left to the parent's
        // normal measuring.
        if (childHeight == -1 || childHeight == -2) {
            View header = this.findFirstDependency(parent.getDependencies(child));
            if (header != null) {
                int availableHeight = View.MeasureSpec.getSize(heightMeasureSpec);
                WindowInsetsCompat insets;
                if (availableHeight > 0) {
                    // A header that fits system windows draws under the insets, so their top and
                    // bottom sizes are added back. An unspecified height of 0 falls back to the
                    // parent's current height.
                    if (ViewCompat.getFitsSystemWindows(header) && (insets = parent.getLastWindowInsets()) != null) {
                        availableHeight += insets.getSystemWindowInsetTop() + insets.getSystemWindowInsetBottom();
                    }
                } else {
                    availableHeight = parent.getHeight();
                }

                availableHeight += this.getOverlapPixelsForOffset(header);
                int headerHeight = header.getMeasuredHeight();
                child.setTranslationY(0.0F);
                int mode;
                if (childHeight == -1) {
                    // 1073741824 is MeasureSpec.EXACTLY, used for match_parent; Integer.MIN_VALUE
                    // is AT_MOST, used for wrap_content.
                    mode = 1073741824;
                } else {
                    mode = Integer.MIN_VALUE;
                }

                // Example: 1000 px available, no insets and a 200 px header with the default
                // overlap give 1000 + 200 - 200 = 1000 px.
                parent.onMeasureChild(child, widthMeasureSpec, widthUsed, View.MeasureSpec.makeMeasureSpec(availableHeight - headerHeight, mode), 0);
                return true;
            }
        }

        return false;
    }

    @Override
    public final void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        View header = this.findFirstDependency(parent.getDependencies(child));
        int overlap = 0;
        if (header != null) {
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            Rect available = this.tempRect1;
            int paddingLeft = parent.getPaddingLeft();
            int leftMargin = lp.leftMargin;
            int headerBottom = header.getBottom();
            int topMargin = lp.topMargin;
            int parentWidth = parent.getWidth();
            int paddingRight = parent.getPaddingRight();
            int rightMargin = lp.rightMargin;
            int parentHeight = parent.getHeight();
            int paddingBottom = parent.getPaddingBottom();
            int bottomMargin = lp.bottomMargin;
            int lowerBottom = header.getBottom();
            // The top starts at the header's bottom plus the top margin. The bottom adds the
            // header's bottom to the parent height, so the area reaches as far past the parent's
            // bottom as the header's bottom lies below the parent's top.
            available.set(paddingLeft + leftMargin, headerBottom + topMargin, parentWidth - paddingRight - rightMargin, parentHeight + lowerBottom - paddingBottom - bottomMargin);
            WindowInsetsCompat insets = parent.getLastWindowInsets();
            // Side insets are removed only when the parent fits system windows and the child does
            // not handle them itself.
            if (insets != null && ViewCompat.getFitsSystemWindows(parent) && !ViewCompat.getFitsSystemWindows(child)) {
                available.left += insets.getSystemWindowInsetLeft();
                available.right -= insets.getSystemWindowInsetRight();
            }

            Rect out = this.tempRect2;
            int layoutGravity = lp.gravity;
            int gravity = layoutGravity;
            if (layoutGravity == 0) {
                // 8388659 is Gravity.START | Gravity.TOP, the default when the layout params give
                // no gravity.
                gravity = 8388659;
            }

            int measuredWidth = child.getMeasuredWidth();
            int measuredHeight = child.getMeasuredHeight();
            GravityCompat.apply(gravity, measuredWidth, measuredHeight, available, out, layoutDirection);
            // The child is shifted up by ratio × overlayTop, clamped to the bounds
            // 0 and overlayTop.
            if (this.overlayTop != 0) {
                float ratio = this.getOverlapRatioForOffset(header);
                int maxOverlap = this.overlayTop;
                // For example, an overlayTop of 40 with a ratio of 0.5 gives 20 px, and any ratio
                // above 1 still caps at 40.
                overlap = MathUtils.clamp((int) (ratio * maxOverlap), 0, maxOverlap);
            }

            int outLeft = out.left;
            int outTop = out.top;
            child.layout(outLeft, outTop - overlap, out.right, out.bottom - overlap);
            // offsetY is taken before the overlap shift: a top margin of 8 with top gravity gives
            // 8.
            this.offsetY = out.top - header.getBottom();
        } else {
            // Without a header, the parent lays the child out normally and the recorded offset is
            // 0.
            parent.onLayoutChild(child, layoutDirection);
            this.offsetY = 0;
        }

    }
}
