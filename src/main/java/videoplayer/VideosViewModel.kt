/*
 * Loads a widget's videos from the repository into the shared media cache and reports failures
 * through the UI state. fetchContent and reload both reset state and then call loadVideos.
 * loadVideos merges successful results under cacheKey() and turns remote errors into an error
 * state. initialize starts two collectors: one reloads when this content id changes, and one
 * mirrors this id's start index. observeUpdates adds a collector that reloads on repository
 * events, and onCleared cancels every job.
 */
package videoplayer

import app.error.ApiSuccess
import app.error.RemoteError
import base.BaseViewModel
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.shared.results.BlazeResult
import com.ixsafen.blazesdk.features.videos.models.ui.VideoModel
import com.ixsafen.blazesdk.style.players.videos.BlazeVideosPlayerStyle
import playables.PlayableContent
import data.VideosRepository
import app.viewmodel.safeViewModelScopeIO
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filter
import mediacache.RealMediaCache
import pagination.updateVideoPaginationParams
import widget.models.Widgetable

class VideosViewModel : BaseViewModel() {
    private val repository = VideosRepository

    private var jobA: Job? = null
    private var startJob: Job? = null
    private var reloadJob: Job? = null
    private var observeJob: Job? = null
    private var style: BlazeVideosPlayerStyle? = null

    override var loading = false
    override val playerType = BlazePlayerType.VIDEOS

    /** The style of the player this widget opens. */
    var playerStyle: BlazeVideosPlayerStyle?
        get() = style
        set(value) { style = value }

    /** The widget's loaded videos, with the title, duration and thumbnail each answer gives. */
    fun videos(): List<VideoModel>? = RealMediaCache.entryMap[cacheKey()]?.mapNotNull { (it.content as? PlayableContent.Video)?.video }

    /**
     * The widget's videos: loaded into its cache (skipping cached content on [refresh]), then
     * listed; a failed fetch fails the load.
     */
    override suspend fun fetchContent(dataSourceType: BlazeDataSourceType, refresh: Boolean): List<Widgetable> {
        // forceRefresh is set before loading so that loadVideos passes it to the repository.
        forceRefresh = refresh
        resetState()
        // loadVideos reports failure only through uiState, so the next line checks the state to
        // make a failed fetch throw.
        loadVideos()
        (uiState.value as? BaseViewModel.UiState.Error)?.let { throw IllegalStateException(it.result.message) }
        // Reads back from the cache, so an empty list is returned when nothing is stored under
        // cacheKey().
        return videos().orEmpty()
    }

    override fun initialize() {
        try {
            // The outer launch only starts the two collectors, each in its own job so that
            // onCleared can cancel them separately.
            safeViewModelScopeIO {
                jobA =
                    safeViewModelScopeIO {
                        // Only change signals equal to this widget's contentId() trigger a reload
                        // of its videos.
                        repository.changedIds.filter { it == contentId() }.collect {
                            loadVideos()
                        }
                    }
                observeJob =
                    safeViewModelScopeIO {
                        // startIndex becomes null when the map has no entry for this content id.
                        repository.indexById.collect { map ->
                            startIndex.value = map.entries.find { it.key == contentId() }?.value
                        }
                    }
            }
        } catch (e: Throwable) {
            // Errors thrown while launching go to the SDK's global catcher instead of propagating.
            BlazeSDK.globalThrowableCatcher.invoke(e, null)
        }
    }

    override fun reload() {
        // reload videos
        val localReloadJob = reloadJob
        // A new reload starts only when none is running, and the job clears its own reference when
        // it finishes.
        if (localReloadJob == null || !localReloadJob.isActive) {
            reloadJob =
                safeViewModelScopeIO {
                    resetState()
                    loadVideos()

                    reloadJob = null
                }
            return
        }

        // make sure data source of reload job is equal to current reload condition
        if (
            repository.hasDataSourceChanged(contentId(), dataSourceType(), forceRefresh, contentId())
        ) {
            // A running reload is replaced only when the repository reports that its data source
            // no longer matches; otherwise it is left to finish.
            reloadJob?.cancel(null)
            reloadJob =
                safeViewModelScopeIO {
                    resetState()
                    loadVideos()

                    reloadJob = null
                }
        }
    }

    /**
     * Starts collecting repository events; does nothing once [startJob] is set.
     */
    override fun observeUpdates() {
        if (startJob != null) return

        startJob =
            safeViewModelScopeIO {
                repository.events.collect {
                    // Each event goes through reload, so events during an active reload start no
                    // second load unless the data source changed.
                    reload()
                }
            }
    }

    override fun onCleared() {
        super.onCleared()
        jobA?.cancel(null)
        jobA = null
        startJob?.cancel(null)
        startJob = null
        reloadJob?.cancel(null)
        reloadJob = null
        observeJob?.cancel(null)
        observeJob = null
    }

    private suspend fun loadVideos() {
        loading = false

        // load videos
        val videos =
            repository.getVideos(
                dataSourceType(),
                contentId(),
                contentId(),
                forceRefresh = forceRefresh,
            )
        // merge videos to source
        if (videos is ApiSuccess) {
            // Only successful results reach the store, under cacheKey() after their pagination
            // parameters are updated.
            RealMediaCache.mergeVideos(cacheKey(), updateVideoPaginationParams(videos.data))
        }

        // A RemoteError leaves the cache untouched and sets a generic error message; results that
        // are neither ApiSuccess nor RemoteError change nothing here.
        if (videos is RemoteError) {
            val result = BlazeResult.Error(
                message = "Failed to load videos",
            )
            uiState.value =
                BaseViewModel.UiState.Error(result)
        }
    }
}
