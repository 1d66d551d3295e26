/*
 * Opens the hidden-apps overflow menu as a full-screen overlay holding one item for the password
 * guard. A tap on the backdrop hides the overlay through OverlayClickListener. The item's label
 * follows theme.isPasswordEnabled, but when the device has no secure keyguard the setting is
 * switched off first, so the item then only offers to set a password.
 */
package hiddenapps;

import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misatix.R;

import app.data.LauncherUtils;
import text.TextStyler;
import lombok.AccessLevel;
import lombok.RequiredArgsConstructor;
import lombok.experimental.FieldDefaults;

@RequiredArgsConstructor
@FieldDefaults(level = AccessLevel.PUBLIC, makeFinal = true)
public final class MenuClickListener implements View.OnClickListener {

    HiddenAppsScreen screen;

    @Override
    public void onClick(View v) {
        RelativeLayout overlayLayout = new RelativeLayout(screen.launcherContext);
        RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        overlayLayout.setLayoutParams(overlayParams);
        // The overlay fills the screen, so a tap on it outside the menu item closes the menu.
        overlayLayout.setOnClickListener(new OverlayClickListener(screen));
        RelativeLayout menuLayout = new RelativeLayout(screen.launcherContext);
        LinearLayout.LayoutParams menuParams = new LinearLayout.LayoutParams(screen.width / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        menuLayout.setLayoutParams(menuParams);
        // The menu box is half the screen wide, placed over the right half and width/6 down, the
        // header row height used in createView; e.g. width 1080 puts it at x 540, y 180.
        menuLayout.setX(screen.width / 2f);
        menuLayout.setY(screen.width / 6f);
        overlayLayout.addView(menuLayout);
        // White fill, 4 px black border, square corners.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(0f);
        drawable.setColor(Color.parseColor("#FFFFFF"));
        drawable.setStroke(4, Color.parseColor("#000000"));
        menuLayout.setBackground(drawable);
        // width/50 with integer division; e.g. 21 px at width 1080.
        int padding = screen.width / 50;
        TextView textItem = new TextView(screen.launcherContext);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(screen.width / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        textItem.setLayoutParams(textParams);
        if (screen.theme.isPasswordEnabled()) {
            TextStyler.setText(screen.launcherContext, R.string.removePass, textItem);
        } else {
            TextStyler.setText(screen.launcherContext, R.string.setPass, textItem);
        }
        // Without a secure lock screen the password option cannot stay enabled
        KeyguardManager km = (KeyguardManager) screen.launcher.getSystemService(Context.KEYGUARD_SERVICE);
        // A null keyguard service skips this check and keeps the stored setting.
        if (km != null && !km.isKeyguardSecure()) {
            screen.theme.setPasswordEnabled(false);
            TextStyler.setText(screen.launcherContext, R.string.setPass, textItem);
        }
        textItem.setGravity(Gravity.CENTER);
        LauncherUtils.styleText(textItem, 16, screen.fontSize, "000000", screen.typeface, Typeface.NORMAL);
        textItem.setPadding(padding, padding, padding, padding);
        menuLayout.addView(textItem);
        textItem.setOnClickListener(new PasswordToggleClickListener(screen));
        // Hands the overlay to the screen; CancelClickListener, CloseClickListener,
        // DismissClickListener and OverlayClickListener each close it with hideOverlay.
        screen.showOverlay(overlayLayout);
    }

}
