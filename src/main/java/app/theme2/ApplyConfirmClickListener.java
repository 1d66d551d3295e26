/*
 * Builds and shows a confirmation dialog when the preview page's apply button is tapped. The
 * dialog is a dim full-screen overlay with a centred white window holding a header, a message, a
 * divider and a row with "no" and "yes" labels. Sizes, colours and fonts are read from the page's
 * fields. The overlay root is stored in page.dialogOverlay before being handed to
 * page.showOverlay. Tapping the backdrop or the button row hides the overlay, while tapping "yes"
 * starts the apply task for the theme number captured when the dialog opened.
 */
package app.theme2;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misatix.R;

import app.data.LauncherUtils;
import text.TextStyler;

public final class ApplyConfirmClickListener implements View.OnClickListener {
    public final ThemePreviewPage page;

    public ApplyConfirmClickListener(ThemePreviewPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        // The theme number is read when the dialog opens and passed to the yes listener.
        final int themeNumber = page.themeNumber;
        // All dialog sizes are derived from the page width. For example, a width of 1080 gives
        // spaceV 27, dialogWidth 900 (1080 minus 180), dialogHeight 450 and headerTopSpace 60.
        final int spaceV = page.width / 40;
        final int dialogWidth = page.width - (page.width / 6);
        final int dialogHeight = 50 * dialogWidth / 100;
        final int headerTopSpace = dialogWidth / 15;
        TextView tvMessageHeader;
        TextView tvMessageBody;


        page.dialogOverlay = new RelativeLayout(page.launcherContext);
        page.dialogOverlay.setLayoutParams(new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        // Taps on the backdrop outside the window go to CloseClickListener, which calls
        // page.hideOverlay.
        page.dialogOverlay.setOnClickListener(new CloseClickListener(page));

        LinearLayout applyWindow = new LinearLayout(page.launcherContext);
        RelativeLayout.LayoutParams applyWindowParams = new RelativeLayout.LayoutParams(dialogWidth, WRAP_CONTENT);
        applyWindowParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        applyWindow.setLayoutParams(applyWindowParams);
        // Because the window is clickable, it consumes taps inside it, so they never reach the
        // backdrop's close listener.
        applyWindow.setClickable(true);
        applyWindow.setBackgroundColor(Color.WHITE);
        applyWindow.setOrientation(LinearLayout.VERTICAL);
        LauncherUtils.setRoundedGroupBackground(applyWindow, page.labelColor, "FFFFFF", 0, spaceV * 3);
        page.dialogOverlay.addView(applyWindow);

        tvMessageHeader = new TextView(page.launcherContext);
        RelativeLayout.LayoutParams tvHeaderParams = new RelativeLayout.LayoutParams(dialogWidth, WRAP_CONTENT);

        tvHeaderParams.setMargins(spaceV, headerTopSpace, spaceV, spaceV);
        tvMessageHeader.setLayoutParams(tvHeaderParams);
        tvHeaderParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tvMessageHeader.setGravity(Gravity.CENTER_HORIZONTAL);
        TextStyler.setText(page.launcherContext, R.string.are_you_sure, tvMessageHeader);
        LauncherUtils.styleText(tvMessageHeader, 18, page.fontSize, page.textColor, page.typeface, Typeface.BOLD);
        tvMessageHeader.setMaxLines(2);
        applyWindow.addView(tvMessageHeader);

        tvMessageBody = new TextView(page.launcherContext);
        // The message area is half of dialogHeight tall, which is 225 px at width 1080.
        RelativeLayout.LayoutParams tvBodyParams = new RelativeLayout.LayoutParams(dialogWidth, dialogHeight / 2);

        tvMessageBody.setLayoutParams(tvBodyParams);

        tvMessageBody.setGravity(Gravity.CENTER_HORIZONTAL);
        TextStyler.setText(page.launcherContext, R.string.do_you_want_apply_theme, tvMessageBody);
        LauncherUtils.styleText(tvMessageBody, 14, page.fontSize, page.textColor, page.typeface, Typeface.NORMAL);

        applyWindow.addView(tvMessageBody);
        applyWindow.addView(page.createDivider(dialogWidth));

        LinearLayout buttonHolder = new LinearLayout(page.launcherContext);
        // The button row is 30 percent of dialogHeight, which is 135 px at width 1080.
        LinearLayout.LayoutParams buttonHolderParams = new LinearLayout.LayoutParams(dialogWidth, dialogHeight * 30 / 100);

        buttonHolder.setLayoutParams(buttonHolderParams);
        buttonHolder.setOrientation(LinearLayout.HORIZONTAL);
        buttonHolder.setGravity(Gravity.CENTER);
        buttonHolder.setBackgroundColor(Color.TRANSPARENT);
        applyWindow.addView(buttonHolder);

        TextView dialogSettingButton;

        dialogSettingButton = new TextView(page.launcherContext);
        // Each label is half the dialog width minus 3. With the 3-px divider between them, the row
        // holds 447 + 3 + 447 = 897 of 900 px at width 1080.
        RelativeLayout.LayoutParams btSettingParams = new RelativeLayout.LayoutParams((dialogWidth / 2) - 3, MATCH_PARENT);

        dialogSettingButton.setGravity(Gravity.CENTER);
        dialogSettingButton.setLayoutParams(btSettingParams);
        TextStyler.setText(page.launcherContext, R.string.no, dialogSettingButton);
        LauncherUtils.styleText(dialogSettingButton, 18, page.fontSize, "0c9ef7", page.typeface, Typeface.NORMAL);

        buttonHolder.addView(dialogSettingButton);

        // The cancel listener sits on the whole row, not on the "no" label. A plain TextView is
        // not clickable, so a tap on "no" or on the divider falls through to the row and hides the
        // dialog.
        buttonHolder.setOnClickListener(new CancelClickListener(page));

        TextView dialogDivider1 = new TextView(page.launcherContext);
        LinearLayout.LayoutParams dialogDivider1Params = new LinearLayout.LayoutParams(3, MATCH_PARENT);

        dialogDivider1.setBackgroundColor(Color.parseColor("#" + page.dividerColor));
        dialogDivider1.setLayoutParams(dialogDivider1Params);
        LauncherUtils.styleText(dialogDivider1, 18, page.fontSize, "0c9ef7", page.typeface, Typeface.NORMAL);

        buttonHolder.addView(dialogDivider1);

        TextView dialogPositive = new TextView(page.launcherContext);
        RelativeLayout.LayoutParams btPositiveParams = new RelativeLayout.LayoutParams((dialogWidth / 2) - 3, MATCH_PARENT);

        dialogPositive.setGravity(Gravity.CENTER);
        dialogPositive.setLayoutParams(btPositiveParams);
        TextStyler.setText(page.launcherContext, R.string.yes, dialogPositive);
        LauncherUtils.styleText(dialogPositive, 18, page.fontSize, "0c9ef7", page.typeface, Typeface.NORMAL);

        buttonHolder.addView(dialogPositive);

        // Setting a listener makes "yes" clickable, so its taps are consumed here and start the
        // apply task instead of reaching the row's cancel listener.
        dialogPositive.setOnClickListener(new ApplyThemeClickListener(page, themeNumber));
        page.showOverlay(page.dialogOverlay);
    }
}
