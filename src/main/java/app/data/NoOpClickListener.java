/*
 * Setting any click listener on a view makes it clickable, which is what makes the view swallow
 * the tap.
 */
package app.data;

import android.view.View;

/**
 * Does nothing; set on a layer so taps on it are consumed instead of reaching the views below.
 */
public final class NoOpClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
    }
}
