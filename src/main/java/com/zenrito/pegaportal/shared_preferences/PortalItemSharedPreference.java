/*
 * Stores the portal item list as one opaque string in a private preferences file, with no parsing
 * done here.
 */
package com.zenrito.pegaportal.shared_preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class PortalItemSharedPreference {
    private static final String PREFERENCE_FILE_NAME = "PEGAPortalItemList.pref";
    private static final String PORTAL_ITEM_LIST = "PortalItemList";

    Context context;
    SharedPreferences sharedPreferences;

    public PortalItemSharedPreference(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
    }

    public void savePortalItemList(String portalItemList) {
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(PORTAL_ITEM_LIST, portalItemList);
        editor.commit();
    }

    public void clearPortalItemList() {
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Clearing writes the empty string, which is also the default getPortalItemList returns,
        // so callers cannot tell a cleared list from one never saved.
        editor.putString(PORTAL_ITEM_LIST, "");
        editor.commit();
    }

    public String getPortalItemList() {
        return sharedPreferences.getString(PORTAL_ITEM_LIST, "");
    }
}
