package ui.snackbar;

import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import java.util.Objects;

public final class SnackbarActionClickListener implements View.OnClickListener {

    // data members
    public final Snackbar 			snackbar;
    public final View.OnClickListener  clickListener;

    public SnackbarActionClickListener(final Snackbar snackbar, final View.OnClickListener mListener)
        {
        super();

        // init data members
        this.snackbar 	  	 = snackbar;
        this.clickListener  = mListener;
        }

    @Override
    public void onClick(View view)
        {
        BaseTransientBottomBar bar = this.snackbar;
        // Throws before the caller's listener runs, so a null bar never half-handles a click.
        Objects.requireNonNull(bar);
        this.clickListener.onClick(view);
        // Runs only after the caller's listener returns; if that listener throws, dismiss() is skipped.
        bar.dismiss();
        }

    }
