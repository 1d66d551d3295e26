/*
 * Custom-drawn cell for one app: a white-stroked square frame with the app icon inside and an
 * ellipsized title below, coloured by the given hex. The constructor fixes the geometry (inset,
 * innerSize, innerTop, height) from size, and onDraw, hitTestApp and setConfiguredApp all read it.
 * Touches go through a GestureTouchListener that records the ACTION_DOWN point. A long press, or a
 * tap accepted at ACTION_UP, then checks that point against the frame before calling the
 * AppIconClickListener. setConfiguredApp must run before the first draw, since onDraw reads the
 * app's fields.
 */
package app.hiddenapps.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.misatix.Launcher;

import app.data.AppLoader;
import app.data.GestureTouchListener;
import app.data.ItemInfo;
import app.data.LauncherUtils;

import views.BaseView;

public final class AppIconView extends BaseView {

    /**
     * Subtracted from the cell width when ellipsizing the title.
     */
    public static final int PADDING = LauncherUtils.dpToPx(5f);
    public AppIconClickListener clickListener;
    public Paint strokePaint;
    public RectF bounds;
    public Drawable icon;
    public TextPaint textPaint;
    public int size;
    public ItemInfo app;
    /**
     * Touch-down point in view coordinates; hitTestApp tests this point, not the release point.
     */
    public float downX, downY;
    /**
     * Reset on each ACTION_DOWN, set by onLongPress, and passed to LauncherUtils.isTap at release.
     */
    public boolean longPressed;
    public int inset;
    public int innerSize;
    public int innerTop;
    public int height;

    public AppIconView(Context context, int size, String colorHex) {
        super(context);
        setWillNotDraw(false);
        this.size = size;
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStrokeWidth(2f);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
        bounds = new RectF();

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        setTextSizeSp(textPaint, 11);
        // parseColor throws IllegalArgumentException if the hex string is not a valid colour.
        textPaint.setColor(Color.parseColor("#" + colorHex));
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Example with size 200: inset 90, innerSize 110, innerTop 16, height 16 + 110 + 71 = 197,
        // with the frame spanning x 45 to 155.
        inset = size * 45 / 100;
        innerSize = size - inset;
        innerTop = innerSize * 15 / 100;
        height = innerTop + innerSize + innerSize * 65 / 100;
        // Scales the inherited iconPadding by innerSize; onDraw shrinks the icon by this amount
        // and centres it in the frame.
        iconPadding = innerSize * iconPadding;
        setOnTouchListener(new GestureTouchListener(context) {
            @Override
            public void onLongPress() {
                longPressed = true;
                ItemInfo app = hitTestApp(AppIconView.this);
                if (app != null) {
                    // clickListener must be set before any long press inside the frame.
                    clickListener.onPopupMenuShow(app);
                }
            }

            @Override
            public void handleTouch(MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        longPressed = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        if (LauncherUtils.isTap(downX, event.getX(), downY, event.getY(),
                                longPressed, false)) {
                            ItemInfo app = hitTestApp(AppIconView.this);
                            if (app != null) {
                                clickListener.onAppHiddenMenuClick(app);
                            }
                        }
                        break;
                }
            }
        });
    }

    // Returns the app when the last touch-down point lies inside the icon frame.
    public static ItemInfo hitTestApp(AppIconView config) {
        // Strict comparisons reject points exactly on the frame edge; for size 200 the accepted
        // area is x in (45, 155) and y in (16, 126).
        if (config.downX > config.inset / 2 && config.downX < config.inset / 2 + config.innerSize &&
                config.downY > config.innerTop && config.downY < config.innerTop + config.innerSize) {
            return config.app;
        }
        return null;
    }

    public void setTextSizeSp(TextPaint textPaint, int sizeDp) {
        // Adds the launcher's fontSize setting to the requested sp size, then converts to pixels;
        // for 11 and fontSize 2 that is 13 sp, truncated to whole pixels.
        float sizePx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, sizeDp + Launcher.instance.fontSize,
                getResources().getDisplayMetrics()
        );
        textPaint.setTextSize((int) sizePx);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.setTypeface(Launcher.instance.typeface);
        // Typeface and size are reapplied on every draw, so launcher font changes take effect at
        // the next redraw.
        setTextSizeSp(textPaint, 11);
        bounds.set(inset / 2, innerTop, inset / 2 + innerSize, innerTop + innerSize);
        drawIconFrame(canvas, strokePaint, bounds);
        // Looked up on every draw; when no icon is returned, only the frame and the title are
        // drawn.
        icon = AppLoader.instance.getIcon(app.componentName);
        canvas.save();
        if (icon != null) {
            // Moves the origin so the icon, with bounds starting at 0, sits inside the frame with
            // iconPadding / 2 on each side.
            canvas.translate(inset / 2 + (float) iconPadding / 2, innerTop + (float) iconPadding / 2);
            icon.setBounds(0, 0, (int) (innerSize - iconPadding), (int) (innerSize - iconPadding));
            icon.draw(canvas);
            canvas.restore();
        }
        String txt = TextUtils.ellipsize(app.title, textPaint, size - PADDING,
                TextUtils.TruncateAt.END).toString();
        // Text is centred on the frame's centre x (100 for size 200); the baseline sits innerTop *
        // 1.9 below the frame bottom plus the descent.
        canvas.drawText(
                txt, inset / 2 + innerSize / 2, innerTop + innerSize + innerTop * 1.9f + textPaint.descent(), textPaint
        );
    }

    public void setConfiguredApp(ItemInfo app) {
        this.app = app;
        // Overwrites the existing layout params, so the view must already have params, as the
        // adapter sets before binding.
        getLayoutParams().width = size;
        getLayoutParams().height = height;
        invalidate();
    }

    public void setOnClickListener(AppIconClickListener listener) {
        clickListener = listener;
    }

    public interface AppIconClickListener {
        void onPopupMenuShow(ItemInfo app);

        void onAppHiddenMenuClick(ItemInfo app);
    }

}
