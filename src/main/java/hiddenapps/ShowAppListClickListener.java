/*
 * Switches the hidden-apps page to the checkable list of all apps: it hides the hidden-apps grid,
 * the empty text and the add icon, and fills allAppsList with a new CheckableAppAdapter over the
 * screen's shared apps list. HiddenAppsScreen.isActive reverses this on back and saves the flags
 * through refreshHiddenApps.
 */
package hiddenapps;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;

import com.misatix.R;

import app.hiddenapps.ui.CheckableAppAdapter;
import lombok.AccessLevel;
import lombok.RequiredArgsConstructor;
import lombok.experimental.FieldDefaults;

@RequiredArgsConstructor
@FieldDefaults(level = AccessLevel.PUBLIC, makeFinal = true)
public final class ShowAppListClickListener implements View.OnClickListener {

    HiddenAppsScreen screen;
    Context context;

    @Override
    public void onClick(View v) {
        screen.hiddenAppsList.setVisibility(View.GONE);
        // A new adapter is built on every open, over the same apps list that refreshHiddenApps
        // later reads back.
        screen.listAdapter = new CheckableAppAdapter(context, screen.apps, screen.width, screen.fontName);
        screen.allAppsList.setAdapter(screen.listAdapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        // The divider drawable follows the dark or light theme.
        if (screen.theme.isDarkTheme()) {
            dividerItemDecoration.setDrawable(context.getResources().getDrawable(R.drawable.custom_divider_dark));
        } else {
            dividerItemDecoration.setDrawable(context.getResources().getDrawable(R.drawable.custom_divider));
        }
        // Added once only; each open would otherwise stack another divider.
        if (screen.allAppsList.getItemDecorationCount() == 0) {
            screen.allAppsList.addItemDecoration(dividerItemDecoration);
        }
        screen.allAppsList.setVisibility(View.VISIBLE);
        screen.emptyText.setVisibility(View.GONE);
        screen.addButton.setVisibility(View.GONE);
    }

}
