/*
 * Holds a JSON array of per-item header settings as one preference string and parses it into a map
 * from item ID to a map of header names and values. saveJsonString and clearHeaderConfig write the
 * string that getJsonString and getHeaderConfigArray read back; a cleared or never-saved entry
 * reads as the empty string.
 */
package com.zenrito.pegaportal.shared_preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeaderConfigSharedPreference {
    private static final String PREFERENCE_FILE_NAME = "PEGAPortalIntegrationConfig.pref";
    private static final String INTEGRATION_CONFIG_JSON_STRING = "IntegrationConfigJsonString";

    Context context;
    SharedPreferences sharedPreferences;

    public HeaderConfigSharedPreference(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
    }

    public void saveJsonString(String jsonString) {
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(INTEGRATION_CONFIG_JSON_STRING, jsonString);
        editor.commit();
    }

    public void clearHeaderConfig() {
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(INTEGRATION_CONFIG_JSON_STRING, "");
        editor.commit();
    }

    public String getJsonString() {
        return sharedPreferences.getString(INTEGRATION_CONFIG_JSON_STRING, "");
    }

    public HashMap<Integer, HashMap<String, String>> getHeaderConfigArray() {
        try {
            HashMap<Integer, HashMap<String, String>> headerConfigs = new HashMap<>();
            String jsonString = getJsonString();
            // Empty storage gives an empty map rather than null, whereas malformed JSON returns
            // null from the catch below.
            if (jsonString.length() == 0)
                return headerConfigs;
            JSONArray jsonArray = new JSONArray(jsonString);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Each element needs a numeric itemId and a headerConfig object; a non-numeric
                // itemId throws NumberFormatException, which is not caught here.
                Integer itemId = Integer.valueOf(jsonObject.getString("itemId"));
                JSONObject headerConfig = jsonObject.getJSONObject("headerConfig");

                HashMap<String, String> currentHeaderConfig = new HashMap<>();
                Iterator<String> iter = headerConfig.keys();
                while(iter.hasNext()) {
                    String key = iter.next();
                    String config = headerConfig.getString(key);
                    currentHeaderConfig.put(key, config);
                }

                // A duplicate item ID keeps the last element, e.g.
                // [{"itemId":"3","headerConfig":{"A":"1"}}] yields {3={A=1}}.
                headerConfigs.put(itemId, currentHeaderConfig);
            }
            return headerConfigs;

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
