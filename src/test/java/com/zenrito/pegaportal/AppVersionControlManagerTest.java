/*
 * Tests the app version check in two ways. One case starts the item list signed in with an older
 * stored version and follows the upgrade dialog through to the store link. The other calls
 * isUpgrade directly with the same version string.
 */
package com.zenrito.pegaportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import com.zenrito.pegaportal.activity.ItemListActivity;
import com.zenrito.pegaportal.constant.MessageConstant;
import com.zenrito.pegaportal.constant.SystemConstant;
import com.zenrito.pegaportal.manager.AppVersionControlManager;
import com.zenrito.pegaportal.shared_preferences.AppVersionSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppVersionControlManagerTest {

    /** The replacement server's app-version.txt names 2.7, newer than the app's 2.6. */
    @Test
    public void newerServerVersionShowsUpgradeDialogWhoseGoOpensTheAppStore() {
        // A saved credential makes the activity start its server refresh instead of opening the
        // sign-in dialog.
        TestSupport.saveCredential(TestSupport.ACCOUNT, TestSupport.PASSWORD);
        new AppVersionSharedPreference(TestSupport.context()).saveAppVersion(2.6f);
        ItemListActivity activity = Robolectric.buildActivity(ItemListActivity.class).setup().get();

        // The dialog appears only after the version request returns, so the test polls for it
        // rather than checking at once.
        TestSupport.waitFor("the upgrade dialog", () -> upgradeDialog() != null);
        AlertDialog dialog = upgradeDialog();
        assertEquals("Please upgrade your PEGAPortal App.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor("the click", () -> !dialog.isShowing());

        Intent store;
        // The start can launch other intents first, so started intents are drained until the first
        // view intent, which must be the store link. If no such intent exists,
        // getNextStartedActivity returns null and getAction throws.
        do {
            store = shadowOf(activity).getNextStartedActivity();
        } while (!Intent.ACTION_VIEW.equals(store.getAction()));
        assertEquals(SystemConstant.PEGA_APP_STORE_URL, store.getDataString());
    }

    @Test
    public void theSameVersionIsNoUpgrade() {
        // The activity is built but not set up, so onCreate does not run and only the manager's
        // version comparison is exercised.
        assertFalse(new AppVersionControlManager(Robolectric.buildActivity(ItemListActivity.class).get()).isUpgrade("2.6"));
    }

    /**
     * Matches on type, showing state and title, since Robolectric records every shown dialog,
     * including ones closed earlier.
     */
    private static AlertDialog upgradeDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && MessageConstant.NEW_VERSION_AVAILABLE.equals(String.valueOf(shadowOf(dialog).getTitle()))) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }
}
