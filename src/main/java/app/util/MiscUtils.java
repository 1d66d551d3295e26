/*
 * Small static helpers: string concatenation, appending an int/boolean pair to a list, and a hash
 * combiner.
 */
package app.util;

import util.pair.IntBooleanPair;

import java.util.LinkedList;

public final class MiscUtils {
    public static String concat(String a, String b) {
        return a + b;
    }

    public static void addEntry(int val, boolean flag, LinkedList list) {
        list.add(new IntBooleanPair(val, flag));
    }

    /**
     * Integer.hashCode returns the value itself, so (3, 4, 31) gives (3 + 4) × 31 = 217.
     */
    public static int combineHash(int value1, int value2, int multiplier) {
        return (Integer.hashCode(value1) + value2) * multiplier;
    }
}
