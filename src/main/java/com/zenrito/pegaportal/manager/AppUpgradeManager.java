/*
 * Detects the first run after the installed app version rises and then wipes cached portal data so
 * it is fetched again. handleAppUpgrade compares the installed versionName, parsed as a float,
 * with the version saved in AppVersionSharedPreference; only a larger installed version runs
 * clearSPAndGetNewPortalInfo. That clear needs a stored credential and network access. The new
 * version is saved, and the item list reloaded, only when the activity is ItemListActivity;
 * otherwise the saved version stays old and the check fires again on the next call.
 */
package com.zenrito.pegaportal.manager;

import android.app.Activity;

import com.zenrito.pegaportal.activity.ItemListActivity;
import com.zenrito.pegaportal.shared_preferences.AppVersionSharedPreference;
import com.zenrito.pegaportal.shared_preferences.HeaderConfigSharedPreference;
import com.zenrito.pegaportal.shared_preferences.PortalItemSharedPreference;
import com.zenrito.pegaportal.shared_preferences.WebVpnSharedPreference;

public class AppUpgradeManager {

    private Activity activity;

    public AppUpgradeManager(Activity activity){
        this.activity = activity;
    }

    public void handleAppUpgrade(){

        // Use AppVersionControlManager to get newest app version
        AppVersionControlManager appVersionControlManager = new AppVersionControlManager(activity);
        // versionName must parse as a float, such as "2.3"; a name like "2.3.1" throws
        // NumberFormatException out of this method.
        Float newestAppVersion = Float.parseFloat(appVersionControlManager.getAppVersionName());

        //Use AppVersionSharedPreference to get saved app version
        AppVersionSharedPreference appVersionSharedPreference = new AppVersionSharedPreference(activity);
        Float savedAppVersion = appVersionSharedPreference.getAppVersionFromSP();

        //Compare
        if(newestAppVersion > savedAppVersion){
            clearSPAndGetNewPortalInfo();
        }


    }

    private void clearSPAndGetNewPortalInfo(){
        //checking
        SharedPreferenceManager sharedPreferenceManager = new SharedPreferenceManager(activity);
        WebVpnSharedPreference webVpnSharedPreference = new WebVpnSharedPreference(activity);
        PortalItemSharedPreference portalItemSharedPreference = new PortalItemSharedPreference(activity);
        HeaderConfigSharedPreference headerConfigSharedPreference = new HeaderConfigSharedPreference(activity);
        AppVersionSharedPreference appVersionSharedPreference = new AppVersionSharedPreference(activity);
        NetworkServiceManager networkServiceManager = new NetworkServiceManager(activity);
        AppVersionControlManager appVersionControlManager = new AppVersionControlManager(activity);
        Float newestAppVersion = Float.parseFloat(appVersionControlManager.getAppVersionName());


        // Without a credential or a network nothing is cleared, so stale data stays until a later
        // call meets both conditions.
        if(sharedPreferenceManager.isHaveCredentialSharedPreference() && networkServiceManager.isNetworkAvailable()){

            //Clear
            sharedPreferenceManager.resetWebVpnCookieTime();
            // Cookie time, cookies, portal config, header config and item list are all cleared
            // before any reload, so the reload starts from empty caches.
            webVpnSharedPreference.clearCookie();
            webVpnSharedPreference.clearPortalConfig();
            headerConfigSharedPreference.clearHeaderConfig();
            portalItemSharedPreference.clearPortalItemList();


            //Get data by activity
            if (activity instanceof ItemListActivity){
                //save new app version
                appVersionSharedPreference.saveAppVersion(newestAppVersion);
                //re-get portal items
                ((ItemListActivity)activity).showPortalItemList();
            }

        }
    }
}
