/*
 * Applies the preset colour at this index in the page's colorHexes as the theme colour, which ends
 * in a launcher restart. The index must lie within that list.
 */
package theme;

import android.view.View;

public final class ThemeColorSwatchClickListener implements View.OnClickListener {
    public final ThemeColorPage page;
    public final int index;

    public ThemeColorSwatchClickListener(ThemeColorPage page, int index) {
        this.page = page;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        page.applyThemeColor(page.colorHexes.get(index));
    }
}
