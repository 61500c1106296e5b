/*
 * Stand-in for Firebase Cloud Messaging's service (firebase-messaging), whose messages come from
 * Google's servers through Google Play services, neither of which is on these machines. It is a
 * plain Service that subclasses override to receive a message or a new token; it binds nothing.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
