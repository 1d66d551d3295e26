/*
 * Draws one launcher app cell: an outline shape from ShapeRenderer sized to the cell, with the
 * item's icon drawable scaled inside it, and sizes the label paint from the launcher font size.
 * The constructor derives padding and inner size from the icon size. setConfiguredApp then stores
 * the item, fixes the layout size and loads the icon. onDraw recomputes the icon inset on every
 * frame from Launcher.instance. The view's layout params must exist before setConfiguredApp is
 * called, since it writes into them.
 */
package app.iconpack.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.TypedValue;

import app.data.ItemInfo;
import app.data.MusicController;
import app.launcher.CellView;
import app.ui.shape.ShapeRenderer;
import flags.FlagUtils;

import com.misatix.Launcher;
import com.misatix.R;

import androidx.core.content.res.ResourcesCompat;

public final class AppIconView extends CellView {
    public ItemInfo appInfo;
    public Paint borderPaint;
    public RectF borderRect;
    public TextPaint labelPaint;
    public Drawable iconDrawable;
    public int padding, innerSize, iconSize, layoutHeight, iconDrawSize;


    public AppIconView(Context context, int iconSize) {
        super(context);
        this.setWillNotDraw(false);
        this.iconSize = iconSize;
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStrokeWidth(2);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderRect = new RectF();

        labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        setLabelTextSize(labelPaint, 11);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextAlign(Paint.Align.CENTER);

        // Integer math: an iconSize of 96 gives padding 24, innerSize 72 and a layout height of
        // 72, so the cell is laid out 96 wide and 72 tall.
        padding = this.iconSize * 25 / 100;
        innerSize = iconSize - padding;
        layoutHeight =innerSize;

        iconDrawSize = iconDrawSize * innerSize;
        if (appInfo != null) {
            iconDrawable = MusicController.getAppLoader().getIcon(appInfo.componentName);
            if(FlagUtils.matches(appInfo.itemType, 7))
                iconDrawable = ResourcesCompat.getDrawable(Launcher.instance.getResources(), R.drawable.default_settings, null);
        }
    }

    public final void setLabelTextSize(TextPaint paint, int baseSize) {
        // The text size is 11 dp plus the launcher's fontSize, converted to pixels with the
        // current display density and truncated to an int.
        int textSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11 + Launcher.instance.fontSize, getResources().getDisplayMetrics());
        paint.setTextSize(textSizePx);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        labelPaint.setTypeface(Typeface.DEFAULT);
        setLabelTextSize(labelPaint, 11);


        // The outline is an innerSize square shifted right by half the padding: with padding 24
        // and innerSize 72 it spans x 12 to 84 and y 0 to 72.
        borderRect.set(padding / 2, 0, padding / 2 + innerSize, 0 + innerSize);

        float scale = borderRect.width();
        // The inset grows with the launcher's icon padding factor: a 72 px box and a factor of 0.2
        // give 14 px, since 14.4 is truncated.
        iconDrawSize = (int) (scale * Launcher.instance.getIconPadding());

        ShapeRenderer.drawShape(
                Launcher.instance.getIconShapeNumber(),
                canvas,
                borderRect,
                borderPaint,
                shape
        );

        // Draw icon
        canvas.save();
        if (iconDrawable != null) {
            // Moves the origin by half the inset on each side, so the icon, shrunk by the full
            // inset, sits centred in the outline; with padding 24 and inset 14 the icon is drawn
            // 58 px square at (19, 7).
            canvas.translate(padding / 2 + iconDrawSize / 2, 0 + iconDrawSize / 2);
            iconDrawable.setBounds(0, 0, innerSize - iconDrawSize, innerSize - iconDrawSize);
            iconDrawable.draw(canvas);
            canvas.restore();
        }
    }

    public void setConfiguredApp(ItemInfo info) {
        this.appInfo = info;
        // getLayoutParams() must already be non-null here, so the view has to be given layout
        // params before this is called.
        getLayoutParams().width = iconSize;
        getLayoutParams().height = layoutHeight;

        iconDrawable = MusicController.getAppLoader().getIcon(info.componentName);
        if(FlagUtils.matches(info.itemType, 7))
            iconDrawable = ResourcesCompat.getDrawable(Launcher.instance.getResources(), R.drawable.default_settings, null);
        invalidate();
    }

    public void setOnClickListener(AppIconView.OnAppClickListener listener) {
    }

    public interface OnAppClickListener {
    }
}
