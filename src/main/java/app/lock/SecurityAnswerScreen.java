/*
 * Holds the security-answer page's input field and display settings, which
 * SaveSecurityAnswerListener reads. Its StateChecker answers always report the page as neither
 * active nor ready.
 */
package app.lock;

import android.graphics.Typeface;
import android.widget.EditText;

import app.data.LauncherUtils;
import callback.StateChecker;
import ui.launcher.LauncherSettingsPanel;

public final class SecurityAnswerScreen extends LauncherSettingsPanel implements StateChecker {
    public EditText answerInput;
    public int mode;
    public int padding;
    // fontSize and typeface, under the names PasswordSetupFragment uses for this page.
    public int fontFamily;
    public Typeface fontStyle;

    @Override // callback.StateChecker
    public final boolean isActive() {
        return false;
    }

    @Override // callback.StateChecker
    public final boolean isReady() {
        // isReady hides the launcher overlay as a side effect, yet still returns false.
        LauncherUtils.hideOverlay();
        return false;
    }
}
