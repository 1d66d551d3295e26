/*
 * Draws one list entry: an app icon in a white-stroked square frame at the left, and its title to
 * the right, ellipsized to the view width. The frame geometry comes from the height passed in;
 * size sets only the layout width and the ellipsis width. Touches are recorded the same way as in
 * AppIconView. However, the long-press and tap paths call hitTestApp without invoking any
 * listener. onTouch always returns false. setConfiguredApp must run before drawing, since onDraw
 * reads the app's title and component.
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
import android.view.View;

import com.misatix.Launcher;

import app.data.AppLoader;
import app.data.GestureTouchListener;
import app.data.ItemInfo;
import app.data.LauncherUtils;

import views.BaseView;

public final class AppLabelView extends BaseView {

    public static final int PADDING = LauncherUtils.dpToPx(5f);
    public Paint strokePaint;
    public RectF bounds;
    public Drawable icon;
    public TextPaint textPaint;
    public int size;
    public ItemInfo app;
    public float downX, downY;
    public boolean longPressed;
    public int inset;
    public int innerSize;
    public int innerTop;
    public int height;

    public AppLabelView(Context context, int size, int height, String colorHex) {
        super(context);
        setWillNotDraw(false);
        this.size = size;
        // Height drives all frame geometry, unlike AppIconView, which derives it from size.
        this.height = height;
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStrokeWidth(2f);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
        bounds = new RectF();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        setTextSizeSp(textPaint, 12);
        textPaint.setColor(Color.parseColor("#" + colorHex));
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Example with height 133: inset 33, innerSize 100, innerTop 15, so the frame spans 16 to
        // 116 on both axes.
        inset = height * 25 / 100;
        innerSize = height - inset;
        innerTop = innerSize * 15 / 100;
        int extraSpacing = innerSize * 65 / 100;
        // Scales the inherited iconPadding by innerSize; onDraw insets the icon by this amount.
        iconPadding = innerSize * iconPadding;
        setOnTouchListener(new GestureTouchListener(context) {
            @Override
            public void onLongPress() {
                longPressed = true;
                hitTestApp(AppLabelView.this);
            }

            @Override
            public void handleTouch(MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        // Cleared on every new touch so the flag from a previous long press does
                        // not carry into the next gesture.
                        longPressed = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        if (LauncherUtils.isTap(downX, event.getX(), downY, event.getY(),
                                longPressed, false)) {
                            hitTestApp(AppLabelView.this);
                        }
                        break;
                }
            }

            // The row's click toggles the app, so the label lets the touch go on to the row.
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // super.onTouch still runs first, so long-press detection and handleTouch see
                // every event before it is passed on.
                super.onTouch(view, event);
                return false;
            }
        });
    }

    // Returns the app when the last touch-down point lies inside the icon frame.
    public static ItemInfo hitTestApp(AppLabelView config) {
        // For height 133 the accepted area is x in (16, 116) and y in (15, 115), with edges
        // excluded.
        if (config.downX > config.inset / 2 && config.downX < config.inset / 2 + config.innerSize &&
                config.downY > config.innerTop && config.downY < config.innerTop + config.innerSize) {
            return config.app;
        }
        return null;
    }

    public void setTextSizeSp(TextPaint textPaint, int sizeDp) {
        // Adds the launcher fontSize setting to the requested sp size before converting to whole
        // pixels.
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
        // Draws at 15 sp plus the launcher offset, replacing the 12 set in the constructor.
        setTextSizeSp(textPaint, 15);
        bounds.set(inset / 2, inset / 2, inset / 2 + innerSize, inset / 2 + innerSize);
        drawIconFrame(canvas, strokePaint, bounds);
        // Fetched on every draw; when null, only the frame and the title appear.
        icon = AppLoader.instance.getIcon(app.componentName);
        canvas.save();
        if (icon != null) {
            canvas.translate(inset / 2 + (float) iconPadding / 2, inset / 2 + (float) iconPadding / 2);
            icon.setBounds(0, 0, (int) (innerSize - iconPadding), (int) (innerSize - iconPadding));
            icon.draw(canvas);
            canvas.restore();
        }
        // Left alignment makes the drawText x the start of the title, just right of the frame: 133
        // for height 133.
        textPaint.setTextAlign(Paint.Align.LEFT);
        // Width allowance is the full view width less PADDING, although the title starts after the
        // frame.
        String txt = TextUtils.ellipsize(app.title, textPaint, size - PADDING,
                TextUtils.TruncateAt.END).toString();
        canvas.drawText(
                txt, inset + innerSize, inset / 2 + innerSize / 2 + textPaint.descent(), textPaint
        );
    }

    public void setConfiguredApp(ItemInfo app) {
        this.app = app;
        // Writes onto the existing layout params, so the view must already have params, as the
        // adapter sets them.
        getLayoutParams().width = size;
        getLayoutParams().height = height;
        invalidate();
    }

    public void setOnClickListener(AppLabelClickListener listener) {

    }

    public interface AppLabelClickListener {
    }

}
