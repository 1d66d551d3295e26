/*
 * Builds a settings page where the user picks a four-digit PIN on an on-screen keypad and types it
 * twice. The keypad listeners call enterDigit, which fills the first box still showing "_" and
 * masks it with "*". Once the fourth box is filled, the first pass stores the entry in
 * savedPassword and clears the boxes. The second pass compares the entry with savedPassword: a
 * match saves the PIN to the theme and opens a security-answer page, and a mismatch clears the
 * boxes. The listeners are created inside buildPasswordSetupView, which also creates the boxes and
 * sets isConfirming, so entry always starts on the first pass.
 */
package app.lock;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Vibrator;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.misatix.Launcher;
import com.misatix.R;

import app.data.LauncherUtils;
import app.data.NoOpClickListener;
import callback.StateChecker;
import ui.launcher.LauncherSettingsPanel;
import text.TextStyler;

public final class PasswordSetupFragment extends LauncherSettingsPanel implements StateChecker
{
	/**
	 * Prompt under the title; enterDigit swaps its text for the "enter again" message after the
	 * first entry.
	 */
	public TextView messageView;
	/**
	 * First entry of the PIN, set by enterDigit on the first pass; the second-pass comparison
	 * calls equals on it, so it must already hold a value by then.
	 */
	public String savedPassword;
	
	/**
	 * Sizes derived in buildPasswordSetupView from the panel size; for example width 720 gives
	 * boxSpacing 24, padding 120 and keyWidth 180.
	 */
	public int padding, keyWidth, keyHeight, boxSpacing;
	// fontSize and typeface of the panel, under the names this page reads.
	public int fontFamily;
	public Typeface fontStyle;
	
	/**
	 * True while the first entry is being taken; enterDigit clears it after storing that entry, so
	 * the next four digits are checked against it.
	 */
	public boolean isConfirming;
	
	/**
	 * Each box shows "_" when empty and "*" when filled, and enterDigit reads this text, not the
	 * digit strings, to find the next free slot and to detect completion.
	 */
	public TextView firstDigitBox;
	public TextView secondDigitBox;
	public TextView thirdDigitBox;
	public TextView fourthDigitBox;
	
	// Digits entered so far, one per box
	public String firstDigit = "";
	public String secondDigit = "";
	public String thirdDigit = "";
	public String fourthDigit = "";
	
	/**
	 * Whenever this callback is queried, it asks the launcher to handle back navigation as a side
	 * effect and always reports true.
	 */
	@Override
	public final boolean isActive() 
	{
		Launcher.instance.handleBack();
		
		return true;
	}
	
	/**
	 * Hides the launcher overlay as a side effect and always reports false.
	 */
	@Override
	public final boolean isReady()
	{
		LauncherUtils.hideOverlay();
		return false;
	}
	
	/**
	 * Builds one keypad cell, adds it to parentView, and returns the outer container so the caller
	 * can attach the click listener to the whole cell rather than just the label.
	 */
	public final LinearLayout createKeyButton(LinearLayout parentView, String text, int width, int height)
	{
		final Launcher home = Launcher.instance;
		
		LinearLayout keyContainer = new LinearLayout(home);
		
		LinearLayout.LayoutParams keyContainerParams  = new LinearLayout.LayoutParams( width, height );
		keyContainer.setLayoutParams(keyContainerParams);
		keyContainer.setGravity(Gravity.CENTER);
		keyContainer.setOrientation(LinearLayout.VERTICAL);
		keyContainer.setPadding(strokeWidth, strokeWidth, strokeWidth, strokeWidth);
		
		parentView.addView(keyContainer);
		
		TextView keyText = new TextView( Launcher.instance );
		// The label is a square 80% of the cell height; with keyHeight 128, (80 * 128) / 100 gives
		// 102 pixels a side. Integer division drops the fraction.
		keyText.setLayoutParams(new LinearLayout.LayoutParams((80 * height) / 100, (80 * height) / 100));
		keyText.setText(text);
		keyText.setGravity(Gravity.CENTER);
		
		LauncherUtils.styleText(keyText, 18, fontFamily, fontName, fontStyle, 0);
		
		// The label gets an oval background outlined in the font colour, with a stroke a third of
		// the panel stroke width.
		LauncherUtils.setOvalTextBackground(keyText, fontName, strokeWidth / 3);
		
		keyContainer.addView(keyText);
		
		return keyContainer;
	}
	
	/**
	 * Static so each key listener can call it with its owning fragment. The box texts are the only
	 * record of how many digits are in, and the four digit strings are concatenated once the
	 * fourth box is filled.
	 */
	public static void enterDigit(PasswordSetupFragment controller, String digit)
	{
		// Only the first box still showing "_" takes the digit. If no box shows "_", the digit is
		// dropped, but the completion check below still runs.
		if(controller.firstDigitBox.getText().toString().equals("_")) {
			controller.firstDigit = digit; controller.firstDigitBox.setText("*");
		} else if(controller.secondDigitBox.getText().toString().equals("_")) {
			controller.secondDigit = digit; controller.secondDigitBox.setText("*");
		} else if(controller.thirdDigitBox.getText().toString().equals("_")) {
			controller.thirdDigit = digit; controller.thirdDigitBox.setText("*");
		} else if(controller.fourthDigitBox.getText().toString().equals("_")) {
			controller.fourthDigit = digit; controller.fourthDigitBox.setText("*");
		}
		
		// True as soon as the fourth box holds "*", so it fires on the press that fills it; for
		// example, presses 1, 2, 3, 4 give enteredPassword "1234".
		if(!controller.fourthDigitBox.getText().toString().equals("_"))
		{
			final String enteredPassword = controller.firstDigit + controller.secondDigit + controller.thirdDigit + controller.fourthDigit;
			
			// First pass: the entry is kept, every slot and box is reset, and the prompt turns red
			// asking for the PIN again.
			if(controller.isConfirming)
			{
				controller.savedPassword = enteredPassword;
				controller.firstDigit = "";
				controller.secondDigit = "";
				controller.thirdDigit = "";
				controller.fourthDigit = "";
				controller.firstDigitBox.setText("_");
				controller.secondDigitBox.setText("_");
				controller.thirdDigitBox.setText("_");
				controller.fourthDigitBox.setText("_");
				
				controller.messageView.setText(controller.launcherContext.getString(R.string.enterAgain));
				// The colour is passed as a hex string without "#", here pure red.
				LauncherUtils.styleText(controller.messageView, 16, controller.fontFamily, "ff0000", controller.fontStyle, 0);
				
				controller.isConfirming = false;
			}
			else
			{
				// Second pass. For example, a first entry of "1234" followed by "1243" takes the
				// else branch. isConfirming stays false there, so every later attempt is still
				// compared with "1234".
				if(controller.savedPassword.equals(enteredPassword))
				{
					Toast.makeText(Launcher.instance, controller.launcherContext.getResources().getString(R.string.passSet), Toast.LENGTH_SHORT).show();
					// Stores the confirmed PIN in the theme settings.
					controller.theme.setPassword(enteredPassword);controller.theme.setPassword(enteredPassword);
					
					// Removes the top back-stack entry before the recovery page is shown; the
					// guard skips this when the stack is null or empty.
					if(Launcher.instance.backStack != null && !Launcher.instance.backStack.isEmpty())
						Launcher.instance.backStack.pop();
					
					// Builds the recovery page on a fresh SecurityAnswerScreen in the same order
					// buildPasswordSetupView uses. initLayout runs first so that container, width
					// and the font fields are available, then font size and typeface are copied
					// into the fields this code reads.
					SecurityAnswerScreen setupQuestionPage = new SecurityAnswerScreen();
					
					setupQuestionPage.initLayout();
					setupQuestionPage.fontFamily = setupQuestionPage.fontSize;
					setupQuestionPage.fontStyle = setupQuestionPage.typeface;
					// With width 720 this gives padding 24. The title's top padding below is width
					// / 7, about 102.
					setupQuestionPage.padding = setupQuestionPage.width / 30;
					
					// The outer panel reuses the container's layout params and fills with the
					// theme line colour.
					LinearLayout panel = new LinearLayout(setupQuestionPage.launcherContext);
					panel.setLayoutParams(setupQuestionPage.container.getLayoutParams());
					panel.setOrientation(LinearLayout.VERTICAL);
					panel.setBackgroundColor(Color.parseColor("#" + setupQuestionPage.lineColor));
					
					setupQuestionPage.container.addView(panel);
					panel.setOnClickListener(new NoOpClickListener());
					
					LinearLayout header = new LinearLayout(setupQuestionPage.launcherContext);
					header.setLayoutParams(new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT ));
					header.setOrientation(LinearLayout.VERTICAL);
					
					header.setBackgroundColor(Color.TRANSPARENT);
					
					header.addView(setupQuestionPage.createDivider());
					
					TextView titleView = new TextView(setupQuestionPage.launcherContext);
					
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(setupQuestionPage.width, LinearLayout.LayoutParams.WRAP_CONTENT);
					titleView.setPadding(setupQuestionPage.padding, setupQuestionPage.width / 7, 0, setupQuestionPage.padding);
					titleView.setGravity(Gravity.CENTER);
					titleView.setText(setupQuestionPage.launcherContext.getResources().getString(R.string.password_recovery));
					titleView.setLayoutParams(params);
					
					header.addView(titleView);
					
					LauncherUtils.styleText(titleView, 18, setupQuestionPage.fontFamily, setupQuestionPage.fontName, setupQuestionPage.fontStyle, 0);
					
					TextView descView = new TextView( setupQuestionPage.launcherContext );
					
					// Width 720 with padding 24 gives 672 pixels. The same params object is later
					// given to the note text too.
					LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(setupQuestionPage.width - (setupQuestionPage.padding * 2), LinearLayout.LayoutParams.WRAP_CONTENT);
					
					descView.setPadding(setupQuestionPage.padding / 2, setupQuestionPage.padding, setupQuestionPage.padding, setupQuestionPage.padding);
					
					descView.setText(setupQuestionPage.launcherContext.getResources().getString(R.string.lucky_number));
					descView.setLayoutParams(descParams);
					
					header.addView(descView);
				
					LauncherUtils.styleText(descView, 14, setupQuestionPage.fontFamily, setupQuestionPage.fontName, setupQuestionPage.fontStyle, 0);
					
					EditText answerInput = new EditText( setupQuestionPage.launcherContext );
					
					// Input is 3 paddings narrower than the page (648 at width 720) and shifted
					// right by one and a half paddings (36); only digits can be typed.
					LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams( setupQuestionPage.width - (setupQuestionPage.padding * 3), LinearLayout.LayoutParams.WRAP_CONTENT );
					
					inputParams.setMargins(setupQuestionPage.padding * 3 / 2 , 0, setupQuestionPage.padding, 0);
					answerInput.setLayoutParams(inputParams);
					
					answerInput.setHint(R.string.writeAnswerHint);
					
					answerInput.setInputType(InputType.TYPE_CLASS_NUMBER);
					answerInput.setHintTextColor(Color.parseColor("#808080"));
					
					// Kept on the page object, which is also the object handed to the Done
					// button's listener.
					setupQuestionPage.answerInput = answerInput;
					
					header.addView(setupQuestionPage.answerInput);
					
					LauncherUtils.styleText(setupQuestionPage.answerInput, 14, setupQuestionPage.fontFamily, setupQuestionPage.fontName, setupQuestionPage.fontStyle, 0);
					
					GradientDrawable inputBorder = new GradientDrawable();
					inputBorder.setStroke(2, Color.parseColor("#" + setupQuestionPage.fontName));
					inputBorder.setShape(GradientDrawable.RECTANGLE);
					inputBorder.setCornerRadius(5);
					
					answerInput.setBackgroundDrawable(inputBorder);
					
					TextView noteText = new TextView( setupQuestionPage.launcherContext );
					
					// descParams is the object descView already holds, so these side margins apply
					// to descView as well as noteText.
					descParams.setMargins( setupQuestionPage.padding, 0, setupQuestionPage.padding, 0 );
					
					noteText.setPadding(setupQuestionPage.padding / 2, setupQuestionPage.padding, 0, setupQuestionPage.padding);
					noteText.setText(setupQuestionPage.launcherContext.getResources().getString(R.string.plsProvideAnswer));
					noteText.setLayoutParams(descParams);
					
					header.addView(noteText);
					
					LauncherUtils.styleText(noteText, 12, setupQuestionPage.fontFamily, setupQuestionPage.fontName, setupQuestionPage.fontStyle, 0);
					
					noteText.setMaxLines(2);
					
					panel.addView(header);
					
					LinearLayout buttonRow = new LinearLayout( setupQuestionPage.launcherContext );
					
					// Width 720 and padding 24 give a 684-pixel row. Its right gravity pushes the
					// Done button to the right edge.
					LinearLayout.LayoutParams buttonRowParams = new LinearLayout.LayoutParams( setupQuestionPage.width - (setupQuestionPage.padding * 3 / 2), LinearLayout.LayoutParams.WRAP_CONTENT );
					buttonRowParams.setMargins(0, setupQuestionPage.padding, 0, 0);
					
					buttonRow.setLayoutParams(buttonRowParams);
					buttonRow.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
					
					panel.addView(buttonRow);
					
					TextView button = new TextView(setupQuestionPage.launcherContext);
					
					LinearLayout.LayoutParams dndButtonParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT );
					button.setLayoutParams(dndButtonParams);
					
					GradientDrawable buttonBorder = new GradientDrawable();
					buttonBorder.setStroke(2, Color.parseColor("#" + setupQuestionPage.fontName));
					buttonBorder.setShape(GradientDrawable.RECTANGLE);
					buttonBorder.setCornerRadius(5);
					button.setEllipsize(TextUtils.TruncateAt.END);
					button.setPadding(setupQuestionPage.padding * 3, setupQuestionPage.padding, setupQuestionPage.padding * 3, setupQuestionPage.padding);
					button.setText(R.string.done);
					button.setMaxLines(1);
					button.setGravity(Gravity.END);
					
					buttonRow.addView(button);
					button.setBackgroundDrawable(buttonBorder);
					
					LauncherUtils.styleText(button, 14, setupQuestionPage.fontFamily, setupQuestionPage.fontName, setupQuestionPage.fontStyle, 0);
					
					// The Done button receives the page itself, through which answerInput can be
					// reached.
					button.setOnClickListener(new SaveSecurityAnswerListener(setupQuestionPage));
				
					// The recovery page is shown as an overlay under the "SECURITY_QUE_ANS" tag
					// rather than pushed onto the back stack.
					LauncherUtils.showOverlay(setupQuestionPage.container, "SECURITY_QUE_ANS");
				}
				else
				{
					// Mismatch: every slot and box is cleared and greyed, and savedPassword is
					// kept for the next try.
					controller.firstDigit = "";
					controller.secondDigit = "";
					controller.thirdDigit = "";
					controller.fourthDigit = "";
					controller.firstDigitBox.setText("_");
					controller.secondDigitBox.setText("_");
					controller.thirdDigitBox.setText("_");
					controller.fourthDigitBox.setText("_");
					
					controller.firstDigitBox.setTextColor(Color.GRAY);
					controller.secondDigitBox.setTextColor(Color.GRAY);
					controller.thirdDigitBox.setTextColor(Color.GRAY);
					controller.fourthDigitBox.setTextColor(Color.GRAY);
					
					Toast.makeText(Launcher.instance, controller.launcherContext.getResources().getString(R.string.passDoesNotMatch), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	/**
	 * Static so key listeners can call it. The vibration preference defaults to on when unset. Any
	 * exception is printed and swallowed, so the listener still reaches its animation step.
	 */
	public static void vibrateOnKey(PasswordSetupFragment controller)
	{
		try {
			if(controller.theme.getBoolean(R.string.pref_key__is_app_vib, true)) 
			{
				Vibrator vibration = (Vibrator) Launcher.instance.getSystemService(Context.VIBRATOR_SERVICE);
				vibration.vibrate(100);
			}
		} catch(Exception ex) { ex.printStackTrace(); }
	}
	
	/**
	 * Must run before the page can take input: it calls initLayout, derives every size, creates
	 * the four boxes and the keypad, and sets isConfirming. The view tree is container, section,
	 * centred body, then a scroll area holding the PIN boxes above the keypad. It returns the
	 * container, not the inner section.
	 */
	public final View buildPasswordSetupView()
	{
		initLayout();
		fontFamily = fontSize;
		fontStyle = typeface;
		
		// With width 720: boxSpacing 24 (gap between boxes), padding 120 (margin around the PIN
		// strip), keyWidth 180.
		boxSpacing = width / 30;
		
		padding = width / 6;
		
		keyWidth = width / 4;
		// With height 1280 each keypad row is 128 pixels tall.
		keyHeight = height / 10;
		
		isConfirming = true;
		
		RelativeLayout section = new RelativeLayout(launcherContext);
		section.setLayoutParams(container.getLayoutParams());
		section.setPadding(0, rowHeight, 0, 0);
		
		section.setBackgroundColor(Color.parseColor("#" + lineColor));
		
		container.addView(section);
		
		RelativeLayout panel = new RelativeLayout(launcherContext);
		panel.setLayoutParams(new RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT ));
		section.addView(panel);
		
		LinearLayout body = new LinearLayout( Launcher.instance );
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );
		layoutParams.addRule( RelativeLayout.CENTER_IN_PARENT );
		
		body.setLayoutParams(layoutParams);
		body.setOrientation(LinearLayout.VERTICAL);
		
		panel.addView(body);
		
		ScrollView scrollPanel = new ScrollView( launcherContext );
		scrollPanel.setLayoutParams(new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT ));
		
		body.addView(scrollPanel);
		
		addRow(launcherContext.getString(R.string.setPassword));
		
		LinearLayout scrollSection = new LinearLayout( Launcher.instance );
		scrollSection.setLayoutParams(new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT ));
		
		scrollSection.setOrientation(LinearLayout.VERTICAL);
		
		scrollPanel.addView(scrollSection);
		
		LinearLayout sectionAddPassword = new LinearLayout( Launcher.instance );
		sectionAddPassword.setLayoutParams(new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT ));
		sectionAddPassword.setBackgroundColor(Color.TRANSPARENT);
		sectionAddPassword.setPadding(0, strokeWidth, 0, strokeWidth);
		
		sectionAddPassword.setGravity(Gravity.CENTER_HORIZONTAL);
	
		sectionAddPassword.setOrientation(LinearLayout.VERTICAL);
		
		TextView createPasswordView = new TextView( Launcher.instance );
		createPasswordView.setLayoutParams(new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT ));
		createPasswordView.setPadding(strokeWidth, strokeWidth * 2, strokeWidth, strokeWidth);
	
		createPasswordView.setText(R.string.create_password);
		
		LauncherUtils.styleText(createPasswordView, 16, fontFamily, fontName, fontStyle, 0);
		
		createPasswordView.setGravity(Gravity.CENTER);
		
		createPasswordView.setMaxLines(2);
		
		sectionAddPassword.addView(createPasswordView);
		
		messageView = new TextView( Launcher.instance );
		messageView.setLayoutParams(new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT ));
		messageView.setGravity(Gravity.CENTER);
		
		LauncherUtils.styleText(messageView, 16, fontFamily, fontName, fontStyle, 0);
		messageView.setPadding(strokeWidth, strokeWidth, strokeWidth, strokeWidth);
		
		TextStyler.setText(launcherContext, R.string.enterPassword, messageView);
		messageView.setBackgroundColor(Color.TRANSPARENT);
		
		sectionAddPassword.addView(messageView);
		
		LinearLayout pinSection = new LinearLayout( Launcher.instance );
		// The PIN strip is one padding narrower than the page and padding/2 + padding/3 tall: with
		// padding 120 that is 600 by 100 (60 + 40).
		LinearLayout.LayoutParams pinSectionParams = new LinearLayout.LayoutParams( width - padding, padding /2 + padding /3 );
		pinSectionParams.setMargins(0, strokeWidth, 0, 0);
		
		pinSection.setLayoutParams(pinSectionParams);
		pinSection.setGravity(Gravity.CENTER);
		pinSection.setOrientation(LinearLayout.HORIZONTAL);
		
		// Transparent fill with a border in the line colour.
		LauncherUtils.setRoundedGroupBackground(pinSection, "00000000", lineColor, 2, 7);
		
		sectionAddPassword.addView(pinSection);
		
		firstDigitBox = new TextView( Launcher.instance );
		firstDigitBox.setLayoutParams(new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT ));
    	firstDigitBox.setGravity(Gravity.CENTER);
    	firstDigitBox.setText("_");
		
		LauncherUtils.styleText(firstDigitBox, 14, fontFamily, fontName, fontStyle, 0);
		
		pinSection.addView(firstDigitBox);
		
		secondDigitBox = new TextView( Launcher.instance );
		
		LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	// Only the second box has margins on both sides and the third only on its right, so
    	// exactly one boxSpacing separates each pair of adjacent boxes.
    	itemParams.setMargins(boxSpacing, 0, boxSpacing, 0);
		secondDigitBox.setLayoutParams(itemParams);
		
		secondDigitBox.setGravity(Gravity.CENTER);
		secondDigitBox.setText("_");
		
		LauncherUtils.styleText(secondDigitBox, 14, fontFamily, fontName, fontStyle, 0);
		
		pinSection.addView(secondDigitBox);
		
		thirdDigitBox = new TextView( Launcher.instance );
		
		itemParams = new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	itemParams.setMargins(0, 0, boxSpacing, 0);
		thirdDigitBox.setLayoutParams(itemParams);
		
		thirdDigitBox.setGravity(Gravity.CENTER);
		thirdDigitBox.setText("_");
		
		LauncherUtils.styleText(thirdDigitBox, 14, fontFamily, fontName, fontStyle, 0);
		
		pinSection.addView(thirdDigitBox);
		
		fourthDigitBox = new TextView( Launcher.instance );
		
		itemParams = new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		itemParams.setMargins(0, 0, 0, 0);
		fourthDigitBox.setLayoutParams(itemParams);
		
		fourthDigitBox.setGravity(Gravity.CENTER);
		fourthDigitBox.setText("_");
		
		LauncherUtils.styleText(fourthDigitBox, 14, fontFamily, fontName, fontStyle, 0);
		
		pinSection.addView(fourthDigitBox);
		
		scrollSection.addView(sectionAddPassword);
		
		RelativeLayout bottomSection = new RelativeLayout(Launcher.instance);
		RelativeLayout.LayoutParams bottomSectionParams = new RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );
		bottomSection.setLayoutParams(bottomSectionParams);
		bottomSectionParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomSection.setBackgroundColor(Color.TRANSPARENT);
		
		LinearLayout sectionNumpad = new LinearLayout( Launcher.instance );
		sectionNumpad.setLayoutParams(new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT ));
		sectionNumpad.setBackgroundColor(Color.TRANSPARENT);
		sectionNumpad.setOrientation(LinearLayout.VERTICAL);
		
		bottomSection.addView(sectionNumpad);
		
		LinearLayout keyRow_01 = new LinearLayout( Launcher.instance );
		// Each row is the full width but holds three keys of width/4, so a quarter of the width is
		// left over and shared out by the centre gravity.
		keyRow_01.setLayoutParams(new LinearLayout.LayoutParams( width, keyHeight ));
		keyRow_01.setGravity(Gravity.CENTER);
		keyRow_01.setOrientation(LinearLayout.HORIZONTAL);
		keyRow_01.setBackgroundColor(Color.TRANSPARENT);
		
		sectionNumpad.addView(keyRow_01);
		
		// Keys 1 to 4 use the KeyNClickListener classes; the remaining digits and the back and
		// clear keys use other listener classes, each given this fragment.
		createKeyButton(keyRow_01, "1", keyWidth, keyHeight).setOnClickListener(new Key1ClickListener(this));
		createKeyButton(keyRow_01, "2", keyWidth, keyHeight).setOnClickListener(new Key2ClickListener(this));
		createKeyButton(keyRow_01, "3", keyWidth, keyHeight).setOnClickListener(new Key3ClickListener(this));
		
		LinearLayout keyRow_02 = new LinearLayout( Launcher.instance );
		keyRow_02.setLayoutParams(new LinearLayout.LayoutParams( width, keyHeight ));
		keyRow_02.setGravity(Gravity.CENTER);
		keyRow_02.setOrientation(LinearLayout.HORIZONTAL);
		
		sectionNumpad.addView(keyRow_02);
		
		createKeyButton(keyRow_02, "4", keyWidth, keyHeight).setOnClickListener(new Key4ClickListener(this));
		createKeyButton(keyRow_02, "5", keyWidth, keyHeight).setOnClickListener(new Digit5Listener(this));
		createKeyButton(keyRow_02, "6", keyWidth, keyHeight).setOnClickListener(new Digit6Listener(this));
		
		LinearLayout keyRow_03 = new LinearLayout( Launcher.instance );
		keyRow_03.setLayoutParams(new LinearLayout.LayoutParams( width, keyHeight ));
		keyRow_03.setOrientation(LinearLayout.HORIZONTAL);
		keyRow_03.setGravity(Gravity.CENTER);
		
		sectionNumpad.addView(keyRow_03);
		
		createKeyButton(keyRow_03, "7", keyWidth, keyHeight).setOnClickListener(new Digit7Listener(this));
		createKeyButton(keyRow_03, "8", keyWidth, keyHeight).setOnClickListener(new Digit8Listener(this));
		createKeyButton(keyRow_03, "9", keyWidth, keyHeight).setOnClickListener(new SecondPadNineListener(this));
		
		LinearLayout keyRow_04 = new LinearLayout( Launcher.instance );
		keyRow_04.setLayoutParams(new LinearLayout.LayoutParams( width, keyHeight ));
		keyRow_04.setBackgroundColor(Color.TRANSPARENT);
		keyRow_04.setGravity(Gravity.CENTER);
		keyRow_04.setOrientation(LinearLayout.HORIZONTAL);
		
		sectionNumpad.addView(keyRow_04);
		
		// The bottom row has a back key, the 0 key and a clear key, with their labels taken from
		// string resources.
		createKeyButton(keyRow_04, launcherContext.getResources().getString(R.string.back), keyWidth, keyHeight).setOnClickListener(new ResetPinListener(this));
		createKeyButton(keyRow_04, "0", keyWidth, keyHeight).setOnClickListener(new SecondPadZeroListener(this));
		createKeyButton(keyRow_04, launcherContext.getResources().getString(R.string.clr), keyWidth, keyHeight).setOnClickListener(new SecondPadClearListener(this));
		
		scrollSection.addView(bottomSection);
		
		// The header arrow sends the user back through the launcher instead of entering anything.
		arrowIcon.setOnClickListener(new View.OnClickListener() { @Override public final void onClick(View v) { Launcher.instance.handleBack(); } });
		
		return container;
	}
	
}
