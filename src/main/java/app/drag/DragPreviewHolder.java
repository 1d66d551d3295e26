/*
 * Keeps the most recent drag preview bitmap in one static, process-wide field.
 */
package app.drag;

import android.graphics.Bitmap;

public final class DragPreviewHolder {
    public static Bitmap previewBitmap;
}
