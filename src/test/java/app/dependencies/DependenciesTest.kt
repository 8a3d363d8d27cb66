/*
 * Drives app lifecycle hooks with Robolectric activities. ActivityTracker keeps the newest live
 * activity, ResumePauseHandler reacts to resume and pause, and screen capture keeps those
 * transitions out of stored analytics. The resume test shares global state with other code:
 * PlayerDataJobs, PlaybackBroadcasts.pendingIntents, ResumeActions.actions and the stored events.
 * It therefore resets videosJob first and removes its leftover intent at the end. Work is
 * asynchronous, so waitFor polls until a condition holds.
 */
package app.dependencies

import analytics.dispatch.storedEvents
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import app.playback.PlaybackBroadcasts
import app.players.PlayerDataJobs
import app.state.ScreenCaptureState
import com.ixsafen.blazesdk.analytics.enums.EventActionName
import com.ixsafen.blazesdk.shared.BlazeSDK
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DependenciesTest {
    @Test
    fun trackerFollowsTheNewestActivityUntilItIsDestroyed() {
        // The tracker only sees activities created after it is registered.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(ActivityTracker)
        val first = Robolectric.buildActivity(Activity::class.java).setup()
        assertSame(first.get(), ActivityTracker.getCurrentActivity())
        val second = Robolectric.buildActivity(Activity::class.java).setup()
        // Destroying the older activity leaves the newer one current.
        first.pause().stop().destroy()
        assertSame(second.get(), ActivityTracker.getCurrentActivity())
        second.pause().stop()
        // Pausing and stopping leave the activity current; only destroying it clears the tracker.
        assertSame(second.get(), ActivityTracker.getCurrentActivity())
        second.destroy()
        assertNull(ActivityTracker.getCurrentActivity())
    }

    /**
     * Idles the main looper on each pass so posted callbacks run, and sleeps 5 ms so background
     * work can progress. The check fails once 5000 ms have passed.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /**
     * Event actions of all stored analytics events, in stored order.
     */
    private fun actions() = storedEvents().map { it.eventAction }

    @Test
    fun processResumeAndPauseDriveTheSdk() {
        BlazeSDK.attach(RuntimeEnvironment.getApplication())
        // An earlier test's application may have left the data jobs of its resume behind.
        PlayerDataJobs.videosJob = null
        val seen = mutableListOf<String>()
        val scope = CoroutineScope(Dispatchers.Unconfined)
        // Unconfined runs the handler coroutine on this thread until it first suspends, so it is
        // listening before the activity starts.
        scope.launch { ResumeHandlerCoroutine(ResumePauseHandler(scope, { seen += "resume" }, { seen += "pause" })).run() }
        // Sent while the app was in the background: one for the entry points, one for another player.
        val forEntryPoints = Intent(PlaybackBroadcasts.ACTION).putExtra(PlaybackBroadcasts.BROADCASTER_ID, "entry_points_broadcast_id")
        val forOther = Intent(PlaybackBroadcasts.ACTION).putExtra(PlaybackBroadcasts.BROADCASTER_ID, "container-1")
        // Queued before resume. On resume only the intent addressed to entry_points_broadcast_id
        // is consumed, and the one for container-1 stays.
        PlaybackBroadcasts.pendingIntents.addAll(listOf(forEntryPoints, forOther))
        var ranOnResume = false
        ResumeActions.actions.add { ranOnResume = true }

        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        // A non-null videosJob shows that the resume work has reached the data jobs.
        waitFor { PlayerDataJobs.videosJob != null }
        assertEquals(listOf("resume"), seen)
        assertTrue(ranOnResume)
        assertFalse(forEntryPoints in PlaybackBroadcasts.pendingIntents)
        assertTrue(forOther in PlaybackBroadcasts.pendingIntents)
        // Resume also stores APP_CONTINUE and starts the moments and stories jobs.
        assertTrue(EventActionName.APP_CONTINUE in actions())
        assertNotNull(PlayerDataJobs.momentsJob)
        assertNotNull(PlayerDataJobs.storiesJob)

        // A broadcast for the entry points now reaches the registered receiver.
        val live = Intent(PlaybackBroadcasts.ACTION).putExtra(PlaybackBroadcasts.BROADCASTER_ID, "entry_points_broadcast_id")
        PlaybackBroadcasts.pendingIntents.add(live)
        // While resumed, delivery to the registered receiver removes the matching intent from
        // pendingIntents.
        messaging.LocalBroadcaster.from(RuntimeEnvironment.getApplication()).send(live)
        waitFor { live !in PlaybackBroadcasts.pendingIntents }

        activity.pause()
        // Pause runs the pause hook, stores APP_PAUSE and clears videosJob.
        waitFor { seen.size == 2 && EventActionName.APP_PAUSE in actions() }
        assertEquals(listOf("resume", "pause"), seen)
        assertEquals(null, PlayerDataJobs.videosJob)
        // The receiver is gone while paused.
        assertFalse(messaging.LocalBroadcaster.from(RuntimeEnvironment.getApplication()).send(live))
        // Cancelling the scope ends the handler. forOther is removed so later tests do not inherit
        // it.
        scope.cancel()
        PlaybackBroadcasts.pendingIntents.remove(forOther)
    }

    @Test
    fun screenCaptureKeepsResumeAndPauseOutOfAnalytics() {
        // ScreenCaptureState is global, so it is reset in finally.
        ScreenCaptureState.screenCapture = true
        try {
            val before = actions()
            kotlinx.coroutines.runBlocking {
                AppPauseCoroutine().run()
            }
            // The pause path runs but stores no event while screen capture is on.
            assertEquals(before, actions())
        } finally {
            ScreenCaptureState.screenCapture = false
        }
    }
}
