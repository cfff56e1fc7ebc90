/*
 * Keeps one process-wide object over the SharedPreferences file "com.google.android.gms.signin"
 * and reads a stored Google sign-in account from it. getInstance builds the single instance lazily
 * under a static lock. Reads go through getStoredString, which holds a per-instance lock.
 * getDefaultSignInAccount first reads the default account value, then reads the record stored
 * under "googleSignInAccount:" plus that value, and parses it into a GoogleSignInAccount.
 */
package app.auth.signin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.concurrent.GuardedBy;

import org.json.JSONException;

import com.google.android.gms.common.internal.Preconditions;

public class GoogleSignInCache {
    private static final Lock instanceLock = new ReentrantLock();
    @GuardedBy("sLk")
    private static GoogleSignInCache instance;

    private final Lock lock = new ReentrantLock();
    @GuardedBy("mLk")
    private final SharedPreferences preferences;

    public static GoogleSignInCache getInstance(Context context) {
        Preconditions.checkNotNull(context);
        instanceLock.lock();
        try {
            if (instance == null) {
                // Only the first caller's application context is used; later calls return the same
                // instance whatever context they pass.
                instance = new GoogleSignInCache(context.getApplicationContext());
            }
            GoogleSignInCache googleSignInCache = instance;
            return googleSignInCache;
        } finally {
            instanceLock.unlock();
        }
    }

    GoogleSignInCache(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        this.preferences = context.getSharedPreferences("com.google.android.gms.signin", 0);
    }

    protected final String getStoredString(String key) {
        this.lock.lock();
        try {
            // Returns null when the key has never been written.
            String string = this.preferences.getString(key, null);
            return string;
        } finally {
            this.lock.unlock();
        }
    }

    private static final String buildKey(String dataKey, String suffix) {
        // The builder is sized to both parts plus the colon, so buildKey("googleSignInAccount",
        // "abc") yields "googleSignInAccount:abc" without regrowing; a null suffix becomes the
        // text "null".
        return new StringBuilder((dataKey.length() + 1) + String.valueOf(suffix).length()).append(dataKey).append(":").append(suffix).toString();
    }

    public GoogleSignInAccount getDefaultSignInAccount() {
        GoogleSignInAccount googleSignInAccount = null;
        String defaultAccount = getStoredString("defaultGoogleSignInAccount");
        // isEmpty covers both a missing key (null) and an empty stored value, and either way the
        // result stays null.
        if (!TextUtils.isEmpty(defaultAccount)) {
            String signInAccount = getStoredString(buildKey("googleSignInAccount", defaultAccount));
            if (signInAccount != null) {
                try {
                    // A record that fails to parse is dropped silently, and the method returns
                    // null as if no account were stored.
                    googleSignInAccount = GoogleSignInAccount.Q0(signInAccount);
                } catch (JSONException e) {
                }
            }
        }
        return googleSignInAccount;
    }
}
