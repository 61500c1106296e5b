/*
 * Tests push handling with no device: the messaging service is built through Robolectric and given
 * messages and tokens directly, and FCMManager sends the device to the server whose records file
 * is read back. A new registration shows up as devices.jsonl growing past the line count taken
 * before the call, and its line is read at that old count. The failure test replaces the
 * process-wide default SSL socket factory with one that trusts no certificate, then restores the
 * working one in a finally block. The last test hands the job service an empty JobParameters.
 */
package com.zenrito.pegaportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.zenrito.pegaportal.activity.ItemListActivity;
import com.zenrito.pegaportal.constant.MessageConstant;
import com.zenrito.pegaportal.manager.FCMManager;
import com.zenrito.pegaportal.service.FirebaseJobService;
import com.zenrito.pegaportal.service.PortalFirebaseMessagingService;
import com.zenrito.pegaportal.shared_preferences.FCMSharedPreference;

import java.security.KeyStore;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Push messages (PortalFirebaseMessagingService), push device registration (FCMManager) and the
 * scheduled job (FirebaseJobService).
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void messageWithNotificationBodyIsShownAndOpensTheList() {
        PortalFirebaseMessagingService service = Robolectric.buildService(PortalFirebaseMessagingService.class).create().get();
        NotificationManager notifications = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

        // A message with no notification body posts nothing.
        service.onMessageReceived(new RemoteMessage("portal", new HashMap<>(), null));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        service.onMessageReceived(new RemoteMessage("portal", new HashMap<>(), "Form F-1 waits for you"));
        // Index 0 is the notification just posted, since the first message added none.
        Notification notification = shadowOf(notifications).getNotification(0);
        assertEquals("Form F-1 waits for you", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Posted on the channel whose id is the app's default_notification_channel_id string.
        assertEquals(service.getString(R.string.default_notification_channel_id), notification.getChannelId());
        // Tapping the notification is expected to open ItemListActivity.
        assertEquals(ItemListActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void newTokenIsSentWithTheDeviceAndTheSameTokenIsNotSentAgain() {
        TestSupport.saveCredential(TestSupport.ACCOUNT, TestSupport.PASSWORD);
        // setOffline only clears the reported network info; the registration below is still
        // expected to produce a record.
        TestSupport.setOffline();
        ItemListActivity activity = Robolectric.buildActivity(ItemListActivity.class).setup().get();
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        FCMSharedPreference saved = new FCMSharedPreference(activity);
        // A saved token that differs from the current one makes the manager treat the current
        // token as new and send it.
        saved.saveToken("old-token");
        // Line count before the call, so the new device is the line at this index.
        int devices = TestSupport.records("devices.jsonl").size();

        new FCMManager(activity).saveFCMDeviceInfoToDB();
        TestSupport.waitFor("the push device", () -> TestSupport.records("devices.jsonl").size() > devices
                && !ShadowDialog.getLatestDialog().isShowing());
        String device = TestSupport.records("devices.jsonl").get(devices);
        assertTrue(device.contains("\"loginId\":\"jdoe\"") && device.contains("\"token\":\"" + token + "\"")
                && device.contains("\"appName\":\"PEGAPortal\""));
        // A saved device keeps its token, so the same token is not sent again.
        assertEquals(token, saved.getToken());

        // After the reset, any dialog from the second call would be the latest one.
        ShadowDialog.reset();
        new FCMManager(activity).saveFCMDeviceInfoToDB();
        TestSupport.waitFor("the token", () -> true);
        // With the saved token now equal to the current one, the second call opens no dialog,
        // which shows nothing is sent.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void refreshedTokenIsSentOnlyWithASavedSignIn() {
        PortalFirebaseMessagingService service = Robolectric.buildService(PortalFirebaseMessagingService.class).create().get();
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        int devices = TestSupport.records("devices.jsonl").size();

        // There is no credential yet, so this call records nothing; the line read below must come
        // from the second call, since it contains the login id.
        service.onNewToken(token);
        TestSupport.saveCredential(TestSupport.ACCOUNT, TestSupport.PASSWORD);
        service.onNewToken(token);
        TestSupport.waitFor("the push device", () -> TestSupport.records("devices.jsonl").size() > devices);
        String device = TestSupport.records("devices.jsonl").get(devices);
        assertTrue(device.contains("\"loginId\":\"jdoe\"") && device.contains("\"token\":\"" + token + "\""));
    }

    @Test
    public void failedRegistrationClearsTheSavedTokenAndToasts() throws Exception {
        TestSupport.saveCredential(TestSupport.ACCOUNT, TestSupport.PASSWORD);
        TestSupport.setOffline();
        ItemListActivity activity = Robolectric.buildActivity(ItemListActivity.class).setup().get();
        // A differing saved token makes the manager try to register.
        new FCMSharedPreference(activity).saveToken("old-token");
        SSLSocketFactory working = HttpsURLConnection.getDefaultSSLSocketFactory();
        // A trust store without the server's certificate: the request fails.
        KeyStore noCertificates = KeyStore.getInstance("PKCS12");
        // load(null, null) creates an empty store.
        noCertificates.load(null, null);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(noCertificates);
        SSLContext failing = SSLContext.getInstance("TLS");
        failing.init(null, trust.getTrustManagers(), null);
        // This default applies to every HttpsURLConnection opened afterwards, including the
        // manager's.
        HttpsURLConnection.setDefaultSSLSocketFactory(failing.getSocketFactory());
        try {
            new FCMManager(activity).saveFCMDeviceInfoToDB();
            // The saved token is emptied on failure, so it no longer matches and a later call
            // would send again.
            TestSupport.waitFor("the failure", () -> "".equals(new FCMSharedPreference(activity).getToken()));
        } finally {
            // Restored in finally so a timeout does not leave later tests with the failing
            // factory.
            HttpsURLConnection.setDefaultSSLSocketFactory(working);
        }
        assertEquals(MessageConstant.SETTING_PUSH_FAIL, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scheduledJobFinishesTheJobItIsGiven() {
        FirebaseJobService service = Robolectric.buildService(FirebaseJobService.class).create().get();

        // An anonymous empty JobParameters is enough; returning false means no work is left
        // running, and the service stops itself.
        assertFalse(service.onStartJob(new com.firebase.jobdispatcher.JobParameters() { }));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
