/*
 * Hides the preview page's overlay on tap. It is attached to the dim backdrop behind the
 * confirmation dialog.
 */
package app.theme2;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    public final ThemePreviewPage page;

    public CloseClickListener(ThemePreviewPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        page.hideOverlay();
    }
}
