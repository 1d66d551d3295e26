package app.launcher;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import app.data.ItemInfo;

import cellshape.CellShape;

import java.util.Objects;

/**
 * View for one grid cell. viewRect starts empty, so every position and size getter returns 0 until
 * its bounds are set.
 */
public class CellView extends View {

    public Context context;
    public ItemInfo item;
    public CellShape shape;
    public AnimatorSet animatorSet;
    public int cellHgt;
    public float subIconSize;
    public int cellWidth;
    public ObjectAnimator scaleXAnim;
    public ObjectAnimator scaleYAnim;
    public RectF viewRect;
    public float alpha;


    /**
     * After construction, viewRect and shape are always non-null.
     */
    public CellView(Context context) {
        super(context);

        this.context = context;
        this.viewRect = new RectF();
        CellShape cellShape = this.shape = new CellShape();
        Objects.requireNonNull(cellShape);
        CellShape shape = this.shape;
        Objects.requireNonNull(shape);
    }


    public AnimatorSet getAnimatorSet() {
        return this.animatorSet;
    }

    public int getCellHgt() {
        return this.cellHgt;
    }

    public int getCellWidth() {
        return this.cellWidth;
    }

    public ItemInfo getItem() {
        return this.item;
    }

    public ObjectAnimator getScaleXAnim() {
        return this.scaleXAnim;
    }

    public ObjectAnimator getScaleYAnim() {
        return this.scaleYAnim;
    }

    /**
     * The edge getters return boxed Float, while the centre and size getters return primitive
     * float.
     */
    public Float getViewBottom() {
        return this.viewRect.bottom;
    }

    public float getViewCenterX() {
        return this.viewRect.centerX();
    }

    public float getViewCenterY() {
        return this.viewRect.centerY();
    }

    public float getViewHeight() {
        return this.viewRect.height();
    }

    public Float getViewLeft() {
        return this.viewRect.left;
    }

    public Float getViewRight() {
        return this.viewRect.right;
    }

    public Float getViewTop() {
        return this.viewRect.top;
    }

    public float getViewWidth() {
        return this.viewRect.width();
    }

    public void setAnimatorSet(AnimatorSet set) {
        this.animatorSet = set;
    }

    /**
     * These overload View.setScaleX and setScaleY with an ObjectAnimator. They only store the
     * animator and leave the view's scale unchanged.
     */
    public void setScaleX(ObjectAnimator animator) {
        this.scaleXAnim = animator;
    }

    public void setScaleY(ObjectAnimator animator) {
        this.scaleYAnim = animator;
    }
}
