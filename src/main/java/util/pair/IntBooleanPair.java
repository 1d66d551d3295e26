/*
 * Immutable holder pairing an int with a boolean, both fixed at construction.
 */
package util.pair;

public final class IntBooleanPair {
    public final int number;
    public final boolean enabled;

    public IntBooleanPair(int number, boolean enabled) {
        this.number = number;
        this.enabled = enabled;
    }

}
