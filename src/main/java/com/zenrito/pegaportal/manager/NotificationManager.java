/*
 * Turns a notification tap into opening an in-app web page. handleExtraData reads the action key
 * from the launching intent's extras. openPage finds the matching portal item in the stored list
 * and saves its URL in the url field. open then starts WebViewActivity with that URL. For web-VPN
 * items the user needs web-VPN permission, and a cookie older than its configured lifetime is
 * refreshed by a background task first. That task reports back through webVpnCookiesProcessFinish,
 * which opens the page. setNotificationChannel is a separate step that registers the default
 * high-importance channel.
 */
package com.zenrito.pegaportal.manager;

import android.app.Activity;
import android.app.NotificationChannel;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.zenrito.pegaportal.R;
import com.zenrito.pegaportal.activity.WebViewActivity;
import com.zenrito.pegaportal.async.WebVpnCookiesAsyncResponse;
import com.zenrito.pegaportal.constant.SystemConstant;
import com.zenrito.pegaportal.model.Credential;
import com.zenrito.pegaportal.model.Item;
import com.zenrito.pegaportal.shared_preferences.CredentialSharedPreference;
import com.zenrito.pegaportal.shared_preferences.PortalItemSharedPreference;
import com.zenrito.pegaportal.task.WebVpnCookiesTask;

public class NotificationManager implements WebVpnCookiesAsyncResponse {

    /**
     * The activity's launch intent carries the notification extras. The activity is also the
     * context for the preference stores and starts the web view.
     */
    private Activity activity;
    private static final String ACTION_CLICK="action_click";

    /**
     * These fields carry state between steps. clickItem is set in handleExtraData before openPage
     * reads it. url is set in openPage before open uses it, whether directly or from the async
     * callback.
     */
    private String clickItem;
    private String url;
    public NotificationManager(Activity activity){
        this.activity = activity;
    }

    public void setNotificationChannel(Context context) {
        // Notification channels exist only from API 26, so on older versions this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = context.getResources().getString(R.string.default_notification_channel_id);
            String channelName = context.getResources().getString(R.string.default_notification_channel_name);
            android.app.NotificationManager notificationManager = context.getSystemService(android.app.NotificationManager.class);
            // Re-creating a channel with an existing id does not add a duplicate, because the
            // platform keeps one channel per id.
            NotificationChannel channel = new NotificationChannel(channelId, channelName, android.app.NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public void handleExtraData(){
        Intent intent = activity.getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle==null){
            return;
        }

        if(bundle.containsKey(ACTION_CLICK)){
            // Reading the extra with get and toString accepts any value type, not only strings. An
            // empty value stops here without opening anything.
            clickItem = bundle.get(ACTION_CLICK).toString();
            if (clickItem.isEmpty()){
                return;
            }
            openPage();
        }
    }

    private void openPage(){
        SharedPreferenceManager sharedPreferenceManager = new SharedPreferenceManager(activity);
        PortalItemSharedPreference portalItemSharedPreference = new PortalItemSharedPreference(activity);
        Boolean isCookieExpired;
        Boolean haveWebVpnAuth = sharedPreferenceManager.isHaveWebVpnAuth();
        String portalItemListFromPega = portalItemSharedPreference.getPortalItemList();

        ItemListManager itemListManager = new ItemListManager();
        Item item = itemListManager.getItemInfoByPushAction(portalItemListFromPega, clickItem);
        // If no stored item matches the action key, the tap is ignored.
        if (item == null){
            return;
        }
        url = item.getUrlScheme();
        // Types are compared by enum ordinal, so the stored numeric type must follow the
        // declaration order of SystemConstant.ItemType.
        if (item.getType() == SystemConstant.ItemType.WebVPNURL.ordinal()){
            if (haveWebVpnAuth){
                WebVpnCookieManager webVpnCookieManager = new WebVpnCookieManager();
                isCookieExpired = webVpnCookieManager.isCookieExpiredTime(activity);
                if (isCookieExpired) {
                    WebVpnCookiesTask webVpnCookiesTask = new WebVpnCookiesTask(activity);
                    // Setting this object as the delegate is what brings control back to open once
                    // the refresh finishes.
                    webVpnCookiesTask.delegate = this;
                    CredentialSharedPreference credentialSharedPreference = new CredentialSharedPreference(activity);
                    Credential credential = credentialSharedPreference.getCredential();
                    // The task runs asynchronously, so openPage returns before the page opens.
                    webVpnCookiesTask.execute(credential);

                }else{
                    open();
                }
            }else{
                Toast.makeText(activity,"You need to apply VPN permissions.", Toast.LENGTH_LONG).show();
            }

        }else{
            open();
        }
    }

    @Override
    public void webVpnCookiesProcessFinish(String output) {
        open();
    }

    private void open(){
        Intent intent = new Intent();
        intent.setClass(activity, WebViewActivity.class);
        intent.putExtra("url",url);
        // Emptying the launching intent's extras means a later handleExtraData call on this
        // activity finds no action key and does not reopen the page.
        activity.getIntent().replaceExtras(new Bundle());
        activity.startActivity(intent);
    }
}
