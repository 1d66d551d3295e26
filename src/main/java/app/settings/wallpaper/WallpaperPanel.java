/*
 * Shows a full-screen preview of one wallpaper and applies it to the device when the Apply button
 * is tapped. buildView lays out the preview, the header and the button, whose listener starts
 * WallpaperApplyTask. The task runs in three steps: onPreExecute shows a progress overlay and sets
 * applying, doInBackground runs applyWallpaper off the main thread, and onPostExecute clears
 * applying and swaps the button for an "applied" check. While applying is true, isActive and the
 * back arrow's listener do not navigate back. Both buildView and applyWallpaper read
 * wallpaperIndex, so it must be set before either runs.
 */
package app.settings.wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misatix.Launcher;
import com.misatix.R;

import callback.StateChecker;
import app.data.LauncherUtils;
import app.util.DrawableUtils;
import text.TextStyler;
import ui.launcher.LauncherSettingsPanel;

/**
 * 应用所选壁纸的面板
 */
public final class WallpaperPanel extends LauncherSettingsPanel implements StateChecker {

    /**
     * Wallpaper number shown in the preview and saved by applyWallpaper; it is resolved to a
     * drawable through DrawableUtils.getWallpaperResId.
     */
    public int wallpaperIndex;

    public int selectedIndex;

    /**
     * Holds the rendered bitmap only inside applyWallpaper. It is recycled right after being set
     * as the wallpaper, so it must not be drawn afterwards.
     */
    public Bitmap wallpaperBitmap;

    /**
     * True from the task's onPreExecute until onPostExecute or the dialog's dismiss. While true,
     * back navigation from this panel is blocked.
     */
    public boolean applying = false;

    /**
     * Hosts the Apply label, which is later replaced by the applied check item. addCheckedItem
     * needs buildView to have created this container first.
     */
    public LinearLayout optionContainer;

    @Override
    public final boolean isReady() {
        return false;
    }

    /**
     * While a wallpaper is being applied, reports true without going back. Otherwise it triggers
     * back handling and still returns true.
     */
    @Override
    public final boolean isActive() {
        if (applying) {
            return true;
        }

        Launcher.instance.handleBack();
        return true;
    }

    /**
     * Static and run on the worker thread by WallpaperApplyTask. The choice is saved to theme
     * preferences first, so the preference changes even if the bitmap step fails.
     */
    public static void applyWallpaper(WallpaperPanel panel, Context context) {
        panel.theme.setWallpaperNumber(panel.wallpaperIndex);
        // Resets the stored wallpaper colour index to 0 whenever a wallpaper is picked here.
        panel.theme.putInt(R.string.pref_key__wallpaper_color_index, 0);

        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics includes system bar areas and so gives the full physical display size.
        panel.launcher.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        // Integer division truncates: 1080 / 2340 is 0, so on a portrait screen fallbackWidth
        // works out to screenWidth.
        int screenRatio = screenWidth / screenHeight;

        int offset = Launcher.instance.navBarHeight;
        // The fallback size extends the screen height by the navigation bar height, e.g. 2340 +
        // 126 = 2466.
        int fallbackHeight = screenHeight + offset;
        int fallbackWidth = screenRatio * offset + screenWidth;
        try {
            // The wallpaper is rendered at the panel's width and height by setting the drawable as
            // the background of an off-screen layout and converting that view to a bitmap.
            RelativeLayout layout = new RelativeLayout(context);
            layout.setLayoutParams(new RelativeLayout.LayoutParams(panel.width, panel.height));
            layout.setBackgroundColor(Color.TRANSPARENT);
            layout.setBackgroundResource(DrawableUtils.getWallpaperResId(panel.wallpaperIndex));
            panel.wallpaperBitmap = LauncherUtils.viewToRoundedBitmap(layout, panel.width, panel.height);
            WallpaperManager.getInstance(context).setBitmap(panel.wallpaperBitmap);
            // The bitmap is released as soon as WallpaperManager has been given it.
            panel.wallpaperBitmap.recycle();
        } catch (Exception e2) {
            RelativeLayout layout = new RelativeLayout(context);
            layout.setLayoutParams(new RelativeLayout.LayoutParams(fallbackWidth, fallbackHeight));
            layout.setBackgroundColor(Color.TRANSPARENT);
            layout.setBackgroundResource(DrawableUtils.getWallpaperResId(1));
            e2.printStackTrace();
        }
    }

    /**
     * Full-screen preview of wallpaper wallpaperIndex under the header, with the Apply button in
     * optionContainer at the bottom.
     */
    public final View buildView() {
        initLayout();
        Launcher.instance.currentPage = this;
        ImageView preview = new ImageView(launcherContext);
        preview.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        preview.setImageResource(DrawableUtils.getWallpaperResId(wallpaperIndex));
        // Index 0 places the preview beneath all other children, so the header and the button draw
        // on top of it.
        container.addView(preview, 0);
        addRow(launcherContext.getResources().getString(R.string.wallpaper));
        // The back arrow ignores taps while applying is true.
        arrowIcon.setOnClickListener(new ClosePanelClickListener(this));

        optionContainer = new LinearLayout(launcherContext);
        // The button is 40% of the panel width and one row tall, e.g. 432px for a 1080px panel.
        // Its bottom margin of footer plus one row lifts it above the bottom edge.
        RelativeLayout.LayoutParams optionParams = new RelativeLayout.LayoutParams(width * 40 / 100, rowHeight);
        optionParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        optionParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        optionParams.setMargins(0, 0, 0, footerHeight + rowHeight);
        optionContainer.setLayoutParams(optionParams);
        optionContainer.setGravity(Gravity.CENTER);
        optionContainer.setBackgroundResource(R.drawable.rounded_corner_green);
        TextView applyText = new TextView(launcherContext);
        applyText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        applyText.setText(launcherContext.getResources().getString(R.string.apply));
        LauncherUtils.styleText(applyText, 16, fontSize, "ffffff", typeface, Typeface.BOLD);
        optionContainer.addView(applyText);
        // Tapping the button shows an ad and starts a new WallpaperApplyTask.
        optionContainer.setOnClickListener(new ApplyWallpaperClickListener(this));
        container.addView(optionContainer);
        return container;
    }

    /**
     * Adds a centred check icon and label, grouped horizontally inside optionContainer, to show
     * the applied state. The icon is three stroke widths square, and the label sits half a stroke
     * width to its right.
     */
    public final void addCheckedItem(Context context, Typeface typeface, int strokeWidth, String text) {
        LinearLayout group = new LinearLayout(context);
        group.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        group.setOrientation(LinearLayout.HORIZONTAL);
        group.setGravity(Gravity.CENTER);
        optionContainer.addView(group);

        ImageView checkIcon = new ImageView(context);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(strokeWidth * 3, strokeWidth * 3);
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        checkIcon.setLayoutParams(iconParams);
        checkIcon.setImageResource(R.drawable.right_check);
        group.addView(checkIcon);

        TextView label = new TextView(context);
        ViewGroup.MarginLayoutParams labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        labelParams.setMargins(strokeWidth / 2, 0, 0, 0);
        label.setLayoutParams(labelParams);
        label.setText(text);
        label.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        LauncherUtils.styleText(label, 12, fontSize, "ffffff", typeface, 1);
        group.addView(label);
    }

    /**
     * Runs the apply in three steps, on the UI, worker and UI threads in turn. An AsyncTask
     * instance can only execute once, so each Apply click creates a new one.
     */
    public final class WallpaperApplyTask extends AsyncTask<Void, Void, Void> {
        @Override
        public final Void doInBackground(Void... params) {
            try {
                WallpaperPanel.applyWallpaper(WallpaperPanel.this, launcherContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Cleared first, so back navigation works again whichever branch follows.
            applying = false;
            // On Android 12 (API S) and newer, the button is swapped for the applied check and the
            // overlays are hidden. Older versions also show a confirmation dialog with an OK
            // button.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                hideOverlay();
                optionContainer.removeAllViews();
                addCheckedItem(launcherContext, typeface, strokeWidth, launcherContext.getResources().getString(R.string.applied));
                LauncherUtils.hideOverlay();
            } else {
                hideOverlay();
                optionContainer.removeAllViews();
                addCheckedItem(launcherContext, typeface, strokeWidth, launcherContext.getResources().getString(R.string.applied));
                String message = launcherContext.getResources().getString(R.string.wallpaper_applied);
                // Dialog sizes come from a unit of 1/40 of the width. For width 1080 the unit is
                // 27, the dialog 972x486, the button height 121 and the button width 486 - 121 =
                // 365.
                int layoutWidth = width / 40;
                int containerWidth = width - layoutWidth * 4;
                int containerHeight = containerWidth / 2;
                int buttonHeight = containerWidth / 8;
                int buttonWidth = containerHeight - buttonHeight;

                RelativeLayout container = new RelativeLayout(launcherContext);
                RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(containerWidth, containerHeight);
                containerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                container.setLayoutParams(containerParams);
                containerParams.setMargins(0, 0, 0, Launcher.instance.bottomOffset);
                container.setClickable(true);
                container.setBackgroundColor(Color.parseColor("#" + lineColor));
                // The fill and rounded border use lineColor, with a white stroke one fifth of
                // strokeWidth.
                LauncherUtils.setRoundedGroupBackground(container, lineColor, "ffffff", strokeWidth / 5, 0);

                TextView messageView = new TextView(launcherContext);
                ViewGroup.MarginLayoutParams messageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                messageParams.setMargins(layoutWidth * 2, layoutWidth * 4, layoutWidth * 2, layoutWidth);
                messageView.setLayoutParams(messageParams);
                messageView.setText(message);
                messageView.setGravity(Gravity.CENTER);
                LauncherUtils.styleText(messageView, 16, fontSize, fontName, typeface, 1);
                messageView.setMaxLines(Integer.MAX_VALUE);
                container.addView(messageView);

                TextView okButton = new TextView(launcherContext);
                RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
                okButton.setLayoutParams(buttonParams);
                okButton.setText(launcherContext.getResources().getString(R.string.ok));
                okButton.setGravity(Gravity.CENTER);
                okButton.setBackgroundResource(R.drawable.rounded_corner_green);
                // The button is placed by explicit offsets rather than layout rules. For a 1080px
                // width, y is 365 - 81 = 284 and x is 486 - 182.5 = 303.5, which centres it
                // horizontally.
                okButton.setY((float) buttonWidth - (float) layoutWidth * 3);
                okButton.setX((float) containerWidth / 2 - (float) buttonWidth / 2);
                LauncherUtils.styleText(okButton, 15, fontSize, fontName, typeface, 1);
                container.addView(okButton);
                // OK clears applying and hides the overlays.
                okButton.setOnClickListener(new DismissPanelClickListener(WallpaperPanel.this));
                showOverlay(container);
            }
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // Any previous overlay is removed before the progress dialog is shown.
            hideOverlay();

            // For width 1080 the unit is 27 and the spinner 180px square; the dialog is 972 wide
            // and 194 + 486 = 680 tall.
            int itemSize = width / 40;
            int barSize = width / 6;
            int containerWidth = width - itemSize * 4;
            int containerHeight = containerWidth / 5 + containerWidth / 2;
            RelativeLayout progressContainer = new RelativeLayout(launcherContext);
            RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(containerWidth, containerHeight);
            containerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            progressContainer.setLayoutParams(containerParams);
            progressContainer.setClickable(true);
            progressContainer.setBackgroundColor(Color.parseColor("#" + lineColor));
            LauncherUtils.setRoundedGroupBackground(progressContainer, lineColor, "ffffff", strokeWidth / 5, 0);

            ProgressBar progressBar = new ProgressBar(launcherContext);
            RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(barSize, barSize);
            progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            // The spinner is tinted with the hex colour held in fontName, multiplied onto its
            // drawable.
            progressBar.getIndeterminateDrawable().setColorFilter(
                    Color.parseColor("#" + fontName),
                    PorterDuff.Mode.MULTIPLY
            );
            progressBar.setLayoutParams(progressParams);
            // The spinner moves up by width/12 (90px at 1080) from the centre. The message below
            // moves down by the same amount plus strokeWidth, so the two stack vertically.
            progressBar.setY(-width / 12.0F);
            progressContainer.addView(progressBar);

            TextView messageView = new TextView(launcherContext);
            RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            messageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            messageView.setLayoutParams(messageParams);
            TextStyler.setText(launcherContext, R.string.applying_wallpaper, messageView);
            LauncherUtils.styleText(messageView, 16, fontSize, fontName, typeface, 1);
            messageView.setGravity(Gravity.CENTER);
            messageView.setY(width / 12.0F + strokeWidth);
            progressContainer.addView(messageView);
            showOverlay(progressContainer);
            // applying is set last, once the progress overlay is showing.
            WallpaperPanel.this.applying = true;
        }
    }
}
