/*
 * Builds a four-digit PIN pad that guards an action on a launcher item, and checks the typed PIN
 * against the saved preference. createPinView stores the target and action and sizes everything
 * from the screen. It then builds a message, four masked slots, a forgot-password link and a 4 by
 * 3 key grid whose cells carry listeners bound to this fragment. enterDigit fills slots left to
 * right, keeping each digit in its own field and showing "*". When the fourth slot fills, it runs
 * the action or clears everything and shows a toast. createPinView must run before enterDigit,
 * which reads the slot views without null checks.
 */
package app.lock;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.data.ItemInfo;
import app.data.LauncherUtils;
import text.TextStyler;
import callback.StateChecker;
import com.misatix.Launcher;
import com.misatix.R;
import ui.launcher.LauncherSettingsPanel;
import android.view.Gravity;

/**
 * Fields used but not declared here, such as container, theme, strokeWidth, fontSize and
 * launcherContext, come from LauncherSettingsPanel or its parents.
 */
public final class PinLockFragment extends LauncherSettingsPanel implements StateChecker {

    /**
     * "_" marks an empty slot and "*" a filled one. enterDigit finds the next slot from this text,
     * not from a counter.
     */
    public TextView digitView4;
    public TextView digitView1;
    public TextView digitView2;
    public TextView digitView3;
    
    /**
     * Pixel sizes set by createPinView. For example, at screen width 1080, gap is 36, boxWidth 180
     * and keyWidth 270; keyHeight is screen height / 8, so 1920 gives 240.
     */
    public int keyHeight, keyWidth, gap, boxWidth;
    /**
     * One digit per slot. All four start empty and go back to empty after a wrong PIN.
     */
    public String fourthDigit = "";
    public String firstDigit = "";
    public String secondDigit = "";
    public String thirdDigit = "";
    
    /**
     * Only "launch", "uninstall" and "locked_app_fragment" lead to a step after a correct PIN; any
     * other value does nothing.
     */
    public String action = "";
    /**
     * Passed to startAppActivity or uninstallApp on success; the "locked_app_fragment" case does
     * not read it.
     */
    public ItemInfo targetItem;

    @Override
    public final boolean isReady() {
        LauncherUtils.hideOverlay();
        return false;
    }

    /**
     * Delegates to the launcher's back handling and reports true on every call.
     */
    @Override
    public final boolean isActive() {
        Launcher.instance.handleBack();
        return true;
    }

    
    /**
     * Adds a cell of width offset and height size to parent, and centers a square label in it. The
     * cell, not the label, is returned, so listeners set by callers make the whole padded cell
     * tappable.
     */
    public final LinearLayout addKeyButton(LinearLayout parent, String label, int offset, int size) {
        Launcher context = Launcher.instance;
        LinearLayout container = new LinearLayout(context);
        container.setLayoutParams(new LinearLayout.LayoutParams(offset, size));
        container.setGravity(Gravity.CENTER);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setPadding(strokeWidth, strokeWidth, strokeWidth, strokeWidth);
        parent.addView(container);

        context = Launcher.instance;
        TextView keyView = new TextView(context);
        // Multiplying before dividing keeps precision in int arithmetic. For example, size 240
        // gives 240 * 65 / 100 = 156.
        int marginSize = size * 65 / 100;
        keyView.setLayoutParams(new LinearLayout.LayoutParams(marginSize, marginSize));
        keyView.setText(label); 
        keyView.setGravity(Gravity.CENTER);
        
        LauncherUtils.styleText(keyView, 18, fontSize, fontName, typeface, 0);
        keyView.setBackgroundColor(Color.GRAY);
        keyView.setPadding(strokeWidth, strokeWidth, strokeWidth, strokeWidth);
        LauncherUtils.setOvalTextBackground(keyView, fontName, strokeWidth / 3);

        container.addView(keyView);
        return container;
    }

	/**
	 * Records target and action, makes this the launcher's current page, then builds the pad
	 * inside the inherited container and returns it. initLayout is called before container is
	 * used. Another call builds new slot views and reassigns digitView1 to digitView4, so
	 * enterDigit works on the latest pad.
	 */
	public final View createPinView(final ItemInfo target, String actionType) {
		initLayout(); 
		
		this.targetItem = target;
		this.action = actionType;
		
        Launcher.instance.currentPage = this;
        LauncherUtils.hideKeyboard();
        Launcher.instance.hideOverlay();

		int panelWidth = Launcher.instance.screenWidth;
        gap = panelWidth / 30;
        boxWidth = panelWidth / 6;
        keyWidth = panelWidth / 4;
        keyHeight = Launcher.instance.screenHeight / 8;
        
        Launcher launcherContext = this.launcherContext;
		RelativeLayout overlay = new RelativeLayout(launcherContext);
        // The overlay takes container's own layout params, so it is sized like container.
        overlay.setLayoutParams(container.getLayoutParams());
		// The "#" is prepended here, so lineColor must hold hex digits only; Color.parseColor
		// throws IllegalArgumentException on a malformed value. fontName is parsed the same way
		// for the slot border.
		overlay.setBackgroundColor(Color.parseColor("#" + lineColor));
        container.addView(overlay);

		Launcher context = Launcher.instance;
		LinearLayout dialog = new LinearLayout(context);
		RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lparams.addRule(RelativeLayout.CENTER_IN_PARENT);
		dialog.setLayoutParams(lparams);
		dialog.setOrientation(LinearLayout.VERTICAL);
		overlay.addView(dialog);
		
		launcherContext = this.launcherContext;
		// Lets the message, slots and keys scroll when together they exceed the overlay's height.
		ScrollView scrollView = new ScrollView(launcherContext);
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        dialog.addView(scrollView);

        context = Launcher.instance;
        LinearLayout scrollLayout = new LinearLayout(context);
        scrollLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        scrollLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(scrollLayout);
        
		context = Launcher.instance;
		LinearLayout lockRow2 = new LinearLayout(context);
		lockRow2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		lockRow2.setBackgroundColor(Color.TRANSPARENT);
		lockRow2.setGravity(Gravity.CENTER);
		lockRow2.setOrientation(LinearLayout.VERTICAL);
		lockRow2.setPadding(0, strokeWidth * 2, 0, strokeWidth * 2);

		context = Launcher.instance;
		TextView messageText = new TextView(context);
		LayoutParams lparams3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lparams3.setMargins(0, strokeWidth, 0, 0);
		messageText.setLayoutParams(lparams3);
		messageText.setGravity(Gravity.CENTER);
        LauncherUtils.styleText(messageText, 14, fontSize, fontName, typeface, 0);
		TextStyler.setText(launcherContext,R.string.pleaseEnterPass,messageText);
		messageText.setPadding(0, gap / 2, 0, gap / 2);
		lockRow2.addView(messageText);

		context = Launcher.instance;
		LinearLayout passwordContainer = new LinearLayout(context);
		// For example, at width 1080 (boxWidth 180), the slot box is 900 wide and 90 + 30 = 120
		// tall.
		LayoutParams lparams4 = new LayoutParams(Launcher.instance.screenWidth - boxWidth, boxWidth / 2 + boxWidth / 6);
		lparams4.setMargins(0, 0, 0, 0);
		passwordContainer.setLayoutParams(lparams4);
		passwordContainer.setGravity(Gravity.CENTER);
		passwordContainer.setOrientation(LinearLayout.HORIZONTAL);
		GradientDrawable passwordBg = new GradientDrawable();
		
		passwordBg.setStroke(2, Color.parseColor("#" + fontName));
		// Shape 0 is GradientDrawable.RECTANGLE, rounded here by the 10-pixel corner radius.
		passwordBg.setShape(0);
		passwordBg.setCornerRadius(10.0f);
		passwordContainer.setBackground(passwordBg);
		lockRow2.addView(passwordContainer);
		
		context = Launcher.instance;
		digitView1 = new TextView(context);
		LayoutParams lparams5 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		digitView1.setLayoutParams(lparams5);
		digitView1.setGravity(Gravity.CENTER);
        LauncherUtils.styleText(digitView1, 14, fontSize, fontName, typeface, 0);
		digitView1.setText("_");
		passwordContainer.addView(digitView1);
		
		context = Launcher.instance;
		digitView2 = new TextView(context);
		LayoutParams lparams6 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Slot 2 has gap on both sides and slot 3 on its right, so the three spaces between slots
		// are each one gap wide (36 pixels at width 1080).
		lparams6.setMargins(gap, 0, gap, 0);
		digitView2.setLayoutParams(lparams6);
		digitView2.setGravity(Gravity.CENTER);
        LauncherUtils.styleText(digitView2, 14, fontSize, fontName, typeface, 0);
		digitView2.setText("_");
		passwordContainer.addView(digitView2);
		
		context = Launcher.instance;
		digitView3 = new TextView(context);
		LayoutParams lparams7 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lparams7.setMargins(0, 0, gap, 0);
		digitView3.setLayoutParams(lparams7);
		digitView3.setGravity(Gravity.CENTER);
        LauncherUtils.styleText(digitView3, 14, fontSize, fontName, typeface, 0);
		digitView3.setText("_");
		passwordContainer.addView(digitView3);
		
		context = Launcher.instance;
		digitView4 = new TextView(context);
		LayoutParams lparams8 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lparams8.setMargins(0, 0, 0, 0);
		digitView4.setLayoutParams(lparams8);
		digitView4.setGravity(Gravity.CENTER);
        LauncherUtils.styleText(digitView4, 14, fontSize, fontName, typeface, 0);
		digitView4.setText("_");
		passwordContainer.addView(digitView4);
		
		context = Launcher.instance;
		TextView forgotPasswordLink = new TextView(context);
		LayoutParams lparams9 = new LayoutParams(Launcher.instance.screenWidth, LayoutParams.WRAP_CONTENT);
		lparams9.setMargins(0, 0, 0, 0);
		forgotPasswordLink.setLayoutParams(lparams9);
		forgotPasswordLink.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		TextStyler.setText(launcherContext,R.string.forgotPass,forgotPasswordLink);
        LauncherUtils.styleText(forgotPasswordLink, 14, fontSize, fontName, typeface, 0);
		// For example, width 1080 gives 18, so the padding is 18 left, 27 top, 90 right and 18
		// bottom.
		int padding = Launcher.instance.screenWidth / 60;
		forgotPasswordLink.setPadding(padding, padding * 3 / 2, padding * 5, padding);
		lockRow2.addView(forgotPasswordLink);

		forgotPasswordLink.setOnClickListener(new ForgotPasswordListener(this));
		scrollLayout.addView(lockRow2);

		context = Launcher.instance;
		LinearLayout lockLayout = new LinearLayout(context);
		LayoutParams lparams10 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lockLayout.setLayoutParams(lparams10);
		lockLayout.setBackgroundColor(Color.TRANSPARENT);
		lockLayout.setOrientation(LinearLayout.VERTICAL);

		context = Launcher.instance;
		LinearLayout lockRow3 = new LinearLayout(context);
		// The first three rows are 90% of keyHeight (216 for 240), while their cells are a full
		// keyHeight tall. The bottom row uses the full keyHeight.
		LayoutParams lparams11 = new LayoutParams(Launcher.instance.screenWidth, keyHeight * 90 / 100);
		lockRow3.setLayoutParams(lparams11);
		lockRow3.setGravity(Gravity.CENTER);
		lockRow3.setOrientation(LinearLayout.HORIZONTAL);
		lockLayout.addView(lockRow3);

		LinearLayout digitView21 = addKeyButton(lockRow3, "1", keyWidth, keyHeight);
		digitView21.setOnClickListener(new PinOneListener(this));
		
		LinearLayout digitView31 = addKeyButton(lockRow3, "2", keyWidth, keyHeight);
		digitView31.setOnClickListener(new PinTwoListener(this));
		
		LinearLayout digitView211 = addKeyButton(lockRow3, "3", keyWidth, keyHeight);
		digitView211.setOnClickListener(new PinThreeListener(this));

		context = Launcher.instance;
		LinearLayout lockRow4 = new LinearLayout(context);
		LayoutParams lparams12 = new LayoutParams(Launcher.instance.screenWidth, keyHeight * 90 / 100);
		lockRow4.setLayoutParams(lparams12);
		lockRow4.setGravity(Gravity.CENTER);
		lockRow4.setOrientation(LinearLayout.HORIZONTAL);
		lockLayout.addView(lockRow4);

		LinearLayout digitView41 = addKeyButton(lockRow4, "4", keyWidth, keyHeight);
		digitView41.setOnClickListener(new PinFourListener(this));
		
		LinearLayout digitView51 = addKeyButton(lockRow4, "5", keyWidth, keyHeight);
		digitView51.setOnClickListener(new Key5ClickListener(this));
		
		LinearLayout digitView61 = addKeyButton(lockRow4, "6", keyWidth, keyHeight);
		digitView61.setOnClickListener(new Key6ClickListener(this));

		context = Launcher.instance;
		LinearLayout lockLayoutRow = new LinearLayout(context);
		LayoutParams lparams13 = new LayoutParams(Launcher.instance.screenWidth, keyHeight * 90 / 100);
		lockLayoutRow.setLayoutParams(lparams13);
		lockLayoutRow.setOrientation(LinearLayout.HORIZONTAL);
		lockLayoutRow.setGravity(Gravity.CENTER);
		lockLayout.addView(lockLayoutRow);

		LinearLayout digitView71 = addKeyButton(lockLayoutRow, "7", keyWidth, keyHeight);
		digitView71.setOnClickListener(new Key7ClickListener(this));
		
		LinearLayout digitView81 = addKeyButton(lockLayoutRow, "8", keyWidth, keyHeight);
		digitView81.setOnClickListener(new Key8ClickListener(this));
		
		LinearLayout digitView911 = addKeyButton(lockLayoutRow, "9", keyWidth, keyHeight);
		digitView911.setOnClickListener(new Key9ClickListener(this));

		context = Launcher.instance;
		LinearLayout lockLayout0 = new LinearLayout(context);
		LayoutParams lparams14 = new LayoutParams(Launcher.instance.screenWidth, keyHeight);
		lockLayout0.setLayoutParams(lparams14);
		lockLayout0.setGravity(Gravity.CENTER);
		lockLayout0.setOrientation(LinearLayout.HORIZONTAL);
		lockLayout.addView(lockLayout0);

		// The bottom row's side keys take their labels from string resources; only the middle key
		// is a fixed digit.
		LinearLayout digitView110 = addKeyButton(lockLayout0, launcherContext.getResources().getString(R.string.back), keyWidth, keyHeight);
		digitView110.setOnClickListener(new BackClickListener(this));
		
		LinearLayout digitView3110 = addKeyButton(lockLayout0, "0", keyWidth, keyHeight);
		digitView3110.setOnClickListener(new PinZeroListener(this));
		
		LinearLayout digitView4111 = addKeyButton(lockLayout0, launcherContext.getResources().getString(R.string.clr), keyWidth, keyHeight);
		digitView4111.setOnClickListener(new PinClearListener(this));

		// Added after lockRow2, so the key grid appears below the message, slots and link.
		scrollLayout.addView(lockLayout);
		return container;
	}
	
	// Key-press vibration of every unlock-pad key.
	public static void handleUnlockFailure(PinLockFragment lockFragment) {
		// The vibration preference defaults to true, so a missing setting still vibrates. Any
		// exception from reading it or vibrating is printed and swallowed, so a key press does not
		// fail on it.
		try {
			if (lockFragment.theme.getBoolean(R.string.pref_key__is_app_vib, true)) {
				LauncherUtils.vibrate(lockFragment.container);
			}
		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}

	/**
	 * Stores digit in the first slot whose view shows "_". For example, pressing 1, 2, 3, 4 fills
	 * the four digit fields, shows "****", and compares "1234" with the saved PIN. When all four
	 * slots are already filled, the first chain matches nothing and the digit is not stored.
	 */
	public static void enterDigit(PinLockFragment lockFragment, String digit) {
        if (lockFragment.digitView1.getText().toString().equals("_")) {
            lockFragment.firstDigit = digit;
            lockFragment.digitView1.setText("*");
        } else if (lockFragment.digitView2.getText().toString().equals("_")) {
            lockFragment.secondDigit = digit;
            lockFragment.digitView2.setText("*");
        } else if (lockFragment.digitView3.getText().toString().equals("_")) {
            lockFragment.thirdDigit = digit;
            lockFragment.digitView3.setText("*");
        } else if (lockFragment.digitView4.getText().toString().equals("_")) {
            lockFragment.fourthDigit = digit;
            lockFragment.digitView4.setText("*");
        }

        // The check depends on the fourth view's text, not on how many digits this call stored.
        if (!lockFragment.digitView4.getText().toString().equals("_")) {
            String concatenatedPin = new StringBuilder().append(lockFragment.firstDigit)
                                                        .append(lockFragment.secondDigit)
                                                        .append(lockFragment.thirdDigit)
                                                        .append(lockFragment.fourthDigit)
                                                        .toString();

            String savedPin = lockFragment.theme.getString(R.string.pref_key__saved_password, "");

            if (savedPin.equals(concatenatedPin)) {

                switch (lockFragment.action) {
                case "launch":
                    LauncherUtils.hideOverlay();
                    LauncherUtils.startAppActivity(lockFragment.targetItem);
                    break;

                case "uninstall":
                    LauncherUtils.hideOverlay();
                    Launcher.instance.uninstallApp(lockFragment.targetItem);
                    break;

                case "locked_app_fragment":
                    // Pops one back-stack entry, guarding against a null or empty stack, before
                    // the locked-app settings page is shown.
                    if (Launcher.backStack != null && !Launcher.backStack.isEmpty()) {
                        Launcher.backStack.pop();
                    }
                    LauncherUtils.showOverlay(new LockSettingsPage().build(), "SETTING_LOCKED_APP_VIEW");
                    break;
                }

            } else { 
                // Clearing both the fields and the views makes the next digit start again at slot
                // 1.
                lockFragment.firstDigit = "";
                lockFragment.secondDigit = "";
                lockFragment.thirdDigit = "";
                lockFragment.fourthDigit = "";
                lockFragment.digitView1.setText("_");
                lockFragment.digitView2.setText("_");
                lockFragment.digitView3.setText("_");
                lockFragment.digitView4.setText("_");

                // The message string comes from launcherContext, while the toast itself uses
                // Launcher.instance as its context.
                Toast.makeText(Launcher.instance, lockFragment.launcherContext.getResources().getString(R.string.wrongPass), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
