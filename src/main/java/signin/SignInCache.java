/*
 * Keeps one process-wide SignInCache over a private SharedPreferences file and reads the last
 * signed-in Google account from it. getInstance builds the single instance under a static lock,
 * and readString guards each read with a per-instance lock. getLastSignedInAccount looks up the
 * default account id, then the JSON stored under a key derived from that id.
 */
package signin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

public final class SignInCache {
    public static SignInCache instance;
    public static final ReentrantLock instanceLock = new ReentrantLock();
    public final ReentrantLock lock;
    public final SharedPreferences prefs;

    public SignInCache(Context context) {
        this.lock = new ReentrantLock();
        this.prefs = context.getSharedPreferences("com.google.android.gms.signin", 0);
    }

    public static SignInCache getInstance(Context context) {
        Objects.requireNonNull(context, "null reference");
        instanceLock.lock();

        SignInCache result;
        try {
            if (instance == null) {
                // The application context is used so the shared instance keeps no reference to the
                // caller's own context.
                instance = new SignInCache(context.getApplicationContext());
            }
            result = instance;
        } catch (Throwable e) {
            // The lock is released on both the throwing and the normal path, as a finally block
            // would.
            instanceLock.unlock();
            throw e;
        }

        instanceLock.unlock();
        return result;
    }

    public final String readString(String key) {
        this.lock.lock();

        String value;
        try {
            value = this.prefs.getString(key, null);
        } finally {
            this.lock.unlock();
        }

        return value;
    }

    public final GoogleSignInAccount getLastSignedInAccount() {
        String defaultAccount = this.readString("defaultGoogleSignInAccount");
        if (!TextUtils.isEmpty(defaultAccount)) {
            // The key is "googleSignInAccount:" plus the id, so an id of "abc" gives
            // "googleSignInAccount:abc"; the extra 20 characters size the builder for the prefix
            // and colon.
            String accountJson = this.readString(new StringBuilder(defaultAccount.length() + 20).append("googleSignInAccount").append(":").append(defaultAccount).toString());
            if (accountJson != null) {
                try {
                    GoogleSignInAccount account = GoogleSignInAccount.zab(accountJson);
                    return account;
                } catch (JSONException e) {
                    // An unreadable stored account is treated as no account.
                }
            }
        }

        return null;
    }
}
