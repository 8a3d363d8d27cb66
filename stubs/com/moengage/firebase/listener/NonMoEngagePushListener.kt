// Stand-in for MoEngage Firebase module's NonMoEngagePushListener: receives FCM pushes that MoEngage did not send.
package com.moengage.firebase.listener

import com.google.firebase.messaging.RemoteMessage

interface NonMoEngagePushListener {
    fun onPushReceived(remoteMessage: RemoteMessage)
}
