/*
 * Opens the More screen the way a user does: a signed-in, offline ItemListActivity's menu item
 * starts MoreListActivity, and that same intent builds the screen under test. The tests read list
 * rows by asking the adapter for fresh row views, then click the Contact row to check the mail
 * chooser and the no-mail-app toast, and press home to close the screen.
 */
package com.zenrito.pegaportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrito.pegaportal.activity.ItemListActivity;
import com.zenrito.pegaportal.activity.MoreListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreListActivityTest {

    private MoreListActivity more;
    private ListView list;

    /** Signed in and offline, the menu's More item opens the More screen. */
    @Before
    public void openFromTheMenu() {
        // The saved credential keeps the login dialog from opening, so the menu is reachable.
        TestSupport.saveCredential(TestSupport.ACCOUNT, TestSupport.PASSWORD);
        TestSupport.setOffline();
        ItemListActivity activity = Robolectric.buildActivity(ItemListActivity.class).setup().get();
        // The condition holds at once; this only idles the main looper so the activity's posted
        // work runs before the menu is clicked.
        TestSupport.waitFor("the menu", () -> true);
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_item_more));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoreListActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the intent the menu started, so any extras it carries reach the screen.
        more = Robolectric.buildActivity(MoreListActivity.class, intent).setup().get();
        list = more.findViewById(R.id.listView_more);
    }

    /**
     * Makes a fresh row view for the given position, with no recycled view, and reads the text of
     * its child with that id.
     */
    private String text(int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowVersionAndContactAndContactSendsFeedbackMail() {
        assertEquals("About App", text(0, R.id.textView_title));
        assertEquals("Version: 2.6 (19)", text(0, R.id.textView_subTitle));
        assertEquals("Contact us", text(1, R.id.textView_title));

        View contact = list.getAdapter().getView(1, null, list);
        // Clicking row 1 is expected to send the feedback mail wrapped in a chooser.
        list.performItemClick(contact, 1, 0);
        Intent chooser = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent as EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("%feedback@company.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        String body = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        // The body's labels use full-width colons, so the checks must use that same character; the
        // body is passed as the failure message so a mismatch shows it.
        assertTrue(body, body.contains("User：jdoe") && body.contains("App Version：2.6") && body.contains("API：35"));
    }

    @Test
    public void contactWithoutMailAppToastsAndHomeClosesTheScreen() {
        // With checkActivities on, Robolectric fails startActivity when no activity resolves the
        // intent, which plays the part of a device without a mail app.
        shadowOf(more.getApplication()).checkActivities(true);
        // A null view is enough here because the click is handled by position.
        list.performItemClick(null, 1, 0);
        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());

        assertTrue(shadowOf(more).clickMenuItem(android.R.id.home));
        assertTrue(more.isFinishing());
    }
}
