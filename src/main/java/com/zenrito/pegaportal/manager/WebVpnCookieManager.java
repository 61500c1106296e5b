/*
 * Decides whether the stored web-VPN cookie is stale. It compares the time since the last update,
 * read through SharedPreferenceManager, with the configured lifetime in minutes.
 * NotificationManager uses the answer to decide whether to refresh cookies before opening a page.
 */
package com.zenrito.pegaportal.manager;

import android.content.Context;

import java.util.Date;

public class WebVpnCookieManager {

    public WebVpnCookieManager(){

    }

    public Boolean isCookieExpiredTime (Context context){
        Boolean isExpired;
        SharedPreferenceManager sharedPreferenceManager = new SharedPreferenceManager(context);
        // elapsed milliseconds since the last cookie update; the expiry setting is in minutes
        long timeInterval = new Date().getTime() - sharedPreferenceManager.getLastUpdateTime().getTime();
        // A 30-minute setting gives 1,800,000 ms, so 31 minutes since the update is expired and
        // exactly 30 is not. The int product fits for settings up to 35,791 minutes.
        if (timeInterval > sharedPreferenceManager.getWebVpnCookieExpiredTime()*60*1000){
            isExpired = true;
        }else{
            isExpired = false;
        }
        return isExpired;
    }
}
