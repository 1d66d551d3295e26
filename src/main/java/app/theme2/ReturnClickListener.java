/*
 * Treats a tap on the preview page's header arrow as a back press by running the page's isActive
 * logic.
 */
package app.theme2;

import android.view.View;

public final class ReturnClickListener implements View.OnClickListener {
    public final ThemePreviewPage page;

    public ReturnClickListener(ThemePreviewPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        page.isActive();
    }
}
