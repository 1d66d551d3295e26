/*
 * Draws one filled background shape into a rectangle, chosen by an integer type: rounded squares,
 * squares and circles in the theme color from Launcher.instance or in fixed colors, or nothing at
 * all. drawShape switches on the type, sets the caller's Paint to fill style and a color, then
 * draws, so the Paint keeps those settings afterwards. drawDefaultIcon is the theme-color rounded
 * square shared by type 1 and unknown types.
 */
package app.ui.shape;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.misatix.Launcher;

import cellshape.CellShape;

public final class ShapeRenderer {

    public static void drawShape(
            int type,
            Canvas canvas,
            RectF rect,
            Paint paint,
            CellShape shape
    ) {
        // Types outside 1 to 10, including 0 and negatives, fall to the default branch and get the
        // same shape as type 1.
        switch (type) {
            case 1:               // Rounded square with theme color
                drawDefaultIcon(canvas, rect, paint);
                break;
            case 2:               // Square filled with theme color
                paint.setStyle(Paint.Style.FILL);
                // The theme color is prefixed with "#", so it must be six or eight hex digits;
                // Color.parseColor throws IllegalArgumentException otherwise.
                paint.setColor(Color.parseColor("#" + Launcher.instance.getThemeColor()));
                canvas.drawRect(rect, paint);
                break;
            case 3:               // Circle filled with theme color
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.parseColor("#" + Launcher.instance.getThemeColor()));
                // The radius uses only the width, so the circle fits a square rect: a rect 100
                // wide gives 50 - 2 = 48, leaving a 2-pixel margin on each side.
                canvas.drawCircle(rect.centerX(), rect.centerY(), (rect.width() / 2f) - 2f, paint);
                break;
            case 4:               // Nothing is drawn
                // Leaves the Paint untouched.
                break;
            case 5:               // Circle White Style
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.parseColor("#FFFFFF"));
                canvas.drawCircle(rect.centerX(), rect.centerY(), (rect.width() / 2f) - 2f, paint);
                break;
            case 6:               // Rounded Square Pink Style
                // Solid pink rounded square (#e36f96)
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.parseColor("#e36f96"));
                // Same corner ratio as drawDefaultIcon; a rect 200 wide gets a corner radius of
                // 44.74.
                float pinkRoundStrength = rect.width() * 0.2237f;
                canvas.drawRoundRect(rect, pinkRoundStrength, pinkRoundStrength, paint);
                break;
            case 7:               // Circle Black Style
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.parseColor("#000000"));
                canvas.drawCircle(rect.centerX(), rect.centerY(), (rect.width() / 2f) - 2f, paint);
                break;
            case 8:               // Circle Blue Style
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.parseColor("#bacdde"));
                canvas.drawCircle(rect.centerX(), rect.centerY(), (rect.width() / 2f) - 2f, paint);
                break;
            case 9:               // Circle Yellow Style
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.parseColor("#d7d01e"));
                canvas.drawCircle(rect.centerX(), rect.centerY(), (rect.width() / 2f) - 2f, paint);
                break;
            case 10:              // Rounded Square Orange Style
                // Solid orange rounded square (#e1a041)
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.parseColor("#e1a041"));
                float orangeRoundStrength = rect.width() * 0.2237f;
                canvas.drawRoundRect(rect, orangeRoundStrength, orangeRoundStrength, paint);
                break;
            default:
                // Fallback to theme color rounded square
                drawDefaultIcon(canvas, rect, paint);
        }
    }

    /**
     * Can be called directly; like drawShape, it overwrites the Paint's style and color.
     */
    public static void drawDefaultIcon(Canvas canvas, RectF rect, Paint paint) {
        // Simple rounded square with theme color
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#" + Launcher.instance.getThemeColor()));

        // Corner radius: 22.37% of width
        float roundStrength = rect.width() * 0.2237f;
        canvas.drawRoundRect(rect, roundStrength, roundStrength, paint);
    }
}
