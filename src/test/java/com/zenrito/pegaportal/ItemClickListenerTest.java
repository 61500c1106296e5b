/*
 * Tests what tapping each item type does once the activity is signed in and refreshed. A web item
 * opens its link in the browser, using the WiFi link on the company network, and every tap is
 * logged. An app item opens the installed app or else the store. A WebVPN item signs in when its
 * cookie has expired, then opens the in-app web view with the item's headers. Results are read as
 * started intents from the activity's shadow.
 */
package com.zenrito.pegaportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.ListView;

import com.zenrito.pegaportal.activity.ItemListActivity;
import com.zenrito.pegaportal.activity.WebViewActivity;
import com.zenrito.pegaportal.constant.MessageConstant;
import com.zenrito.pegaportal.constant.SystemConstant;
import com.zenrito.pegaportal.shared_preferences.AppVersionSharedPreference;
import com.zenrito.pegaportal.shared_preferences.WebVpnSharedPreference;

import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class ItemClickListenerTest {

    private ItemListActivity activity;
    private ListView list;

    /** Signed in as jdoe: the start's refresh loads the items, VPN auth and the portal config. */
    @Before
    public void startSignedIn() {
        TestSupport.saveCredential(TestSupport.ACCOUNT, TestSupport.PASSWORD);
        new AppVersionSharedPreference(TestSupport.context()).saveAppVersion(2.6f);
        activity = Robolectric.buildActivity(ItemListActivity.class).setup().get();
        list = activity.findViewById(R.id.listView_appList);
        // Four rows plus a portal config that contains WEBVPN_BASE show that both the item list
        // request and the portal config request have finished.
        TestSupport.waitFor("the refresh", () -> list.getAdapter() != null && list.getAdapter().getCount() == 4
                && new WebVpnSharedPreference(activity).getPortalConfig().contains("WEBVPN_BASE"));
        // Drains the intents the start launched, so each tap's intent is the next one read.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drop what the start opened
        }
    }

    private Intent tap(int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        TestSupport.waitFor("the tap", () -> true);
        // Returns null when the tap started nothing, as in the offline and no-VPN cases.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void urlItemOpensItsSchemeOrWifiSchemeInTheBrowserAndEveryTapIsLogged() {
        // Counts the log records before the tap, so the later size check sees a new record and not
        // one left by another test.
        int clicks = TestSupport.records("click-log.tsv").size();
        Intent browser = tap(1);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://hr.example/portal?lang=en", browser.getDataString());
        // The log record is the login id and the item id, tab separated, in the order
        // ClickItemLogTask sends them.
        TestSupport.waitFor("the click log", () -> TestSupport.records("click-log.tsv").contains("jdoe\t102"));
        assertTrue(TestSupport.records("click-log.tsv").size() > clicks);

        WifiInfo companyWifi = ShadowWifiInfo.newInstance();
        // The SSID is set with surrounding quotes, the form Android reports for a UTF-8 network
        // name.
        shadowOf(companyWifi).setSSID("\"CORPWIFI\"");
        shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(companyWifi);
        assertEquals("https://hr.corp.example/portal?lang=en", tap(1).getDataString());

        TestSupport.setOffline();
        // Offline, the tap starts nothing and shows a toast instead.
        assertNull(tap(1));
        assertEquals("No Internet Connection.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appItemOpensTheInstalledAppElseTheAppStore() {
        // The package is not installed yet, so the tap opens the store page.
        assertEquals(SystemConstant.PEGA_APP_STORE_URL, tap(2).getDataString());

        PackageInfo expense = new PackageInfo();
        expense.packageName = "com.example.expense";
        shadowOf(activity.getPackageManager()).installPackage(expense);
        // Installing the package is not enough on its own. getLaunchIntentForPackage returns an
        // intent only when a main launcher activity resolves for that package, so one is
        // registered here.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = expense.packageName;
        launcher.activityInfo.name = "com.example.expense.Main";
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(expense.packageName);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(main, launcher);

        assertEquals("com.example.expense.Main", tap(2).getComponent().getClassName());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void webVpnItemSignsInToTheWebVpnWhenTheCookieExpiredThenOpensTheWebView() {
        int sessions = TestSupport.records("webvpn-sessions.tsv").size();
        // performItemClick accepts a null view and still calls the item click listener with this
        // position.
        list.performItemClick(null, 0, 0);
        // peekNextStartedActivity leaves the intent in the queue, so getNextStartedActivity can
        // still read it below.
        TestSupport.waitFor("the WebVPN sign-in", () -> shadowOf(activity).peekNextStartedActivity() != null);

        String cookie = new WebVpnSharedPreference(activity).getCookie();
        List<String> signedIn = TestSupport.records("webvpn-sessions.tsv");
        // The new session record is the cookie value between webvpn= and the first semicolon, then
        // a tab, then the full account. Reading at index sessions picks the first record this test
        // added.
        assertEquals(signedIn.get(sessions), cookie.split(";")[0].substring("webvpn=".length()) + "\t" + TestSupport.ACCOUNT);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://fip.corp.example/FIP", web.getStringExtra(SystemConstant.URL));
        // The header map travels as a serializable HashMap extra. X-Work-Id is the work id that
        // the header config holds for this item.
        assertEquals("E1024", ((HashMap<String, String>) web.getSerializableExtra(SystemConstant.HEADER)).get("X-Work-Id"));

        // The cookie is fresh now: the next tap opens at once, with no new sign-in.
        assertEquals(WebViewActivity.class.getName(), tap(0).getComponent().getClassName());
        // Exactly one new session record shows that the second tap reused the saved cookie.
        assertEquals(sessions + 1, TestSupport.records("webvpn-sessions.tsv").size());
    }

    @Test
    public void webVpnItemWithoutVpnAuthToastsAndPwaItemOpensTheWebView() {
        // Turning VPN auth off after the refresh makes the WebVPN tap stop at a toast.
        new WebVpnSharedPreference(activity).saveVPNAuth(false);
        assertNull(tap(0));
        assertEquals(MessageConstant.APPLY_VPN_PERMISSION, ShadowToast.getTextOfLatestToast());

        // Row 3 is a PWA item, which opens in the web view without any VPN check.
        Intent web = tap(3);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://news.example/pwa/", web.getStringExtra(SystemConstant.URL));
    }
}
