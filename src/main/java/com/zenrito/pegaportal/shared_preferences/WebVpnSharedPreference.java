/*
 * Collects several web VPN settings in one private preferences file: a portal config string, an
 * auth flag, a cookie string and a last-update time. The time is kept as epoch milliseconds;
 * updateCurrentTime and resetWebVpnCookieTime both go through updateWebVpnLastTime, and
 * getLastUpdateTime turns the stored number back into a Date.
 */
package com.zenrito.pegaportal.shared_preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

public class WebVpnSharedPreference {
    private static final String PREFERENCE_FILE_NAME = "PEGAPortalWebVpn.pref";
    private static final String WEBVPN_LIST = "WebVpnList";
    private static final String VPN_AUTH = "VPNAuth";
    private final String LAST_TIME = "LastTime";
    private final String COOKIE = "Cookie";

    Context context;
    SharedPreferences sharedPreferences;

    public WebVpnSharedPreference(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
    }

    public void savePortalConfig(String portalConfig) {
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(WEBVPN_LIST, portalConfig);
        editor.commit();
    }

    public String getPortalConfig() {
        return sharedPreferences.getString(WEBVPN_LIST, "");
    }

    public void clearPortalConfig() {
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(WEBVPN_LIST, "");
        editor.commit();
    }


    public void saveVPNAuth(Boolean vpnAuth) {
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // A null Boolean argument throws NullPointerException when it is unboxed here.
        editor.putBoolean(VPN_AUTH, vpnAuth);
        editor.commit();
    }

    public Boolean isVPNAuth() {
        return sharedPreferences.getBoolean(VPN_AUTH, false);
    }

    public void saveCookie(String cookie) {
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(COOKIE, cookie);
        editor.commit();    }

    public void clearCookie() {
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(COOKIE, "");
        editor.commit();
    }

    public String getCookie() {
        // Returns the empty string both after clearCookie and when no cookie was ever saved.
        return sharedPreferences.getString(COOKIE, "");
    }

    public void updateCurrentTime() {
        updateWebVpnLastTime(new Date());
    }


    public void resetWebVpnCookieTime() {
        // Date(0) stores 0, the same as the default in getLastUpdateTime, so after a reset the
        // time reads as the epoch start and is older than any real update.
        updateWebVpnLastTime(new Date(0));
    }

    private void updateWebVpnLastTime(Date date) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(LAST_TIME, date.getTime());
        editor.commit();
    }

    public Date getLastUpdateTime() {
        return new Date(sharedPreferences.getLong(LAST_TIME, 0));
    }
}
