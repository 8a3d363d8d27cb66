/*
 * Builds the notification of a triggered campaign from its payload's title and message and posts
 * it on the SDK's default channel. It then stores the current time as the last show time in the
 * instance's local repository.
 */
package com.moengage.rtt.internal

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.utils.currentMillis
import com.moengage.pushbase.MoEPushHelper
import com.moengage.rtt.internal.model.TriggerCampaign

/**
 * Shows the notification of a triggered campaign on the SDK's channel and records when it was shown.
 */
class PushProcessor(private val sdkInstance: SdkInstance) {

    private val tag = "RTT_3.5.0_PushProcessor"

    fun showNotificationOrScheduleNotification(context: Context, campaign: TriggerCampaign) {
        sdkInstance.logger.log { "$tag showNotificationOrScheduleNotification() : ${campaign.campaignId}" }
        val payload = campaign.notificationPayload
        // Channels are set up first because the builder targets DEFAULT_CHANNEL_ID, and on Android
        // 8 and later a notification on a channel that doesn't exist isn't shown.
        MoEPushHelper.getInstance().setUpNotificationChannels(context)
        val notification = Notification.Builder(context, MoEPushHelper.DEFAULT_CHANNEL_ID)
            .setContentTitle(payload.optString("title"))
            .setContentText(payload.optString("message"))
            .setSmallIcon(context.applicationInfo.icon)
            .setAutoCancel(true)
            .build()
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .notify(campaign.campaignId.hashCode(), notification)
        // The time is stored only after notify returns, so a throw above leaves the earlier time
        // in place.
        RttInstanceProvider.getRepositoryForInstance(context, sdkInstance).localRepository.storeLastShowTime(currentMillis())
    }

    /**
     * Without the server's answer the campaign's own synced payload is shown.
     */
    fun processOfflineNotification(context: Context, campaign: TriggerCampaign) {
        sdkInstance.logger.log { "$tag processOfflineNotification() : ${campaign.campaignId}" }
        // The notification is shown at once through the same path.
        showNotificationOrScheduleNotification(context, campaign)
    }
}
