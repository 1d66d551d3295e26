/*
 * Static helpers for setting resource text, colouring paints with the theme colour, and joining
 * strings.
 */
package text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.TextView;

import com.misatix.Launcher;

public final class TextStyler {
    public static void setText(Context context, int resId, TextView textView) {
        textView.setText(context.getString(resId));
    }

    /**
     * prefix is "#" or "#" plus an alpha byte; the launcher's theme colour (hex without '#')
     * completes it.
     */
    public static void applyColor(Launcher launcher, StringBuilder prefix, Paint paint) {
        // Appends to the caller's builder, so it must hold only the prefix. "#" with themeColor
        // "1BA1E2" gives "#1BA1E2"; reusing the builder appends a second colour, and parseColor
        // then throws IllegalArgumentException.
        paint.setColor(Color.parseColor(prefix.append(launcher.themeColor).toString()));
    }

    public static String concat(StringBuilder builder, String first, String second) {
        // Whatever the builder already holds stays in front: a builder holding "a", given "b" and
        // "c", returns "abc" and keeps that text.
        return builder.append(first).append(second).toString();
    }

    // The same, under the names the weather page and its dialogs use.
    public static void setTextRes(Context context, int resId, TextView textView) {
        setText(context, resId, textView);
    }

    public static void applyText(Context context, int resId, TextView textView) {
        setText(context, resId, textView);
    }

    public static void applyStringResource(Context context, int resId, TextView textView) {
        setText(context, resId, textView);
    }
}
