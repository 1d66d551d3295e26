/*
 * Click handler for the clear button that empties the owner's search box, keeps focus there for
 * more typing and marks search as closed.
 */
package app.drawer;

import android.view.View;

public final class ClearTextListener implements View.OnClickListener {
    public final SearchPanel owner;

    public ClearTextListener(SearchPanel searchPanel) {
        this.owner = searchPanel;
    }

    @Override
    public final void onClick(View view) {
        this.owner.searchBox.setText("");
        this.owner.searchBox.requestFocus();
        this.owner.searchOpen = false;
    }
}
