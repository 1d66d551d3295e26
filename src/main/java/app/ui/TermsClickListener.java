/*
 * Click handler that opens the launcher's terms link with a VIEW intent, started from the context
 * it was given.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.misatix.Launcher;

import crypto.TextCrypto;

public final class TermsClickListener implements View.OnClickListener {
    public final Context context;

    public TermsClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        try {
            // The link is decoded with TextCrypto.decode first. Any exception, such as no app
            // handling the URI, is printed and otherwise ignored.
            this.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(TextCrypto.decode(Launcher.instance.termsLink))));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
