/*
 * Draws one alphabet section of an app list: the section letter sits in a narrow left column, and
 * beside it each app gets a row with a framed icon, an optional count badge and an ellipsized
 * title. setApps supplies the list and the letter and sizes the view to one row height per app.
 * onDraw lays out the rows from geometry fixed in the constructor. Taps and long presses both map
 * the touch-down point to an app through getTouchedIndex and getItem.
 */
package sections;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.misatix.Launcher;

import actions.AppActions;

import app.data.AppConstants;
import app.data.GestureTouchListener;
import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.data.MusicController;

import views.BaseView;

import java.util.HashMap;
import java.util.List;

public final class SectionIndexView extends BaseView {
    /**
     * Gap kept between an ellipsized title and the right edge, 5 dp converted to pixels once.
     */
    public static final int TEXT_MARGIN = LauncherUtils.dpToPx(5.0F);
    /**
     * Apps of this section in display order, with row i showing apps.get(i). It must be set
     * through setApps before the view draws or handles touches.
     */
    public List<ItemInfo> apps;
    public String sectionLetter;
    public TextPaint letterPaint;
    public TextPaint labelPaint;
    public TextPaint badgePaint;
    public Drawable icon;
    public SectionClickListener clickListener;
    public Paint framePaint;
    public RectF iconRect;
    public int viewWidth;
    public int letterWidth;
    public int contentWidth;
    public int iconSize;
    public int iconMargin;
    public int rowHeight;
    public int iconGap;
    /**
     * Touch point saved on ACTION_DOWN; both tap and long press hit-test this point, not the point
     * where the finger lifts.
     */
    public float touchX;
    public float touchY;
    /**
     * Set by a long press, cleared on the next ACTION_DOWN, and handed to isTap when the finger
     * lifts.
     */
    public boolean longPressed;

    public interface SectionClickListener {
    }

    /**
     * viewWidth is the full width in pixels, and every other size is derived from it here, once.
     */
    public SectionIndexView(Context context, int viewWidth) {
        super(context);
        this.setWillNotDraw(false);
        this.viewWidth = viewWidth;
        (this.framePaint = new Paint(Paint.ANTI_ALIAS_FLAG)).setStrokeWidth(2.0f);
        this.framePaint.setStyle(Paint.Style.STROKE);
        this.framePaint.setColor(-1);
        this.letterPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.applyTextStyle(this.letterPaint, 18);
        this.letterPaint.setColor(-1);
        this.letterPaint.setTextAlign(Paint.Align.CENTER);
        this.labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.applyTextStyle(this.labelPaint, 14);
        this.labelPaint.setColor(-1);
        this.labelPaint.setTextAlign(Paint.Align.LEFT);
        this.badgePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // Unit 1 is dp, so badge digits stay at 10 dp and, unlike the other paints, ignore the
        // launcher's fontSize.
        int badgeTextSize = (int)TypedValue.applyDimension(1, 10.0f, this.getResources().getDisplayMetrics());
        this.badgePaint.setColor(-1);
        this.badgePaint.setTextSize(badgeTextSize);
        this.badgePaint.setTextAlign(Paint.Align.CENTER);
        this.iconRect = new RectF();
        // The first tenth of the width holds the section letter, the rest holds the rows.
        this.letterWidth = viewWidth * 10 / 100;
        this.contentWidth = viewWidth - this.letterWidth;
        // Example with viewWidth 1000: letterWidth 100, contentWidth 900, iconSize 144, iconMargin
        // 25 (144*18/100 truncated), rowHeight 25*2+144 = 194, iconGap 28.
        int size = this.contentWidth * 16 / 100;
        this.iconSize = size;
        this.iconMargin = size * 18 / 100;
        this.rowHeight = this.iconMargin * 2 + size;
        this.iconGap = size * 20 / 100;
        this.iconPadding = size * this.iconPadding;
        this.setOnTouchListener(new GestureTouchListener(context){

            @Override
            public final void onLongPress() {
                // Marked before the long-click action runs, so the finger lift that follows
                // reaches isTap flagged as a long press.
                SectionIndexView.this.longPressed = true;
                ItemInfo item = SectionIndexView.getItem(SectionIndexView.this, SectionIndexView.getTouchedIndex(SectionIndexView.this));
                if (item != null) {
                    String title = item.title;
                    Log.d("Robin", "Long Clicked " + title + ", index " + Launcher.instance.desktopPager.getCurrentItem());
                    AppActions.onLongClick(item);
                }
            }

            @Override
            public final void handleTouch(MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case 0: {
                        SectionIndexView.this.touchX = motionEvent.getX();
                        SectionIndexView.this.touchY = motionEvent.getY();
                        SectionIndexView.this.longPressed = false;
                        break;
                    }
                    // ACTION_UP launches the app only if isTap accepts the down and up points; the
                    // row is still chosen from the down point.
                    case 1: {
                        float x = motionEvent.getX();
                        float y = motionEvent.getY();
                        if (!LauncherUtils.isTap(SectionIndexView.this.touchX, x, SectionIndexView.this.touchY, y, SectionIndexView.this.longPressed, false)) break;
                        ItemInfo item = SectionIndexView.getItem(SectionIndexView.this, SectionIndexView.getTouchedIndex(SectionIndexView.this));
                        if (item == null) break;
                        LauncherUtils.launchApp(item);
                    }
                }
            }
        });
    }

    // Returns the row under the last touch point, or -1 if no row is hit.
    public static int getTouchedIndex(SectionIndexView sectionIndexView) {
        // Rows are walked from top to bottom with strict bounds. With rowHeight 100, a touchY of
        // 250 gives 2, while a touchY of exactly 200, or any touch in the letter column, gives -1.
        int top = 0;
        int index = 0;
        while (true) {
            if (top >= sectionIndexView.apps.size() * sectionIndexView.rowHeight) {
                return -1;
            }
            if (sectionIndexView.touchX > (float)sectionIndexView.letterWidth && sectionIndexView.touchX < (float)(sectionIndexView.letterWidth + sectionIndexView.contentWidth) && sectionIndexView.touchY > (float)top && sectionIndexView.touchY < (float)(sectionIndexView.rowHeight + top)) {
                return index;
            }
            ++index;
            top += sectionIndexView.rowHeight;
        }
    }

    /**
     * Turns -1 or any other out-of-range index into null, so callers only need a null check.
     */
    public static ItemInfo getItem(SectionIndexView sectionIndexView, int index) {
        if (index >= 0 && index < sectionIndexView.apps.size()) {
            return sectionIndexView.apps.get(index);
        }
        return null;
    }

    /**
     * Color comes from the launcher's hex font color string with # prepended. Size is the base dp
     * plus the launcher's fontSize, so a base of 14 with fontSize 2 gives 16 dp in pixels.
     */
    public final void applyTextStyle(TextPaint textPaint, int size) {
        textPaint.setColor(Color.parseColor("#" + Launcher.instance.getFontColor()));
        textPaint.setTextSize((int)TypedValue.applyDimension(1, size + Launcher.instance.fontSize, this.getResources().getDisplayMetrics()));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Typeface, color and size are reapplied on every draw, so changed launcher font settings
        // appear on the next invalidate.
        this.letterPaint.setTypeface(Launcher.instance.typeface);
        this.applyTextStyle(this.letterPaint, 18);
        this.labelPaint.setTypeface(Launcher.instance.typeface);
        this.applyTextStyle(this.labelPaint, 14);
        this.letterPaint.setColor(Color.parseColor("#" + Launcher.instance.getFontColor()));
        // The letter is centered in its column and vertically on the first row's icon: the
        // baseline is the icon center (iconMargin + iconSize/2) plus half the text height, minus
        // the descent.
        canvas.drawText(this.sectionLetter, (float)(this.letterWidth / 2), (this.letterPaint.descent() - this.letterPaint.ascent()) / 2.0f + (float)(this.iconSize / 2 + this.iconMargin) - this.letterPaint.descent(), this.letterPaint);
        int top = 0;
        int index = 0;
        // Row i spans from top = i*rowHeight to top + rowHeight; an empty list skips the loop and
        // only the letter is drawn.
        while (top < this.apps.size() * this.rowHeight) {
            ItemInfo item = this.apps.get(index);
            int frameLeft = this.iconGap / 2 + this.letterWidth;
            int frameTop = this.iconMargin + top;
            this.iconRect.set(frameLeft, frameTop, frameLeft + this.iconSize, frameTop + this.iconSize);
            this.drawIconFrame(canvas, this.framePaint, this.iconRect);
            this.icon = MusicController.getAppLoader().getIcon(item.componentName);
            canvas.save();
            if (this.icon != null) {
                float padding = this.iconPadding / 2.0f;
                canvas.translate((float)(this.iconGap / 2 + this.letterWidth) + padding, padding + (float)(this.iconMargin + top));
                int iconBounds = (int)(this.iconSize - this.iconPadding);
                this.icon.setBounds(0, 0, iconBounds, iconBounds);
                this.icon.draw(canvas);
                canvas.restore();
            }
            String packageName = item.packageName;
            HashMap<String, Integer> indexMap;
            // The badge count is looked up in AppConstants.indexMap by package name and stored in
            // item.spanY. A missing map, package name or entry gives 0, and then no badge is
            // drawn.
            if (packageName != null && (indexMap = AppConstants.indexMap) != null && indexMap.get(packageName) != null) {
                item.spanY = AppConstants.indexMap.get(item.packageName).intValue();
            } else {
                item.spanY = 0;
            }
            if (item.spanY > 0) {
                this.framePaint.setStyle(Paint.Style.FILL);
                this.framePaint.setColor(Color.parseColor("#" + Launcher.instance.getBadgeColor()));
                float badgeOffset = (float)(this.iconMargin / 4);
                // The badge circle has radius iconMargin and is centered a quarter margin inside
                // the frame's top-right corner; with iconMargin 25, that is 6 px in from each
                // edge.
                canvas.drawCircle(this.iconRect.right - badgeOffset, this.iconRect.top + badgeOffset, (float)this.iconMargin, this.framePaint);
                if (Launcher.instance.showBadgeCount) {
                    String count = String.valueOf(item.spanY);
                    float right = this.iconRect.right;
                    float countOffset = (float)(this.iconMargin / 4);
                    float countTop = this.iconRect.top + countOffset;
                    canvas.drawText(count, right - countOffset, this.labelPaint.descent() + countTop, this.badgePaint);
                }
            }
            // The title starts two iconGaps past the letter column plus the icon width. It is
            // ellipsized to the remaining content width minus TEXT_MARGIN, and its baseline sits
            // one descent below the middle of the row.
            canvas.drawText(TextUtils.ellipsize(item.title, this.labelPaint, (float)(this.contentWidth - this.iconGap * 2 - this.iconSize - TEXT_MARGIN), TextUtils.TruncateAt.END).toString(), (float)(this.iconGap * 2 + this.letterWidth + this.iconSize), this.labelPaint.descent() + (float)(this.rowHeight / 2 + top), this.labelPaint);
            // Stops once every app is drawn; top advances only when another row follows.
            if (++index >= this.apps.size()) break;
            top += this.rowHeight;
        }
    }

    /**
     * Expects SECTION_LIST to hold the list of ItemInfo and SECTION_ALPHABET the letter string.
     * The view needs layout params already set; they are resized to viewWidth by one row per app
     * (3 apps at rowHeight 194 give a height of 582) before a redraw is requested.
     */
    public void setApps(HashMap<String, Object> hashMap) {
        this.apps = (List) hashMap.get("SECTION_LIST");
        this.sectionLetter = (String)hashMap.get("SECTION_ALPHABET");
        this.getLayoutParams().width = this.viewWidth;
        this.getLayoutParams().height = this.apps.size() * this.rowHeight;
        this.invalidate();
    }

    public void setOnClickListener(SectionClickListener sectionClickListener) {
        this.clickListener = sectionClickListener;
    }

}
