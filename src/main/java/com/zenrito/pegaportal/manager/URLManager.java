/*
 * Builds the request URLs the app uses for its backend and for the web VPN. The fixed-endpoint
 * builders append the username or log fields as query parameters, and Uri.Builder percent-encodes
 * each value. The web-VPN builders read the portal configuration from the web-VPN store, parse it
 * with PortalConfigManager and take an address from the resulting map. They return an empty string
 * when parsing gives no map. The single-page builders combine SN and Folio from the activity's
 * launch URI with the FIP scheme from the stored item list, then clear the intent data.
 */
package com.zenrito.pegaportal.manager;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.zenrito.pegaportal.model.Credential;
import com.zenrito.pegaportal.shared_preferences.PortalItemSharedPreference;
import com.zenrito.pegaportal.shared_preferences.WebVpnSharedPreference;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class URLManager {

    /**
     * With username user1 the URL ends in ?value=user1. A name containing spaces or & is
     * percent-encoded instead of splitting the query.
     */
    public String getPortalItemList(String username) {
        String url= Uri.parse("https://webapp.corp.example/PEGAApp/api/PortalItemList")
                .buildUpon()
                .appendQueryParameter("value", username)
                .toString();
        return url;
    }

    public String getIntegrationConfigURL(String username){
        String url = Uri.parse("https://webapp.corp.example/PEGAApp/api/IntegrationConfig")
                .buildUpon()
                .appendQueryParameter("value", username)
                .toString();
        return url;
    }

    public String getUserInfoURL(String username) {
        String url= Uri.parse("https://webapp.corp.example/PEGAApp/api/UserInfo")
                .buildUpon()
                .appendQueryParameter("value", username)
                .toString();
        return url;
    }

    public String getVPNGroupURL(String username) {
        String url= Uri.parse("https://webapp.corp.example/PEGAApp/api/VPNGroup")
                .buildUpon()
                .appendQueryParameter("value", username)
                .toString();
        return url;
    }

    /**
     * Calling buildUpon and then toString returns the parsed address unchanged, because no
     * parameters are added here.
     */
    public String getCredentialURL() {
        String url= Uri.parse("https://webapp.corp.example/PEGAApp/api/CredentialValidator")
                .buildUpon()
                .toString();
        return url;
    }

    /**
     * Both log URLs use one endpoint and differ only in their parameters. Device logs send
     * account, osVersion and deviceInfo.
     */
    public String getDeviceLogURL(String username, String osVersion, String deviceName){
        String deviceLogURL= Uri.parse("https://webapp.corp.example/PEGAApp/api/Log/")
                .buildUpon()
                .appendQueryParameter("account", username)
                .appendQueryParameter("osVersion", osVersion)
                .appendQueryParameter("deviceInfo",deviceName)
                .toString();
        return deviceLogURL;
    }

    /**
     * The clicked item's URL goes in systemId and is percent-encoded, so its own ? and &
     * characters stay inside that one value.
     */
    public String getClickItemLogURL(String username, String url) {
        String clickURL= Uri.parse("https://webapp.corp.example/PEGAApp/api/Log/")
                .buildUpon()
                .appendQueryParameter("account", username)
                .appendQueryParameter("systemId", url)
                .toString();
        return clickURL;
    }

    public String getSaveDeviceInfoToDBURL(){
        String url = Uri.parse("https://webapp.corp.example/PEGAAppPush/api/FCM/saveDeviceInfoToDB").buildUpon().toString();
        return url;
    }

    /**
     * Returns null, not an empty string, when the map exists but lacks WEBVPN_BASE. The empty
     * string appears only when parsing fails. The same holds for WEBVPN_SECURE below.
     */
    public String getWebVpnBaseURL(Context context){
        WebVpnSharedPreference webVpnSharedPreference = new WebVpnSharedPreference(context);
        String integrationConfig = webVpnSharedPreference.getPortalConfig();
        PortalConfigManager portalConfigManager = new PortalConfigManager();
        Map<String, String> map = portalConfigManager.parseJson(integrationConfig);
        if (map == null){
            return "";
        }else{
            return map.get("WEBVPN_BASE");
        }
    }

    public String getWebVPNPortalSecureURL(Context context){
        WebVpnSharedPreference webVpnSharedPreference = new WebVpnSharedPreference(context);
        String integrationConfig = webVpnSharedPreference.getPortalConfig();
        PortalConfigManager portalConfigManager = new PortalConfigManager();
        Map<String, String> map = portalConfigManager.parseJson(integrationConfig);
        if (map == null){
            return "";
        }else{
            return map.get("WEBVPN_SECURE");
        }
    }

    /**
     * The credential and its account and password must be non-null, since all are dereferenced
     * before the URL is built. Both values are Base64-encoded with NO_WRAP so no line breaks enter
     * the query, and getBytes uses Android's default charset, UTF-8.
     */
    public String getWebVPNValidateURL(Context context, Credential credential) throws UnsupportedEncodingException {
        WebVpnSharedPreference webVpnSharedPreference = new WebVpnSharedPreference(context);
        String integrationConfig = webVpnSharedPreference.getPortalConfig();
        PortalConfigManager portalConfigManager = new PortalConfigManager();
        Map<String, String> map = portalConfigManager.parseJson(integrationConfig);
        if (map == null){
            return "";
        }else{
            String webVpnValidate = map.get("WEBVPN_VALIDATE");
            String account = Base64.encodeToString(credential.getAccount().getBytes(), Base64.NO_WRAP );
            String password = Base64.encodeToString(credential.getPassword().getBytes(), Base64.NO_WRAP);
            // url starts empty so that a failure while building returns an empty string instead of
            // throwing. One example is Uri.parse receiving a null WEBVPN_VALIDATE value.
            String url = "";

            try {
                url=  Uri.parse(webVpnValidate)
                        .buildUpon()
                        .appendQueryParameter("token1", account)
                        .appendQueryParameter("token2", password)
                        .appendQueryParameter("repository","PHQ")
                        .appendQueryParameter("language","zh-TW")
                        .appendQueryParameter("site_name","webvpn")
                        .appendQueryParameter("secure","1")
                        .appendQueryParameter("resource_id","2")
                        .appendQueryParameter("login_type","2")
                        .toString();
            }catch (Exception e){

            }
            return url;
        }
    }

    public String getFIPApproveSinglePageURL(Activity activity){

        // The activity must have been launched with a data URI, because getQueryParameter is
        // called on it directly.
        Uri data = activity.getIntent().getData();
        String sn = data.getQueryParameter("SN");
        String folio = data.getQueryParameter("Folio");
        // Both SN and Folio are required, and parameter names are case-sensitive, so sn or folio
        // would not match.
        if (sn == null || folio == null) {
            return "";
        }

        PortalItemSharedPreference portalItemSharedPreference = new PortalItemSharedPreference(activity);
        String itemList = portalItemSharedPreference.getPortalItemList();
        ItemListManager itemListManager = new ItemListManager();
        String fipUrlScheme = itemListManager.getFIPUrlScheme(itemList);
        // An empty scheme leaves no base to extend, so an empty string is returned.
        if (fipUrlScheme.length() == 0){
            return "";
        }

        // For Folio F7 and SN 12, the two path segments are appended to the scheme, followed by
        // ?flowNumber=F7&SN=12. Folio travels under the name flowNumber.
        String url = Uri.parse(fipUrlScheme)
                .buildUpon()
                .appendPath("ApproveSinglePage")
                .appendPath("ApprovePHQBPMByPEGAmPortal")
                .appendQueryParameter("flowNumber", folio)
                .appendQueryParameter("SN", sn).toString();
        // The link is consumed only after a URL is built. The early returns above leave the intent
        // data in place.
        activity.getIntent().setData(null);
        return url;
    }

    /**
     * This follows the same flow as the approve builder, but it needs only Folio and appends the
     * view-page segments.
     */
    public String getFIPViewSinglePageURL(Activity activity){
        Uri data = activity.getIntent().getData();
        String folio = data.getQueryParameter("Folio");
        if (folio == null) {
            return "";
        }
        PortalItemSharedPreference portalItemSharedPreference = new PortalItemSharedPreference(activity);
        String itemList = portalItemSharedPreference.getPortalItemList();
        ItemListManager itemListManager = new ItemListManager();
        String fipUrlScheme = itemListManager.getFIPUrlScheme(itemList);
        if (fipUrlScheme.length() == 0){
            return "";
        }
        String url = Uri.parse(fipUrlScheme)
                .buildUpon()
                .appendPath("ViewSinglePage")
                .appendPath("ViewPHQBPM")
                .appendQueryParameter("flowNumber", folio)
                .toString();
        activity.getIntent().setData(null);
        return url;
    }

}
