/*
 * Handles a tap on the hidden-apps header's back icon by showing the launcher's interstitial ad
 * and then running the screen's back handling in isActive.
 */
package hiddenapps;

import android.view.View;

import com.misatix.Launcher;

import lombok.AccessLevel;
import lombok.RequiredArgsConstructor;
import lombok.experimental.FieldDefaults;

@RequiredArgsConstructor
@FieldDefaults(level = AccessLevel.PUBLIC, makeFinal = true)
public final class BackClickListener implements View.OnClickListener {

    HiddenAppsScreen screen;

    @Override
    public void onClick(View view) {
        Launcher.instance.showInterstitialAd();
        screen.isActive();
    }

}
