package app.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import theme.ColorConstants;

public final class PageIndicatorView extends View implements ViewPager.OnPageChangeListener {

    public Paint paint;
    public ViewPager viewPager;


    /**
     * setWillNotDraw(false) is required for onDraw to run on a plain View. The text size is 14 dp
     * converted to pixels.
     */
    public PageIndicatorView(Context context) {
        super(context);

        this.setWillNotDraw(false);
        Paint paint = this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#" + ColorConstants.textColor));
        paint.setTextSize(((int) TypedValue.applyDimension(1, ((float) 14), this.getResources().getDisplayMetrics())));
        paint.setTextAlign(Paint.Align.CENTER);
    }


    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Any scroll progress triggers a redraw so the text follows the pager.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.invalidate();
    }

    /**
     * Consumes every touch, so no event passes through to the views behind it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        return true;
    }
    @Override
    public void onDraw(Canvas canvas) {
        ViewPager viewPager = this.viewPager;
        if (viewPager == null) {
            return;
        }
        // Nothing is drawn for one page or fewer. For example, 3 pages viewed on the second shows
        // "1 - 3 of 2".
        int count = viewPager.getAdapter().getCount();
        if (count > 1) {
            String sb = "1" + " - " + count + " " + "of" + " " + (this.viewPager.getCurrentItem() + 1);
            canvas.drawText(sb, (float) (this.getWidth() / 2), (float) (this.getHeight() / 2), this.paint);
        }
    }

    public void setViewPager(ViewPager viewPager) {
        // Null clears a stored pager. In every case the view redraws afterwards.
        if (viewPager == null && this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
            this.viewPager = null;
        } else {
            this.viewPager = viewPager;
            if (viewPager != null) {
                viewPager.addOnPageChangeListener(this);
            }
        }
        this.invalidate();
    }
}
