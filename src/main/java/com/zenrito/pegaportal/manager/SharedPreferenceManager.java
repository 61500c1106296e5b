/*
 * Gives one entry point for values kept by the credential, web-VPN and push-token preference
 * stores. Each method builds a fresh store from the saved context and delegates one read or write
 * to it, so the context is the only state held here. The cookie lifetime is the one derived value:
 * it comes from parsing the stored portal configuration through PortalConfigManager.
 * WebVpnCookieManager compares that lifetime against getLastUpdateTime.
 */
package com.zenrito.pegaportal.manager;

import android.content.Context;

import com.zenrito.pegaportal.model.Credential;
import com.zenrito.pegaportal.shared_preferences.CredentialSharedPreference;
import com.zenrito.pegaportal.shared_preferences.FCMSharedPreference;
import com.zenrito.pegaportal.shared_preferences.WebVpnSharedPreference;

import java.util.Date;
import java.util.Map;

public class SharedPreferenceManager {

    Context context;

    public SharedPreferenceManager(Context context) {
        this.context = context;
    }

    /**
     * A credential counts as present whenever the store returns a non-null object. Its fields are
     * not checked.
     */
    public Boolean isHaveCredentialSharedPreference(){
        CredentialSharedPreference credentialSharedPreference = new CredentialSharedPreference(context);
        Credential credential = credentialSharedPreference.getCredential();
        if (credential == null){
            return false;
        }else{
            return true;
        }
    }

    public Boolean isHaveWebVpnAuth(){
        WebVpnSharedPreference webVpnSharedPreference = new WebVpnSharedPreference(context);
        return webVpnSharedPreference.isVPNAuth();
    }

    /**
     * Returns 0 when the configuration parses to no map, and WebVpnCookieManager then treats any
     * positive elapsed time as expired. A missing or non-numeric COOKIE_EXPIRED_TIME value makes
     * Integer.parseInt throw NumberFormatException.
     */
    public int getWebVpnCookieExpiredTime(){
        WebVpnSharedPreference webVpnSharedPreference = new WebVpnSharedPreference(context);
        String integrationConfig = webVpnSharedPreference.getPortalConfig();
        PortalConfigManager portalConfigManager = new PortalConfigManager();
        Map<String, String> map = portalConfigManager.parseJson(integrationConfig);
        if (map == null){
            return 0;
        }else{
            return Integer.parseInt(map.get("COOKIE_EXPIRED_TIME"));
        }
    }

    public Date getLastUpdateTime(){
        WebVpnSharedPreference webVpnSharedPreference = new WebVpnSharedPreference(context);
        return webVpnSharedPreference.getLastUpdateTime();
    }

    /**
     * The web-VPN store decides what value the reset writes.
     */
    public void resetWebVpnCookieTime(){
        WebVpnSharedPreference webVpnSharedPreference = new WebVpnSharedPreference(context);
        webVpnSharedPreference.resetWebVpnCookieTime();
    }

    public String getFCMDeviceToken(){
        FCMSharedPreference fcmSharedPreference = new FCMSharedPreference(context);
        return fcmSharedPreference.getToken();
    }

    /**
     * Stores the push device token in the same store that getFCMDeviceToken reads from.
     */
    public void saveFCMDeviceInfo(String token){
        FCMSharedPreference fcmSharedPreference = new FCMSharedPreference(context);
        fcmSharedPreference.saveToken(token);
    }
}
