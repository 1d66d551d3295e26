/*
 * Builds a settings screen from views sized by the Launcher.instance screen dimensions. initLayout
 * reads sizes and theme colors, then creates a full-screen container with a hidden overlay layer
 * inside it. addRow adds a title row with an arrow icon and a divider beneath it. showOverlay and
 * hideOverlay swap a single view into the overlay and toggle the launcher's banner ad. Every
 * method other than initLayout reads fields that initLayout sets, so initLayout has to be called
 * first.
 */
package ui.launcher;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misatix.Launcher;
import com.misatix.R;

import app.data.AppPrefs;
import app.data.LauncherUtils;
import app.data.NoOpClickListener;
import theme.ColorConstants;
import android.view.Gravity;

public class LauncherSettingsPanel {

    /**
     * sampleText is only given ColorConstants.fontName; fontName receives the same value again in
     * initLayout.
     */
    public String sampleText = ColorConstants.fontName;
    public Launcher launcher;
    public Launcher launcherContext;
    public String title;
    public String labelColor;
    public String lineColor;
    public String textColor;
    public String dividerColor;
    public ImageView arrowIcon;
    public Typeface typeface;
    public String fontName;
    public int fontSize;

    public RelativeLayout container;
    public RelativeLayout overlay;
    /**
     * theme and prefs both take AppPrefs.instance, but prefs is read when the panel is
     * constructed, while theme is read only when initLayout runs.
     */
    public AppPrefs theme;
    public AppPrefs prefs = AppPrefs.instance;
    public String primaryColor = ColorConstants.primaryColor;
    public int width;
    public int height;
    public int strokeWidth;
    public int rowHeight;
    public int headerHeight;
    public int footerHeight;
    public int listHeight;

    public final void initLayout()
        {
        // get system resources
        Launcher lc = Launcher.instance;
        this.launcherContext = lc;
        this.launcher = lc;
        int n = lc.screenWidth;
        this.width = n;
        this.height = launcher.screenHeight;

        // define dimensions
        this.strokeWidth = n / 60;
        this.rowHeight = n / 8;
        this.theme = AppPrefs.instance;
        this.headerHeight = launcher.headerHeight;
        this.footerHeight = launcher.footerHeight;
        // The space left between header and footer after one row; with height 1920, header 200,
        // footer 150 and row 135 it comes to 1435.
        this.listHeight = (this.height - this.headerHeight - this.footerHeight) - this.rowHeight;
        this.typeface = Typeface.DEFAULT;
        this.fontSize = launcher.fontSize;


        // initialize color values
        this.title = launcher.getThemeColor();
        this.labelColor = ColorConstants.labelColor;
        this.lineColor = ColorConstants.lineColor;
        this.fontName = ColorConstants.fontName;
        this.dividerColor = ColorConstants.dividerColor;
        this.textColor = ColorConstants.textColor;

        // create root container
        this.container = new RelativeLayout(this.launcherContext);
        RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.container.setLayoutParams(l);

        // create overlay container
        this.overlay = new RelativeLayout(this.launcherContext);
        RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.overlay.setLayoutParams(overlayParams);
        // ARGB value whose high byte E6 makes a nearly opaque black backdrop behind overlay
        // content.
        this.overlay.setBackgroundColor(Color.parseColor("#E6000000"));
        // A clickable overlay consumes touches while visible, so views behind it in the container
        // do not react.
        this.overlay.setClickable(true);
        this.container.addView(this.overlay);
        // The overlay is added once and hidden, so later calls only change its visibility and
        // children instead of re-adding it.
        this.overlay.setVisibility(View.GONE);
        this.container.setOnClickListener(new NoOpClickListener());
        }

    public final void showOverlay(View view)
        {
        // The banner ad is hidden whenever the overlay opens, and hideOverlay shows it again, so
        // the two calls are meant to be used in pairs.
        Launcher.instance.hideBannerAd();

        // prepare overlay display
        this.overlay.removeAllViews();
        // bringToFront moves the overlay to the end of the container's child order, so it draws
        // above rows added after initLayout.
        this.overlay.bringToFront();
        this.overlay.setVisibility(View.VISIBLE);

        // add view to the overlay
        this.overlay.addView(view);
        }

    public final void hideOverlay()
        {
        Launcher.instance.showBannerAd();

        // clear the overlay
        this.overlay.removeAllViews();
        // The overlay stays in the container with no children, ready for the next showOverlay.
        this.overlay.setVisibility(View.INVISIBLE);
        }

    /**
     * Every row is placed at a y of headerHeight, and arrowIcon keeps a reference to the most
     * recent row's icon only.
     */
    public final void addRow(String title)
        {
        // create new row
        LinearLayout row = new LinearLayout(this.launcherContext);
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(this.width, this.rowHeight);
        row.setLayoutParams(l);
        row.setY(this.headerHeight);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Color fields are stored without a leading '#', which is added here; Color.parseColor
        // throws IllegalArgumentException if the result cannot be parsed.
        row.setBackgroundColor(Color.parseColor("#" + this.lineColor));
        container.addView(row);

        // create arrow icon
        this.arrowIcon = new ImageView(this.launcherContext);
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(this.rowHeight, this.rowHeight);
        this.arrowIcon.setLayoutParams(arrowParams);
        this.arrowIcon.setImageResource(R.drawable.setting_arrow);
        // The 180-degree rotation turns the arrow drawable to face the opposite way.
        this.arrowIcon.setRotation(180f);
        row.addView(this.arrowIcon);

        // create title text
        TextView textView = new TextView(this.launcherContext);
        // The text width is the full width minus one twelfth, so 1080 - 90 = 990, with weight 1;
        // the right margin of rowHeight balances the rowHeight-wide arrow slot on the left, so the
        // centred title sits mid-row.
        ViewGroup.LayoutParams textParams = new LinearLayout.LayoutParams(this.width - this.width / 12, this.rowHeight, 1f);
        ((LinearLayout.LayoutParams) textParams).setMargins(0, 0, this.rowHeight, 0);
        textView.setLayoutParams(textParams);
        textView.setText(title);
        LauncherUtils.styleText(textView, 18, this.fontSize,
                fontName, typeface, 1);
        textView.setGravity(Gravity.CENTER);
        row.addView(textView);

        // create divider
        RelativeLayout divider = this.createDivider();
        // The divider's y is rowHeight, measured from the top of the container.
        divider.setY(this.rowHeight);
        container.addView(divider);
        }

    /**
     * Returns a new full-width, 1-pixel-high view filled with textColor; the caller positions it
     * and adds it to a parent.
     */
    public final RelativeLayout createDivider()
        {
        // initialize line divider
        RelativeLayout lineLayout = new RelativeLayout(this.launcherContext);
        RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        lineLayout.setLayoutParams(l);
        lineLayout.setBackgroundColor(Color.parseColor("#" + this.textColor));
        return lineLayout;
        }
}
