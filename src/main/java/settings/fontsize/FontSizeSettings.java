/*
 * Builds the font-size settings panel, a sample-text preview above a scrollable group of three
 * radio buttons, and applies a chosen size across the launcher. buildView lays out the views
 * inside the inherited container, checks the button that matches the stored fontSize code, then
 * gives each button a listener holding this panel and the other two buttons. Those listeners call
 * the static applyFontSize, which updates and persists Launcher.instance.fontSize, resets the
 * launcher caches and pushes the current typeface to each widget group the returned collector
 * holds; the listeners then restyle previewText. isActive and the arrow icon both close settings
 * after showing an interstitial ad.
 */
package settings.fontsize;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.misatix.Launcher;
import com.misatix.R;

import app.data.LauncherUtils;
import app.data.WidgetCollector;
import app.drawer2.AppDrawerPage;

import java.util.ArrayList;

import callback.StateChecker;
import callback.StateListener;

import ui.launcher.LauncherSettingsPanel;

import app.listener.BatteryListener;
import app.listener.ClockListener;
import app.listener.Refreshable;
import app.listener.TypefaceTargetD;
import app.listener.TypefaceTargetE;

import text.TextStyler;

public final class FontSizeSettings extends LauncherSettingsPanel implements StateChecker {
  /**
   * Public so the three size listeners can restyle it with the same call buildView uses.
   */
  public TextView previewText;

  /**
   * Returns the inherited container, not the vertical layout made here; that layout is added to
   * the container, and the preview and the size list are inserted into it at indexes 0 and 1.
   */
  public View buildView() {
    initLayout();

    Launcher.instance.currentPage = this;
    LinearLayout linearLayout = new LinearLayout(launcherContext);
    linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));

    linearLayout.setOrientation(LinearLayout.VERTICAL);
    // Top padding of rowHeight + headerHeight keeps the content below the header area; colour
    // fields are hex digits without '#', so each is prefixed before Color.parseColor.
    linearLayout.setPadding(0, rowHeight + headerHeight, 0, strokeWidth);
    linearLayout.setBackgroundColor(Color.parseColor("#" + lineColor));
    container.addView(linearLayout);

    /* Header Row */
    String title = launcherContext.getResources().getString(R.string.font_size);
    addRow(title);

    // The arrow icon does what isActive does: show the interstitial ad, then close settings.
    arrowIcon.setOnClickListener(v -> {
      Launcher.instance.showInterstitialAd(); Launcher.instance.closeSettings();
    });

    RelativeLayout previewPane = new RelativeLayout(launcherContext);
    previewPane.setLayoutParams(new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, height * 15 / 100));

    LinearLayout containLayout = new LinearLayout(launcherContext);
    containLayout.setLayoutParams(new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    previewPane.addView(containLayout);
    previewPane.setPadding(strokeWidth, strokeWidth, strokeWidth, strokeWidth);
    containLayout.setOrientation(LinearLayout.VERTICAL);

    previewText = new TextView(launcherContext);
    previewText.setLayoutParams(new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    containLayout.addView(previewText);
    previewText.setPadding(strokeWidth * 2, strokeWidth * 3, strokeWidth * 2, strokeWidth * 2);
    TextStyler.setText(launcherContext, R.string.sample_text, previewText);
    // Adds a 10 dp gap, converted to pixels with the display metrics, and scales line height by
    // 0.8 for the wrapped sample text.
    previewText.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
            launcherContext.getResources().getDisplayMetrics()), 0.8f);
    previewText.setGravity(Gravity.CENTER);
    // The third argument is the current fontSize code, so the preview opens at the stored size;
    // setMaxLines(Integer.MAX_VALUE) lets the sample wrap with no line limit.
    LauncherUtils.styleText(previewText, 22, fontSize, primaryColor, typeface, 0);
    previewText.setMaxLines(Integer.MAX_VALUE);
    RelativeLayout line = new RelativeLayout(launcherContext);
    RelativeLayout.LayoutParams lineLayoutParams = new RelativeLayout.LayoutParams(
        width, strokeWidth / 6);
    line.setLayoutParams(lineLayoutParams);
    lineLayoutParams.setMargins(0, strokeWidth * 3, 0, 0);
    line.setBackgroundColor(Color.parseColor("#" + textColor));
    previewPane.addView(line);
    // The rule is added after setLayoutParams, but on the same params object the view holds, so it
    // still pins the divider to the pane's bottom at the next layout.
    lineLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

    // Index 0 places the preview first in the vertical layout, above the size list added at index
    // 1.
    linearLayout.addView(previewPane, 0);

    /* Size Layout */
    RelativeLayout sizeLayout = new RelativeLayout(launcherContext);
    RelativeLayout.LayoutParams scrollLayoutParams = new RelativeLayout.LayoutParams(width,
      ViewGroup.LayoutParams.MATCH_PARENT);
    sizeLayout.setBackgroundColor(Color.TRANSPARENT);
    sizeLayout.setLayoutParams(scrollLayoutParams);

    ScrollView scrollView = new ScrollView(launcherContext);
    scrollView.setLayoutParams(new LinearLayout.LayoutParams(width,
      ViewGroup.LayoutParams.MATCH_PARENT));
    sizeLayout.addView(scrollView);

    RelativeLayout relativeLayout = new RelativeLayout(launcherContext);
    relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(
      width,
      ViewGroup.LayoutParams.MATCH_PARENT));
    relativeLayout.setBackgroundColor(Color.TRANSPARENT);
    scrollView.addView(relativeLayout);

    RadioGroup sizeGroup = new RadioGroup(launcherContext);
    sizeGroup.setLayoutParams(new RadioGroup.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    // Shifts the whole group right by three stroke widths instead of using padding or margins.
    sizeGroup.setX(strokeWidth * 3);
    relativeLayout.addView(sizeGroup);

    AppCompatRadioButton small = new AppCompatRadioButton(launcherContext);
    small.setLayoutParams(new RadioGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    small.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#" + primaryColor)));
    small.setChecked(false);
    small.setText(launcherContext.getResources().getString(R.string.small));
    small.setPadding(strokeWidth, 0, 0, 0);
    // Option labels use sizes 12, 14 and 16 for small, medium and large and pass 0 where the
    // preview passes the fontSize code.
    LauncherUtils.styleText(small, 12, 0, primaryColor, typeface, 0);
    sizeGroup.addView(small);

    final AppCompatRadioButton medium = new AppCompatRadioButton(launcherContext);
    RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    // LayoutParams margins are in pixels, so this 50 is not scaled by screen density.
    layoutParams.setMargins(0, 50, 0, 0);
    medium.setLayoutParams(layoutParams);
    medium.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#" + primaryColor)));
    medium.setChecked(false);
    medium.setText(launcherContext.getResources().getString(R.string.medium));
    medium.setPadding(strokeWidth, 0, 0, 0);
    LauncherUtils.styleText(medium, 14, 0, primaryColor, typeface, 0);
    sizeGroup.addView(medium);

    final AppCompatRadioButton large = new AppCompatRadioButton(launcherContext);
    RadioGroup.LayoutParams layoutParamsLarge = new RadioGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    layoutParamsLarge.setMargins(0, 50, 0, 0);
    large.setLayoutParams(layoutParamsLarge);
    large.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#" + primaryColor)));
    large.setChecked(false);
    large.setText(launcherContext.getResources().getString(R.string.large));
    large.setPadding(strokeWidth, 0, 0, 0);
    LauncherUtils.styleText(large, 16, 0, primaryColor, typeface, 0);
    sizeGroup.addView(large);

    /* Check the button of the current size (0 small, 2 medium, anything else large) */
    if (fontSize == 0)
      small.setChecked(true);
    else if (fontSize == 2)
      medium.setChecked(true);
    else
      large.setChecked(true);

    /* Listen and Apply Changes */
    small.setOnCheckedChangeListener(new FontSizeSmallListener(this, large, medium));
    // Listeners are attached only after the initial setChecked above, so opening the panel does
    // not trigger applyFontSize.
    medium.setOnCheckedChangeListener(new FontSizeMediumListener(this, small, large));
    large.setOnCheckedChangeListener(new FontSizeLargeListener(this, small, medium));

    // A disabled button matches the first entry and takes labelColor; an enabled one matches the
    // second and takes primaryColor.
    int[][] states = new int[][] {
      new int[] {-android.R.attr.state_enabled}, /* disabled */
      new int[] {android.R.attr.state_enabled} /* enabled */
    };
    int[] colors = new int[] {Color.parseColor("#" + labelColor), Color.parseColor("#" + primaryColor)};
    ColorStateList colorStateList = new ColorStateList(states, colors);
    // This tint list replaces the single-colour tint each button got from setButtonTintList.
    large.setSupportButtonTintList(colorStateList);
    small.setSupportButtonTintList(colorStateList);
    medium.setSupportButtonTintList(colorStateList);

    linearLayout.addView(sizeLayout,1);
    return container;
  }

  /**
   * Sets and persists the size code (0 small, 2 medium, 4 large from the listeners), then asks the
   * launcher to reset its caches and updates every widget group in the returned collector;
   * settings is not read.
   */
  public static void applyFontSize(FontSizeSettings settings, int fontSize) {
    Launcher.instance.fontSize = fontSize;
    Launcher.instance.prefStore.putInt(R.string.pref_key__font_size, fontSize);

    // Each collector list may be null, in which case that group is skipped.
    WidgetCollector collector = Launcher.instance.resetCaches();
    Typeface face = Launcher.instance.typeface;

    if (collector.clockWidgets != null)
      for (ClockListener widget : (ArrayList<ClockListener>) collector.clockWidgets)
        widget.onTypefaceChanged(face);

    if (collector.photoWidgets != null)
      for (Refreshable widget : (ArrayList<Refreshable>) collector.photoWidgets)
        widget.onTypefaceChanged(face);

    if (collector.calendarWidgets != null)
      for (BatteryListener widget : (ArrayList<BatteryListener>) collector.calendarWidgets)
        widget.onTypefaceChanged(face);

    if (collector.folderWidgets != null)
      for (TypefaceTargetD widget : (ArrayList<TypefaceTargetD>) collector.folderWidgets)
        widget.applyTypeface(face);

    if (collector.weatherWidgets != null)
      for (TypefaceTargetE widget : (ArrayList<TypefaceTargetE>) collector.weatherWidgets)
        widget.refresh();

    if (collector.prefs != null) {
      // collector.prefs must be an AppDrawerPage; its visible items, search box and alphabet bar
      // are invalidated to redraw.
      AppDrawerPage appDrawer = (AppDrawerPage) collector.prefs;
      appDrawer.invalidateVisibleItems();

      if (appDrawer.searchBox != null)
        appDrawer.searchBox.invalidate();

      if (appDrawer.hintText != null) {
        // The hint text gets Typeface.DEFAULT, not the launcher typeface.
        appDrawer.hintText.setTypeface(Typeface.DEFAULT);
        appDrawer.hintText.invalidate();
      }

      if (appDrawer.alphabetBar != null)
        appDrawer.alphabetBar.invalidate();
    }

    if (collector.appIcons != null)
      for (StateListener widget : (ArrayList<StateListener>) collector.appIcons)
         widget.onReset();
  }

  /**
   * Hides the overlay through LauncherUtils and always reports false.
   */
  @Override
  public boolean isReady() {
    LauncherUtils.hideOverlay();

    return false;
  }

  /**
   * Shows the interstitial ad, closes settings and always reports true.
   */
  @Override
  public boolean isActive() {
    Launcher.instance.showInterstitialAd();
    Launcher.instance.closeSettings();
    return true;
  }
}
