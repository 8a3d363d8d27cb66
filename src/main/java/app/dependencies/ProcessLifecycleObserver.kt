package app.dependencies

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.extensions.dispatchOnIO
import app.players.PlayerDataJobs
import app.views.ViewUtils
import com.ixsafen.blazesdk.shared.BlazeSDK
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Singleton observer for process-level lifecycle events.
 *
 * This observer listens to the app's lifecycle (create, resume, pause and destroy)
 * and dispatches the appropriate coroutine jobs accordingly. It also exposes a shared [MutableSharedFlow]
 * for app-level events such as [AppEventKind.APP_RESUME] or [AppEventKind.APP_PAUSE].
 *
 * Each lifecycle hook is handled via dedicated coroutines for:
 * - SDK initialization on create ([SdkInitCoroutine])
 * - Resuming app state ([AppResumeCoroutine])
 * - Pausing app state ([AppPauseCoroutine])
 */
internal object ProcessLifecycleObserver : DefaultLifecycleObserver {
    /**
     * Holds the latest resume run so onPause can cancel it while it is still in progress.
     */
    var resumeJob: Job? = null

    /**
     * Flow for emitting app-level events like resume/pause.
     */
    val appEvents = MutableSharedFlow<AppEventKind>()

    /**
     * Called when the process comes to the foreground.
     * Triggers [AppResumeCoroutine] to handle resume-related SDK logic and analytics.
     *
     * @param owner LifecycleOwner.
     */
    override fun onResume(owner: LifecycleOwner) {
        // Replaces any earlier job without cancelling it. onPause normally clears it first.
        resumeJob = BlazeSDK.dispatchOnIO {
            AppResumeCoroutine().run()
        }
    }

    /**
     * Called when the process enters the background.
     * Cancels the resume job, triggers [AppPauseCoroutine], cancels pending and player data jobs,
     * and unregisters the broadcast receiver.
     *
     * @param owner LifecycleOwner.
     */
    override fun onPause(owner: LifecycleOwner) {
        // Cancellation is cooperative, so a resume step already running may still complete.
        resumeJob?.cancel()
        resumeJob = null

        // Not stored, so nothing cancels the pause run.
        BlazeSDK.dispatchOnIO {
            AppPauseCoroutine().run()
        }

        // Cancel pending jobs
        ViewUtils.pendingJobs.forEach {
            // Entries without a job are just dropped by clear().
            it.job?.cancel()
        }
        ViewUtils.pendingJobs.clear()

        // Unregister broadcast receiver
        BlazeSDK.unregisterBroadcastReceiver()

        // Cancel the player data jobs
        PlayerDataJobs.momentsJob?.cancel()
        // Nulled so AppResumeCoroutine's null checks start new jobs on the next resume.
        PlayerDataJobs.momentsJob = null
        PlayerDataJobs.storiesJob?.cancel()
        PlayerDataJobs.storiesJob = null
        PlayerDataJobs.videosJob?.cancel()
        PlayerDataJobs.videosJob = null
    }

    /**
     * Kept so onDestroy can cancel initialization that is still running.
     */
    var createJob: Job? = null

    /**
     * Called when the process is created.
     * Triggers [SdkInitCoroutine] on the IO dispatcher.
     *
     * @param owner LifecycleOwner.
     */
    override fun onCreate(owner: LifecycleOwner) {
        createJob = BlazeSDK.dispatchOnIO {
            SdkInitCoroutine().run()
        }
    }

    /**
     * Called when the process is being destroyed.
     * Cancels the job started in [onCreate].
     *
     * @param owner LifecycleOwner.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        // Cancelling a job that has already completed has no effect. The reference is not cleared.
        createJob?.cancel()
    }
}
