package app.launcher;

import android.view.View;

import com.misatix.Launcher;

public final class EditModeClickListener implements View.OnClickListener {
    public final Launcher launcher;

    public EditModeClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    /**
     * Enters edit mode with a null argument, whichever view was clicked.
     */
    @Override
    public final void onClick(View view) {
        this.launcher.enableEditMode(null);
    }
}
