// Stand-in for MoEngage SDK's MoEngage entry point: a builder for the workspace configuration and the default instance it
// initialises (its SDK instance is registered with the in-app and rich-notification user-state observers and the
// real-time-trigger background sync is scheduled, as the SDK's modules do at start). No server is contacted.
package com.moengage.core

import android.app.Application
import com.moengage.core.config.FcmConfig
import com.moengage.core.config.LogConfig
import com.moengage.core.config.NotificationConfig
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.model.InstanceMeta
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.notifier.Notifier
import com.moengage.inapp.internal.observers.InAppUserStateObserver
import com.moengage.richnotification.internal.observers.RichNotificationUserStateObserver
import com.moengage.rtt.internal.BackgroundSyncManager

class MoEngage private constructor(val builder: Builder) {
    class Builder(val application: Application, val appId: String, val dataCenter: DataCenter) {
        var logConfig: LogConfig? = null
        var fcmConfig: FcmConfig? = null
        var notificationConfig: NotificationConfig? = null

        fun configureLogs(config: LogConfig): Builder = apply { logConfig = config }

        fun configureFcm(config: FcmConfig): Builder = apply { fcmConfig = config }

        fun configureNotificationMetaData(config: NotificationConfig): Builder = apply { notificationConfig = config }

        fun build(): MoEngage = MoEngage(this)
    }

    companion object {
        @Volatile
        @JvmStatic
        var defaultInstance: MoEngage? = null
            private set

        @JvmStatic
        fun initialiseDefaultInstance(moEngage: MoEngage) {
            defaultInstance = moEngage
            val application = moEngage.builder.application
            val sdkInstance = SdkInstance(InstanceMeta(moEngage.builder.appId))
            SdkInstanceManager.addInstance(sdkInstance)
            Notifier.addUserStateObserver(sdkInstance, InAppUserStateObserver(application, sdkInstance))
            Notifier.addUserStateObserver(sdkInstance, RichNotificationUserStateObserver(application, sdkInstance))
            BackgroundSyncManager.scheduleBackgroundSync(application)
        }
    }
}
