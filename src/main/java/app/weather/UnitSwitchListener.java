/*
 * Opens a modal dialog for choosing the temperature unit. Each click builds a fresh full-screen
 * overlay with a centred white panel, a title and a radio group holding Celsius and Fahrenheit
 * buttons. It stores the overlay in weatherView.settingsOverlay and passes it to showOverlay. The
 * current unit from prefs decides which button starts checked, and the check listeners then handle
 * changes. Sizes and offsets are derived from the page width, so the dialog scales with it.
 * Without a network connection, no dialog is built and a snackbar asks the user to connect
 * instead.
 */
package app.weather;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import theme.ColorConstants;
import text.TextStyler;
import app.data.LauncherUtils;
import com.misatix.Launcher;
import com.misatix.R;

/**
 * Инструмент для переключения вариантов отображения температуры
 */
public final class UnitSwitchListener implements View.OnClickListener {

    public final WeatherPage weatherView;

    public UnitSwitchListener(WeatherPage weatherView) {
        this.weatherView = weatherView;
    }

    @Override
    public final void onClick(View unitSwitch) {
        // The dialog is offered only while a network is available; otherwise the else branch shows
        // a snackbar.
        if (LauncherUtils.isNetworkAvailable(this.weatherView.launcherContext)) {
            // шаг разметки: 1/40 ширины страницы
            int gridStep = this.weatherView.width / 40;
            // The panel is the page width minus six grid steps. For a width of 800: gridStep is
            // 20, overlayWidth is 800 - 120 = 680 and overlayHeight is 680 * 60 / 100 = 408.
            // Integer division drops remainders at each step.
            int overlayWidth = this.weatherView.width / 40;
            overlayWidth *= 6;
            overlayWidth = this.weatherView.width - overlayWidth;
            int overlayHeight = overlayWidth * 60 / 100;
            // The overlay is rebuilt on every click, so an earlier overlay held in settingsOverlay
            // is replaced by the new one.
            this.weatherView.settingsOverlay = new RelativeLayout(this.weatherView.launcherContext);

            RelativeLayout.LayoutParams overlayLayout = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            this.weatherView.settingsOverlay.setLayoutParams(overlayLayout);
            // Taps on the dimmed area outside the panel reach this listener on the full-screen
            // overlay.
            this.weatherView.settingsOverlay.setOnClickListener(
                    new RefreshClickListener(this.weatherView)
            );

            RelativeLayout customLayout = new RelativeLayout(this.weatherView.launcherContext);
            overlayLayout = new RelativeLayout.LayoutParams(
                    overlayWidth,
                    overlayHeight
            );
            customLayout.setLayoutParams(overlayLayout);
            // The panel keeps a reference to this params object, so the centring rule added after
            // setLayoutParams still applies.
            overlayLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
            // Because the panel is clickable, taps inside it are consumed there and do not fall
            // through to the overlay's RefreshClickListener.
            customLayout.setClickable(true);

            customLayout.setBackgroundColor(Color.WHITE);
            LauncherUtils.setRoundedGroupBackground(
                    customLayout,
                    ColorConstants.panelColor,
                    ColorConstants.panelColor,
                    0,
                    3 * this.weatherView.strokeWidth
            );

            this.weatherView.settingsOverlay.addView(customLayout);

            TextView overlayTitle = new TextView(this.weatherView.launcherContext);
            // The title row is one sixth of the panel width, for example 680 / 6 = 113 px.
            overlayLayout = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    overlayWidth / 6
            );
            overlayTitle.setLayoutParams(overlayLayout);
            TextStyler.applyStringResource(
                    this.weatherView.launcherContext,
                    R.string.changeUnit,
                    overlayTitle
            );

            // This pushes the title down from the panel top by width / 35, about 22.9 px for a
            // width of 800.
            overlayTitle.setY(this.weatherView.width / 35.0F);
            overlayTitle.setGravity(Gravity.CENTER);
            overlayTitle.setEllipsize(TextUtils.TruncateAt.END);
            overlayTitle.setPadding(gridStep * 2, 0, gridStep * 2, 0);
            LauncherUtils.styleText(
                    overlayTitle,
                    20,
                    this.weatherView.fontSize,
                    ColorConstants.fontName,
                    this.weatherView.typeface,
                    Typeface.BOLD
            );
            customLayout.addView(overlayTitle);

            RadioGroup radioGroup = new RadioGroup(Launcher.instance);
            // The group spans the panel width minus six grid steps and half the panel height. With
            // the width-800 numbers that is 560 by 204.
            RadioGroup.LayoutParams groupLayout = new RadioGroup.LayoutParams(
                    overlayWidth - gridStep * 6,
                    overlayHeight / 2
            );
            radioGroup.setLayoutParams(groupLayout);
            // For a width of 800, the group starts at x = 20 * 9 / 2.0 = 90 and y = 408 / 2 - 40 =
            // 164.
            radioGroup.setX(gridStep * 9 / 2.0F);
            radioGroup.setY((float) overlayHeight / 2 - gridStep * 2);//center
            radioGroup.setBackgroundColor(Color.TRANSPARENT);
            customLayout.addView(radioGroup);

            AppCompatRadioButton cButton = new AppCompatRadioButton(Launcher.instance);
            RadioGroup.LayoutParams radioButtonLayout = new RadioGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // The Celsius button is shifted down by one grid step (20 px) and the Fahrenheit
            // button by two (40 px), which spaces them apart inside the group.
            cButton.setY(gridStep);
            cButton.setLayoutParams(radioButtonLayout);
            cButton.setText(this.weatherView.launcherContext.getResources().getString(R.string.celsius));
            cButton.setPadding(0, 0, 0, 0);
            LauncherUtils.styleText(
                    cButton,
                    16,
                    this.weatherView.fontSize,
                    ColorConstants.fontName,
                    this.weatherView.typeface,
                    Typeface.NORMAL
            );
            radioGroup.addView(cButton);

            AppCompatRadioButton fButton = new AppCompatRadioButton(Launcher.instance);
            RadioGroup.LayoutParams fRadioButtonLayout = new RadioGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            fButton.setLayoutParams(fRadioButtonLayout);
            fButton.setY(gridStep * 4 / 2.0F);
            fButton.setText(this.weatherView.launcherContext.getResources().getString(R.string.fahrenheit));
            fButton.setPadding(0, 0, 0, 0);
            LauncherUtils.styleText(
                    fButton,
                    16,
                    this.weatherView.fontSize,
                    ColorConstants.fontName,
                    this.weatherView.typeface,
                    Typeface.NORMAL
            );
            radioGroup.addView(fButton);

            // Any stored unit other than "C", in either case, checks Fahrenheit. The checked state
            // is set before the listeners are attached, so this initial setup does not fire them.
            if ("C".equalsIgnoreCase(this.weatherView.prefs.getUnit())) {
                cButton.setChecked(true);
                fButton.setChecked(false);
            } else {
                cButton.setChecked(false);
                fButton.setChecked(true);
            }

            // Each listener receives its own button and the opposite one, so the two handlers are
            // mirror images of each other.
            cButton.setOnCheckedChangeListener(new CelsiusCheckListener(
                    this.weatherView,
                    cButton,
                    fButton
            ));
            fButton.setOnCheckedChangeListener(new FahrenheitCheckListener(
                    this.weatherView,
                    fButton,
                    cButton
            ));

            // A ColorStateList uses the first state set that matches: a disabled button is tinted
            // yellow and an enabled one blue.
            int[][] colorStates = {{-android.R.attr.state_enabled}, {android.R.attr.state_enabled}};
            int[] colors = {Color.YELLOW, Color.BLUE};
            ColorStateList radioButtonColor = new ColorStateList(colorStates, colors);
            fButton.setSupportButtonTintList(radioButtonColor);
            cButton.setSupportButtonTintList(radioButtonColor);

            // The dialog appears only after it is fully built and wired.
            this.weatherView.showOverlay(this.weatherView.settingsOverlay);
        } else {
            // The snackbar is anchored to contentColumn, so it shows inside the weather page.
            LauncherUtils.showSnackbar(
                    this.weatherView.launcherContext,
                    this.weatherView.contentColumn,
                    this.weatherView.launcherContext.getResources().getString(R.string.connectToInternet),
                    this.weatherView.actionText
            );
        }
    }
}
