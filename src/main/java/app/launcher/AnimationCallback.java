/*
 * A one-method callback that takes no arguments and returns nothing.
 */
package app.launcher;

/**
 * Run once when a page's item animations have all ended (PageView.cellViewProvider).
 */
public interface AnimationCallback {
    void onAnimationsEnd();
}
