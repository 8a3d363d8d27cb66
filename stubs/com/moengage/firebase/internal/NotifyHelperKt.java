// Stands in for MoEngage Firebase's notify helper: a hands a push MoEngage did not send to its listener.
package com.moengage.firebase.internal;

import com.google.firebase.messaging.RemoteMessage;
import com.moengage.firebase.listener.NonMoEngagePushListener;

public final class NotifyHelperKt {
    public static void a(NonMoEngagePushListener listener, RemoteMessage message) {
        listener.onPushReceived(message);
    }
}
