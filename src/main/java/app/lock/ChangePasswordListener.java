/*
 * On click, builds an overlay whose root spans the screen width and dismisses the owner's dialog
 * when tapped. Inside it sits a white box with a black 4-pixel border, half the screen wide and
 * pinned to the right edge, holding one title with the change-password string. Tapping the title
 * goes to ForgotPasswordListener2, which closes the owner's panel and opens the forgot-password
 * page. The finished root is passed to owner.showOverlay, after both click handlers are attached.
 */
package app.lock;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.data.LauncherUtils;
import com.misatix.Launcher;
import com.misatix.R;
import android.view.Gravity;

public final class ChangePasswordListener implements View.OnClickListener {
    public final LockSettingsPage owner;

    @Override
    public final void onClick(View v) {
        LauncherUtils.showSystemUi();
        LockSettingsPage owner = this.owner;
        int screenWidth = Launcher.instance.screenWidth;
        RelativeLayout rootView = new RelativeLayout(Launcher.instance);
        rootView.setLayoutParams(new RelativeLayout.LayoutParams(Launcher.instance.screenWidth, RelativeLayout.LayoutParams.MATCH_PARENT));
        rootView.setOnClickListener(new DialogDismissListener(owner));
        LinearLayout dialogLayout = new LinearLayout(Launcher.instance);
        // Both size and offset come from the screen width. For example, width 1080 gives a
        // 540-pixel box placed 180 pixels down.
        int dialogWidth = screenWidth / 2;
        RelativeLayout.LayoutParams dialogParams = new RelativeLayout.LayoutParams(dialogWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        dialogLayout.setLayoutParams(dialogParams);
        dialogLayout.setY(Launcher.instance.screenWidth / 6.0f);
        dialogParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rootView.addView(dialogLayout);
        GradientDrawable dialogBackground = new GradientDrawable();
        dialogBackground.setCornerRadius(0.0f);
        dialogBackground.setColor(Color.parseColor("#FFFFFF"));
        dialogBackground.setStroke(4, Color.parseColor("#000000"));
        dialogLayout.setBackground(dialogBackground);
        // Padding unit from integer division. For example, 1080 / 50 gives 21, so the title gets
        // 21 pixels at the sides and 42 above and below.
        int columns = screenWidth / 50;
        TextView dialogTitle = new TextView(Launcher.instance);
        dialogTitle.setLayoutParams(new LinearLayout.LayoutParams(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialogTitle.setText(Launcher.instance.getResources().getString(R.string.change_password));
        dialogTitle.setGravity(Gravity.CENTER);
        LauncherUtils.styleText(dialogTitle, 16, owner.fontSize, "000000", owner.typeface, 0);
        dialogTitle.setPadding(columns, columns * 2, columns, columns * 2);
        dialogLayout.addView(dialogTitle);
        // A tap on the title reaches this listener instead of the root's dismiss listener.
        dialogTitle.setOnClickListener(new ForgotPasswordListener2(owner));
        owner.showOverlay(rootView);
    }

    public ChangePasswordListener(LockSettingsPage owner) {
        this.owner = owner;
    }
}
