/*
 * Handles a universal link that launched the activity: it reads the link's Type query parameter
 * and, for FIP or FIPView, opens the matching single-page URL from URLManager in WebViewActivity.
 * Opening needs stored Web VPN permission. When the VPN cookie has expired, WebVpnCookiesTask
 * refreshes it first, and webVpnCookiesProcessFinish opens the page afterwards. The chosen URL is
 * kept in a field so that callback can use it.
 */
package com.zenrito.pegaportal.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.zenrito.pegaportal.activity.WebViewActivity;
import com.zenrito.pegaportal.async.WebVpnCookiesAsyncResponse;
import com.zenrito.pegaportal.shared_preferences.CredentialSharedPreference;
import com.zenrito.pegaportal.task.WebVpnCookiesTask;

//Universal Link
public class IntentManager implements WebVpnCookiesAsyncResponse {
    private Activity activity;
    private String url;

    public IntentManager(Activity activity){
        this.activity = activity;
    }

    /**
     * Returns "" when the launch intent has no data URI or no Type parameter, so the checks below
     * need no null handling. The parameter name must match exactly, while its value is compared
     * ignoring case.
     */
    public String getTypeByUniversalLink(){
        Intent intent =  this.activity.getIntent();
        Uri data = intent.getData();

        if(data == null){
            return "";
        }else{
            String type = data.getQueryParameter("Type");
            return type == null ? "" : type;
        }
    }

    public Boolean isFipApproveTypeByUniversalLink(){
        String type = getTypeByUniversalLink();
        if(type.equalsIgnoreCase("FIP")){
            return true;
        }else{
            return false;
        }
    }

    public Boolean isFipViewTypeByUniversalLink(){
        String type = getTypeByUniversalLink();
        if(type.equalsIgnoreCase("FIPView")){
            return true;
        }else{
            return false;
        }
    }

    public void openFIPPage(){
        // Reset on each call so a URL left from an earlier call is never reopened.
        url = null;

        if(isFipApproveTypeByUniversalLink()){
            url = new URLManager().getFIPApproveSinglePageURL(activity);
        }
        // Both checks cannot match, since one type string cannot equal both names, so at most one
        // URL is chosen.
        if(isFipViewTypeByUniversalLink()){
            url = new URLManager().getFIPViewSinglePageURL(activity);
        }

        // Links of any other type, or an empty URL from URLManager, end here silently.
        if(url == null || url.length() == 0)
            return;

        SharedPreferenceManager sharedPreferenceManager = new SharedPreferenceManager(activity);

        if(sharedPreferenceManager.isHaveWebVpnAuth()){
            WebVpnCookieManager webVpnCookieManager = new WebVpnCookieManager();

            //expired
            if (webVpnCookieManager.isCookieExpiredTime(activity)) {
                WebVpnCookiesTask webVpnCookiesTask = new WebVpnCookiesTask(activity);
                //engagement
                webVpnCookiesTask.delegate = this;
                CredentialSharedPreference credentialSharedPreference = new CredentialSharedPreference(activity);
                // openPage then runs from the callback whatever result string it receives.
                webVpnCookiesTask.execute(credentialSharedPreference.getCredential());
                //Not expired
            } else {
                openPage();
            }
            //Not have webvpn auth
        }else{
            Toast.makeText(activity, "You need to apply VPN permissions.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void webVpnCookiesProcessFinish(String result) {
        openPage();
    }

    private void openPage(){
        Intent intent = new Intent();
        intent.setClass(activity, WebViewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

}
