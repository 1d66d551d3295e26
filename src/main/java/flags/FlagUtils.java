/*
 * Compares stored codes by plain equality, and ordinal shifts them down by one, so 1 maps to 0 and
 * none to -1.
 */
package flags;

/**
 * Enum values stored as ints 1..N (0 = none): item types, locations, states, directions and drop
 * results.
 */
public final class FlagUtils {
    public static boolean matches(int a, int b) {
        return a == b;
    }

    public static int ordinal(int value) {
        return value - 1;
    }
}
