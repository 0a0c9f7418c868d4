/*
 * Keeps the username and password in one SharedPreferences file, nv_key. NVRestClient saves them
 * after a login and reads them for every call.
 */
package com.melsatra.clientj.webapi;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the signed-in user's credential in the app's preferences. */
public class NVKeyManager {
    public static class UserCredential {
        public final String username;
        public final String password;

        UserCredential(String username, String password) {
            this.username = username;
            this.password = password;
        }
    }

    private final SharedPreferences preferences;

    /**
     * Package-private: NVRestFactory.init builds it.
     */
    NVKeyManager(Context context) {
        preferences = context.getSharedPreferences("nv_key", Context.MODE_PRIVATE);
    }

    /** @return null when nobody is signed in. */
    public UserCredential loadUserCredential() {
        // A stored username alone decides whether someone is signed in; a missing password reads
        // as empty.
        String username = preferences.getString("username", null);
        return username == null ? null : new UserCredential(username, preferences.getString("password", ""));
    }

    public void saveUserCredential(String username, String password) {
        // commit writes synchronously, so the credential is on disk before login returns.
        preferences.edit().putString("username", username).putString("password", password).commit();
    }
}
