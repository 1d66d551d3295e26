/*
 * Search box listener that only stores the AppDrawerPage it was created with; SearchTextWatcher
 * reaches the page through it.
 */
package app.drawer2;

import launcher.search.SearchBoxView;

public final class SearchButtonListener implements SearchBoxView.SearchButtonsListener
{
    public final AppDrawerPage page;
    
    public SearchButtonListener(AppDrawerPage page)
    {
        this.page = page;
    }
}
