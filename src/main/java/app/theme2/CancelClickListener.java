/*
 * Hides the preview page's overlay on tap. It is attached to the confirmation dialog's button row.
 */
package app.theme2;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
    public final ThemePreviewPage page;

    public CancelClickListener(ThemePreviewPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        page.hideOverlay();
    }
}
