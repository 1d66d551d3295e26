/*
 * Starts a new ThemePreviewPage.ApplyThemeTask for the stored theme number. A fresh task is
 * created and executed on each tap.
 */
package app.theme2;

import android.view.View;

public final class ApplyThemeClickListener implements View.OnClickListener {
    public final ThemePreviewPage page;
    public final int themeNumber;

    public ApplyThemeClickListener(ThemePreviewPage page, int themeNumber) {
        this.page = page;
        this.themeNumber = themeNumber;
    }

    @Override
    public final void onClick(View v) {
        page.new ApplyThemeTask(themeNumber).execute();
    }
}
