/*
 * Click handler on the folder panel: it empties the label editor, saves the label, then hides the
 * editor and shows the title again.
 */
package app.desktop;

import android.view.View;

public final class ClearClickListener implements View.OnClickListener {
    public final FolderView panel;

    public ClearClickListener(FolderView panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        panel.labelEditor.setText("");
        panel.saveLabel();
        panel.editorContainer.setVisibility(View.GONE);
        panel.titleView.setVisibility(View.VISIBLE);
    }
}
