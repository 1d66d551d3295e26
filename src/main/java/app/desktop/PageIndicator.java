/*
 * Shows the position of a ViewPager, either as a centred row of dots (mode 0) or as a bar that
 * slides with the scroll (mode 1). setViewPager registers this view as the pager's page-change
 * listener, onPageScrolled stores the page index and offset and asks for a redraw, and onDraw
 * reads the adapter's page count each frame. In dot mode the current page's dot uses activePaint,
 * while activeScale and inactiveScale step by 0.05 per frame and keep calling invalidate() until
 * each reaches its bound. The view claims every touch, and its dot size comes from its height at
 * layout.
 */
package app.desktop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.data.LauncherUtils;

public final class PageIndicator extends View implements ViewPager.OnPageChangeListener {
    public ViewPager viewPager;
    public Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 0 draws dots and 1 draws the sliding bar; any other value draws nothing.
     */
    public int mode = 0;
    public float dotSize;
    public float spacing;
    public float pageOffset;
    public int pageIndex;
    /**
     * Page whose dot is counting down in dot mode; -1 means none, and the next current page claims
     * it.
     */
    public int activeIndex = -1;
    public int lastPage;
    public float activeScale = 1f;
    public float inactiveScale = 1.5f;

    public PageIndicator(Context context) {
        super(context, null);
        setWillNotDraw(false);
        spacing = LauncherUtils.dpToPx(4f);
        inactivePaint.setColor(Color.parseColor("#80FFFFFF"));
        // Stroke width only affects the bar line in mode 1; circles use the paint's default fill
        // style.
        inactivePaint.setStrokeWidth(LauncherUtils.dpToPx(4f));
        inactivePaint.setAntiAlias(true);
        activePaint.setColor(Color.WHITE);
        activePaint.setStrokeWidth(LauncherUtils.dpToPx(4f));
        activePaint.setAntiAlias(true);
        setWillNotDraw(false);
        spacing = LauncherUtils.dpToPx(4f);
        inactivePaint.setColor(Color.parseColor("#80ffffff"));
        inactivePaint.setStrokeWidth(LauncherUtils.dpToPx(4f));
        inactivePaint.setAntiAlias(true);
        activePaint.setColor(Color.parseColor("#ffffff"));
        activePaint.setStrokeWidth(LauncherUtils.dpToPx(4f));
        activePaint.setAntiAlias(true);
    }

    @Override
    public void onPageScrolled(int pageIndex, float pageOffset, int pageOffsetPixels) {
        this.pageOffset = pageOffset;
        this.pageIndex = pageIndex;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int newState) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (viewPager == null) return;
        final int count = viewPager.getAdapter().getCount();


        if (mode == 0) {
            // center the row of dots horizontally
            float currOffset = (getWidth() / 2 - ((dotSize + spacing * 2) * (count)) / 2);
            canvas.translate(currOffset, 0f);

            // A page change restarts activeScale at 1, so the new current dot counts up from the
            // start.
            if (lastPage != viewPager.getCurrentItem()) {
                activeScale = 1f;
                lastPage = viewPager.getCurrentItem();
            }
            if (count > 1) {
                for (int i = 0; i < count; i++) {
                    float radius = dotSize / 2;
                    // Centre of dot i within its slot; with the numbers above it is 20 + 40 * i.
                    float cx = radius + spacing + (dotSize + spacing * 2) * i;
                    float cy = getHeight() / 2;

                    if (i == viewPager.getCurrentItem()) {
                        if (activeIndex == -1) {
                            activeIndex = i;
                        }
                        // Math.min pins the value to exactly 1.5, so the != test below ends the
                        // redraw loop after about ten frames.
                        activeScale = Math.max(1f, Math.min(1.5f, activeScale + 0.05f));
                        canvas.drawCircle(cx, cy, radius, activePaint);
                        if (activeScale != 1.5f) {
                            invalidate();
                        }
                    } else if (i != viewPager.getCurrentItem() && i == activeIndex) {
                        // The previous page counts down from 1.5 to 1; then the value resets and
                        // activeIndex returns to -1, so the current page takes it on the next
                        // frame.
                        inactiveScale = Math.max(1f, Math.min(1.5f, inactiveScale - 0.05f));
                        canvas.drawCircle(cx, cy, radius, inactivePaint);
                        if (inactiveScale != 1f) {
                            invalidate();
                        } else {
                            inactiveScale = 1.5f;
                            activeIndex = -1;
                        }
                    } else {
                        canvas.drawCircle(cx, cy, radius, inactivePaint);
                    }
                }
            } else {
                invalidate();
            }
        } else if (mode == 1) {
            // Slot width uses integer division. Width 1000, 4 pages, index 1 and offset 0.5 draw
            // the bar from 375 to 625.
            float width = getWidth() / count;
            float cx = width * (pageIndex + pageOffset);
            float cy = getHeight() / 2;
            canvas.drawLine(cx, cy, cx + width, cy, inactivePaint);
            // Redraws keep coming while the pager sits between pages.
            if (pageOffset != 0) {
                invalidate();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Consumes every touch without acting on it, so touches on the indicator go no further.
        return true;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Integer half of the height; height 25 gives dotSize 12 and radius 6.
        dotSize = getHeight() / 2;
        super.onLayout(changed, l, t, r, b);
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        // Passing null removes the listener from the current pager; a non-null pager is stored and
        // gets this view as its listener.
        if (viewPager == null && this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
            this.viewPager = null;
        } else {
            this.viewPager = viewPager;
            if (viewPager != null) {
                viewPager.addOnPageChangeListener(this);
            }
        }
        invalidate();
    }
}
