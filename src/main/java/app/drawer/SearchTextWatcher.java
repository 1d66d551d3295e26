/*
 * A text watcher for the search box that reacts only to `onTextChanged`. It shows the clear button
 * for non-empty text and hides it otherwise. It then rebuilds the results, but only when the
 * results list has an adapter and the app loader holds at least one app. Non-empty queries keep
 * loaded apps whose titles contain the query, ignoring case. An empty query uses the launcher's
 * default apps. The results go to the panel's adapter, and the results panel is shown only when
 * something matched.
 */
package app.drawer;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.recyclerview.widget.RecyclerView;

import com.misatix.Launcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.data.ItemInfo;
import app.data.MusicController;
import android.view.View;

public final class SearchTextWatcher implements TextWatcher {
    public final SearchPanel owner;

    public SearchTextWatcher(SearchPanel searchPanel) {
        this.owner = searchPanel;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Both checks test for the same thing, so the clear button shows for any non-empty text.
        if (charSequence != null && (!charSequence.toString().isEmpty() || !charSequence.toString().equals(""))) {
            this.owner.clearButton.setVisibility(View.VISIBLE);
        } else {
            this.owner.clearButton.setVisibility(View.GONE);
        }
        if (charSequence != null) {
            RecyclerView resultsList = this.owner.resultsList;
            if (resultsList != null && resultsList.getAdapter() != null && MusicController.getAppLoader().apps != null && MusicController.getAppLoader().apps.size() > 0) {
                SearchPanel searchPanel = this.owner;
                String query = charSequence.toString();
                // The results are written through a view over the first entries of matchedApps.
                List list;
                // `clear()` and `add()` on this view write through to `matchedApps`. The cap
                // limits only how many old entries are removed. For example, with 10 old entries,
                // the first 8 are removed and new matches are inserted before the remaining 2,
                // while `list` itself holds only the new matches.
                if (searchPanel.matchedApps.size() >= 8) {
                    list = searchPanel.matchedApps.subList(0, 8);
                } else {
                    ArrayList<ItemInfo> matchedApps = searchPanel.matchedApps;
                    list = matchedApps.subList(0, matchedApps.size());
                }
                RecyclerView recyclerView = searchPanel.resultsList;
                AppAdapter appAdapter = searchPanel.adapter;
                Objects.requireNonNull(searchPanel);
                list.clear();
                if (query != null && !query.isEmpty()) {
                    for (int i = 0; i < MusicController.getAppLoader().apps.size(); i++) {
                        ItemInfo itemInfo = (ItemInfo) MusicController.getAppLoader().apps.get(i);
                        // Both sides are lower-cased, so this is a case-insensitive substring
                        // test. For example, "cam" matches "Camera".
                        if (itemInfo.title.toLowerCase().contains(query.toLowerCase())) {
                            list.add(itemInfo);
                        }
                    }
                } else if (list.size() == 0) {
                    list.addAll(Launcher.instance.defaultApps);
                }
                // `setApps` copies the list into the adapter's own list and notifies it. Setting
                // the adapter again makes the RecyclerView rebind from scratch.
                appAdapter.setApps(list);
                recyclerView.setAdapter(appAdapter);
                // The results panel stays hidden when no app matches.
                if (list.size() > 0) {
                    searchPanel.resultsPanel.setVisibility(View.VISIBLE);
                } else {
                    searchPanel.resultsPanel.setVisibility(View.GONE);
                }
            }
        }
    }
}
