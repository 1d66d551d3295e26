/*
 * Closes the search panel by detaching the text watcher, emptying the box and hiding the box and
 * clear button. It also restores the search icon and hands control to the launcher's back
 * handling. The watcher is removed before the text is cleared so the clear cannot trigger a
 * results update.
 */
package app.drawer;

import android.text.method.TextKeyListener;
import android.view.View;

import com.misatix.Launcher;
import com.misatix.R;

public final class SearchCloseListener implements View.OnClickListener {
    public final SearchPanel searchPanel;

    public SearchCloseListener(SearchPanel searchPanel) {
        this.searchPanel = searchPanel;
    }

    @Override
    public final void onClick(View view) {
        SearchPanel panel = this.searchPanel;
        if (panel.textWatcher != null) {
            // If the watcher stayed attached, clearing the text would fire `onTextChanged` with an
            // empty query. That would refill the results with the default apps and show the panel
            // again.
            panel.searchBox.removeTextChangedListener(panel.textWatcher);
        }
        if (panel.searchBox.length() > 0) {
            panel.searchBox.getText().clear();
        }
        if (panel.searchBox.length() > 0) {
            TextKeyListener.clear(panel.searchBox.getText());
        }
        panel.searchBox.clearFocus();
        panel.searchBox.setVisibility(View.GONE);
        panel.searchIcon.setImageResource(R.drawable.search);
        panel.clearButton.setVisibility(View.GONE);
        Launcher.instance.handleBack();
    }
}
