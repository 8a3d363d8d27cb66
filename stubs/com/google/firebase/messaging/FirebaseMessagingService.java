// Stand-in for Firebase Messaging's FirebaseMessagingService: the service that FCM delivers messages
// and new registration tokens to. Nothing is delivered here unless a caller hands it a message.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
