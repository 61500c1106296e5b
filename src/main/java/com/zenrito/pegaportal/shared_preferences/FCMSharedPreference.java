/*
 * Keeps one messaging token string in a private preferences file; getToken returns null until
 * saveToken has stored one.
 */
package com.zenrito.pegaportal.shared_preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class FCMSharedPreference {
    private static final String PREFERENCE_FILE_NAME = "PEGAPortalFCM.pref";
    private String TOKEN = "Token";

    Context context;
    private SharedPreferences sharedPreferences;

    public FCMSharedPreference(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
    }

    public void saveToken(String token) {
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Saving null removes the entry, so getToken goes back to returning null.
        editor.putString(TOKEN, token);
        editor.commit();
    }


    public String getToken() {
        return sharedPreferences.getString(TOKEN, null);
    }
}
