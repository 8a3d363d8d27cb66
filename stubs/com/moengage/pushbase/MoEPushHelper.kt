// Stand-in for MoEngage SDK's MoEPushHelper: keeps the message listener and permission answer, and creates the SDK's
// default notification channel.
package com.moengage.pushbase

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import com.moengage.pushbase.push.PushMessageListener

class MoEPushHelper private constructor() {
    @Volatile
    var messageListener: PushMessageListener? = null
        private set

    @Volatile
    var isPushPermissionGranted: Boolean? = null
        private set

    fun registerMessageListener(listener: PushMessageListener) {
        messageListener = listener
    }

    fun setUpNotificationChannels(context: Context) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager ?: return
        if (manager.getNotificationChannel(DEFAULT_CHANNEL_ID) == null) {
            manager.createNotificationChannel(
                NotificationChannel(DEFAULT_CHANNEL_ID, "General", NotificationManager.IMPORTANCE_DEFAULT),
            )
        }
    }

    /**
     * This stub only stores the answer, while MoEngage's SDK also tracks the permission response.
     */
    fun pushPermissionResponse(context: Context, isGranted: Boolean) {
        isPushPermissionGranted = isGranted
    }

    companion object {
        const val DEFAULT_CHANNEL_ID = "moe_default_channel"

        private val instance = MoEPushHelper()

        @JvmStatic
        fun getInstance(): MoEPushHelper = instance
    }
}
