/*
 * Filters the drawer's apps as the search text changes. Empty text shows the hint and the recent
 * apps. Other text hides the hint and lists the apps whose titles contain the text, ignoring case.
 * All work happens in onTextChanged, and results go into the page's shared searchResults list that
 * is passed to the search adapter.
 */
package app.drawer2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.data.ItemInfo;
import com.misatix.Launcher;

public final class SearchTextWatcher implements TextWatcher
{
    public final SearchButtonListener owner;
    
    public SearchTextWatcher(SearchButtonListener owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        
    }
    
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count)
    {
        // A null sequence takes the else branch, which then only hides the hint.
        if(charSequence != null && (charSequence.toString().isEmpty() || charSequence.toString().equals("")))
        {
            if(owner.page.hintText != null)
            {
                owner.page.hintText.setVisibility(View.VISIBLE);
            }
            owner.page.searchAdapter.setApps(Launcher.instance.recentApps);
        }
        else
        {
            if(owner.page.hintText != null)
            {
                owner.page.hintText.setVisibility(View.INVISIBLE);
            }
    
            if(charSequence != null && owner.page.searchAdapter != null)
            {
                // With no items loaded, the adapter keeps whatever it showed before.
                if(owner.page.items != null && owner.page.items.size() > 0)
                {
                    AppDrawerPage page = owner.page;
                    String query = charSequence.toString();
                    page.searchResults.clear();
                    
                    /*Collect the apps whose title contains the query, ignoring case*/
                    if(query != null && !query.isEmpty())
                    {
                        for(int i = 0; i < page.items.size(); i++)
                        {
                            ItemInfo info = page.items.get(i);
                            // Case-insensitive substring test; for example query "map" matches the
                            // title "Road Maps".
                            if(info.title.toLowerCase().contains(query.toLowerCase()))
                            {
                                page.searchResults.add(info);
                            }
                        }
                    }
                    
                    // The same list instance is passed on every call.
                    page.searchAdapter.setApps(page.searchResults);
                }
            }
        }
    }
    
    @Override
    public void afterTextChanged(Editable editable)
    {
    
    }
}
