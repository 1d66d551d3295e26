/*
 * Back control of the theme colour page. A click calls the page's isActive, which passes a back
 * press to the launcher.
 */
package theme;

import android.view.View;

public final class ThemeColorBackClickListener implements View.OnClickListener {
    public final ThemeColorPage page;

    public ThemeColorBackClickListener(ThemeColorPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        page.isActive();
    }
}
