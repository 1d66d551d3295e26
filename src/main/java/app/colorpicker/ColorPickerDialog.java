/*
 * Builds a hue and saturation-brightness color picker inside an AlertDialog, starting from opaque
 * green. The hsv array and alpha field are the shared state: touch listeners on the hue strip and
 * the square write hsv, then call the helpers here to move cursors and repaint the new-color
 * swatch. A one-shot layout listener places both cursors after the views are measured. OK, Cancel
 * and cancellation all report through OnColorSelectedListener, and OK passes the ARGB value from
 * buildColor.
 */
package app.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.misatix.R;

import yuku.ambilwarna.AmbilWarnaSquare;
import yuku.ambilwarna.HueAccess;

public final class ColorPickerDialog {

    public final OnColorSelectedListener listener;
    public final AlertDialog dialog;
    public final View oldColorView;
    public final View newColorView;
    public final View overlay;
    public final View hueSlider;
    public final ImageView cursor;
    public final ImageView target;
    public final AmbilWarnaSquare satBriSquare;
    public final ViewGroup container;
    public final ImageView alphaCursor;
    public final ImageView alphaChecker;
    /**
     * Hue in degrees [0,360), saturation and brightness in [0,1]; the touch listeners change it in
     * place.
     */
    public final float[] hsv = new float[3];
    /**
     * Alpha 0-255, kept apart from hsv because buildColor splices it over the opaque HSV result.
     */
    public int alpha;
    public ColorPickerDialog(final Context context, final OnColorSelectedListener listener) {
        this.listener = listener;
        int color = Color.GREEN;

        Color.colorToHSV(color, hsv);
        alpha = Color.alpha(color);

        final View view = LayoutInflater.from(context).inflate(R.layout.ambilwarna_dialog, null);

        hueSlider = view.findViewById(R.id.ambilwarna_viewHue);
        satBriSquare = view.findViewById(R.id.ambilwarna_viewSatBri);
        cursor = view.findViewById(R.id.ambilwarna_cursor);

        oldColorView = view.findViewById(R.id.ambilwarna_oldColor);
        newColorView = view.findViewById(R.id.ambilwarna_newColor);
        target = view.findViewById(R.id.ambilwarna_target);
        container = view.findViewById(R.id.ambilwarna_viewContainer);
        overlay = view.findViewById(R.id.ambilwarna_overlay);
        alphaCursor = view.findViewById(R.id.ambilwarna_alphaCursor);
        alphaChecker = view.findViewById(R.id.ambilwarna_alphaCheckered);

        overlay.setVisibility(View.GONE);
        alphaCursor.setVisibility(View.GONE);
        alphaChecker.setVisibility(View.GONE);
        HueAccess.setHue(satBriSquare, hsv[0]);
        oldColorView.setBackgroundColor(color);
        newColorView.setBackgroundColor(color);

        hueSlider.setOnTouchListener(new HueTouchListener(this));
        satBriSquare.setOnTouchListener(new SatBriTouchListener(this));



        this.dialog = new AlertDialog.Builder(context)
                .setPositiveButton(android.R.string.ok, new PositiveClickListener(this))
                .setNegativeButton(android.R.string.cancel, new NegativeClickListener(this))
                .setOnCancelListener(new CancelListener(this))
                .create();
        this.dialog.setView(view, 0, 0, 0, 0);

        // The cursor math reads measured sizes, which exist only after the first layout pass.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this, view));
    }

    /**
     * Keeps the low 24 RGB bits of HSVToColor and puts alpha in the top byte: alpha 128 with hsv
     * {120,1,1} gives 0x8000FF00.
     */
    public static int buildColor(final ColorPickerDialog picker) {
        int color = Color.HSVToColor(picker.hsv);
        color = picker.alpha << 24 | (color & 0x00ffffff);
        return color;
    }

    /**
     * Fades from top to bottom, from the current opaque HSV color to transparent.
     */
    public static void updateOverlay(final ColorPickerDialog picker) {
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                Color.HSVToColor(picker.hsv),
                0
        });
        picker.overlay.setBackgroundDrawable(gd);
    }

    /**
     * Hue 0 maps to the bottom of the strip and 360 to the top: a 360 px strip puts hue 90 at 270.
     * The bottom position for hue 0 is pinned to the top, matching the touch mapping that folds
     * 360 to 0. Margins are taken inside the container's padding.
     */
    public void updateHueCursor() {
        final float hueCenter = hueSlider.getMeasuredHeight() - (hsv[0] * hueSlider.getMeasuredHeight() / 360.f);
        final float newTop = hueCenter == hueSlider.getMeasuredHeight() ? 0.f : hueCenter;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cursor.getLayoutParams();
        layoutParams.leftMargin = (int) (hueSlider.getLeft() - Math.floor(cursor.getMeasuredWidth() / 2) - container.getPaddingLeft());
        layoutParams.topMargin = (int) (hueSlider.getTop() + newTop - Math.floor(cursor.getMeasuredHeight() / 2) - container.getPaddingTop());

        cursor.setLayoutParams(layoutParams);
    }

    /**
     * Saturation grows to the right and brightness upward: in a 200 px square, s=0.5 and v=0.25
     * put the target centre at (100, 150).
     */
    public void updateSatBriCursor() {
        final float x = hsv[1] * satBriSquare.getMeasuredWidth();
        final float y = (1.0f - hsv[2]) * satBriSquare.getMeasuredHeight();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) target.getLayoutParams();
        layoutParams.leftMargin = (int) (satBriSquare.getLeft() + x - Math.floor(target.getMeasuredWidth() / 2) - container.getPaddingLeft());
        layoutParams.topMargin = (int) (satBriSquare.getTop() + y - Math.floor(target.getMeasuredHeight() / 2) - container.getPaddingTop());

        target.setLayoutParams(layoutParams);
    }

    public interface OnColorSelectedListener {

        /**
         * Called when the user select a color.
         */
        void onColorSelected(int color);

        /**
         * Called when the user cancel the dialog.
         */
        void onCancel();
    }

}
