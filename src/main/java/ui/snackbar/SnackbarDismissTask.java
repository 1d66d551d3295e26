/*
 * Holds one bar and calls its e() method when run, so that call can be scheduled as a Runnable
 * instead of made directly.
 */
package ui.snackbar;

import com.google.android.material.snackbar.BaseTransientBottomBar;

public final class SnackbarDismissTask implements Runnable {

    public final BaseTransientBottomBar snackbar;

    public SnackbarDismissTask(final BaseTransientBottomBar snackBar)
        { this.snackbar = snackBar; }

    @Override
    public void run()
        { this.snackbar.e(); }

    }
