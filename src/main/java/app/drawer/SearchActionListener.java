package app.drawer;

import android.view.KeyEvent;
import android.widget.TextView;

public final class SearchActionListener implements TextView.OnEditorActionListener {
    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Consumes only action 3, IME_ACTION_SEARCH. Other actions get default handling.
        if (i != 3) {
            return false;
        }
        return true;
    }
}
