/*
 * Draws one launcher cell: either a single app icon or a folder preview of up to nine child icons,
 * plus a notification badge and a text label. updateLayout derives the cell size, the inset
 * viewRect and the square iconRect from the launcher's cell size and shape settings, and onDraw
 * reads those rects on every frame, so layout must be computed before the first draw. loadIcon
 * takes iconDrawable from MusicController.getAppLoader() or, when that returns null and for every
 * folder, starts a background task. onTouch handles taps on the remove control while the launcher
 * is in edit mode.
 */
package com.misatix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import app.util.RectUtils;

import callback.StateListener;
import app.data.AppConstants;
import app.data.AppPrefs;
import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.data.MusicController;
import app.ui.shape.ShapeRenderer;
import text.TextStyler;
import flags.FlagUtils;
import app.launcher.CellView;
import app.launcher.IconLoadTask;
import app.launcher.LoadAppsTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppIconView extends CellView implements StateListener, View.OnTouchListener {

    /**
     * Reused on each draw for the pill-shaped badge used when the count text is too wide for a
     * circle.
     */
    public final RectF badgeRect;

    /**
     * Scratch bounds of the badge text, used to center the digits on the badge.
     */
    public final Rect textBounds;
    public Drawable iconDrawable = null;
    /**
     * Child icon drawables for a folder, indexed like item.children; drawSubIcon skips any
     * position past the end of this list or holding null.
     */
    public final ArrayList subIcons = new ArrayList();
    public boolean showRemoveIcon = false;
    /**
     * Side length in pixels of the square icon area, set by updateLayout.
     */
    public int contentHeight;
    public int itemCount;
    public float textSize;
    /**
     * 8dp converted to pixels; the base unit for the viewRect inset, the remove control and the
     * badge.
     */
    public float margin;
    /**
     * Touch-down position, kept for the tap test and the remove hit test on ACTION_UP.
     */
    public float downX;
    public float downY;
    public RectF iconRect;
    public Paint bgPaint;
    public Paint removePaint;
    public TextPaint labelPaint;
    public TextPaint badgePaint;

    public AppIconView(Context context, ItemInfo info) {
        super(context);
        badgeRect = new RectF();
        textBounds = new Rect();
        this.context = context;
        item = info;
        iconRect = new RectF();
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        removePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        
        // Launcher.instance.labelSize is taken as dp and truncated to whole pixels, while the
        // badge text is fixed at 11dp.
        int _labelSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Launcher.instance.labelSize, this.getResources().getDisplayMetrics());
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextSize(_labelSize);
        labelPaint.setTextAlign(Align.LEFT);
        
        badgePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        
        int _badgePaint = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11, this.getResources().getDisplayMetrics());
        badgePaint.setColor(Color.WHITE);
        badgePaint.setTextSize(_badgePaint);
        // Runs after item is assigned; its else branch reads item.width, so item must be non-null
        // here.
        updateLayout();
        this.setOnTouchListener(this);
    }
    public final void updateLayout() {
        // Items whose spanX matches flag 3 or 6 get a square cell four cell sizes per unit of
        // height, e.g. cellSize 50 and height 1 give 200 by 200; all others use width and height
        // times the cell size.
        if (item != null && item.spanX != 0 && (FlagUtils.matches(item.spanX, 3) || FlagUtils.matches(item.spanX, 6))) {
            cellWidth = cellHgt = (Launcher.instance.cellSize * 4) * item.height;
        } else {
            cellWidth = Launcher.instance.cellSize * item.width;
            cellHgt = Launcher.instance.cellSize * item.height;
        }
        int mTop = (cellHgt * 8) / 100;
        margin = LauncherUtils.dpToPx(8.0F);
        
        // The icon side is the cell height less the margin and the shape-size fraction: cellHgt
        // 200, margin 24 and a shape size of 0.1 give 200 - 24 - 20 = 156.
        contentHeight = (int)((float)cellHgt - margin - Launcher.instance.getIconShapeSize() * cellHgt);
        // Insets by half a margin on each side; with margin 24 and contentHeight 156 this is (12,
        // 12, cellWidth - 12, 168).
        viewRect.set(margin / 2.0F, margin / 2.0F, (float)cellWidth - (margin / 2), (float)contentHeight + (margin / 2));
        
        // Square icon area centered on the cell height (integer halves)
        iconRect.set(cellHgt / 2 - contentHeight / 2, cellHgt / 2 - contentHeight / 2, cellHgt / 2 + contentHeight / 2, cellHgt / 2 + contentHeight / 2);
        
        float maxWidth = (float) viewRect.bottom;
    }
    public final void loadIcon() {
        AppPrefs.instance.getIconpackXmlName().equals("ios_appfilter");
        // Folders clear subIcons and rebuild them in LoadAppsTask on a new single-thread executor;
        // apps first ask the app loader for the component's icon.
        if (FlagUtils.matches(item.itemType, 3)) {
            subIcons.clear();
            ExecutorService sios = Executors.newSingleThreadExecutor();
            sios.execute(new LoadAppsTask(this));
        } else {
            iconDrawable = MusicController.getAppLoader().getIcon(item.componentName);
            // Only a missing icon is handed to IconLoadTask in the background; a found one is
            // drawn at once through invalidate.
            if (iconDrawable == null) {
                ExecutorService ios = Executors.newSingleThreadExecutor();
                ios.execute(new IconLoadTask(this));
            } else {
                invalidate();
            }
        }
    }
    public final void drawSubIcon(Canvas canvas, int pos, float left, float top) {
        // The index must be valid for both the children and the loaded icons, so a position beyond
        // the icons loaded so far is skipped.
        if (item.children.size() > pos && pos >= 0 && subIcons.size() > pos) {
            StringBuilder builder = new StringBuilder("#80");
            TextStyler.applyColor(Launcher.instance, builder, bgPaint);
            if (subIcons.get(pos) != null) {
                canvas.save();
                // Translating lets the drawable keep bounds at the origin, subIconSize square;
                // restore undoes the shift before the next sub-icon.
                canvas.translate(left, top);
                ((Drawable)subIcons.get(pos)).setBounds(0, 0, (int)subIconSize, (int)subIconSize);
                ((Drawable)subIcons.get(pos)).draw(canvas);
                canvas.restore();
            }
        }
    }
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // shape is inherited and must be set before drawing; a null shape throws here.
        Objects.requireNonNull(shape);
        labelPaint.setTypeface(Typeface.DEFAULT);
        float maxWidth = (float)contentHeight;       
        // textSize acts as an inset, not a font size: contentHeight 156 with icon padding 0.2
        // gives 31.2, so the drawable starts 15.6 px inside iconRect and is 124 px square.
        textSize = (float)maxWidth * Launcher.instance.getIconPadding();
        // Type-2 items are drawn as one app icon on the launcher's icon shape.
        if (FlagUtils.matches(item.itemType, 2)) {
            bgPaint.setStyle(Style.FILL);

            ShapeRenderer.drawShape(Launcher.instance.getIconShapeNumber(), canvas, iconRect, bgPaint, shape);

            canvas.save();
            if (iconDrawable != null) {
                canvas.translate(iconRect.left + textSize / 2, iconRect.top + textSize / 2);
                iconDrawable.setBounds(0, 0, (int)((float)iconRect.width() - textSize), (int)((float)iconRect.height() - textSize));
                iconDrawable.draw(canvas);
                canvas.restore();
            }
            // The remove control is a light grey circle of radius margin, centered 0.6 margin in
            // from the top-left corner, crossed by a black horizontal bar 1.2 margin long; onTouch
            // hit-tests the same center.
            if (showRemoveIcon) {
                removePaint.setStyle(Style.FILL);
                removePaint.setColor(Color.parseColor("#D0D0D0"));
                canvas.drawCircle(iconRect.left + margin * 0.6F, iconRect.top + margin * 0.6F, margin, removePaint);
                removePaint.setStrokeWidth(margin * 0.2F);
                removePaint.setColor(Color.BLACK);

                canvas.drawLine(iconRect.left + (margin * 0.6F) - (margin * 0.6F), iconRect.top + (margin * 0.6F), iconRect.left + (margin * 0.6F) + (margin * 0.6F), iconRect.top + (margin * 0.6F), removePaint);

            }
            // The badge count is looked up by package name in AppConstants.indexMap and falls back
            // to 0 when there is no package, no map or no entry.
            if (item.packageName != null && AppConstants.indexMap != null && AppConstants.indexMap.get(item.packageName) != null) {
                item.spanY = AppConstants.indexMap.get(item.packageName);
            } else {
                item.spanY = 0;
            }
        } else if (FlagUtils.matches(item.itemType, 3)) {
            // Folder preview: up to nine child icons in a 3x3 grid
            itemCount = item.children.size();
            // Each grid cell is 24 percent of the padded icon width: 156 - 31.2 = 124.8 px gives
            // about 30 px.
            subIconSize = (float)(iconRect.width() - textSize) * 24.0F / 100.0F;
            // Shape number 4 gets a rounded rectangle whose corner radius is 0.2237 of the icon
            // width; other shapes go through ShapeRenderer.
            if (Launcher.instance.getIconShapeNumber() == 4) {
                StringBuilder builder = new StringBuilder("#99");
                TextStyler.applyColor(Launcher.instance, builder, bgPaint);
                canvas.drawRoundRect(iconRect, (float) iconRect.width() * 0.2237F, (float) iconRect.width() * 0.2237F, bgPaint);
            } else {
                ShapeRenderer.drawShape(Launcher.instance.getIconShapeNumber(), canvas, iconRect, bgPaint, shape);
            }

            // Offsets of -1.65, -0.5 and +0.65 sub-icon sizes from the center give three columns
            // and rows, each one sub-icon wide with a 0.15 gap, spanning 3.3 sub-icon sizes
            // centered on the icon; children beyond the ninth are not drawn.
            if (itemCount > 0) {
                drawSubIcon(canvas, 0, iconRect.centerX() - subIconSize * 1.65F, iconRect.centerY() - subIconSize * 1.65F);
            }
            if (itemCount > 1) {
                drawSubIcon(canvas, 1, iconRect.centerX() - subIconSize * 0.5F, iconRect.centerY() - (subIconSize * 1.65F));
            }
            if (itemCount > 2) {
                drawSubIcon(canvas, 2, iconRect.centerX() + subIconSize * 0.65F, iconRect.centerY() - (subIconSize * 1.65F));
            }
            if (itemCount > 3) {
                drawSubIcon(canvas, 3, iconRect.centerX() - subIconSize * 1.65F, iconRect.centerY() - subIconSize * 0.5F);
            }
            if (itemCount > 4) {
                drawSubIcon(canvas, 4, iconRect.centerX() - subIconSize * 0.5F, iconRect.centerY() - subIconSize * 0.5F);
            }
            if (itemCount > 5) {
                drawSubIcon(canvas, 5, iconRect.centerX() + subIconSize * 0.65F, iconRect.centerY() - (subIconSize * 0.5F));
            }
            if (itemCount > 6) {
                drawSubIcon(canvas, 6, iconRect.centerX() - subIconSize * 1.65F, iconRect.centerY() + subIconSize * 0.65F);
            }
            if (itemCount > 7) {
                drawSubIcon(canvas, 7, iconRect.centerX() - subIconSize * 0.5F, iconRect.centerY() + subIconSize * 0.65F);
            }
            if (itemCount > 8) {
                drawSubIcon(canvas, 8, iconRect.centerX() + subIconSize * 0.65F, iconRect.centerY() + subIconSize * 0.65F);
            }
            // A folder's badge count is the sum of its children's counts; children without an
            // entry add nothing.
            int spanY = 0;
            if (item != null) {

                for (Iterator i = item.children.iterator(); i.hasNext();) {
                    ItemInfo child = (ItemInfo) i.next();
                    if (child.packageName != null && AppConstants.indexMap != null && AppConstants.indexMap.get(child.packageName) != null) {
                        spanY += AppConstants.indexMap.get(child.packageName);
                    }

                }
            }
            item.spanY = spanY;

        }
        // A zero count draws no badge at all.
        if (item.spanY > 0) {
            badgePaint.setStyle(Style.FILL);
            badgePaint.setColor(Color.parseColor(new StringBuilder("#").append(Launcher.instance.getBadgeColor()).toString()));
            if (Launcher.instance.showBadgeCount) {
                // The badge widens into a pill once the text plus 0.8 margin exceeds the circle's
                // diameter of 2 margin: with margin 24 the limit is 48 px.
                float bw = badgePaint.measureText(String.valueOf(item.spanY)) + margin * 0.8F;
                if (bw > margin * 2) {
                    badgeRect.set(iconRect.right - margin * 0.6F - bw / 2, iconRect.top + margin * 0.6F - margin, iconRect.right - margin * 0.6F + bw / 2, iconRect.top + margin * 0.6F + margin);
                    canvas.drawRoundRect(badgeRect, margin, margin, badgePaint);
                } else {
                    canvas.drawCircle(iconRect.right - margin * 0.6F, iconRect.top + margin * 0.6F, margin, badgePaint);
                }
                badgePaint.setColor(Color.WHITE);
                String val = String.valueOf(item.spanY);
                float cx = iconRect.right - margin * 0.6F;
                float cy = iconRect.top + margin * 0.6F;
                // Offsetting by the text bounds' exact center puts the glyphs' visual middle on
                // the badge center rather than on the baseline.
                badgePaint.getTextBounds(val, 0, val.length(), textBounds);
                canvas.drawText(
                    val,
                    cx - textBounds.exactCenterX(),
                    cy - textBounds.exactCenterY(),
                    badgePaint
                );
            } else {

                // With counts hidden, a smaller dot of radius 0.6 margin marks the item instead.
                canvas.drawCircle(iconRect.right - margin * 0.6F, iconRect.top + margin * 0.6F, margin * 0.6F, badgePaint);

            }
        }
        labelPaint.setColor(Color.parseColor(new StringBuilder("#").append(Launcher.instance.getLabelColor()).toString()));
        // The label is cut with an ellipsis to the view width less the icon width and 10 px.
        String text = TextUtils.ellipsize(item.title, labelPaint, (float) viewRect.width() - iconRect.width() - 10, TextUtils.TruncateAt.END).toString();
        float maxLabelWidth = contentHeight / 2 + cellHgt / 2;
        float startX = RectUtils.addWidthFraction(iconRect, 0.35F, maxLabelWidth);
        float startY = iconRect.centerY();
        // ascent is negative, so subtracting the mean of ascent and descent moves the baseline
        // down: ascent -30 and descent 8 put it 11 px below the center line.
        startY -= (labelPaint.ascent() + labelPaint.descent())/2f;
        canvas.drawText(text, startX, startY, labelPaint);
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float upX = event.getX();
                float upY = event.getY();

                float deltaX = Math.abs(downX - upX);
                float deltaY = Math.abs(downY - upY);
                // Movement of up to 80 px on each axis still counts as a tap.
                boolean isClick = deltaX <= 80 && deltaY <= 80;
                if (isClick && Launcher.instance.getLauncherBaseView().getInEditMode()) {
                    if (item != null && item.itemType != 0) {
                        if (FlagUtils.matches(item.itemType, 2)) {
                            // Tap on the remove badge at the top-left corner
                            float px = (float) iconRect.left + margin * 0.6F;
                            float py = (float) iconRect.top + margin * 0.6F;
                            // The hit area is a square of plus or minus margin around the remove
                            // control's center, tested at the down position; a hit removes the
                            // item and consumes the event.
                            if (downX > px - margin && downX < px + margin && downY > py - margin && downY < py + margin) {
                                LauncherUtils.removeItem(item);
                                return true;
                            }
                        }
                    }
                }
                break;
        }
        // Returning false lets the view's own click and long-click handling still see the event.
        return false;
    }
    public void setLabel(String label) {
        if (item != null) {
            item.title = label;
        }
    }
    /**
     * Recomputes the layout and redraws.
     */
    public void setShowLabel(boolean show) {

        updateLayout();
        invalidate();
    }
    /**
     * Each time the view is shown its icons are loaded again.
     */
    @Override
    public final void onShow() {
        loadIcon();
    }
    @Override
    public final void onHide() {
        invalidate();
    }
    @Override
    public final void onReset() {
        invalidate();
    }
    /**
     * Only swaps the item; cell size and icons stay as computed for the previous item until
     * updateLayout and loadIcon run.
     */
    public void setItem(ItemInfo item) {
        this.item = item; 
    }

    /**
     * Takes effect on the next draw; the view is not invalidated here.
     */
    public void setRemoveIconVisibility(boolean vis) {
        showRemoveIcon = vis;
    }


}
