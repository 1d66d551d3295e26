/*
 * Handles the medium option's radio button: when it is checked it clears the small and large
 * buttons, then stores size code 2 through FontSizeSettings.applyFontSize, copies the launcher's
 * resulting size into the panel and restyles the panel's preview text with it.
 */
package settings.fontsize;

import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.misatix.Launcher;

import app.data.LauncherUtils;

public final class FontSizeMediumListener implements CompoundButton.OnCheckedChangeListener {
  public final AppCompatRadioButton small, large;
  public final FontSizeSettings fontSizeSettings;

  public FontSizeMediumListener(
      FontSizeSettings settings, AppCompatRadioButton radioButtonSmall,
      AppCompatRadioButton radioButtonLarge) {
    fontSizeSettings = settings;
    small = radioButtonSmall;
    large = radioButtonLarge;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    if (buttonView.isChecked()) {
      small.setChecked(false);
      large.setChecked(false);
    }

    FontSizeSettings.applyFontSize(fontSizeSettings, 2);

    // applyFontSize has just written Launcher.instance.fontSize, so this reads back 2 rather than
    // the panel's old code.
    fontSizeSettings.fontSize = Launcher.instance.fontSize;
    LauncherUtils.styleText(fontSizeSettings.previewText, 22, fontSizeSettings.fontSize,
        fontSizeSettings.primaryColor, fontSizeSettings.typeface, 0);
    fontSizeSettings.previewText.setMaxLines(Integer.MAX_VALUE);
  }
}
