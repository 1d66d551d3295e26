/*
 * Small helpers for the layout and theme code. They give the text stored for an item's state,
 * append one item's insert values to a SQL string, parse a colour into a Paint, and shift a
 * coordinate by a fraction of a rectangle's width.
 */
package app.util;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import app.data.ItemInfo;
import app.data.LauncherUtils;

public final class RectUtils {
    /**
     * Name stored in the "state" column: 2 is a visible row; 1 marks folder children and rows
     * taken off the desktop.
     */
    public static String stateName(int state) {
        return state == 2 ? "Visible" : "Hidden";
    }

    /**
     * Appends one item row and the separator, and returns the row for the next item.
     */
    public static int appendItemAt(StringBuilder sb, int x, int y, ItemInfo app, String color, String separator, int base, int step) {
        LauncherUtils.appendItemInsertValues(sb, x, y, app, color);
        sb.append(separator);
        // The returned row ignores x and y: base 2 with step 3 gives 5.
        return base + step;
    }

    /** The name the theme presets use for appendItemAt. */
    public static int appendAppAndAdvance(StringBuilder sb, int x, int y, ItemInfo app, String color, String separator, int base, int step) {
        return appendItemAt(sb, x, y, app, color, separator, base, step);
    }

    public static void applyColor(StringBuilder prefix, String hex, Paint paint) {
        // prefix is appended to in place, so each call needs a builder that holds only the prefix,
        // such as "#".
        paint.setColor(Color.parseColor(prefix.append(hex).toString()));
    }

    public static float addWidthFraction(RectF rect, float fraction, float base) {
        // For a rect 200 wide, fraction 0.25 and base 10 give 60; subtractWidthFraction with the
        // same values gives -40.
        return base + rect.width() * fraction;
    }

    public static float subtractWidthFraction(RectF rect, float fraction, float base) {
        return base - rect.width() * fraction;
    }
}
