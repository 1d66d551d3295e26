/*
 * Draws a settings tile as a launcher cell: a shape-filled icon area with a settings drawable, and
 * the item title beside it in the launcher font colour. The drawable depends on the launcher icon
 * style. "SYSTEM" loads the default drawable, and any other style loads a white variant tinted by
 * MULTIPLY with the configured colour. Both the constructor and onShow make this choice, so a
 * style change shows up after the next onShow. updateLayout derives the cell size, viewRect and
 * square icon bounds from Launcher.instance.cellSize and the item's span. Launcher.instance must
 * be non-null whenever the tile is built, laid out or drawn.
 */
package app.tile;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;

import app.util.RectUtils;

import com.misatix.Launcher;
import com.misatix.R;

import androidx.core.content.res.ResourcesCompat;

import java.util.Objects;

import app.launcher.CellView;

import app.data.ItemInfo;
import app.data.LauncherUtils;

import flags.FlagUtils;

import app.ui.shape.ShapeRenderer;

import callback.StateListener;

public final class TileView extends CellView implements StateListener { 
    
     /**
      * Set to 8 dp in pixels by updateLayout.
      */
     public int padding;
     /**
      * Recomputed on each draw as labelHeight × the launcher icon padding; half of it is applied
      * on each side of the icon.
      */
     public float iconInset;
     /**
      * The square area where the shape and icon are drawn, set by updateLayout.
      */
     public RectF bounds;
     public Paint fillPaint;
     public TextPaint labelPaint;
     /**
      * Only one of themeIcon and tintedIcon is assigned on each load, depending on the style; the
      * other keeps whatever it held before.
      */
     public Drawable themeIcon;
     public Drawable tintedIcon;
     /**
      * Holds ico_size from updateLayout, which is the side length of the icon square.
      */
     public int labelHeight;

     public TileView(Context context, ItemInfo item) {
         super(context);
         this.context = context;
         this.item = item;
         bounds = new RectF();
         fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
         labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
         // The launcher's label size is given in dp and converted to pixels for this display.
         int labelSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Launcher.instance.labelTextSize, getResources().getDisplayMetrics());
         labelPaint.setColor(Color.WHITE);
         labelPaint.setTextSize(labelSize);
         labelPaint.setTextAlign(Paint.Align.LEFT);
         String iconStyle = Launcher.instance.getIconStyle();
         if ("SYSTEM".equals(iconStyle)){
             Resources resources = context.getResources();
             themeIcon = ResourcesCompat.getDrawable(resources, R.drawable.default_settings, null);
         } else {
             Resources resources1 = context.getResources();
             tintedIcon = ResourcesCompat.getDrawable(resources1, R.drawable.default_settings_wh, null);
             if (tintedIcon != null){
                 // The stored colour is hex without '#'; Color.parseColor throws
                 // IllegalArgumentException if the combined string is malformed.
                 tintedIcon.setColorFilter(Color.parseColor("#" + Launcher.instance.getWhiteIconColor()), PorterDuff.Mode.MULTIPLY);
             }
         }

         // The layout must be computed before the first draw, because bounds and viewRect start
         // empty.
         updateLayout();
     }



    @Override
    public final void onShow() {
        String mode = Launcher.instance.getIconStyle();
        // Reloading here lets icon-style or colour changes take effect when the tile is shown
        // again.
        if ("SYSTEM".equals(mode)){
            Resources resources = context.getResources();
            themeIcon = ResourcesCompat.getDrawable(resources, R.drawable.default_settings, null);
        } else {
            Resources resources1 = context.getResources();
            tintedIcon = ResourcesCompat.getDrawable(resources1, R.drawable.default_settings_wh, null);
            if (tintedIcon != null){
                tintedIcon.setColorFilter(Color.parseColor("#" + Launcher.instance.getWhiteIconColor()), PorterDuff.Mode.MULTIPLY);
            }
        }
        invalidate();
    }

     public final void updateLayout() {
         // Update cell size from item
         ItemInfo item = this.item;
         int spanX;
         // When spanX is non-zero and matches flag 6, the tile is square with side cellSize × 4 ×
         // height. Otherwise it is cellSize × width wide and cellSize × height tall; for example,
         // cellSize 50 with a 4 × 1 item gives 200 × 50.
         if (item != null && (spanX = item.spanX) != 0 && FlagUtils.matches(spanX, 6)) {
             this.cellWidth = this.cellHgt = Launcher.instance.cellSize * 4 * this.item.height;
         } else {
             int baseSize = Launcher.instance.cellSize;
             this.cellWidth = baseSize * this.item.width;
             this.cellHgt = baseSize * this.item.height;
         }
        int iconMargin = cellHgt * 8 / 100;
        int dp = LauncherUtils.dpToPx(8);

        padding = dp;

        int labelMargin = cellHgt * 22 / 100;
        // Example: cellHgt 50, 8 dp = 8 px and an icon shape size of 0.2 give 50 − 8 − 10 = 32 px.
        int ico_size = (int) (cellHgt - dp - (Launcher.instance.getIconShapeSize()*cellHgt));
        
        labelHeight = ico_size;

        // The rectangle is inset by half the padding on the left, top and right and is ico_size
        // tall; with cellWidth 200 and padding 8 it becomes (4, 4, 196, 36).
        viewRect.set(dp/2, dp/2, (cellWidth-(dp/2)), (dp/2)+ico_size);

        // icon bounds: a square of the label height, centred in the cell height
        bounds.set((float)(cellHgt / 2) - (float)(ico_size / 2), (float)(cellHgt / 2) - (float)(ico_size / 2), (float)(cellHgt / 2) + (ico_size / 2), (float)(cellHgt / 2) + (ico_size / 2));
        float bottom = viewRect.bottom;
     }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.bounds.width();
        // Drawing requires shape to be set already; otherwise a NullPointerException is thrown
        // here.
        Objects.requireNonNull(this.shape);
        float xy = this.labelHeight;
        // For example, labelHeight 32 and icon padding 0.25 give an inset of 8, so the icon is 24
        // px and offset 4 px inside bounds.
        this.iconInset = xy * Launcher.instance.getIconPadding();
        // Only items whose type matches flag 7 get the shaped background and icon; other items
        // draw just the label.
        if (FlagUtils.matches(this.item.itemType, 7)) {
            this.fillPaint.setStyle(Paint.Style.FILL);
            ShapeRenderer.drawShape(Launcher.instance.getIconShapeNumber(), canvas, this.bounds, this.fillPaint, this.shape);
            canvas.save();

                String iconStyle = Launcher.instance.getIconStyle();
                if ("SYSTEM".equals(iconStyle)){
                    if (themeIcon != null) {
                        // Translating the canvas to the inset corner lets the drawable's bounds
                        // start at 0,0 and keeps their size equal to bounds minus the inset.
                        canvas.translate(bounds.left + (iconInset / 2), bounds.top + (iconInset / 2));
                        themeIcon.setBounds(0, 0, (int) (this.bounds.width() - iconInset), (int) (this.bounds.height() - iconInset));
                         themeIcon.draw(canvas);
                        canvas.restore();
                    }
                } else {
                    if (tintedIcon != null) {
                        canvas.translate(bounds.left + (iconInset / 2), bounds.top + (iconInset / 2));
                        tintedIcon.setBounds(0, 0, (int) (this.bounds.width() - iconInset), (int) (this.bounds.height() - iconInset));
                         tintedIcon.draw(canvas);
                        canvas.restore();
                    }
                }

        }
        // The font colour is read on every draw, so colour changes apply on the next invalidate.
        this.labelPaint.setColor(Color.parseColor("#" + Launcher.instance.getFontColor()));
        // The label budget is the viewRect width minus the icon width minus 10 px; for example,
        // 192 − 32 − 10 = 150 px before the ellipsis.
        String label = TextUtils.ellipsize(item.title, labelPaint, (float) this.viewRect.width() - this.bounds.width() - 10f, TextUtils.TruncateAt.END).toString();
        // Subtracting half of descent + ascent (ascent is negative) centres the text on the icon's
        // centre line; for example, ascent −12 and descent 4 move the baseline 4 px down.
        canvas.drawText(label, RectUtils.addWidthFraction(this.bounds, 0.35f, (float) (this.cellHgt / 2) + (float) (this.labelHeight / 2)), this.bounds.centerY() - ((this.labelPaint.descent() + this.labelPaint.ascent()) / 2.0f), labelPaint);
     }

     /**
      * The item is replaced without relayout or redraw; call updateLayout and invalidate
      * afterwards if its size changed.
      */
     public void setItem(ItemInfo item){
         this.item = item;
     }

     /**
      * The flag is not stored; the call only requests a redraw.
      */
     public void setLabelVisible(boolean visible){
         this.invalidate();
     }
     
     /**
      * The title is changed on the shared item object without a redraw; nothing happens when item
      * is null.
      */
     public void setLabel(String label){
         if (item != null){
             item.title = label;
         }
     }
     
     /**
      * The argument is not stored; the call recomputes the layout from the current item and
      * redraws.
      */
     public void setShowLabel(boolean show){
         updateLayout();
         invalidate();
     }

    @Override
    public final void onHide() {
        invalidate();
    }

    @Override
    public final void onReset() {
        invalidate();
    }

}
