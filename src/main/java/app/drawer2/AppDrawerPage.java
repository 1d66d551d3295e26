/*
 * Builds the app drawer screen: a search box at the top, a hidden search panel with a hint line
 * and a four-column result grid, and an all-apps panel holding the sectioned app list, an alphabet
 * bar and a loading overlay. setItems groups the app list into letter sections kept in the shared
 * sections list, which both the list adapter (through updateAdapter) and the alphabet bar read.
 * The constructor feeds the loader's current apps through setItems and registers a loader
 * callback. When a new list arrives, that callback prunes the stored recent, hidden and locked
 * apps against the loader, then calls setItems again. The search listener gets this page and reads
 * items, hintText and searchAdapter from it.
 */
package app.drawer2;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.ItemInfo;
import app.drawer.AppAdapter;
import app.data.LauncherUtils;
import app.data.MusicController;
import app.homedb.HomeDatabaseHelper;
import text.TextStyler;
import com.misatix.Launcher;
import com.misatix.R;
import com.lw.misatix.util.WrapContentGridLayoutManager;
import launcher.search.AlphabetBar;
import launcher.search.SearchBoxView;
import gridapps.GridAppAdapter;
import sections.ListAppAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.regex.Pattern;

/**
 * The constructor registers an instance as prefs on the object that resetCaches() returns, when
 * that object is non-null.
 */
public final class AppDrawerPage implements AppListContract
{
    /**
     * Single-span layout manager for gridRecycler; invalidateVisibleItems reads its visible range.
     */
    public WrapContentGridLayoutManager gridLayoutManager;
    /**
     * Four-span layout manager for the search results list.
     */
    public WrapContentGridLayoutManager searchLayoutManager;
    public final Launcher launcher;
    
    public AlphabetBar alphabetBar;
    public RecyclerView gridRecycler;
    public SearchBoxView searchBox;
    
    public ListAppAdapter listAdapter;
    public GridAppAdapter gridAdapter;
    public AppAdapter searchAdapter;
    
    public RelativeLayout searchPanel;
    public RelativeLayout allAppsPanel;
    public  RecyclerView searchList;
    
    public  TextView     hintText;
    /**
     * Covers the all-apps panel until setItems receives a non-null list; being clickable, it
     * consumes touches so the list beneath cannot be used while it shows.
     */
    public  LoadingOverlay dragMask;
    
    /**
     * Last non-null list given to setItems; SearchTextWatcher filters over it.
     */
    public List<ItemInfo> items;
    /**
     * Raw set of section keys, used by setItems to spot the first item of each new key; cleared on
     * every non-null setItems.
     */
    public final LinkedHashSet sectionLetters   = new LinkedHashSet();
    /**
     * Raw list of HashMaps keyed ALPHABET_SECTION_INDEX, SECTION_ALPHABET and SECTION_LIST. The
     * same instance goes to the adapters and the alphabet bar, so the clear-and-refill in setItems
     * is seen by all of them.
     */
    public  final LinkedList    sections         = new LinkedList();
    /**
     * Reused for every query: SearchTextWatcher clears it, fills it and passes it to
     * searchAdapter.
     */
    public  final ArrayList<ItemInfo> searchResults  = new ArrayList<>();
    
    public int gridWidth;
    
    /**
     * Reads all sizes from Launcher.instance, so that must be set before a page is built.
     */
    public AppDrawerPage(RelativeLayout parent)
    {
        RelativeLayout appLayer = new RelativeLayout(launcher = Launcher.instance);
        appLayer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        parent.addView(appLayer);
        
        /*Search Bar Begins*/
        
        /*Calculate the size of search bar*/
        int searchBarHeight    = ((Launcher.instance.screenHeight * 6) / 100);
        // Space left under the search bar. Example: screenHeight 2000, status bar 60, nav bar 120,
        // search bar 120 (6% of 2000) gives 2000 - 60 - (120 + 120) = 1700.
        int searchListHeight   = Launcher.instance.screenHeight - Launcher.instance.statusBarHeight - (Launcher.instance.navBarHeight + searchBarHeight);
        
        searchBox = new SearchBoxView(launcher);
        
        RelativeLayout.LayoutParams searchBoxParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, searchBarHeight);
        searchBox.setLayoutParams(searchBoxParams);
        // Offsetting by the status bar height puts the search box just below it.
        searchBox.setY(Launcher.instance.statusBarHeight);
        appLayer.addView(searchBox);
        
        /*Search Bar Panel Begins*/
        
        searchPanel = new RelativeLayout(launcher);
        RelativeLayout.LayoutParams panelMainParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, searchListHeight);
        searchPanel.setLayoutParams(panelMainParams);
        /*Layout below the search bar*/
        searchPanel.setY(Launcher.instance.statusBarHeight + searchBarHeight);
        appLayer.addView(searchPanel);
        
        // The search panel has the same Y and height as the all-apps panel, so the two share one
        // area and the search panel starts hidden.
        searchPanel.setVisibility(View.GONE);
        
        /*Search Items List*/
        
        int hintTextHeight = LauncherUtils.dpToPx(30.0F);
        hintText = new TextView(launcher);
        RelativeLayout.LayoutParams hintTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, hintTextHeight);
        hintText.setLayoutParams(hintTextParams);
        hintText.setGravity(Gravity.CENTER_VERTICAL);
        hintText.setTextSize(11);
        // Left padding is three quarters of the hint height; for a 90 px hint that is 67 px after
        // the int cast.
        hintText.setPadding((int) (hintTextHeight * 0.75f), 0, 0, 0);
        // The hint uses the default typeface.
        hintText.setTypeface(Typeface.DEFAULT);
        TextStyler.setText(Launcher.instance, R.string.recent_apps, hintText);
        // The stored font colour has no leading '#', so one is added; parseColor throws
        // IllegalArgumentException if the result is not a valid colour string.
        hintText.setTextColor(Color.parseColor("#" + Launcher.instance.getFontColor()));
        searchPanel.addView(hintText);
        
        searchList = new RecyclerView(launcher, null);
        // Subtracting the hint height makes the hint and the list together fill the panel exactly.
        RelativeLayout.LayoutParams searchListMainParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, searchListHeight - hintTextHeight);
        searchList.setLayoutParams(searchListMainParams);
        /*Layout below the hint text*/
        searchList.setY(hintTextHeight);
        searchPanel.addView(searchList);
        
        searchLayoutManager = new WrapContentGridLayoutManager(launcher, 4);
        searchLayoutManager.setOrientation(RecyclerView.VERTICAL);
        searchList.setLayoutManager(searchLayoutManager);
        
        searchAdapter = new AppAdapter();
        searchList.setAdapter(searchAdapter);
        
        searchBox.setOnSearchBoxButtonsListener(new SearchButtonListener(this));
        
        /*Search Bar Ends*/
        
        /*Apps Layer Begins*/
        allAppsPanel = new RelativeLayout(launcher);
        RelativeLayout.LayoutParams allAppsPanelMainParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, searchListHeight);
        allAppsPanel.setLayoutParams(allAppsPanelMainParams);
        /*Layout below the search bar*/
        allAppsPanel.setY(Launcher.instance.statusBarHeight + searchBarHeight);
        appLayer.addView(allAppsPanel);
        
        /*Apps Items List*/
        gridWidth = (Launcher.instance.screenWidth * 92) / 100;
        gridRecycler = new RecyclerView(launcher, null);
        RelativeLayout.LayoutParams appListParams = new RelativeLayout.LayoutParams(gridWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
        gridRecycler.setLayoutParams(appListParams);
        allAppsPanel.addView(gridRecycler);
        
        gridLayoutManager = new WrapContentGridLayoutManager(launcher, 1);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        gridRecycler.setLayoutManager(gridLayoutManager);
        
        // Only "GRID_TYPE" and "LIST_TYPE" get an adapter; any other stored value leaves
        // gridRecycler without one, and updateAdapter handles the same two values.
        if(Launcher.instance.getSelectedAppListType().equals("GRID_TYPE"))
        {
            gridAdapter =  new GridAppAdapter(sections, gridWidth);
            gridRecycler.setAdapter(gridAdapter);
        }
        else if(Launcher.instance.getSelectedAppListType().equals("LIST_TYPE"))
        {
            listAdapter =  new ListAppAdapter(sections, gridWidth);
            gridRecycler.setAdapter(listAdapter);
        }
        
        /*Alphabet Bar*/
        int alphabetBarWidth = ((Launcher.instance.screenWidth * 8) / 100);
        alphabetBar = new AlphabetBar(launcher, alphabetBarWidth);
        // The bar's view is four bar widths wide. Positioned at screenWidth minus that width, its
        // right edge meets the screen edge. Example: width 86 gives a 344 px view at x = 1080 -
        // 344 = 736, overlapping the grid's right part.
        ViewGroup.LayoutParams alphabetBarParams = new ViewGroup.LayoutParams(alphabetBarWidth * 4, ViewGroup.LayoutParams.MATCH_PARENT);
        alphabetBar.setLayoutParams(alphabetBarParams);
        allAppsPanel.addView(alphabetBar);
        /*Align to the right edge*/
        alphabetBar.setX(Launcher.instance.screenWidth - (alphabetBarWidth * 4));

        alphabetBar.setOnAllAppsAlphabetListener(new AlphabetSelectListener(this));
        
        dragMask = new LoadingOverlay(launcher);
        // Added last to allAppsPanel, so it is drawn above the grid and the alphabet bar.
        ViewGroup.LayoutParams dragMaskParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, searchListHeight);
        dragMask.setLayoutParams(dragMaskParams);
        dragMask.setClickable(true);
        allAppsPanel.addView(dragMask);
        
        /*Apps Layer Ends*/
        
        setItems(MusicController.getAppLoader().apps);
        
        // Recent apps are read from the database only when none are held in memory yet.
        if(Launcher.instance.recentApps.size() == 0)
        {
            Launcher.widgetDb.loadRecentApps();
        }
        
        if(Launcher.instance.resetCaches() != null)
        {
            Launcher.instance.resetCaches().prefs = this;
        }
        
        // Runs in this order: recents, hidden apps, locked apps, then setItems, so the drawer is
        // rebuilt only after the database rows are updated.
        MusicController.getAppLoader().appsCallback = list -> {
            if(Launcher.instance.recentApps.size() == 0)
            {
                // With no recents stored, the whole new list is saved as the recent apps and read
                // back.
                Launcher.widgetDb.saveRecentApps(list);
                Launcher.widgetDb.loadRecentApps();
            }
            
            /*Saving Apps Database*/
            HomeDatabaseHelper db = Launcher.widgetDb;
            /*Drop recent apps that are no longer allowed*/
            ListIterator<ItemInfo> recentIterator = Launcher.instance.recentApps.listIterator();
            
            // ListIterator.remove deletes during iteration without a
            // ConcurrentModificationException; an entry stays only when isHiddenPackage returns
            // true for its component name.
            while (recentIterator.hasNext())
            {
                ItemInfo item = recentIterator.next();
                
                if(!MusicController.getAppLoader().isHiddenPackage(item.componentName))
                {
                    recentIterator.remove();
                }
            }
            
            /*Update to local*/
            Launcher.widgetDb.saveRecentApps(Launcher.instance.recentApps);
            
            /*Save apps were hidden by user*/
            String[] hiddenColumns = {"COL_HIDDEN_APP_NAME", "COL_HIDDEN_APPS_PACKG", "COL_HIDDEN_APPS_ACTIVITY"};
            // Distinct query over every row of TAB_HIDDEN_APPS; getString reads columns by
            // position in the order hiddenColumns lists them.
            Cursor hiddenCursor = db.database.query(true, "TAB_HIDDEN_APPS", hiddenColumns, null, null, null, null, null, null);
            ArrayList<ItemInfo> hiddenApps;
            // Both branches yield an empty list first and close the cursor.
            if(hiddenCursor.getCount() == 0)
            {
                hiddenApps = new ArrayList<>();
                hiddenCursor.close();
            }
            else
            {
                hiddenApps = new ArrayList<>();
                hiddenCursor.moveToFirst();
                while (!hiddenCursor.isAfterLast())
                {
                    String title = hiddenCursor.getString(0);
                    String packageName = hiddenCursor.getString(1);
                    String activityName = hiddenCursor.getString(2);
                    ItemInfo info = new ItemInfo();
                    info.title = title;
                    info.activityName = activityName;
                    info.packageName = packageName;
                    // The component name is built as "package/activity", the form then passed to
                    // isHiddenPackage.
                    info.setComponentName(packageName + "/" + activityName);
                    hiddenApps.add(info);
                    hiddenCursor.moveToNext();
                }
                hiddenCursor.close();
            }
            
            ListIterator<ItemInfo> hiddenIterator = hiddenApps.listIterator();
            while (hiddenIterator.hasNext())
            {
                if(!MusicController.getAppLoader().isHiddenPackage(hiddenIterator.next().componentName))
                {
                    hiddenIterator.remove();
                }
            }
            // The hidden list, pruned by the same isHiddenPackage rule as the recents, is written
            // back.
            db.saveHiddenApps(hiddenApps);
            
            /*Save apps were locked by user*/
            String[] lockedColumns = {"COL_LOCKED_APP_NAME", "COL_LOCKED_APPS_PACKG", "COL_LOCKED_APPS_ACTIVITY"};
            Cursor lockedCursor = db.database.query(true, "TAB_LOCKED_APPS", lockedColumns, null, null, null, null, null, null);
            ArrayList<ItemInfo> lockedApps;
            if(lockedCursor.getCount() == 0)
            {
                lockedApps = new ArrayList<>();
                lockedCursor.close();
            }
            else
            {
                lockedApps = new ArrayList<>();
                lockedCursor.moveToFirst();
                while (!lockedCursor.isAfterLast())
                {
                    String title = lockedCursor.getString(0);
                    String packageName = lockedCursor.getString(1);
                    String activityName = lockedCursor.getString(2);
                    ItemInfo info = new ItemInfo();
                    info.title = title;
                    info.activityName = activityName;
                    info.packageName = packageName;
                    info.setComponentName(packageName + "/" + activityName);
                    lockedApps.add(info);
                    lockedCursor.moveToNext();
                }
                lockedCursor.close();
            }
            
            ListIterator<ItemInfo> lockedIterator = lockedApps.listIterator();
            while (lockedIterator.hasNext())
            {
                if(!MusicController.getAppLoader().isHiddenPackage(lockedIterator.next().componentName))
                {
                    lockedIterator.remove();
                }
            }
            // saveLockedApps only appends, so the pruned list replaces the old rows.
            db.database.delete("TAB_LOCKED_APPS", null, null);
            db.saveLockedApps(lockedApps);
            
            // The loader's list becomes the drawer contents last.
            setItems(list);
        };
    }
    
    /**
     * Does nothing for a null list, so the overlay stays up and the old sections remain. Sections
     * are built in one pass. A new key opens a section, and each item is appended to the most
     * recently opened section. Example: titles "apple", "Bing", "2048", "" give keys A, B, #, "."
     * with start indexes 0, 1, 2, 3. If a key reappears later, its item joins whatever section was
     * opened last.
     */
    @Override
    public final void setItems(List<ItemInfo> items)
    {
        if(items != null)
        {
            dragMask.setVisibility(View.INVISIBLE);
            
            this.items = items;
            
            sectionLetters.clear();
            sections.clear();
            
            // Matches exactly one digit, so every title starting with 0-9 falls under "#".
            Pattern numberPattern = Pattern.compile("[0-9]");
            
            if(items.size() > 0)
            {
                int currentSection = 0;
                
                List alphabetList = null;
                String prvAlphabet;
                
                for(int i = 0; i < items.size(); i++)
                {
                    ItemInfo info = items.get(i);
    
                    if(info.title != null && !info.title.isEmpty())
                    {
                        prvAlphabet = info.title.substring(0, 1).toUpperCase();
                    }
                    else
                    {
                        // Null or empty titles share the "." section.
                        prvAlphabet = ".";
                    }
                    
                    if(numberPattern.matcher(prvAlphabet).matches())
                    {
                        prvAlphabet = "#";
                    }
                    
                    // add returns true only for a key not yet seen in this pass.
                    if(sectionLetters.add(prvAlphabet))
                    {
                        alphabetList = new ArrayList();
                        HashMap secMap = new HashMap();
                        // The index stored is the item's position in items, i.e. where its section
                        // starts.
                        secMap.put("ALPHABET_SECTION_INDEX", i);
                        secMap.put("SECTION_ALPHABET", prvAlphabet);
                        secMap.put("SECTION_LIST", alphabetList);
                        // currentSection always equals the list size here, so this appends.
                        sections.add(currentSection, secMap);
                        currentSection++;
                    }
                    
                    // The first item always opens a section, so alphabetList is set from then on.
                    if(alphabetList != null)
                    {
                        alphabetList.add(info);
                    }
                    
                }
                
            }
            
            // Both the adapter and the alphabet bar get the freshly rebuilt sections.
            updateAdapter();
            alphabetBar.setAlphabetList(sections);
            
        }
    }
    
    /**
     * Redraws the views already bound at the visible positions of the app list and the search list
     * without rebinding them. The branch follows the current list type. The instanceof checks also
     * reject null holders and holders of other types.
     */
    public final void invalidateVisibleItems()
    {
        if(Launcher.instance.getSelectedAppListType().equals("GRID_TYPE"))
        {
            if(gridRecycler != null && gridLayoutManager != null)
            {
                int startIndex  = gridLayoutManager.findFirstVisibleItemPosition();
                int endIndex    = gridLayoutManager.findLastVisibleItemPosition();
    
                for(int i = startIndex; i <= endIndex; i++)
                {
                    if(gridRecycler.findViewHolderForAdapterPosition(i) instanceof GridAppAdapter.GridAppHolder)
                    {
                        GridAppAdapter.GridAppHolder item = (GridAppAdapter.GridAppHolder) gridRecycler.findViewHolderForAdapterPosition(i);
                        if(item != null && item.view != null)
                        {
                            item.view.invalidate();
                        }
                    }
                }
            }
        }
        else if(Launcher.instance.getSelectedAppListType().equals("LIST_TYPE"))
        {
            if(gridRecycler != null && gridLayoutManager != null)
            {
                int startIndex  = gridLayoutManager.findFirstVisibleItemPosition();
                int endIndex    = gridLayoutManager.findLastVisibleItemPosition();
    
                for(int i = startIndex; i <= endIndex; i++)
                {
                    if(gridRecycler.findViewHolderForAdapterPosition(i) instanceof ListAppAdapter.ListAppHolder)
                    {
                        ListAppAdapter.ListAppHolder item = (ListAppAdapter.ListAppHolder) gridRecycler.findViewHolderForAdapterPosition(i);
                        if(item != null && item.view != null)
                        {
                            item.view.invalidate();
                        }
                    }
                }
            }
        }
        
        // The search list is refreshed whatever the list type.
        if(searchAdapter != null && searchList != null && searchLayoutManager != null)
        {
            int startIndex  = searchLayoutManager.findFirstVisibleItemPosition();
            int endIndex    = searchLayoutManager.findLastVisibleItemPosition();
    
            for(int i = startIndex; i <= endIndex; i++)
            {
                if(searchList.findViewHolderForAdapterPosition(i) instanceof AppAdapter.AppHolder)
                {
                    AppAdapter.AppHolder item = (AppAdapter.AppHolder) searchList.findViewHolderForAdapterPosition(i);
                    if(item != null && item.icon != null)
                    {
                        item.icon.invalidate();
                    }
                }
            }
        }
    }
    
    /**
     * Reuses the adapter for the current type: it is set on the recycler again in case the other
     * type was showing, then pointed at sections and refreshed. Otherwise a new adapter is built.
     * The other type's adapter is set to null, so switching back later builds a fresh one.
     */
    public final void updateAdapter()
    {
        if(Launcher.instance.getSelectedAppListType().equals("GRID_TYPE"))
        {
            if(gridAdapter != null)
            {
                gridRecycler.setAdapter(gridAdapter);
                gridAdapter.sections = sections;
                gridAdapter.refresh();
            }
            else
            {
                gridAdapter = new GridAppAdapter(sections, gridWidth);
                gridRecycler.setAdapter(gridAdapter);
            }
            
            listAdapter = null;
        }
        else if(Launcher.instance.getSelectedAppListType().equals("LIST_TYPE"))
        {
            if(listAdapter != null)
            {
                gridRecycler.setAdapter(listAdapter);
                listAdapter.sections = sections;
                listAdapter.refresh();
            }
            else
            {
                listAdapter = new ListAppAdapter(sections, gridWidth);
                gridRecycler.setAdapter(listAdapter);
            }
            
            gridAdapter = null;
        }
    }
    
    
}
