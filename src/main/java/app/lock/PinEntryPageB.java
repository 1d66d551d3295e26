/*
 * Holds the reset pad's state and the logic its key listeners call. enterDigit fills four slot
 * views one digit at a time; when the fourth is filled, it runs a two-pass check and saves the PIN
 * through theme.savePassword only if both passes match. The views and size fields are public
 * because the page is assembled from outside. enterDigit assumes every slot view, titleView,
 * pinLayout, keypadLayout and successLayout has been assigned. vibrate and addKeyButton support
 * the keys, and isActive and isReady answer the StateChecker calls.
 */
package app.lock;

import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.misatix.Launcher;
import com.misatix.R;

import app.data.LauncherUtils;
import callback.StateChecker;
import text.TextStyler;
import ui.launcher.LauncherSettingsPanel;
import android.view.View;
import android.view.Gravity;

public final class PinEntryPageB extends LauncherSettingsPanel implements StateChecker {
   public TextView titleView;
   public TextView firstDigitView;
   public TextView secondDigitView;
   public TextView thirdDigitView;
   public TextView fourthDigitView;
   // The same four slot views, under the names ClearDigitListener reads.
   public TextView digitView1, digitView2, digitView3, digitView4;
   public LinearLayout successLayout;
   public LinearLayout pinLayout;
   public LinearLayout keypadLayout;
   public int boxWidth;
   public int keyWidth;
   public int keyHeight;
   public int gap;
   /**
    * Digits of the entry in progress, in slot order; each stays "" until its slot is filled.
    */
   public String firstDigit = "";
   public String secondDigit = "";
   public String thirdDigit = "";
   public String fourthDigit = "";
   /**
    * firstPin holds the first pass while isFirstEntry is false; both are reset after a successful
    * save.
    */
   public String firstPin = "";
   public boolean isFirstEntry = true;

   // The first four digits are kept and asked for again; the PIN is saved once both entries match.
   public static void enterDigit(PinEntryPageB page, String digit) {
      // Slots fill left to right. The first view still showing "_" takes the digit and shows "*"
      // instead, so the digit itself never appears on screen.
      if (page.firstDigitView.getText().toString().equals("_")) {
         page.firstDigit = digit;
         page.firstDigitView.setText("*");
      } else if (page.secondDigitView.getText().toString().equals("_")) {
         page.secondDigit = digit;
         page.secondDigitView.setText("*");
      } else if (page.thirdDigitView.getText().toString().equals("_")) {
         page.thirdDigit = digit;
         page.thirdDigitView.setText("*");
      } else if (page.fourthDigitView.getText().toString().equals("_")) {
         page.fourthDigit = digit;
         page.fourthDigitView.setText("*");
      }

      // A filled fourth slot completes the entry. Every branch below sets all four slots back to
      // "_", so the fourth slot is never left filled when this method returns.
      if (!page.fourthDigitView.getText().toString().equals("_")) {
         String pin = page.firstDigit + page.secondDigit + page.thirdDigit + page.fourthDigit;
         // Example: 1234 on the first pass is stored as firstPin and the title asks again. 1234 on
         // the second pass saves the PIN and shows the success panel. 1243 on the second pass
         // clears the slots but keeps firstPin, and isFirstEntry stays false, so the next four
         // digits are compared with 1234 again.
         if (page.isFirstEntry) {
            page.firstPin = pin;
            page.firstDigit = "";
            page.secondDigit = "";
            page.thirdDigit = "";
            page.fourthDigit = "";
            page.firstDigitView.setText("_");
            page.secondDigitView.setText("_");
            page.thirdDigitView.setText("_");
            page.fourthDigitView.setText("_");
            TextView titleView = page.titleView;
            TextStyler.setText(page.launcherContext, R.string.enterAgain, titleView);
            LauncherUtils.styleText(page.titleView, 14, page.fontSize, page.fontName, page.typeface, 0);
            page.isFirstEntry = false;
         } else if (page.firstPin.equals(pin)) {
            page.theme.savePassword(pin);
            page.isFirstEntry = true;
            page.firstPin = "";
            page.firstDigit = "";
            page.secondDigit = "";
            page.thirdDigit = "";
            page.fourthDigit = "";
            page.firstDigitView.setText("_");
            page.secondDigitView.setText("_");
            page.thirdDigitView.setText("_");
            page.fourthDigitView.setText("_");
            Launcher context = page.launcherContext;
            String message = context.getResources().getString(R.string.passChanged);
            Toast.makeText(context, message, 0).show();
            // Hiding the title, digit box and keypad leaves only successLayout visible in the
            // shared content area.
            page.pinLayout.setVisibility(View.GONE);
            page.keypadLayout.setVisibility(View.GONE);
            page.successLayout.setVisibility(View.VISIBLE);
            page.addRow(page.launcherContext.getResources().getString(R.string.passChanged));
         } else {
            page.firstDigit = "";
            page.secondDigit = "";
            page.thirdDigit = "";
            page.fourthDigit = "";
            page.firstDigitView.setText("_");
            page.secondDigitView.setText("_");
            page.thirdDigitView.setText("_");
            page.fourthDigitView.setText("_");
            Launcher context = page.launcherContext;
            Toast.makeText(context, context.getResources().getString(R.string.passDoesNotMatch), 0).show();
         }
      }

   }

   public static void vibrate(PinEntryPageB page) {
      try {
         // Vibration follows the pref_key__is_app_vib preference, which is on when unset. Any
         // exception is printed and swallowed, so the key's animation still runs.
         if (page.theme.getBoolean(R.string.pref_key__is_app_vib, true)) {
            LauncherUtils.vibrate(page.container);
         }
      } catch (Exception exception) {
         exception.printStackTrace();
      }

   }

   // Key-press vibration, under the name most reset-pad keys call.
   public static void vibrateOnKey(PinEntryPageB page) {
      vibrate(page);
   }

   @Override
   public final boolean isActive() {
      Launcher.instance.handleBack();
      Launcher.instance.handleBack();
      return true;
   }

   public final LinearLayout addKeyButton(LinearLayout row, String label, int buttonWidth, int buttonHeight) {
      LinearLayout button = new LinearLayout(this.launcherContext);
      button.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, buttonHeight));
      button.setGravity(Gravity.CENTER);
      button.setOrientation(LinearLayout.VERTICAL);
      int padding = this.strokeWidth;
      button.setPadding(padding, padding, padding, padding);
      row.addView(button);
      TextView labelView = new TextView(this.launcherContext);
      // The label is a square at 70% of the key height, e.g. 168 by 168 for keyHeight 240. It is
      // centered inside a button padded by strokeWidth on all sides.
      int size = buttonHeight * 70 / 100;
      labelView.setLayoutParams(new LinearLayout.LayoutParams(size, size));
      labelView.setText(label);
      LauncherUtils.styleText(labelView, 18, this.fontSize, this.fontName, this.typeface, 0);
      labelView.setGravity(Gravity.CENTER);
      labelView.setBackgroundColor(-7829368);
      String color = this.fontName;
      int stroke = this.strokeWidth;
      // The outline color is the fontName string and the stroke is strokeWidth/3, e.g. 1 for
      // strokeWidth 4.
      LauncherUtils.setOvalTextBackground(labelView, color, stroke / 3);
      button.addView(labelView);
      // Returns the outer button, not the label, so callers attach the click listener to the whole
      // padded key area.
      return button;
   }

   @Override
   public final boolean isReady() {
      LauncherUtils.hideOverlay();
      return false;
   }
}
