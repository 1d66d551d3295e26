/*
 * Editor action handler for the search field that reports the search key as handled while doing no
 * work for it.
 */
package app.drawer;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class SearchActionListener implements TextView.OnEditorActionListener {
    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Consumes only IME_ACTION_SEARCH. Other actions get default handling.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        return true;
    }
}
