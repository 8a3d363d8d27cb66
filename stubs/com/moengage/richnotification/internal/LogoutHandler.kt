// Stand-in for MoEngage SDK's rich-notification logout handling: removes the SDK's shown notifications.
package com.moengage.richnotification.internal

import android.app.NotificationManager
import android.content.Context
import com.moengage.core.internal.model.SdkInstance
import com.moengage.pushbase.MoEPushHelper

fun handleLogout(context: Context, sdkInstance: SdkInstance) {
    val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    manager.activeNotifications
        .filter { it.notification.channelId == MoEPushHelper.DEFAULT_CHANNEL_ID }
        .forEach { manager.cancel(it.tag, it.id) }
}
