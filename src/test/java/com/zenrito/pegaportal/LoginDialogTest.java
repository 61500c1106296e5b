/*
 * Starts ItemListActivity with no saved credential, so the login dialog is already open when each
 * test begins, then signs in through that dialog as a user would. submit fills both fields,
 * presses OK and waits for that dialog to close. Each test then reads the newest dialog and the
 * latest toast through Robolectric shadows to see whether the activity asked again. A good sign-in
 * is checked through the saved credential, the cached item list and the push-device line the
 * server records, while each failure must leave no credential saved.
 */
package com.zenrito.pegaportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.zenrito.pegaportal.activity.ItemListActivity;
import com.zenrito.pegaportal.constant.MessageConstant;
import com.zenrito.pegaportal.shared_preferences.CredentialSharedPreference;
import com.zenrito.pegaportal.shared_preferences.PortalItemSharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {

    /**
     * Set again before each test; Robolectric resets app state between tests, so each activity
     * starts without a credential.
     */
    private ItemListActivity activity;

    @Before
    public void startWithoutCredential() {
        activity = Robolectric.buildActivity(ItemListActivity.class).setup().get();
    }

    /** Fills the open login dialog as a user would, presses OK and gives the dialog shown after. */
    private AlertDialog submit(String account, String password) {
        // Takes the newest dialog as the login dialog, so submit must only be called while the
        // login dialog is the latest one shown.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.account)).setText(account);
        ((EditText) dialog.findViewById(R.id.password)).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Because of this wait, a later isShowing check on the latest dialog can only pass if a
        // failed attempt opened a new dialog rather than leaving this one open.
        TestSupport.waitFor("the dialog to close", () -> !dialog.isShowing());
        // Gives back the closed dialog so the wrong-password test can compare it with the one
        // shown next.
        return dialog;
    }

    @Test
    public void goodSignInSavesCredentialLoadsListAndRegistersPushDevice() {
        // The token is read before signing in so the recorded device line can be matched against
        // it.
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();

        submit(TestSupport.ACCOUNT, TestSupport.PASSWORD);

        ListView list = activity.findViewById(R.id.listView_appList);
        // Waits for the four rows the sign-in is expected to load.
        TestSupport.waitFor("the list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        // ACCOUNT joins a domain and an id with a backslash, and only the id part is expected as
        // the login id.
        assertEquals("jdoe", new CredentialSharedPreference(activity).getCredential().getLoginId());
        assertTrue(new PortalItemSharedPreference(activity).getPortalItemList().contains("HR Portal"));
        // Matching both the token and the login id ties the recorded line to this sign-in and not
        // to an earlier registration.
        TestSupport.waitFor("the push device", () -> TestSupport.records("devices.jsonl").stream()
                .anyMatch(line -> line.contains("\"token\":\"" + token + "\"") && line.contains("\"loginId\":\"jdoe\"")));
    }

    @Test
    public void wrongPasswordToastsAndAsksAgainWithoutSaving() {
        AlertDialog first = submit(TestSupport.ACCOUNT, "wrong");

        // The toast follows the server's reply, so it is waited for rather than read at once.
        TestSupport.waitFor("the toast", () -> MessageConstant.INVALID_CREDENTIAL.equals(ShadowToast.getTextOfLatestToast()));
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog asking again is a new object, not the first one reopened.
        assertNotSame(first, again);
        assertTrue(again.isShowing());
        assertNull(new CredentialSharedPreference(activity).getCredential());
    }

    @Test
    public void badInputOrNoNetworkToastsAndAsksAgain() {
        // An account with no domain part is rejected at once: the toast is already there when
        // submit returns.
        submit("jdoe", TestSupport.PASSWORD);
        assertEquals(MessageConstant.INCORRECT_ACCOUNT, ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // An empty password gets its own message even when the account is valid.
        submit(TestSupport.ACCOUNT, "");
        assertEquals(MessageConstant.INPUT_ACCOUNT_AND_PASSWORD, ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // Offline, a well-formed sign-in is stopped with the no-internet toast and nothing is
        // saved.
        TestSupport.setOffline();
        submit(TestSupport.ACCOUNT, TestSupport.PASSWORD);
        assertEquals(MessageConstant.NO_INTERNET, ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(new CredentialSharedPreference(activity).getCredential());
    }
}
