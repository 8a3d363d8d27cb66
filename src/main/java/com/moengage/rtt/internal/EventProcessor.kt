/*
 * Decides, for one SDK instance, whether a tracked event should produce a real-time trigger
 * notification. It first checks the event name, datapoint, global delay and trigger event list. It
 * then picks an eligible campaign and fetches that campaign's payload from the server. With no
 * response it falls back to offline handling. Otherwise it shows or schedules the notification
 * only when the user is in segment and showing is allowed.
 */
package com.moengage.rtt.internal

import android.content.Context
import com.moengage.core.internal.collection.Data
import com.moengage.core.internal.exception.NetworkRequestDisabledException
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.utils.currentMillis
import org.json.JSONObject

class EventProcessor(
    private val sdkInstance: SdkInstance
) {

    private val tag = "RTT_3.5.0_EventProcessor"

    fun processEvent(context: Context, eventData: Data) {
        try {
            sdkInstance.logger.log {
                "$tag processEvent() : event: $eventData"
            }

            val eventName = eventData.getString("eventName")
            if (eventName == null) {
                sdkInstance.logger.log {
                    "$tag processEvent() : Event name is null, cannot process further"
                }
                return
            }
            // Missing transformed attributes become an empty JSON object, so campaign matching
            // still runs. Only a missing name or datapoint stops processing here.
            val eventAttributes = eventData.getJSONObject("eventAttributeTransformed", JSONObject())
            val dataPoint = eventData.getJSONObject("datapoint")
            if (dataPoint == null) {
                sdkInstance.logger.log {
                    "$tag processEvent() : Datapoint "
                }
                return
            }

            val repository = RttInstanceProvider.getRepositoryForInstance(context, sdkInstance)
            val evaluator = Evaluator(sdkInstance.logger)
            // Returns here when the evaluator rejects showing, given the stored last show time,
            // the global delay and the current time.
            if (evaluator.shouldShowTrigger(repository.lastShowTime, repository.globalDelay, currentMillis()).not()) {
                return
            }

            sdkInstance.logger.log {
                "$tag processEvent() : Trigger Events: ${repository.cache.triggerEvents}"
            }
            if (evaluator.isRttEvent(repository.cache.triggerEvents, eventName).not()) {
                return
            }

            val eligibleCampaign = repository.getCampaignToShow(eventName, eventAttributes) ?: return
            sdkInstance.logger.log {
                "$tag processEvent() : Eligible campaign $eligibleCampaign"
            }
            // A null result means no payload could be fetched. That case goes to offline handling
            // below rather than being dropped.
            val uisData = repository.getCampaignPayload(eligibleCampaign, dataPoint)

            if (uisData == null) {
                // no data found, not able to fetch payload, use offline handling
                PushProcessor(sdkInstance).processOfflineNotification(context, eligibleCampaign)
                return
            }

            // A server answer that excludes the user or disallows showing ends processing without
            // the offline fallback.
            if (uisData.isUserInSegment.not() || uisData.shouldShowNotification.not()) {
                return
            }

            val notificationPayload = uisData.notificationPayload
            if (notificationPayload == null || notificationPayload.length() == 0) {
                // should show is true
                // but no payload present, should not show notification
                return
            }

            // use the payload from server
            eligibleCampaign.notificationPayload = notificationPayload
            // The server payload was just written onto the campaign, replacing whatever payload it
            // held, so the notification is built from that payload.
            PushProcessor(sdkInstance).showNotificationOrScheduleNotification(context, eligibleCampaign)
        } catch (throwable: Throwable) {
            // A disabled account or SDK is an expected case, so it is logged briefly without the
            // stack trace and processing stops.
            if (throwable is NetworkRequestDisabledException) {
                sdkInstance.logger.log(1) {
                    "$tag processEvent() : Account or SDK Disabled."
                }
                return
            }
            sdkInstance.logger.log(1, throwable) {
                "$tag processEvent() : "
            }
        }
    }
}
