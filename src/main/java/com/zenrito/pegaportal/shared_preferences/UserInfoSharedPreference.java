/*
 * Keeps the user-info JSON as one preference string and extracts its workId field on request.
 */
package com.zenrito.pegaportal.shared_preferences;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoSharedPreference {
    private static final String PREFERENCE_FILE_NAME = "PEGAPortalUserInfo.pref";
    private static final String USERINFO_JSON_STRING = "UserInfoJsonString";
    private static final String WORKID = "workId";

    Context context;
    SharedPreferences sharedPreferences;

    public UserInfoSharedPreference(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
    }

    public void saveJsonString(String jsonString) {
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(USERINFO_JSON_STRING, jsonString);
        editor.commit();
    }

    private String getJsonString() {
        return sharedPreferences.getString(USERINFO_JSON_STRING, "");
    }

    public String getWorkid () {
        String workid = "";
        try {
            // Any parse failure falls back to the empty string: with nothing saved this becomes
            // JSONObject(""), which throws, and a missing workId key throws too; a non-string
            // workId value is converted to text by getString.
            workid = new JSONObject(getJsonString()).getString(WORKID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return workid;
    }
}
