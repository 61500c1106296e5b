/*
 * Drives ItemListActivity through Robolectric with launch intents that carry either a
 * custom-scheme link or a notification's action_click extra, and checks which WebViewActivity URL
 * it starts. Each test begins from the cached sign-in, item list and portal config written in the
 * @Before method, so the activity opens directly on the list. nextWebView throws away any other
 * started activities until a WebViewActivity intent is queued, so the assertions see only the web
 * view. The last test turns the network off and breaks the item cache to show that a bad link, an
 * unknown action or an unreadable cache starts nothing.
 */
package com.zenrito.pegaportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.zenrito.pegaportal.activity.ItemListActivity;
import com.zenrito.pegaportal.activity.WebViewActivity;
import com.zenrito.pegaportal.constant.SystemConstant;
import com.zenrito.pegaportal.shared_preferences.AppVersionSharedPreference;
import com.zenrito.pegaportal.shared_preferences.PortalItemSharedPreference;
import com.zenrito.pegaportal.shared_preferences.WebVpnSharedPreference;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The intents that Android starts ItemListActivity with: a link (IntentManager) and a
 * notification tap (NotificationManager.handleExtraData).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchIntentTest {

    /** jdoe's cached items and portal config, with VPN auth and an expired WebVPN cookie. */
    @Before
    public void cacheSignedInState() throws Exception {
        // Without a saved credential the activity shows the login dialog instead, as
        // LoginDialogTest relies on.
        TestSupport.saveCredential(TestSupport.ACCOUNT, TestSupport.PASSWORD);
        new AppVersionSharedPreference(TestSupport.context()).saveAppVersion(2.6f);
        // Both stub files are read through paths relative to the working directory, so the tests
        // must run from the folder that holds stubs/.
        new PortalItemSharedPreference(TestSupport.context())
                .savePortalItemList(Files.readString(Path.of("stubs/portal/items/jdoe.json")));
        WebVpnSharedPreference webVpn = new WebVpnSharedPreference(TestSupport.context());
        webVpn.saveVPNAuth(true);
        webVpn.savePortalConfig(Files.readString(Path.of("stubs/portal/portal-config.json")));
        // With the cookie time reset, each launch below is expected to fetch a new cookie, which
        // the startsWith("webvpn=") checks confirm.
        webVpn.resetWebVpnCookieTime();
    }

    /**
     * Gives the first started WebViewActivity intent and drops any other intents queued ahead of
     * it; fails through waitFor after 20 s if none arrives.
     */
    private static Intent nextWebView(ItemListActivity activity) {
        TestSupport.waitFor("the web view", () -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            // peekNextStartedActivity leaves the intent in the queue, so an intent for some other
            // activity is popped here and the one behind it is checked on the next pass; a web
            // view intent stays queued for the final get.
            if (next != null && !WebViewActivity.class.getName().equals(next.getComponent().getClassName())) {
                shadowOf(activity).getNextStartedActivity();
            }
            return next != null && WebViewActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // The wait only ends when the head of the queue is the web view, so this get returns
        // exactly that intent.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void fipLinksOpenTheApproveAndViewPagesThroughTheWebVpnCookie() {
        // Type=FIP with SN=77 and Folio=F-1 is expected to become the approve page, with Folio
        // passed as flowNumber and SN kept, as the assertion below spells out.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("pegaportal://open?Type=FIP&SN=77&Folio=F-1"));
        ActivityController<ItemListActivity> controller = Robolectric.buildActivity(ItemListActivity.class, link).setup();
        ItemListActivity activity = controller.get();

        assertEquals("https://fip.corp.example/FIP/ApproveSinglePage/ApprovePHQBPMByPEGAmPortal?flowNumber=F-1&SN=77",
                nextWebView(activity).getStringExtra(SystemConstant.URL));
        assertTrue(new WebVpnSharedPreference(activity).getCookie().startsWith("webvpn="));
        // Once handled, the link is expected to be gone from the activity's intent, so the second
        // link below can only arrive through newIntent.
        assertNull(activity.getIntent().getData());

        // Pausing and stopping before newIntent matches a link that arrives while the activity is
        // in the background; restart and resume then let it handle the new link.
        controller.pause().stop();
        // FIPView needs only Folio, and the view URL below carries no SN.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("pegaportal://open?Type=FIPView&Folio=F-2")));
        controller.restart().resume();
        assertEquals("https://fip.corp.example/FIP/ViewSinglePage/ViewPHQBPM?flowNumber=F-2",
                nextWebView(activity).getStringExtra(SystemConstant.URL));
    }

    @Test
    public void notificationTapOpensTheItemOfItsActionAndClearsTheExtras() {
        // An explicit intent with the action_click extra, as a notification tap delivers it.
        Intent tap = new Intent(TestSupport.context(), ItemListActivity.class).putExtra("action_click", "fip");
        ItemListActivity activity = Robolectric.buildActivity(ItemListActivity.class, tap).setup().get();

        // The fip action opens the item's base address, not a form page.
        assertEquals("https://fip.corp.example/FIP", nextWebView(activity).getStringExtra(SystemConstant.URL));
        assertTrue(new WebVpnSharedPreference(activity).getCookie().startsWith("webvpn="));
        // The tap's extras are expected to be removed once the item has been opened.
        assertTrue(activity.getIntent().getExtras().isEmpty());
    }

    @Test
    public void webVpnErrorStatusEndsTheCookieRequest() {
        // The secure page answers 401 to a request without a WebVPN session.
        WebVpnSharedPreference webVpn = new WebVpnSharedPreference(TestSupport.context());
        // Replacing the path in the saved config sends the cookie request to the secure page; the
        // check below shows that an error status still lets the item's web view open.
        webVpn.savePortalConfig(webVpn.getPortalConfig().replace("webvpn/portal", "webvpn/validate"));
        Intent tap = new Intent(TestSupport.context(), ItemListActivity.class).putExtra("action_click", "fip");
        ItemListActivity activity = Robolectric.buildActivity(ItemListActivity.class, tap).setup().get();

        assertEquals("https://fip.corp.example/FIP", nextWebView(activity).getStringExtra(SystemConstant.URL));
    }

    @Test
    public void linkWithoutTypeAndTapOfUnknownActionOrBrokenCacheOpenNothing() {
        // With the network off, any started activity could only come from the handling of the
        // intent itself.
        TestSupport.setOffline();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("pegaportal://open?SN=77&Folio=F-1"));
        Intent tap = new Intent(TestSupport.context(), ItemListActivity.class).putExtra("action_click", "payroll");
        // Both intents run in turn against the same cached state: a link with no Type, and a tap
        // whose action the activity does not know.
        for (Intent intent : new Intent[] {link, tap}) {
            ItemListActivity activity = Robolectric.buildActivity(ItemListActivity.class, intent).setup().get();
            // The condition holds at once, so this only idles the main looper a single time,
            // letting posted work run before the check.
            TestSupport.waitFor("the start", () -> true);
            assertNull(shadowOf(activity).getNextStartedActivity());
        }

        // An item list whose only entry has nothing but an id leaves the adapter empty, so even
        // the known fip action finds nothing to open.
        new PortalItemSharedPreference(TestSupport.context()).savePortalItemList("[{\"id\":7}]");
        // putExtra replaces action_click on the same intent object, so the earlier payroll value
        // becomes fip.
        ItemListActivity activity = Robolectric.buildActivity(ItemListActivity.class, tap.putExtra("action_click", "fip")).setup().get();
        assertEquals(0, ((ListView) activity.findViewById(R.id.listView_appList)).getAdapter().getCount());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
