// Stand-in for MoEngage SDK's PushMessageListener: callbacks around SDK push notifications; the defaults build a plain
// notification from the payload and otherwise do nothing.
package com.moengage.pushbase.push

import android.app.Activity
import android.app.Notification
import android.content.Context
import android.os.Bundle
import com.moengage.pushbase.model.NotificationPayload
import notificationbuilder.NotificationResult

open class PushMessageListener {
    open fun onNotificationReceived(context: Context, payload: Bundle) {}

    open fun onNotificationCleared(context: Context, payload: Bundle) {}

    open fun onNotificationClick(activity: Activity, payload: Bundle): Boolean = false

    open fun onCreateNotification(context: Context, notificationPayload: NotificationPayload): NotificationResult =
        NotificationResult(
            Notification.Builder(context, notificationPayload.channelId)
                .setContentTitle(notificationPayload.title)
                .setContentText(notificationPayload.message)
                .build(),
        )

    open fun handleCustomAction(context: Context, payload: String) {}

    open fun onPostNotificationReceived(context: Context, payload: Bundle) {}
}
