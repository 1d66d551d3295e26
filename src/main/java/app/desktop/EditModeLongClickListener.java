/*
 * Long-click handler that enables the launcher's edit mode.
 */
package app.desktop;

import android.view.View;

import com.misatix.Launcher;

public final class EditModeLongClickListener implements View.OnLongClickListener {
    public EditModeLongClickListener() {
        super();
    }

    @Override
    public final boolean onLongClick(View view) {
        Launcher.instance.enableEditMode(null);

        // Returning false leaves the long click unconsumed.
        return false;
    }
}
