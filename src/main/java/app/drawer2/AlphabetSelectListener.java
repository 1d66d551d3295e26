/*
 * Bridges the alphabet bar to the drawer page's grid layout manager.
 */
package app.drawer2;

import launcher.search.AlphabetBar;

/**
 * Scrolls the drawer list so the chosen letter's section row is at the top.
 */
public final class AlphabetSelectListener implements AlphabetBar.OnAllAppsAlphabetListener
{
    public final AppDrawerPage page;
    
    public AlphabetSelectListener(AppDrawerPage page)
    {
        this.page = page;
    }
    
    @Override
    public void onAlphabetSelected(int sectionIndex)
    {
        // The index is used directly as an adapter position, and offset 0 puts that row flush with
        // the top of the list.
        page.gridLayoutManager.scrollToPositionWithOffset(sectionIndex, 0);
    }
}
