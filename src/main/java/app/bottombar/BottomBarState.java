package app.bottombar;

import com.google.android.material.shape.EdgeTreatment;

/**
 * Edge treatment holding plain float measurements. Every field starts at 0.
 */
public final class BottomBarState extends EdgeTreatment implements Cloneable {

    public float topCorner;
    public float cornerRadius;
    public float fabSize;
    public float cradleWidth;
    public float cradleDepth;
}
