/*
 * Tests how the item list screen starts and refreshes. Without a credential it asks the user to
 * sign in and creates the notification channel, and offline it draws the cached list. Signed in,
 * it loads the items, VPN auth, portal config, user info and header config and logs the device,
 * and a swipe runs this again. A failed user info request clears the stored info, and a stored
 * older version clears cached portal data. Each test seeds shared preferences first and then
 * builds the activity.
 */
package com.zenrito.pegaportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenrito.pegaportal.activity.ItemListActivity;
import com.zenrito.pegaportal.constant.MessageConstant;
import com.zenrito.pegaportal.shared_preferences.AppVersionSharedPreference;
import com.zenrito.pegaportal.shared_preferences.HeaderConfigSharedPreference;
import com.zenrito.pegaportal.shared_preferences.PortalItemSharedPreference;
import com.zenrito.pegaportal.shared_preferences.UserInfoSharedPreference;
import com.zenrito.pegaportal.shared_preferences.WebVpnSharedPreference;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ItemListActivityTest {

    /**
     * A one-item list in the cached JSON shape, so a count of 1 proves the cache was drawn rather
     * than the server's four items.
     */
    private static final String CACHED_LIST = "[{\"id\":7,\"name\":\"Mail\",\"description\":\"Web mail\",\"type\":1,"
            + "\"packageName\":\"\",\"urlScheme\":\"https%3A%2F%2Fmail.example\",\"wifiUrlScheme\":\"\",\"action\":\"\"}]";

    @Test
    public void startWithoutCredentialOpensLoginDialogAndMakesTheChannel() {
        // No credential is saved, so setup ends with the sign-in dialog showing.
        Robolectric.buildActivity(ItemListActivity.class).setup();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(MessageConstant.AUTHENTICATION, shadowOf(dialog).getTitle().toString());
        NotificationManager notifications = (NotificationManager) TestSupport.context().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels must exist before a notification can post on them, so the start
        // creates the channel even before sign-in.
        assertNotNull(notifications.getNotificationChannel(TestSupport.context().getString(R.string.default_notification_channel_id)));
    }

    @Test
    public void startOfflineDrawsTheCachedList() {
        TestSupport.saveCredential(TestSupport.ACCOUNT, TestSupport.PASSWORD);
        new PortalItemSharedPreference(TestSupport.context()).savePortalItemList(CACHED_LIST);
        // Offline, the start draws the cached list without sending any request.
        TestSupport.setOffline();

        ItemListActivity activity = Robolectric.buildActivity(ItemListActivity.class).setup().get();

        ListView list = activity.findViewById(R.id.listView_appList);
        assertEquals(1, list.getAdapter().getCount());
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.textView_appName);
        assertEquals("Mail", name.getText().toString());
    }

    @Test
    public void startWithCredentialRefreshesFromServerAndSwipeRefreshesAgain() throws Exception {
        TestSupport.saveCredential(TestSupport.ACCOUNT, TestSupport.PASSWORD);
        new AppVersionSharedPreference(TestSupport.context()).saveAppVersion(2.6f);
        WebVpnSharedPreference webVpn = new WebVpnSharedPreference(TestSupport.context());
        // A saved cookie lets the later assertion show that the refresh leaves an existing cookie
        // untouched.
        webVpn.saveCookie("webvpn=kept");
        // Counted first, so the wait can tell a new device log record from earlier ones.
        int deviceLogs = TestSupport.records("device-log.tsv").size();

        ItemListActivity activity = Robolectric.buildActivity(ItemListActivity.class).setup().get();

        ListView list = activity.findViewById(R.id.listView_appList);
        // Waits for all three results because they arrive from separate requests.
        TestSupport.waitFor("the refresh", () -> list.getAdapter() != null && list.getAdapter().getCount() == 4
                && webVpn.getPortalConfig().contains("WEBVPN_BASE")
                && TestSupport.records("device-log.tsv").size() > deviceLogs);
        assertTrue(webVpn.isVPNAuth());
        assertEquals("E1024", new UserInfoSharedPreference(activity).getWorkid());
        // The header config is keyed by item id, and item 101 carries the work id header.
        assertEquals("E1024", new HeaderConfigSharedPreference(activity).getHeaderConfigArray().get(101).get("X-Work-Id"));
        assertEquals("webvpn=kept", webVpn.getCookie());
        // The device log record begins with the login id and a tab.
        assertTrue(TestSupport.records("device-log.tsv").get(deviceLogs).startsWith("jdoe\t"));

        // Emptying the cache lets the wait below tell that the swipe saved a fresh list.
        new PortalItemSharedPreference(activity).savePortalItemList("");
        swipe(activity);
        TestSupport.waitFor("the swipe refresh", () -> TestSupport.records("device-log.tsv").size() > deviceLogs + 1
                && !new PortalItemSharedPreference(activity).getPortalItemList().isEmpty());
    }

    @Test
    public void failedUserInfoRequestStoresNoErrorText() {
        // Signs in with an account for which the user info request fails.
        TestSupport.saveCredential("CORP\\nobody", "x");
        SharedPreferences userInfo = TestSupport.context().getSharedPreferences("PEGAPortalUserInfo.pref", 0);
        // A work id stored beforehand must end up removed, not kept and not replaced by error
        // text.
        userInfo.edit().putString("UserInfoJsonString", "{\"workId\":\"E1\"}").commit();
        ItemListActivity activity = Robolectric.buildActivity(ItemListActivity.class).setup().get();

        // Called directly to run the refresh a second time, after the start's own run.
        activity.getPortalListAndWebVpn();
        TestSupport.waitFor("the user info", () -> new UserInfoSharedPreference(activity).getWorkid().isEmpty());
        // The stored key is gone entirely rather than set to an empty or error string.
        assertNull(userInfo.getString("UserInfoJsonString", null));
    }

    @Test
    public void swipeOfflineRedrawsTheCacheAndWithoutCredentialAsksToSignIn() throws Exception {
        // No credential is saved, so the start shows the sign-in dialog, and a swipe must show a
        // new one.
        ItemListActivity activity = Robolectric.buildActivity(ItemListActivity.class).setup().get();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        swipe(activity);
        // A different dialog instance shows the swipe opened its own sign-in dialog instead of
        // reusing the first.
        assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        new PortalItemSharedPreference(activity).savePortalItemList(CACHED_LIST);
        TestSupport.setOffline();
        // Offline, the swipe redraws the list from the cache it just received.
        swipe(activity);
        ListView list = activity.findViewById(R.id.listView_appList);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void upgradeClearsCachedPortalDataSavesVersionAndReloads() {
        TestSupport.saveCredential(TestSupport.ACCOUNT, TestSupport.PASSWORD);
        // 2.5 is older than the 2.6 the app saves after starting, so the start treats this as an
        // upgrade.
        new AppVersionSharedPreference(TestSupport.context()).saveAppVersion(2.5f);
        new PortalItemSharedPreference(TestSupport.context()).savePortalItemList(CACHED_LIST);
        WebVpnSharedPreference webVpn = new WebVpnSharedPreference(TestSupport.context());
        webVpn.saveCookie("webvpn=old");

        ItemListActivity activity = Robolectric.buildActivity(ItemListActivity.class).setup().get();

        // The upgrade empties the saved WebVPN cookie.
        assertEquals("", webVpn.getCookie());
        assertEquals(2.6f, new AppVersionSharedPreference(activity).getAppVersionFromSP(), 0.0001f);
        ListView list = activity.findViewById(R.id.listView_appList);
        // After the reload, the one cached item is replaced by the server's four.
        TestSupport.waitFor("the reloaded list", () -> list.getAdapter().getCount() == 4);
    }

    /** Pulls the list down: SwipeRefreshLayout hands the gesture to its refresh listener. */
    private static void swipe(ItemListActivity activity) throws Exception {
        // SwipeRefreshLayout has no public getter for its listener, so it is read from the private
        // field by name. If the library renames that field, this throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swipe_container))).onRefresh();
    }
}
