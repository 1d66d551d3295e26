/*
 * Handles the small option's radio button: when it is checked it clears the large and medium
 * buttons, then stores size code 0 through FontSizeSettings.applyFontSize, copies the launcher's
 * resulting size into the panel and restyles the panel's preview text with it.
 */
package settings.fontsize;

import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.misatix.Launcher;

import app.data.LauncherUtils;

public final class FontSizeSmallListener implements CompoundButton.OnCheckedChangeListener {
  public final AppCompatRadioButton large, medium;
  public final FontSizeSettings fontSizeSettings;

  public FontSizeSmallListener(
      FontSizeSettings settings, AppCompatRadioButton radioButtonLarge,
      AppCompatRadioButton radioButtonMedium) {
    fontSizeSettings = settings;
    large = radioButtonLarge;
    medium = radioButtonMedium;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    if (buttonView.isChecked()) {
      large.setChecked(false);
      medium.setChecked(false);
    }

    FontSizeSettings.applyFontSize(fontSizeSettings, 0);

    // applyFontSize has just written Launcher.instance.fontSize, so this reads back 0 rather than
    // the panel's old code.
    fontSizeSettings.fontSize = Launcher.instance.fontSize;
    LauncherUtils.styleText(fontSizeSettings.previewText, 22, fontSizeSettings.fontSize,
        fontSizeSettings.primaryColor, fontSizeSettings.typeface, 0);
    fontSizeSettings.previewText.setMaxLines(Integer.MAX_VALUE);
  }
}
