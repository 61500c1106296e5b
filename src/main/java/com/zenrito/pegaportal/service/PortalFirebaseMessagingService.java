/*
 * Handles Firebase Cloud Messaging callbacks: incoming messages are logged and, when they carry a
 * notification body, shown as a system notification that opens ItemListActivity, while a refreshed
 * token triggers a device-info save only for a signed-in user. onMessageReceived feeds
 * sendNotification, which builds the intent, the channel and then the notification in that order.
 * onNewToken feeds sendRegistrationToServer, which relies on SharedPreferenceManager to decide
 * whether credentials exist and on FCMManager to do the save.
 */
package com.zenrito.pegaportal.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zenrito.pegaportal.R;
import com.zenrito.pegaportal.activity.ItemListActivity;
import com.zenrito.pegaportal.log.Logger;
import com.zenrito.pegaportal.manager.FCMManager;
import com.zenrito.pegaportal.manager.SharedPreferenceManager;

public class PortalFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "FirebaseMessaging";
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Logger.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Logger.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Logger.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            // Data-only messages and notifications without a body are logged but never shown.
            if (remoteMessage.getNotification().getBody() != null) {
                sendNotification(remoteMessage.getNotification().getBody());
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        Logger.d(TAG, "Refreshed token");

        sendRegistrationToServer(token);
    }

    /**
     * Send the new token to the app server with the device info, when a user has signed in.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        // The save runs only when a stored credential exists, so a token refreshed before sign-in
        // is not reported from here.
        if (new SharedPreferenceManager(this).isHaveCredentialSharedPreference()) {
            new FCMManager(this).saveFCMDeviceInfoToDB();
        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String messageBody) {
        Logger.d(TAG, "sendNotification messageBody: " + messageBody);
        Intent intent = new Intent(this, ItemListActivity.class);
        // CLEAR_TOP closes any activities above an existing ItemListActivity in the task, so
        // tapping the notification returns to that list instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this pending intent fire only once, and every notification asks for
        // the same request code 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, /* Request code */ 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        String channelId = getString(R.string.default_notification_channel_id);
        String channelName = getString(R.string.default_notification_channel_name);
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.mipmap.ic_pegaportal_dark)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Re-creating a channel with an existing ID does not reset an importance the user has
            // changed, so this can run on every message.
            NotificationChannel channel = new NotificationChannel(channelId,
                    channelName,
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed ID 0 means each new message replaces the previous notification rather than
        // adding another one.
        notificationManager.notify(/* ID of notification */ 0, notificationBuilder.build());
    }

}
