/*
 * Persists a single float app version in a private preferences file, read back as 0 when absent.
 */
package com.zenrito.pegaportal.shared_preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class AppVersionSharedPreference {
    private static final String PREFERENCE_FILE_NAME = "PEGAPortalAppVersion.pref";
    private static final String APP_VERSION = "AppVersion";

    Context context;
    SharedPreferences sharedPreferences;

    public AppVersionSharedPreference(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
    }

    public void saveAppVersion(Float appVersion) {
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // A null Float argument throws NullPointerException when it is unboxed here.
        editor.putFloat(APP_VERSION, appVersion);
        editor.commit();
    }

    public float getAppVersionFromSP() {
        return sharedPreferences.getFloat(APP_VERSION, 0);
    }

    public void clearAppVersion() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
		// Writing 0 matches the default in getAppVersionFromSP, so a cleared value reads the same
		// as one never saved.
		editor.putFloat(APP_VERSION, 0);
        editor.commit();
    }
}
