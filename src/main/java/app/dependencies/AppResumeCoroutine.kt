package app.dependencies

import analytics.dispatch.AnalyticsEventDispatcher
import app.extensions.dispatchOnIO
import app.moments.MomentsRepositoryImpl
import app.players.PlayerDataJobs
import app.remoteconfig.RemoteConfigRepository
import app.remoteconfig.model.ConfigurationType
import app.state.ScreenCaptureState
import app.videos.VideosRepositoryImpl
import com.ixsafen.blazesdk.analytics.enums.EventActionName
import com.ixsafen.blazesdk.analytics.enums.EventCategoryType
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.features.stories.repos.StoriesRepositoryImpl
import com.ixsafen.blazesdk.shared.BlazeSDK
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

/**
 * Coroutine that manages logic executed when the app resumes.
 *
 * This coroutine performs the following actions:
 * - Sends an app resume event via [ProcessLifecycleObserver.appEvents].
 * - Sends an analytics event [EventActionName.APP_CONTINUE] unless the app is in screen capture mode.
 * - Runs the resume actions and fetches the logger configurations.
 * - Runs [EntryPointInitCoroutine] on the main dispatcher.
 * - Starts the data jobs for Moments, Stories, and Video players that are not running yet.
 */
internal class AppResumeCoroutine {
    /**
     * Runs as resumeJob, so onPause may cancel it part way through, skipping the later steps.
     */
    suspend fun run() {
        // Suspends until all current appEvents collectors receive the event.
        ProcessLifecycleObserver.appEvents.emit(AppEventKind.APP_RESUME)

        // In screen capture mode the continue event is not sent.
        val isScreenCapture = ScreenCaptureState.isScreenCapture()
        if (!isScreenCapture) {
            AnalyticsEventDispatcher.postEvent(
                EventActionName.APP_CONTINUE,
                EventCategoryType.WIDGET,
            )
        }

        // These steps run one after another. Resume actions and the logger configuration fetch
        // complete before entry point init starts.
        ResumeActions.actions.runAll()
        RemoteConfigRepository.fetch(listOf(ConfigurationType.LOGGER_CONFIGURATIONS))
        // Waits for event handling and receiver registration, but not for ViewUtils.initialize,
        // which is launched separately.
        withContext(Dispatchers.Main) {
            EntryPointInitCoroutine().run()
        }

        // Player data jobs
        withContext(Dispatchers.Main) {
            ensureActive()
            if (PlayerDataJobs.momentsJob == null) {
                // Each job starts only if it is not already set. onPause cancels and nulls all three,
                // so the next resume starts fresh ones.
                PlayerDataJobs.momentsJob = BlazeSDK.dispatchOnIO {
                    PlayerDataJobs.observe(MomentsRepositoryImpl.momentsFlow, BlazePlayerType.MOMENTS) {

                    }
                }
            }

            if (PlayerDataJobs.storiesJob == null) {
                PlayerDataJobs.storiesJob = BlazeSDK.dispatchOnIO {
                    PlayerDataJobs.observe(StoriesRepositoryImpl.storiesFlow, BlazePlayerType.STORIES) {}
                }
            }

            if (PlayerDataJobs.videosJob == null) {
                PlayerDataJobs.videosJob = BlazeSDK.dispatchOnIO {
                    PlayerDataJobs.observe(VideosRepositoryImpl.videosFlow, BlazePlayerType.VIDEOS) { }
                }
            }
        }
    }
}
