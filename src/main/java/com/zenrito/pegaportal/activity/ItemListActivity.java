/*
 * Main screen that lists portal items: it draws a cached JSON list from shared preferences on
 * every start and refreshes it from the network when stored credentials exist and are confirmed
 * valid. On creation, stored credentials trigger a credential check. A valid result starts
 * parallel tasks for VPN auth, the item list, user info, header config and a device log, and each
 * task reports back through its matching ProcessFinish callback, which stores its JSON. A
 * successful VPN auth then requests the portal config. Missing or rejected credentials open the
 * login dialog, and a swipe refresh reruns the same tasks or, offline, redraws from the cache.
 */
package com.zenrito.pegaportal.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrito.pegaportal.R;
import com.zenrito.pegaportal.adapter.ItemAdapter;
import com.zenrito.pegaportal.async.CheckCredentialAsyncResponse;
import com.zenrito.pegaportal.async.HeaderConfigAsyncResponse;
import com.zenrito.pegaportal.async.ItemListAsyncResponse;
import com.zenrito.pegaportal.async.PortalConfigAsyncResponse;
import com.zenrito.pegaportal.async.UserInfoAsyncResponse;
import com.zenrito.pegaportal.async.VPNAuthAsyncResponse;
import com.zenrito.pegaportal.dialog.LoginDialog;
import com.zenrito.pegaportal.listener.ItemClickListener;
import com.zenrito.pegaportal.manager.AppUpgradeManager;
import com.zenrito.pegaportal.manager.AppVersionControlManager;
import com.zenrito.pegaportal.manager.DeviceManager;
import com.zenrito.pegaportal.manager.FCMManager;
import com.zenrito.pegaportal.manager.IntentManager;
import com.zenrito.pegaportal.manager.ItemListManager;
import com.zenrito.pegaportal.manager.NetworkServiceManager;
import com.zenrito.pegaportal.manager.NotificationManager;
import com.zenrito.pegaportal.manager.SharedPreferenceManager;
import com.zenrito.pegaportal.model.Credential;
import com.zenrito.pegaportal.model.Item;
import com.zenrito.pegaportal.shared_preferences.CredentialSharedPreference;
import com.zenrito.pegaportal.shared_preferences.HeaderConfigSharedPreference;
import com.zenrito.pegaportal.shared_preferences.PortalItemSharedPreference;
import com.zenrito.pegaportal.shared_preferences.UserInfoSharedPreference;
import com.zenrito.pegaportal.shared_preferences.WebVpnSharedPreference;
import com.zenrito.pegaportal.task.CheckCredentialTask;
import com.zenrito.pegaportal.task.HeaderConfigTask;
import com.zenrito.pegaportal.task.ItemListTask;
import com.zenrito.pegaportal.task.PortalConfigTask;
import com.zenrito.pegaportal.task.UserInfoTask;
import com.zenrito.pegaportal.task.VPNAuthTask;

import java.util.ArrayList;

public class ItemListActivity extends AppCompatActivity implements ItemListAsyncResponse,
        CheckCredentialAsyncResponse, VPNAuthAsyncResponse, PortalConfigAsyncResponse,
        UserInfoAsyncResponse, HeaderConfigAsyncResponse {

    /**
     * Created once in init and reused by itemListProcessFinish to cache each fetched list;
     * getPortalJsonStringFromSharedPreferenceAndShow builds its own instance instead.
     */
    PortalItemSharedPreference portalItemSharedPreference;

    NetworkServiceManager networkServiceManager;
    SharedPreferenceManager sharedPreferenceManager;
    NotificationManager notificationManager;
    AppUpgradeManager appUpgradeManager;

    /**
     * Shown non-cancelable by showLoadingProgress before the item list request. Both
     * itemListProcessFinish and setListView dismiss it only while it is showing, so the second
     * dismiss does nothing.
     */
    ProgressDialog progressDialog;
    LoginDialog loginDialog;
    SwipeRefreshLayout swipeContainer;
    ListView listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_list);
        init();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls in isHaveIntentData and
        // isHaveIntentExtras see the newest launch data instead of the first one.
        setIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The cached list is drawn on every start, before any network result arrives, so the
        // screen is filled even offline; a later itemListProcessFinish redraws it with fresh data.
        getPortalJsonStringFromSharedPreferenceAndShow();

        // Intent data and extras are checked independently, so an intent carrying both opens the
        // page and also passes its extras to the notification manager.
        if (Boolean.TRUE.equals(isHaveIntentData())) {
            new IntentManager(this).openFIPPage();
        }

        if (Boolean.TRUE.equals(isHaveIntentExtras())) {
            notificationManager.handleExtraData();
        }

        // Runs on every start, in addition to the detectAppUpgrade call that init makes only when
        // credentials and network are present.
        appUpgradeManager.handleAppUpgrade();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.more, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.menu_item_more:
                goToMoreActivity();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * onCreate calls this before onStart, so every helper exists before onStart uses it. With
     * stored credentials but no network, nothing is requested here and the screen shows only the
     * cache drawn in onStart; with no stored credentials, the login dialog opens instead.
     */
    private void init(){
        portalItemSharedPreference = new PortalItemSharedPreference(this);
        networkServiceManager = new NetworkServiceManager(this);
        notificationManager = new NotificationManager(this);
        sharedPreferenceManager = new SharedPreferenceManager(this);
        loginDialog = new LoginDialog(this);
        progressDialog = new ProgressDialog(this);
        appUpgradeManager = new AppUpgradeManager(this);

        initialSwipeRefreshLayout();
        notificationManager.setNotificationChannel(this);

        if (Boolean.TRUE.equals(sharedPreferenceManager.isHaveCredentialSharedPreference())){
            if (Boolean.TRUE.equals(networkServiceManager.isNetworkAvailable())){
                // The credential result decides, in checkCredentialProcessFinish, whether the full
                // refresh runs; the upgrade check and the FCM device save below start at once and
                // do not wait for it.
                checkCredential();
                detectAppUpgrade();

                FCMManager fcmManager = new FCMManager(this);
                fcmManager.saveFCMDeviceInfoToDB();
            }
        }else {
            loginDialog.show();
        }
    }

    private void checkCredential(){
        CredentialSharedPreference credentialSharedPreference = new CredentialSharedPreference(this);
        Credential credential = credentialSharedPreference.getCredential();
        CheckCredentialTask checkCredentialTask = new CheckCredentialTask(this);
        checkCredentialTask.delegate = this;
        // The stored credential is passed whole, and the task reports back to
        // checkCredentialProcessFinish through the delegate set above.
        checkCredentialTask.execute(credential);
    }

    /*
     *   CheckCredentialAsyncResponse
     */

    @Override
    public void checkCredentialProcessFinish(Boolean isValid) {
        // Only Boolean.TRUE passes, so a null result counts as invalid and shows the login dialog.
        if (Boolean.TRUE.equals(isValid)){
            getPortalListAndWebVpn();
        }else {
            loginDialog.show();
        }
    }

    /**
     * Starts five independent tasks without waiting for any of them, so their callbacks can arrive
     * in any order. Each helper reads the stored credential again instead of sharing one instance.
     * Both callers here reach this only after credentials are known to exist.
     */
    public void getPortalListAndWebVpn(){
        handleVpnAndPortalConfig();
        getPortalItemListFromRequest();
        getUserInfoFromRequest();
        getHeaderConfigFromRequest();
        insertDeviceLog();
    }

    private void handleVpnAndPortalConfig(){
        VPNAuthTask vpnAuthTask =  new VPNAuthTask();
        vpnAuthTask.delegate = this;
        vpnAuthTask.execute(new CredentialSharedPreference(this).getCredential());
    }

    private void getPortalItemListFromRequest(){
        showLoadingProgress();
        CredentialSharedPreference credentialSharedPreference = new CredentialSharedPreference(this);
        Credential credential = credentialSharedPreference.getCredential();
        ItemListTask itemListTask= new ItemListTask();
        itemListTask.delegate = this;
        // Only the login id is sent here and in the header config, user info and device log
        // requests; the VPN auth and credential check receive the full credential.
        itemListTask.execute(credential.getLoginId());
    }

    private void getHeaderConfigFromRequest(){
        CredentialSharedPreference credentialSharedPreference = new CredentialSharedPreference(this);
        Credential credential = credentialSharedPreference.getCredential();
        HeaderConfigTask headerConfigTask = new HeaderConfigTask();
        headerConfigTask.delegate = this;
        headerConfigTask.execute(credential.getLoginId());
    }

    /*
     *   VPNAuthAsyncResponse
     */

    @Override
    public void vpnAuthProcessFinish(Boolean isSuccess) {
        WebVpnSharedPreference webVpnSharedPreference = new WebVpnSharedPreference(this);
        // The outcome is saved even when it is false or null, so a failure overwrites an earlier
        // success; only a TRUE result goes on to fetch the portal config.
        webVpnSharedPreference.saveVPNAuth(isSuccess);

        if (Boolean.TRUE.equals(isSuccess)) {
            getPortalConfigFromRequest();
        }
    }

    /*
     *   ItemListAsyncResponse
     */

    @Override
    public void itemListProcessFinish(String jsonString) {
        if (null != progressDialog && Boolean.TRUE.equals(progressDialog.isShowing() )){
            progressDialog.dismiss();
        }

        // The raw JSON is cached before it is drawn, so the next start or an offline refresh shows
        // this same list. An empty string is cached too, and setListView then leaves the current
        // list as it is.
        portalItemSharedPreference.savePortalItemList(jsonString);
        setListView(jsonString);
    }

    /*
     *   Header Config AsyncResponse
     */

    @Override
    public void headerConfigProcessFinish(String jsonString) {
        HeaderConfigSharedPreference headerConfigSharedPreference = new HeaderConfigSharedPreference(this);
        // Only stores the JSON; nothing on this screen reads it back.
        headerConfigSharedPreference.saveJsonString(jsonString);
    }

    /*
     *   UserInfoAsyncResponse
     */

    @Override
    public void userInfoProcessFinish(String jsonString) {
        UserInfoSharedPreference userInfoSharedPreference = new UserInfoSharedPreference(this);
        // Like the header config, the user info is only stored; this screen never reads it.
        userInfoSharedPreference.saveJsonString(jsonString);
    }

    private void getUserInfoFromRequest(){
        UserInfoTask userInfoTask = new UserInfoTask();
        userInfoTask.delegate = this;
        userInfoTask.execute(new CredentialSharedPreference(this).getCredential().getLoginId());
    }

    /*
     *   PortalConfigAsyncResponse
     */

    @Override
    public void portalConfigProcessFinish(String jsonString) {
        WebVpnSharedPreference webVpnSharedPreference = new WebVpnSharedPreference(this);
        webVpnSharedPreference.savePortalConfig(jsonString);
    }

    /**
     * Reached only from vpnAuthProcessFinish after a successful VPN auth, and it passes no
     * arguments.
     */
    private void getPortalConfigFromRequest(){
        PortalConfigTask portalConfigTask = new PortalConfigTask();
        portalConfigTask.delegate = this;
        portalConfigTask.execute();
    }

    /*
     *   SwipeLayout
     */

    private void initialSwipeRefreshLayout(){
        swipeContainer = findViewById(R.id.swipe_container);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stops at once instead of after the tasks finish; when a network
                // refresh starts, the progress dialog from showLoadingProgress serves as the
                // loading indicator.
                swipeContainer.setRefreshing(false);
                showPortalItemList();
            }
        });
    }

    public void showPortalItemList(){
        // Network is checked before credentials. Offline, the cached list is redrawn even without
        // stored credentials; online without credentials, the login dialog opens. Unlike init, an
        // online refresh skips the credential check and goes straight to the tasks.
        if (Boolean.TRUE.equals(networkServiceManager.isNetworkAvailable())){
            if (Boolean.TRUE.equals(new SharedPreferenceManager(this).isHaveCredentialSharedPreference())){
                getPortalListAndWebVpn();
            }else {
                swipeContainer.setRefreshing(false);
                loginDialog.show();
            }
        }else {
            getPortalJsonStringFromSharedPreferenceAndShow();
        }
    }

    private void getPortalJsonStringFromSharedPreferenceAndShow(){
        PortalItemSharedPreference portalItemSharedPreference = new PortalItemSharedPreference(this);
        String jsonString = portalItemSharedPreference.getPortalItemList();
        setListView(jsonString);
    }

    /**
     * Called only before the item list request. The dialog cannot be cancelled by the user, so it
     * stays until itemListProcessFinish or setListView dismisses it.
     */
    public void showLoadingProgress(){
        progressDialog.setMessage("Loading ...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void detectAppUpgrade(){
        new AppVersionControlManager(this).detectAppUpgrade();
    }

    private void setListView(String jsonString){
        // An empty string leaves the current adapter untouched. Otherwise the JSON is parsed into
        // items, and a new adapter and click listener are bound; both share the same list, so a
        // tapped position maps to the item shown there.
        if (jsonString.length()!=0){
            ArrayList<Item> arrayList = new ItemListManager().parseJson(jsonString);
            listview = findViewById(R.id.listView_appList);
            // save scroll position
            int scrollPosition = listview.getFirstVisiblePosition();
            listview.setAdapter(new ItemAdapter(this, arrayList));
            listview.setOnItemClickListener(new ItemClickListener(this, arrayList));
            listview.setSelection(scrollPosition);
        }

        // Runs on both the empty and the non-empty path, so any open progress dialog is closed
        // either way.
        if (null != progressDialog && Boolean.TRUE.equals(progressDialog.isShowing())){
            progressDialog.dismiss();
        }
    }

    private void goToMoreActivity(){
        Intent intent = new Intent();
        intent.setClass(this, MoreListActivity.class);
        startActivity(intent);
    }

    private void insertDeviceLog(){
        // No callback is set on this task, so its result is not used on this screen.
        new DeviceManager().execute(new CredentialSharedPreference(this).getCredential().getLoginId());
    }

    /**
     * Returns the null check as a Boolean so that callers can compare it with Boolean.TRUE, as the
     * other checks do.
     */
    private Boolean isHaveIntentData(){
        if (null == getIntent().getData()){
            return false;
        }else {
            return true;
        }
    }

    private Boolean isHaveIntentExtras(){
        if (null == getIntent().getExtras()){
            return false;
        }else {
            return true;
        }
    }
}
