/*
 * The panel that previews a single theme and applies it. ApplyThemeTask pauses music, sets the
 * applying flag and shows a modal progress overlay. It then applies the theme off the UI thread,
 * and finally clears the flag, removes the overlays and restarts the launcher. While applying is
 * true, isActive returns true and isReady returns false without calling handleBack or restarting.
 * createDivider supplies the 3-px lines used by both the preview and the confirmation dialog.
 */
package app.theme2;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misatix.Launcher;
import com.misatix.R;

import app.data.AppConstants;
import app.data.LauncherUtils;
import app.data.MusicController;
import app.data.NoOpClickListener;
import ui.launcher.LauncherSettingsPanel;
import callback.StateChecker;

public final class ThemePreviewPage extends LauncherSettingsPanel implements StateChecker {
    /**
     * ThemeAdapter sets this before calling initLayout and building the preview.
     */
    public int themeNumber;
    /**
     * This is true from onPreExecute until onPostExecute, and it blocks back handling in isActive
     * and isReady.
     */
    public boolean applying;
    public RelativeLayout themeContainer;
    public RelativeLayout dialogOverlay;

    public final class ApplyThemeTask extends AsyncTask<Void, Void, Void> {
        public final int themeNumber;

        public ApplyThemeTask(int themeNumber) {
            this.themeNumber = themeNumber;
        }

        @Override
        public final Void doInBackground(Void... voids) {
            // AsyncTask runs this step on a background thread, between onPreExecute and
            // onPostExecute on the UI thread.
            LauncherUtils.applyTheme(launcherContext, themeNumber, theme);
            return null;
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            if (MusicController.getPlayer().isPlaying()) MusicController.getPlayer().pause();
            applying = true;
            // The confirmation dialog is hidden before the progress overlay replaces it.
            hideOverlay();

            final ProgressBar progressBar;
            TextView statusText;

            RelativeLayout overlay = new RelativeLayout(launcherContext);
            overlay.setLayoutParams(new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
            overlay.setBackgroundColor(Color.parseColor("#B9000000"));
            // The no-op listener makes the dim backdrop clickable, so taps are swallowed and
            // nothing beneath reacts during the apply.
            overlay.setOnClickListener(new NoOpClickListener());

            // For example, width 1080 gives boxWidth 1080 - 27*4 = 972 and a height of 486 + 194 =
            // 680.
            int boxWidth = width - ((width / 40) * 4);
            int buttonLayoutHeight = (boxWidth / 2) + (boxWidth / 5);

            RelativeLayout applyArea = new RelativeLayout(launcherContext);
            RelativeLayout.LayoutParams applyAreaParams = new RelativeLayout.LayoutParams(boxWidth, buttonLayoutHeight);

            applyAreaParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            applyAreaParams.addRule(RelativeLayout.CENTER_VERTICAL);
            applyArea.setLayoutParams(applyAreaParams);
            applyAreaParams.setMargins(0, 0, 0, footerHeight);
            applyArea.setClickable(true);
            applyArea.setBackgroundColor(Color.parseColor("#" + lineColor));
            LauncherUtils.setRoundedGroupBackground(applyArea, labelColor, "FFFFFF", 0, strokeWidth * 3);
            overlay.addView(applyArea);

            progressBar = new ProgressBar(launcherContext);
            int size;
            // The assignment inside the argument list sets both dimensions to width/6, which is
            // 180 px at width 1080.
            RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(size = width / 6, size);
            progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#" + textColor), PorterDuff.Mode.MULTIPLY);
            progressBar.setLayoutParams(progressParams);
            // The spinner is lifted width/12 above centre and the status text is dropped width/12
            // plus a stroke width below it. That is 90 px each way at width 1080, so the two do
            // not overlap.
            progressBar.setY(-width / 12);
            applyArea.addView(progressBar);

            statusText = new TextView(launcherContext);
            RelativeLayout.LayoutParams statusTextParams = new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            statusTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            statusText.setLayoutParams(statusTextParams);
            statusText.setText(launcherContext.getResources().getString(R.string.applying));
            statusText.setTextColor(Color.parseColor("#" + textColor));
            statusText.setGravity(Gravity.CENTER);
            statusText.setTextSize(16);
            statusText.setY((width / 12f) + strokeWidth);
            applyArea.addView(statusText);

            showOverlay(overlay);

        }

        @Override
        public final void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            applying = false;
            // Both the page overlay and the launcher-wide overlay are removed before the restart
            // reloads the launcher with the new theme.
            hideOverlay();
            LauncherUtils.hideOverlay();
            Launcher.instance.restartLauncher();
        }

    }

    @Override
    public final boolean isActive() {
        if (applying) return true;
        // When ThemeAdapter opens this page the flag has been cleared, so the usual path is
        // handleBack. When the flag is set, the launcher restarts instead.
        if (AppConstants.useIosIcons) {
            LauncherUtils.hideOverlay();
            Launcher.instance.restartLauncher();
            return true;
        } else
            return Launcher.instance.handleBack();
    }

    @Override
    public final boolean isReady() {
        if (applying) return false;
        if (AppConstants.useIosIcons)
            Launcher.instance.restartLauncher();
        LauncherUtils.hideOverlay();
        return false;
    }

    public final RelativeLayout createDivider(int width) {
        RelativeLayout divider = new RelativeLayout(launcherContext);
        // The divider is a fixed 3 px tall, matching the 3-px button divider in the confirmation
        // dialog.
        divider.setLayoutParams(new RelativeLayout.LayoutParams(width, 3));
        divider.setBackgroundColor(Color.parseColor("#" + dividerColor));
        return divider;
    }

}
