/*
 * A custom view that draws one app cell: a stroked square frame, the app icon inset inside it, an
 * optional count badge at its corner and an ellipsized label underneath. The constructor fixes all
 * geometry from `size`, and `onDraw` and `findTouchedApp` use the same box (x from leftInset / 2,
 * y from topInset, side boxSize). The touch listener records where a finger goes down. On release
 * it launches the app if the gesture is a tap that started inside the box. `setConfiguredApp` must
 * run before the first draw, because `onDraw` reads fields of `app`.
 */
package app.drawer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.misatix.Launcher;

import java.util.Objects;

import app.data.AppConstants;
import app.data.GestureTouchListener;
import app.data.ItemInfo;
import app.data.LauncherUtils;
import app.data.MusicController;
import views.BaseView;

public final class AppIconView extends BaseView {
    /**
     * This is 5 dp in pixels. It is subtracted from the cell width when ellipsizing the label, so
     * the text stops short of the cell edges.
     */
    public static final int textPadding;
    public ItemInfo app;
    public Paint borderPaint;
    public RectF bounds;
    public OnAppClickListener clickListener;
    public int leftInset;
    /**
     * This flag is set by a long press and cleared on every ACTION_DOWN. It is handed to `isTap`
     * on release.
     */
    public boolean longPressed;
    public TextPaint labelPaint;
    public int boxSize;
    public Drawable iconDrawable;
    public int size;
    public int topInset;
    /**
     * `touchX` and `touchY` hold the ACTION_DOWN position in view coordinates. Hit-testing uses
     * where the finger went down, not where it lifted.
     */
    public float touchX;
    public float touchY;
    public int totalHeight;

    public interface OnAppClickListener {
    }

    static {
        int dpToPx = LauncherUtils.dpToPx(5.0F);
        textPadding = dpToPx;
    }

    public AppIconView(Context context, int size) {
        super(context);
        setWillNotDraw(false);
        this.size = size;
        this.borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.borderPaint.setStrokeWidth(2.0F);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setColor(-1);
        this.bounds = new RectF();
        this.labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        applyLabelTextSize(this.labelPaint, 11);
        this.labelPaint.setColor(-1);
        this.labelPaint.setTextAlign(Paint.Align.CENTER);
        // Example with size = 270: leftInset = 121, boxSize = 149, topInset = 22 and totalHeight = 96
        // + 149 + 22 = 267. The box starts at leftInset / 2 = 60.
        this.leftInset = (size * 45) / 100;
        this.boxSize = size - this.leftInset;
        this.topInset = (this.boxSize * 15) / 100;
        this.totalHeight = ((this.boxSize * 65) / 100) + this.boxSize + this.topInset;
        // `iconPadding` is inherited and is multiplied by boxSize once, here. `onDraw` shifts the
        // icon by half of it and shrinks it by all of it, so the icon stays centred in the box.
        this.iconPadding *= this.boxSize;
        setOnTouchListener(new GestureTouchListener(context) {
            @Override
            public final void onLongPress() {
                AppIconView appIconView = AppIconView.this;
                // A long press only marks the gesture and checks that a listener is set. Nothing
                // is launched here.
                appIconView.longPressed = true;
                ItemInfo findTouchedApp = AppIconView.findTouchedApp(appIconView);
                if (findTouchedApp != null) {
                    Objects.requireNonNull(AppIconView.this.clickListener);
                }
            }

            @Override
            public final void handleTouch(final MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                // All actions other than ACTION_DOWN and ACTION_UP are ignored.
                if (action != MotionEvent.ACTION_DOWN) {
                    // On release, `isTap` is given the down and up coordinates plus the long-press
                    // flag. The app launches only if that returns true and the down point lies
                    // inside the box.
                    if (action == MotionEvent.ACTION_UP && LauncherUtils.isTap(AppIconView.this.touchX, motionEvent.getX(), AppIconView.this.touchY, motionEvent.getY(), AppIconView.this.longPressed, false)) {
                        ItemInfo findTouchedApp = AppIconView.findTouchedApp(AppIconView.this);
                        if (findTouchedApp != null) {
                            Objects.requireNonNull(AppIconView.this.clickListener);
                            LauncherUtils.launchApp(findTouchedApp);
                        }
                    }
                } else {
                    AppIconView.this.touchX = motionEvent.getX();
                    AppIconView.this.touchY = motionEvent.getY();
                    AppIconView.this.longPressed = false;
                }
            }
        });
    }

    // Returns the app only when the last touch fell inside the icon box.
    public static ItemInfo findTouchedApp(AppIconView appIconView) {
        // The bounds are strict on all four sides. With size = 270, x must lie in (60, 209) and y
        // in (22, 171), so a touch exactly on the frame counts as a miss.
        if (!(appIconView.touchX > ((float) (appIconView.leftInset / 2)) && appIconView.touchX < ((float) ((appIconView.leftInset / 2) + appIconView.boxSize)) && appIconView.touchY > ((float) appIconView.topInset) && appIconView.touchY < ((float) (appIconView.topInset + appIconView.boxSize)))) {
            return null;
        }
        return appIconView.app;
    }

    public final void applyLabelTextSize(TextPaint textPaint, int size) {
        // The size parameter is ignored. The text size is (11 + labelSizeBoost) dp, truncated to whole
        // pixels: with a boost of 2 at density 2.75 that is 35 px.
        textPaint.setTextSize((float) ((int) TypedValue.applyDimension(1, (float) (11 + Launcher.instance.fontSize), getResources().getDisplayMetrics())));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The typeface and text size are reset on every draw, so a changed font-size boost takes
        // effect at the next invalidate without rebuilding the view.
        this.labelPaint.setTypeface(Typeface.DEFAULT);
        applyLabelTextSize(this.labelPaint, 11);
        this.bounds.set((float) (this.leftInset / 2), (float) this.topInset, (float) ((this.leftInset / 2) + this.boxSize), (float) (this.topInset + this.boxSize));
        drawIconFrame(canvas, this.borderPaint, this.bounds);
        // The icon is fetched from the app loader by component name on every draw rather than
        // cached per app.
        this.iconDrawable = MusicController.getAppLoader().getIcon(this.app.componentName);
        canvas.save();
        if (this.iconDrawable != null) {
            // The canvas moves to the box origin plus half the padding. For example, with the box
            // at (60, 22), a side of 149 and a padding of 30, the icon is drawn at (75, 37) with a
            // side of 119.
            canvas.translate(((float) (this.leftInset / 2)) + (this.iconPadding / 2.0f), ((float) this.topInset) + (this.iconPadding / 2.0f));
            Drawable drawable = this.iconDrawable;
            int i = this.boxSize;
            float f = this.iconPadding;
            drawable.setBounds(0, 0, (int) (((float) i) - f), (int) (((float) i) - f));
            this.iconDrawable.draw(canvas);
            canvas.restore();
        }
        // The badge count is kept in `spanY` and looked up in `AppConstants.indexMap` by package
        // name. A missing package name, map or entry gives 0, which means no badge.
        if (this.app.packageName == null || AppConstants.indexMap == null || AppConstants.indexMap.get(this.app.packageName) == null) {
            this.app.spanY = 0;
        } else {
            this.app.spanY = ((Integer) AppConstants.indexMap.get(this.app.packageName)).intValue();
        }
        if (this.app.spanY > 0) {
            this.borderPaint.setStyle(Paint.Style.FILL);
            // The badge colour is built as "#" plus the launcher's value. `Color.parseColor`
            // throws IllegalArgumentException unless that forms a colour string it accepts.
            this.borderPaint.setColor(Color.parseColor("#" + Launcher.instance.getBadgeColor()));
            // The circle's radius is topInset, and its centre is topInset / 4 in from the box's
            // top-right corner. With topInset = 22 that is a radius of 22 centred at (204, 27).
            canvas.drawCircle(this.bounds.right - ((float) (this.topInset / 4)), this.bounds.top + ((float) (this.topInset / 4)), (float) this.topInset, this.borderPaint);
            if (Launcher.instance.showBadges) {
                // The count is drawn at the badge centre with the centred label paint, so it only
                // appears when badges are enabled.
                canvas.drawText(String.valueOf(this.app.spanY), this.bounds.right - ((float) (this.topInset / 4)), this.bounds.top + ((float) (this.topInset / 4)) + this.labelPaint.descent(), this.labelPaint);
            }
        }
        // The label is centred on the box's horizontal midpoint (134 for size 270). Its baseline
        // sits 1.9 × topInset below the box bottom, plus the descent.
        canvas.drawText(TextUtils.ellipsize(this.app.title, this.labelPaint, (float) (this.size - textPadding), TextUtils.TruncateAt.END).toString(), (float) ((this.boxSize / 2) + (this.leftInset / 2)), ((float) (this.topInset + this.boxSize)) + (((float) this.topInset) * 1.9f) + this.labelPaint.descent(), this.labelPaint);
    }

    /**
     * This overwrites the existing layout params, replacing the adapter's WRAP_CONTENT height with
     * totalHeight. Layout params must therefore already be set, or `getLayoutParams()` returns
     * null.
     */
    public void setConfiguredApp(ItemInfo itemInfo) {
        this.app = itemInfo;
        getLayoutParams().width = this.size;
        getLayoutParams().height = this.totalHeight;
        invalidate();
    }

    /**
     * This overloads View's method with the custom interface. The value is only stored, and the
     * touch handlers require it to be non-null.
     */
    public void setOnClickListener(OnAppClickListener onAppClickListener) {
        this.clickListener = onAppClickListener;
    }
}
