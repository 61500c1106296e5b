package com.zenrito.pegaportal.manager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PortalConfigManager {

    /**
     * Reads the portal config, a JSON object such as {"COOKIE_EXPIRED_TIME":"30",
     * "WEBVPN_BASE":"https://..."}, into a map of its names to their values as text. Returns null
     * when the text is empty or not a JSON object, as the callers expect for a missing config.
     */
    public Map<String, String> parseJson(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            Map<String, String> map = new HashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.getString(key));
            }
            return map;
        } catch (JSONException e) {
            return null;
        }
    }
}
