/*
 * Handles taps on a list of portal items: each tap is logged, then the item's type decides whether
 * to open an installed app or the store, an external URL, or an in-app web view. Taps on items
 * other than App items are dropped with a toast when there is no network. Web VPN items first
 * check for VPN permission. When the stored cookie has expired, they run WebVpnCookiesTask with
 * this class as its delegate, so the web view opens only once the callback fires. The tapped item
 * is kept in a field so both the direct handlers and that later callback can read it.
 */
package com.zenrito.pegaportal.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zenrito.pegaportal.activity.WebViewActivity;
import com.zenrito.pegaportal.async.WebVpnCookiesAsyncResponse;
import com.zenrito.pegaportal.constant.SystemConstant;
import com.zenrito.pegaportal.manager.HTMLHeaderManager;
import com.zenrito.pegaportal.manager.ItemManager;
import com.zenrito.pegaportal.manager.NetworkServiceManager;
import com.zenrito.pegaportal.manager.SharedPreferenceManager;
import com.zenrito.pegaportal.manager.WebVpnCookieManager;
import com.zenrito.pegaportal.model.Item;
import com.zenrito.pegaportal.shared_preferences.CredentialSharedPreference;
import com.zenrito.pegaportal.task.ClickItemLogTask;
import com.zenrito.pegaportal.task.WebVpnCookiesTask;

import java.util.ArrayList;

public class ItemClickListener implements AdapterView.OnItemClickListener, WebVpnCookiesAsyncResponse {
    private Activity activity;
    private ArrayList<Item> itemArrayList;
    /**
     * Last tapped item, overwritten on each tap, so a cookie callback that arrives after a second
     * tap opens the second item's page.
     */
    private Item item;
    ItemManager itemManager;
    NetworkServiceManager networkServiceManager;

    public ItemClickListener(Activity activity, ArrayList<Item> itemArrayList){
        this.activity = activity;
        this.itemArrayList = itemArrayList;
        itemManager = new ItemManager(activity);
        networkServiceManager = new NetworkServiceManager(activity);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes itemArrayList directly, so the list given to the constructor must be
        // the same list, in the same order, that the adapter shows.
        item = itemArrayList.get(position);
        // Logging happens before the network check, so taps rejected for lack of network still
        // start a log task.
        insertClickItemLog(item.getId());
        // Type codes are compared with enum ordinals, so the item's numeric type must match the
        // declaration order of SystemConstant.ItemType.
        int itemType = item.getType();

        //App
        if (itemType == SystemConstant.ItemType.App.ordinal()){
            // App items are handled before the network check, so they open even when offline.
            handleAppAction();
            //Open URL after network available
        }else if(!networkServiceManager.isNetworkAvailable()){
            Toast.makeText(activity, "No Internet Connection.", Toast.LENGTH_SHORT).show();
            return;
        }else{
            //URL
            if (itemType == SystemConstant.ItemType.URL.ordinal()) {
                // The three type checks are separate ifs; a type matching none of them does
                // nothing.
                handleURLAction();
            }
            //WebVPNURL
            if (itemType == SystemConstant.ItemType.WebVPNURL.ordinal()) {
                handleWebVpnAction();
            }
            //PWAWeb
            if (itemType == SystemConstant.ItemType.PWAWeb.ordinal()) {
                handlePWAWebAction();
            }
        }
    }

    private void handleAppAction(){
        if (itemManager.isAppInstalled(item.getPackageName())) {
            itemManager.openApp(item.getPackageName());
        } else {
            itemManager.openPEGAAppStoreURL();
        }
    }

    private void handleURLAction(){
        //Inside ZENRITO wifi
        if(networkServiceManager.isZENRITOWifi()){
            // On that Wi-Fi the item's wifiUrlScheme is opened instead of urlScheme.
            itemManager.openURL(item.getWifiUrlScheme());
        }else{
            itemManager.openURL(item.getUrlScheme());
        }
    }

    private void handleWebVpnAction(){
        SharedPreferenceManager sharedPreferenceManager = new SharedPreferenceManager(activity);

        if(sharedPreferenceManager.isHaveWebVpnAuth()){
            WebVpnCookieManager webVpnCookieManager = new WebVpnCookieManager();

            //expired
            if (webVpnCookieManager.isCookieExpiredTime(activity)) {
                // The cookie refresh runs asynchronously with the stored credential; openWebView
                // then runs from webVpnCookiesProcessFinish, whatever result string it receives.
                WebVpnCookiesTask webVpnCookiesTask = new WebVpnCookiesTask(activity);
                //engagement
                webVpnCookiesTask.delegate = this;
                CredentialSharedPreference credentialSharedPreference = new CredentialSharedPreference(activity);
                webVpnCookiesTask.execute(credentialSharedPreference.getCredential());
                //Not expired
            } else {
                openWebView();
            }
            //Not have webvpn auth
        }else{
            Toast.makeText(activity, "You need to apply VPN permissions.", Toast.LENGTH_LONG).show();
        }

    }

    private void handlePWAWebAction(){
        openWebView();
    }

    @Override
    public void webVpnCookiesProcessFinish(String result) {
        openWebView();
    }

    private void openWebView(){
        Intent intent = new Intent();
        intent.setClass(activity, WebViewActivity.class);
        // The web view always loads urlScheme, never wifiUrlScheme, even on the ZENRITO Wi-Fi.
        intent.putExtra("url", item.getUrlScheme());
        HTMLHeaderManager headerManager = new HTMLHeaderManager(activity);
        //set request header Config
        if(headerManager.isHaveHeader(item.getId())){
            intent.putExtra("Header",headerManager.getHeader(item.getId()));
        }
        activity.startActivity(intent);
    }

    /**
     * Sends the login id and then the item id, in that order, as one list parameter to
     * ClickItemLogTask.
     */
    private void insertClickItemLog(String itemId){
        ArrayList<String> param = new ArrayList<String>();
        //user
        CredentialSharedPreference credentialSharedPreference = new CredentialSharedPreference(activity);
        param.add(credentialSharedPreference.getCredential().getLoginId());
        //item
        param.add(itemId);

        ClickItemLogTask clickItemLogTask = new ClickItemLogTask();
        clickItemLogTask.execute(param);
    }

}
