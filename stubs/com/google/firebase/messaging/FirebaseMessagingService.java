/*
 * Stand-in for Firebase Cloud Messaging, which no registry serves: a plain stand-in. The service
 * whose callbacks a push delivers; nothing pushes here, so a run or a test calls them itself.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
