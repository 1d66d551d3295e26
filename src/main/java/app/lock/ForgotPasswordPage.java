/*
 * Builds the security-question page that guards a password reset, and on a correct answer builds
 * and shows the reset PIN pad in its place. createView first lays out the question, a numeric
 * answer field, a hidden hint line and a Next button on the inherited container. The Next handler
 * compares the input with the answer stored in theme. On a match it fills a fresh PinEntryPageB
 * field by field and wires its keys to digit listeners, whose enterDigit calls drive the two-pass
 * PIN entry. On a mismatch it reveals the hint line.
 */
package app.lock;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.misatix.Launcher;
import com.misatix.R;

import java.util.Stack;

import app.data.LauncherUtils;
import callback.StateChecker;
import text.TextStyler;
import ui.launcher.LauncherSettingsPanel;
import android.view.Gravity;
import android.text.InputType;

/**
 * answerInput and answerHintView are kept as fields because the click handlers created in
 * createView read them after createView has returned.
 */
public final class ForgotPasswordPage extends LauncherSettingsPanel implements StateChecker {
   public EditText answerInput;
   public TextView answerHintView;

   public final View createView() {
      // initLayout runs first, because every size, color and font field read below (container,
      // width, rowHeight, strokeWidth and the rest) is only used after it.
      this.initLayout();
      LinearLayout page = new LinearLayout(this.launcherContext);
      page.setLayoutParams(this.container.getLayoutParams());
      page.setOrientation(LinearLayout.VERTICAL);
      page.setY((float)this.rowHeight);
      // The color is built by prefixing "#" to lineColor, so lineColor must be a hex color without
      // the sign, or Color.parseColor throws IllegalArgumentException.
      page.setBackgroundColor(Color.parseColor("#" + this.lineColor));
      this.container.addView(page);
      this.addRow(this.launcherContext.getResources().getString(R.string.resetPassw));
      TextView questionView = new TextView(this.launcherContext);
      questionView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
      TextStyler.setText(this.launcherContext, R.string.lucky_number, questionView);
      int unit = this.strokeWidth;
      int sidePadding = unit * 3;
      // Padding is derived from strokeWidth. With strokeWidth 4 the padding is left 12, top 32,
      // right 4, and bottom 12/2 = 6.
      questionView.setPadding(sidePadding, unit * 8, unit, sidePadding / 2);
      page.addView(questionView);
      LauncherUtils.styleText(questionView, 14, this.fontSize, this.fontName, this.typeface, 0);
      TextView answerLabel = new TextView(this.launcherContext);
      LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      unit = this.strokeWidth;
      // Integer math truncates the top margin: unit 4 gives 10, and unit 5 gives 25/2 = 12.
      labelParams.setMargins(unit, unit * 5 / 2, unit, unit);
      answerLabel.setLayoutParams(labelParams);
      TextStyler.setText(this.launcherContext, R.string.answer, answerLabel);
      LauncherUtils.styleText(answerLabel, 14, this.fontSize, this.fontName, this.typeface, 0);
      unit = this.strokeWidth;
      this.answerInput = new EditText(this.launcherContext);
      LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(this.width * 90 / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
      this.answerInput.setPadding(unit, unit, unit, unit);
      this.answerInput.setLayoutParams(inputParams);
      // The field takes 90% of the width and setX shifts it right by 5%, leaving equal 5% gaps on
      // both sides. For width 1080 that is a 972-pixel field at x = 54.
      this.answerInput.setX(this.width * 5 / 100.0F);
      this.answerInput.setHint(this.launcherContext.getResources().getString(R.string.writeAnswerHint));
      this.answerInput.setHintTextColor(-7829368);
      // The field accepts digits only, while the Next handler compares the typed text with the
      // stored answer as a string.
      this.answerInput.setInputType(InputType.TYPE_CLASS_NUMBER);
      page.addView(this.answerInput);
      LauncherUtils.styleText(this.answerInput, 14, this.fontSize, this.fontName, this.typeface, 0);
      LauncherUtils.setRoundedStrokeBackground(this.answerInput, this.fontName, 2, 10);
      this.answerHintView = new TextView(this.launcherContext);
      LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      this.answerHintView.setLayoutParams(hintParams);
      TextStyler.setText(this.launcherContext, R.string.answerHintNeed, this.answerHintView);
      // The hint line starts GONE. It becomes visible only after a wrong answer in the Next
      // handler, and tapping it then replaces its text with a clue.
      this.answerHintView.setVisibility(View.GONE);
      this.answerHintView.setGravity(Gravity.CENTER);
      page.addView(this.answerHintView);
      LauncherUtils.styleText(this.answerHintView, 14, this.fontSize, this.fontName, this.typeface, 0);
      this.answerHintView.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            // Reads the stored answer with "" as the default. The clue is the answerHint string, a
            // space, and the answer's first character, so charAt(0) needs a stored answer of at
            // least one character.
            String savedAnswer = ForgotPasswordPage.this.theme.getString(R.string.pref_key__saved_security_answer, "");
            String hint = ForgotPasswordPage.this.launcherContext.getResources().getString(R.string.answerHint) + " " + savedAnswer.charAt(0);
            ForgotPasswordPage.this.answerHintView.setText(hint);
         }
      });
      LinearLayout buttonRow = new LinearLayout(this.launcherContext);
      // The row height is a sixth of the width, e.g. 180 pixels for width 1080. Its content is
      // right-aligned, so the Next button sits at the right edge.
      buttonRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.width / 6));
      int rowPadding = unit * 3;
      // unit still holds strokeWidth from above. With 4, the padding is left 4, top 6, right 12,
      // bottom 4.
      buttonRow.setPadding(unit, rowPadding / 2, rowPadding, unit);
      page.addView(buttonRow);
      buttonRow.setGravity(Gravity.RIGHT);
      new TextView(this.launcherContext).setLayoutParams(new LinearLayout.LayoutParams(this.width / 3, LinearLayout.LayoutParams.MATCH_PARENT));
      TextView nextButton = new TextView(this.launcherContext);
      // Next is padded horizontally by height/25 (76 for height 1920, by integer division) and
      // vertically by twice strokeWidth.
      int horizontalPadding = this.height / 25;
      int verticalPadding = this.strokeWidth * 2;
      nextButton.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
      nextButton.setText(this.launcherContext.getResources().getString(R.string.next));
      buttonRow.addView(nextButton);
      LauncherUtils.setRoundedStrokeBackground(nextButton, this.fontName, 2, 10);
      LauncherUtils.styleText(nextButton, 14, this.fontSize, this.fontName, this.typeface, 0);
      nextButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            String savedAnswer = ForgotPasswordPage.this.theme.getString(R.string.pref_key__saved_security_answer, "");
            // The whole input text is compared with the stored answer, ignoring case. Any other
            // difference, including extra spaces, takes the else branch.
            if (savedAnswer.equalsIgnoreCase(ForgotPasswordPage.this.answerInput.getText().toString())) {
               LauncherUtils.hideKeyboard();
               Stack<String> pageStack = Launcher.backStack;
               // Launcher.backStack is null-checked and popped only when non-empty. The top entry
               // is removed before the reset page takes over; with no stack, nothing is removed.
               if (pageStack != null && !pageStack.isEmpty()) {
                  pageStack.pop();
               }
               // initLayout must run on the new page before any of its sizes are read. Every field
               // that enterDigit later touches (slot views, titleView, pinLayout, keypadLayout,
               // successLayout) must be assigned before the first key can be tapped.
               PinEntryPageB resetPage = new PinEntryPageB();
               resetPage.initLayout();
               int pageWidth = resetPage.width;
               // Sizes come from the reset page's own width and height. Width 1080 and height 1920
               // give gap 36, boxWidth 180, keyWidth 270 and keyHeight 1920/2/4 = 240, so the four
               // key rows fill half the height.
               resetPage.gap = pageWidth / 30;
               pageWidth /= 10;
               resetPage.boxWidth = resetPage.width / 6;
               resetPage.keyWidth = resetPage.width / 4;
               resetPage.keyHeight = resetPage.height / 2 / 4;
               // currentPage is set before the views are built, pointing Launcher.instance at the
               // reset page rather than at this one.
               Launcher.instance.currentPage = resetPage;
               Launcher context = resetPage.launcherContext;
               RelativeLayout root = new RelativeLayout(context);
               root.setLayoutParams(resetPage.container.getLayoutParams());
               // Top padding of rowHeight plus headerHeight keeps the centered content clear of
               // the top of the container.
               root.setPadding(0, resetPage.rowHeight + resetPage.headerHeight, 0, 0);
               root.setBackgroundColor(Color.parseColor("#" + resetPage.lineColor));
               resetPage.container.addView(root);
               context = resetPage.launcherContext;
               // content is the shared parent of the scrolling pad and of successLayout, so the
               // success panel can later appear in the same centered spot.
               RelativeLayout content = new RelativeLayout(context);
               content.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
               root.addView(content);
               context = Launcher.instance;
               LinearLayout column = new LinearLayout(context);
               RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
               relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
               column.setLayoutParams(relativeParams);
               column.setOrientation(LinearLayout.VERTICAL);
               content.addView(column);
               context = resetPage.launcherContext;
               // The pad sits in a ScrollView so the title, digit box and four key rows stay
               // reachable when they are taller than the screen.
               ScrollView scrollView = new ScrollView(context);
               scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
               column.addView(scrollView);
               context = Launcher.instance;
               LinearLayout list = new LinearLayout(context);
               list.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
               list.setOrientation(LinearLayout.VERTICAL);
               scrollView.addView(list);
               resetPage.addRow(resetPage.launcherContext.getResources().getString(R.string.resetPassw));
               context = resetPage.launcherContext;
               // pinLayout groups the title and the digit box, so enterDigit can hide both at once
               // after a successful save.
               resetPage.pinLayout = new LinearLayout(context);
               LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
               resetPage.pinLayout.setLayoutParams(params);
               resetPage.pinLayout.setBackgroundColor(0);
               resetPage.pinLayout.setGravity(Gravity.CENTER);
               resetPage.pinLayout.setOrientation(LinearLayout.VERTICAL);
               context = resetPage.launcherContext;
               resetPage.titleView = new TextView(context);
               params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
               params.setMargins(0, resetPage.strokeWidth, 0, 0);
               resetPage.titleView.setLayoutParams(params);
               resetPage.titleView.setGravity(Gravity.CENTER);
               // The text color is "#" plus fontName, the same string used for the box border and
               // the key outlines, so it must parse as a hex color.
               resetPage.titleView.setTextColor(Color.parseColor(new StringBuilder("#").append(resetPage.fontName).toString()));
               LauncherUtils.styleText(resetPage.titleView, 14, resetPage.fontSize, resetPage.fontName, resetPage.typeface, 0);
               TextView titleView = resetPage.titleView;
               // The title starts with the first-entry prompt; enterDigit switches it to
               // enterAgain after four digits.
               TextStyler.setText(resetPage.launcherContext, R.string.enterNewPasstoset, titleView);
               resetPage.titleView.setPadding(0, 0, 0, resetPage.gap / 2);
               resetPage.pinLayout.addView(resetPage.titleView);
               context = resetPage.launcherContext;
               LinearLayout digitBox = new LinearLayout(context);
               // The box is width minus boxWidth wide and boxWidth/2 + boxWidth/6 tall. With width
               // 1080 and boxWidth 180, that is 900 by 90 + 30 = 120 pixels.
               LinearLayout.LayoutParams boxParams = new LinearLayout.LayoutParams(resetPage.width - resetPage.boxWidth, resetPage.boxWidth / 2 + resetPage.boxWidth / 6);
               boxParams.setMargins(0, resetPage.gap / 2, 0, 0);
               digitBox.setLayoutParams(boxParams);
               digitBox.setGravity(Gravity.CENTER);
               digitBox.setOrientation(LinearLayout.HORIZONTAL);
               GradientDrawable border = new GradientDrawable();
               border.setStroke(2, Color.parseColor(new StringBuilder("#").append(resetPage.fontName).toString()));
               border.setShape(0);
               border.setCornerRadius(10.0F);
               digitBox.setBackgroundDrawable(border);
               resetPage.pinLayout.addView(digitBox);
               context = resetPage.launcherContext;
               resetPage.firstDigitView = new TextView(context);
               LinearLayout.LayoutParams digitParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
               resetPage.firstDigitView.setLayoutParams(digitParams);
               resetPage.firstDigitView.setGravity(Gravity.CENTER);
               LauncherUtils.styleText(resetPage.firstDigitView, 14, resetPage.fontSize, resetPage.fontName, resetPage.typeface, 0);
               // Each slot starts as "_", the marker enterDigit looks for. It fills the first slot
               // still showing "_" and treats a filled fourth slot as a complete entry.
               resetPage.firstDigitView.setText("_");
               digitBox.addView(resetPage.firstDigitView);
               context = resetPage.launcherContext;
               resetPage.secondDigitView = new TextView(context);
               digitParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
               int gap = resetPage.gap;
               // Only the second slot has margins on both sides and only the third has a right
               // margin, so exactly gap pixels separate each adjacent pair of the four slots.
               digitParams.setMargins(gap, 0, gap, 0);
               resetPage.secondDigitView.setLayoutParams(digitParams);
               resetPage.secondDigitView.setGravity(Gravity.CENTER);
               LauncherUtils.styleText(resetPage.secondDigitView, 14, resetPage.fontSize, resetPage.fontName, resetPage.typeface, 0);
               resetPage.secondDigitView.setText("_");
               digitBox.addView(resetPage.secondDigitView);
               context = resetPage.launcherContext;
               resetPage.thirdDigitView = new TextView(context);
               digitParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
               digitParams.setMargins(0, 0, resetPage.gap, 0);
               resetPage.thirdDigitView.setLayoutParams(digitParams);
               resetPage.thirdDigitView.setGravity(Gravity.CENTER);
               LauncherUtils.styleText(resetPage.thirdDigitView, 14, resetPage.fontSize, resetPage.fontName, resetPage.typeface, 0);
               resetPage.thirdDigitView.setText("_");
               digitBox.addView(resetPage.thirdDigitView);
               context = resetPage.launcherContext;
               resetPage.fourthDigitView = new TextView(context);
               digitParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
               digitParams.setMargins(0, 0, 0, 0);
               resetPage.fourthDigitView.setLayoutParams(digitParams);
               resetPage.fourthDigitView.setGravity(Gravity.CENTER);
               LauncherUtils.styleText(resetPage.fourthDigitView, 14, resetPage.fontSize, resetPage.fontName, resetPage.typeface, 0);
               resetPage.fourthDigitView.setText("_");
               digitBox.addView(resetPage.fourthDigitView);
               // The digitView fields alias the same four slot views. They are assigned only here,
               // after the views exist, so both sets of names reach the same slots.
               resetPage.digitView1 = resetPage.firstDigitView;
               resetPage.digitView2 = resetPage.secondDigitView;
               resetPage.digitView3 = resetPage.thirdDigitView;
               resetPage.digitView4 = resetPage.fourthDigitView;
               list.addView(resetPage.pinLayout);
               context = resetPage.launcherContext;
               resetPage.keypadLayout = new LinearLayout(context);
               params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
               resetPage.keypadLayout.setLayoutParams(params);
               resetPage.keypadLayout.setBackgroundColor(0);
               resetPage.keypadLayout.setOrientation(LinearLayout.VERTICAL);
               context = resetPage.launcherContext;
               // Each key row spans the full width and is keyHeight tall. Its three keyWidth keys
               // use three quarters of the width (810 of 1080), and centering splits the rest
               // evenly.
               LinearLayout keyRow = new LinearLayout(context);
               params = new LinearLayout.LayoutParams(resetPage.width, resetPage.keyHeight);
               keyRow.setLayoutParams(params);
               keyRow.setGravity(Gravity.CENTER);
               keyRow.setOrientation(LinearLayout.HORIZONTAL);
               resetPage.keypadLayout.addView(keyRow);
               // Every key listener is constructed with resetPage, so a tap acts on this page's
               // slots and fields. Digit7Listener and Digit8Listener take their reset-pad path
               // because this constructor leaves setupOwner null.
               resetPage.addKeyButton(keyRow, "1", resetPage.keyWidth, resetPage.keyHeight).setOnClickListener(new Digit1Listener(resetPage));
               resetPage.addKeyButton(keyRow, "2", resetPage.keyWidth, resetPage.keyHeight).setOnClickListener(new Digit2Listener(resetPage));
               resetPage.addKeyButton(keyRow, "3", resetPage.keyWidth, resetPage.keyHeight).setOnClickListener(new Digit3Listener(resetPage));
               context = resetPage.launcherContext;
               keyRow = new LinearLayout(context);
               params = new LinearLayout.LayoutParams(resetPage.width, resetPage.keyHeight);
               keyRow.setLayoutParams(params);
               keyRow.setGravity(Gravity.CENTER);
               keyRow.setOrientation(LinearLayout.HORIZONTAL);
               resetPage.keypadLayout.addView(keyRow);
               resetPage.addKeyButton(keyRow, "4", resetPage.keyWidth, resetPage.keyHeight).setOnClickListener(new Digit4Listener(resetPage));
               resetPage.addKeyButton(keyRow, "5", resetPage.keyWidth, resetPage.keyHeight).setOnClickListener(new Digit5Listener(resetPage));
               resetPage.addKeyButton(keyRow, "6", resetPage.keyWidth, resetPage.keyHeight).setOnClickListener(new DigitSixListener(resetPage));
               context = resetPage.launcherContext;
               keyRow = new LinearLayout(context);
               params = new LinearLayout.LayoutParams(resetPage.width, resetPage.keyHeight);
               keyRow.setLayoutParams(params);
               keyRow.setOrientation(LinearLayout.HORIZONTAL);
               keyRow.setGravity(Gravity.CENTER);
               resetPage.keypadLayout.addView(keyRow);
               resetPage.addKeyButton(keyRow, "7", resetPage.keyWidth, resetPage.keyHeight).setOnClickListener(new Digit7Listener(resetPage));
               resetPage.addKeyButton(keyRow, "8", resetPage.keyWidth, resetPage.keyHeight).setOnClickListener(new Digit8Listener(resetPage));
               resetPage.addKeyButton(keyRow, "9", resetPage.keyWidth, resetPage.keyHeight).setOnClickListener(new Digit9Listener(resetPage));
               context = resetPage.launcherContext;
               keyRow = new LinearLayout(context);
               params = new LinearLayout.LayoutParams(resetPage.width, resetPage.keyHeight);
               keyRow.setLayoutParams(params);
               keyRow.setGravity(Gravity.CENTER);
               keyRow.setOrientation(LinearLayout.HORIZONTAL);
               resetPage.keypadLayout.addView(keyRow);
               // The bottom row holds back, 0 and clear; back and clear are labelled from string
               // resources rather than with digits.
               resetPage.addKeyButton(keyRow, resetPage.launcherContext.getResources().getString(R.string.back), resetPage.keyWidth, resetPage.keyHeight).setOnClickListener(new CloseListener(resetPage));
               resetPage.addKeyButton(keyRow, "0", resetPage.keyWidth, resetPage.keyHeight).setOnClickListener(new Digit0Listener(resetPage));
               resetPage.addKeyButton(keyRow, resetPage.launcherContext.getResources().getString(R.string.clr), resetPage.keyWidth, resetPage.keyHeight).setOnClickListener(new ClearDigitListener(resetPage));
               list.addView(resetPage.keypadLayout);
               context = resetPage.launcherContext;
               // successLayout is added to content, not to the scrolling list, and starts GONE.
               // enterDigit shows it, while hiding pinLayout and keypadLayout, once the second
               // entry matches.
               resetPage.successLayout = new LinearLayout(context);
               relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
               relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
               resetPage.successLayout.setLayoutParams(relativeParams);
               resetPage.successLayout.setBackgroundColor(Color.parseColor(new StringBuilder("#").append(resetPage.lineColor).toString()));
               resetPage.successLayout.setVisibility(View.GONE);
               resetPage.successLayout.setGravity(Gravity.CENTER);
               resetPage.successLayout.setOrientation(LinearLayout.VERTICAL);
               content.addView(resetPage.successLayout);
               context = resetPage.launcherContext;
               TextView messageView = new TextView(context);
               // The message takes 80% of the width, e.g. 864 of 1080, and wraps to at most three
               // lines.
               relativeParams = new RelativeLayout.LayoutParams(resetPage.width * 80 / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
               messageView.setLayoutParams(relativeParams);
               relativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
               messageView.setPadding(0, 0, 0, resetPage.strokeWidth * 2);
               messageView.setText(resetPage.launcherContext.getResources().getString(R.string.passChanged));
               messageView.setGravity(Gravity.CENTER);
               LauncherUtils.styleText(messageView, 20, resetPage.fontSize, resetPage.fontName, resetPage.typeface, 0);
               resetPage.successLayout.addView(messageView);
               messageView.setMaxLines(3);
               context = resetPage.launcherContext;
               TextView continueButton = new TextView(context);
               // Continue is 45% of the width by 7% of the height: 486 by 134 for a 1080 by 1920
               // page, with integer division.
               relativeParams = new RelativeLayout.LayoutParams(resetPage.width * 45 / 100, resetPage.height * 7 / 100);
               continueButton.setLayoutParams(relativeParams);
               relativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
               continueButton.setText(resetPage.launcherContext.getResources().getString(R.string.continu));
               continueButton.setGravity(Gravity.CENTER);
               LauncherUtils.styleText(continueButton, 16, resetPage.fontSize, resetPage.fontName, resetPage.typeface, 0);
               resetPage.successLayout.addView(continueButton);
               continueButton.setOnClickListener(new HomeListener());
               // The outline stroke is strokeWidth/6, which is 0 for any strokeWidth below 6.
               LauncherUtils.setRoundedStrokeBackground(continueButton, resetPage.fontName, resetPage.strokeWidth / 6, 7);
               // The reset page's arrow gets its own close listener; this page's arrow handler,
               // set below, is not carried over.
               resetPage.arrowIcon.setOnClickListener(new LauncherCloseListener());
               // The overlay is shown last, after the whole view tree and all listeners are in
               // place.
               LauncherUtils.showOverlay(resetPage.container, "RESET_PASSWORD");
            } else {
               // A wrong answer only reveals the hint line and shows a long toast. The input is
               // kept, so the user can edit it and press Next again.
               ForgotPasswordPage.this.answerHintView.setVisibility(View.VISIBLE);
               Toast.makeText(ForgotPasswordPage.this.launcher, ForgotPasswordPage.this.launcherContext.getResources().getString(R.string.answerDoesnotMAtch), 1).show();
            }

         }
      });
      // The arrow goes back through Launcher.instance.handleBack instead of closing the page
      // directly.
      this.arrowIcon.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            Launcher.instance.handleBack();
         }
      });
      // Returns the inherited container, which now holds page, rather than page itself.
      return this.container;
   }

   // createView under the names the two "forgot password" links call.
   public final View buildView() {
      return createView();
   }

   /**
    * Each call builds the page anew, so a second call adds another page view to the same
    * container.
    */
   public final View build() {
      return createView();
   }

   /**
    * Hides any overlay through LauncherUtils before answering false; PinEntryPageB.isReady does
    * the same.
    */
   @Override
   public final boolean isReady() {
      LauncherUtils.hideOverlay();
      return false;
   }

   /**
    * Always false here, unlike PinEntryPageB.isActive, which calls handleBack twice and returns
    * true.
    */
   @Override
   public final boolean isActive() {
      return false;
   }
}
