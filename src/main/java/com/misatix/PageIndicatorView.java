/*
 * Draws a bar that shows a search pill at rest and switches to page dots while the pager scrolls.
 * setViewPager registers the view as the pager's change listener. onPageScrolled sets
 * pageScrolling, which selects the dot branch in onDraw, and a touch inside the pill clears it
 * again. A tap inside the pill opens the search overlay through the launcher carried by the
 * listener. Dot sizes come from the radius given to the constructor; pill and icon geometry are
 * fixed there from the initial width and height.
 */
package com.misatix;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.data.LauncherUtils;
import app.launcher.InvalidateTask;
import androidx.core.content.res.ResourcesCompat;
import text.TextStyler;

public final class PageIndicatorView extends View implements ViewPager.OnPageChangeListener, View.OnTouchListener {
    /**
     * A centered pill, 20% of the initial width wide and full height; onTouch responds only to
     * touches inside it.
     */
    public RectF searchBounds;
    public RectF iconBounds;
    public Drawable searchIcon;
    public ViewPager viewPager;
    /**
     * Starts as the given width, but onDraw overwrites it with the width of the dot row;
     * searchBounds keeps the constructor value.
     */
    public int viewWidth;
    public int viewHeight;
    public Context context;
    public int pageCount;
    public int dotRadius;
    public int dotSpacing;
    public int dotPadding;
    public int cursorX;
    public int centerY;
    public Paint paint;
    public TextPaint textPaint;
    public Handler handler;
    public PageIndicatorListener listener;
    public float startX;
    public float endX;
    public float touchX;
    public float touchY;
    public float upX;
    public InvalidateTask scrollRunnable;
    /**
     * Chooses dot mode in onDraw; scrolling sets it and touches inside the pill clear it.
     */
    public boolean pageScrolling = false;
    public String searchLabel;

    public PageIndicatorView(Context context, int width, int height, int radius) {
        super(context);
        this.context = context;
        viewHeight = height;
        viewWidth = width;
        dotRadius = radius;
        // The gap between dots is 1.5 diameters and the side padding is 4.5 radii. Example: radius
        // 6 gives spacing 18 and padding 27.
        dotSpacing = (int) (1.5f * ((float) (radius * 2)));
        dotPadding = (int) (((float) radius) * 4.5f);
        centerY = height / 2;
        cursorX = dotSpacing;
        setOnTouchListener(this);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // Unit 1 is dip, so this is 16 dp in pixels; iconSize replaces it below before any
        // drawing.
        int applyDimension = (int) TypedValue.applyDimension(1, 16.0f, getResources().getDisplayMetrics());
        textPaint.setColor(Color.parseColor("#FFFFFF"));
        textPaint.setTextSize((float) applyDimension);
        textPaint.setTextAlign(Paint.Align.CENTER);
        searchLabel = this.context.getResources().getString(R.string.search);
        // Example: width 1000 and height 100 give a pill from x=400 to x=600.
        int halfPillWidth = (int) (viewWidth * 0.1f);
        searchBounds = new RectF();
        int middleX = viewWidth / 2;
        searchBounds.set(middleX - halfPillWidth, 0.0f, middleX + halfPillWidth, viewHeight);
        iconBounds = new RectF();
        int iconSize = (int) (viewHeight * 0.45f);
        textPaint.setTextSize(iconSize);
        Rect rect = new Rect();
        textPaint.getTextBounds(searchLabel, 0, searchLabel.length(), rect);
        // Places the icon to the left of the centered label, leaving a gap of three quarters of an
        // icon. Example: center 500, iconSize 45 and label width 40 give 500 − 45 − 20 − 33.75 =
        // 401.25.
        float iconLeft = searchBounds.centerX() - iconSize - (rect.width() / 2) - iconSize * 0.75f;
        float halfIconSize = (float) (iconSize / 2);
        iconBounds.set(iconLeft, viewHeight * 0.5f - halfIconSize, iconLeft + iconSize, viewHeight * 0.5f + halfIconSize);
        Resources resources = this.context.getResources();
        searchIcon = ResourcesCompat.getDrawable(resources, R.drawable.search, null);
        handler = new Handler();
        scrollRunnable = new InvalidateTask(this);
    }

    @Override
    public final void onPageSelected(int position) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // Each state change restarts the one-second delay, so scrollRunnable runs only after a
        // full second with no change.
        handler.removeCallbacks(scrollRunnable);
        handler.postDelayed(scrollRunnable, 1000);
    }

    /**
     * A call with the pages off their rest position switches to dot mode and redraws.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int pixels) {
        pageScrolling = pageScrolling || pixels != 0;
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageScrolling) {
            if (viewPager.getAdapter() != null) {
                // Without an adapter, the previous pageCount is kept.
                pageCount = viewPager.getAdapter().getCount();
            }
            // Example: radius 6, spacing 18, padding 27 and 3 pages give 54 + 36 + 36 = 126 px,
            // centered on the view.
            viewWidth = (dotPadding * 2) + (((pageCount * 2) * dotRadius) + ((pageCount - 1) * dotSpacing));
            startX = (float) ((getWidth() / 2) - (viewWidth / 2));
            endX = (float) ((getWidth() / 2) + (viewWidth / 2));
            paint.setStrokeWidth(4.0f);
            paint.setStyle(Paint.Style.FILL);
            // The first dot's center sits one padding plus one radius inside startX; each step
            // moves by one diameter plus the spacing.
            cursorX = (int) (startX + ((float) dotPadding) + ((float) dotRadius));
            for (int i = 0; i < pageCount; i++) {
                if (i != viewPager.getCurrentItem()) {
                    paint.setColor(Color.parseColor("#80FFFFFF"));
                } else {
                    Paint paint2 = paint;
                    StringBuilder c = new StringBuilder("#");
                    TextStyler.applyColor(Launcher.instance, c, paint2);
                }
                canvas.drawCircle((float) cursorX, (float) centerY, (float) dotRadius, paint);
                cursorX += (dotRadius * 2) + dotSpacing;
            }
            Paint paint3 = paint;
            StringBuilder c2 = new StringBuilder("#80");
            TextStyler.applyColor(Launcher.instance, c2, paint3);
            // The background spans the dot row when the row is at least as wide as the search
            // pill; otherwise it covers the pill.
            if (endX - startX >= searchBounds.width()) {
                canvas.drawRoundRect(startX, 0.0f, endX, (float) viewHeight, (float) (viewWidth / 2), (float) (viewWidth / 2), paint);
            } else {
                canvas.drawRoundRect(searchBounds, (float) (viewWidth / 2), (float) (viewWidth / 2), paint);
            }
        } else {
            Paint paint4 = paint;
            StringBuilder c3 = new StringBuilder("#80");
            TextStyler.applyColor(Launcher.instance, c3, paint4);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(searchBounds, searchBounds.height() / 2.0f, searchBounds.height() / 2.0f, paint);
            paint.setColor(-1);
            paint.setStyle(Paint.Style.STROKE);
            canvas.save();
            // Translating lets the icon keep bounds based at the origin; restore removes the shift
            // before the text is drawn.
            canvas.translate(iconBounds.left, iconBounds.top);
            searchIcon.setBounds(0, 0, (int) iconBounds.width(), (int) iconBounds.height());
            searchIcon.draw(canvas);
            canvas.restore();
            // The centered text sits half an icon to the right of the pill center. The baseline
            // centerY + (descent − ascent)/2 − descent centers the glyph box vertically.
            canvas.drawText(searchLabel, searchBounds.centerX() + (iconBounds.width() / 2.0f), (searchBounds.centerY() + ((textPaint.descent() - textPaint.ascent()) / 2.0f)) - textPaint.descent(), textPaint);
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        float eventX = motionEvent.getX();
        float eventY = motionEvent.getY();
        // Edges count as outside; returning false leaves those touches to other handlers.
        if (eventX <= searchBounds.left || eventX >= searchBounds.right || eventY <= searchBounds.top || eventY >= searchBounds.bottom) {
            return false;
        }
        switch (motionEvent.getAction()) {
            // Action 0 is a press: it records the start point and returns to search mode.
            case 0:
                touchX = eventX;
                touchY = eventY;
                pageScrolling = false;
                break;
            case 1:
                pageScrolling = false;
                upX = motionEvent.getX();
                float y = motionEvent.getY();
                // The listener must be a LauncherPageListener, or this cast throws.
                if (LauncherUtils.isTap(touchX, upX, touchY, y, pageScrolling, false) && listener != null) {
                    Launcher.showSearchOverlay(((LauncherPageListener) listener).launcher);
                }
                invalidate();
                break;
            // Action 3 is a cancel: it returns to search mode and redraws.
            case 3:
                pageScrolling = false;
                invalidate();
                break;
        }
        // Every event inside the pill is consumed, including moves.
        return true;
    }

    /**
     * Null detaches this view from the current pager. A non-null pager becomes current and gets
     * this view as its page-change listener.
     */
    public final void setViewPager(ViewPager viewPager2) {
        if (viewPager2 == null && this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
            this.viewPager = null;
        } else {
            this.viewPager = viewPager2;
            if (viewPager2 != null) {
                viewPager2.addOnPageChangeListener(this);
            }
        }
        invalidate();
    }

    public void setOnPageIndicatorListener(PageIndicatorListener pageIndicatorListener) {
        listener = pageIndicatorListener;
    }

    /**
     * A marker type with no methods; onTouch casts it to LauncherPageListener to reach the
     * launcher.
     */
    public interface PageIndicatorListener {
    }
}
