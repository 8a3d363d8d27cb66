/*
 * Robolectric tests of the real-time trigger module. The first checks that background sync work is
 * not scheduled for an instance without a RemoteConfig, but is scheduled once an instance with RTT
 * sync enabled is registered, and that running the work schedules the next run. The second saves a
 * trigger campaign straight into an instance's local repository. It then feeds events to
 * EventProcessor and counts the notifications the system NotificationManager holds afterwards.
 */
package com.moengage.rtt

import android.app.NotificationManager
import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.WorkManager
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.collection.buildDataMap
import com.moengage.core.internal.model.InstanceMeta
import com.moengage.core.internal.model.RemoteConfig
import com.moengage.core.internal.model.RttConfig
import com.moengage.core.internal.model.SdkInstance
import com.moengage.rtt.internal.BackgroundSyncManager
import com.moengage.rtt.internal.EventProcessor
import com.moengage.rtt.internal.RttInstanceProvider
import com.moengage.rtt.internal.model.TriggerCampaign
import com.moengage.rtt.internal.work.RTTSyncWorker
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RttTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Unique work name that the sync is looked up and run under; the assertions depend on it
     * matching the name the scheduler uses.
     */
    private val work = "RTT_BACKGROUND_DATA_SYNC_WORKER"

    @Test
    fun backgroundSyncIsScheduledAndRunsAsAChain() {
        val workManager = WorkManager.getInstance(context)
        // An instance given no RemoteConfig is expected to leave the sync unscheduled.
        SdkInstanceManager.addInstance(SdkInstance(InstanceMeta("off")))
        BackgroundSyncManager.scheduleBackgroundSync(context)
        assertNull(workManager.getUniqueWork(work))

        // The 60_000 passed in RttConfig here reappears below as the work request's initial delay.
        SdkInstanceManager.addInstance(SdkInstance(InstanceMeta("on"), RemoteConfig(rttConfig = RttConfig(true, 60_000))))
        BackgroundSyncManager.scheduleBackgroundSync(context)
        val request = workManager.getUniqueWork(work)!!
        assertEquals(RTTSyncWorker::class.java, request.workerClass)
        // The worker is only allowed to run on a connected network.
        assertEquals(NetworkType.CONNECTED, request.constraints!!.requiredNetworkType)
        assertEquals(60_000L, request.initialDelayMillis)
        // Running the unique work must report success before the follow-up request is checked.
        assertTrue(workManager.runUniqueWork(work) is ListenableWorker.Result.Success)
        // the run scheduled the next one
        assertEquals(60_000L, workManager.getUniqueWork(work)!!.initialDelayMillis)
    }

    @Test
    fun triggerEventShowsTheMatchingCampaignOnce() {
        val sdk = SdkInstance(InstanceMeta("rtt1"))
        val repository = RttInstanceProvider.getRepositoryForInstance(context, sdk)
        // The condition is that the genre attribute equals news, compared without case, so NEWS
        // matches below and sport does not.
        val condition = JSONObject("""{"name":"genre","negate":false,"case_sensitive":false,"value":"news","value1":null,
            "value_type":null,"operator":"is","data_type":"string","array_filter_type":null}""")
        // Campaign c1 fires on the play event and carries a title and message payload.
        repository.localRepository.saveCampaigns(listOf(
            TriggerCampaign("c1", "play", condition, JSONObject().put("title", "Breaking").put("message", "Watch"), Long.MAX_VALUE)
        ))
        // A 60,000 ms global delay between shown campaigns; the last event below falls inside it.
        repository.localRepository.storeGlobalDelay(60_000)
        // Copies what getTriggerEvents reads from local storage into the repository cache before
        // any event is processed.
        repository.cache.triggerEvents = repository.localRepository.getTriggerEvents()
        val processor = EventProcessor(sdk)
        val manager = context.getSystemService(NotificationManager::class.java)!!
        // Builds an event with a name, transformed attributes holding genre, and an optional empty
        // datapoint object.
        fun event(name: String, genre: String, withDatapoint: Boolean = true) = buildDataMap {
            put("eventName", name)
            put("eventAttributeTransformed", JSONObject().put("genre", genre))
            if (withDatapoint) put("datapoint", JSONObject())
        }

        // Three near misses: play with the wrong genre, the right genre on pause, and the right
        // play event with no datapoint. None of them may post a notification.
        processor.processEvent(context, event("play", "sport"))
        processor.processEvent(context, event("pause", "news"))
        processor.processEvent(context, event("play", "news", withDatapoint = false))
        assertEquals(0, manager.activeNotifications.size)

        // Matches despite the upper case because case_sensitive is false; showing it also records
        // a positive lastShowTime.
        processor.processEvent(context, event("play", "NEWS"))
        assertEquals(1, manager.activeNotifications.size)
        assertTrue(repository.lastShowTime > 0)
        // the global delay holds back the next trigger
        manager.cancelAll()
        processor.processEvent(context, event("play", "news"))
        assertEquals(0, manager.activeNotifications.size)
    }
}
