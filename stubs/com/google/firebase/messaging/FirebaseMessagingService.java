/*
 * Stand-in for Firebase Cloud Messaging, which no registry serves: a plain stand-in. The service
 * whose callbacks a push delivers; no server pushes here. A push arrives as Android delivers it, an
 * intent started on the service: onStartCommand turns a MESSAGING_EVENT intent's extras into a
 * RemoteMessage for onMessageReceived, and hands a NEW_TOKEN intent's "token" extra to onNewToken,
 * off the main thread as the library does, then stops the service.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new Thread(() -> {
            if ("com.google.firebase.MESSAGING_EVENT".equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                onMessageReceived(new RemoteMessage(extras != null ? extras : new Bundle()));
            } else if ("com.google.firebase.messaging.NEW_TOKEN".equals(intent.getAction())) {
                onNewToken(intent.getStringExtra("token"));
            }
            stopSelf(startId);
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
