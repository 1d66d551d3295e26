/*
 * Wraps one int in an object that callers share and mutate directly.
 */
package app.layout;

public final class AppSlot {
   public int value;
}
