/*
 * Reloads the feed's cached videos into the view model's playables. When a start video is set,
 * currentIndex points at it first, and it becomes -1 if that video is absent.
 */
package app.player3

import com.ixsafen.blazesdk.ads.models.ui.BlazeVideosAdsConfigType

class VideoListRefresher(private val viewModel: VideoPlayerViewModel, private val configType: BlazeVideosAdsConfigType) : suspend () -> Unit {
    override suspend fun invoke() {
        val videos = viewModel.mediaCache.getCachedVideos(viewModel.feedKey()).toMutableList()
        if (viewModel.startVideoId != null) {
            viewModel.currentIndex = videos.indexOfFirst { video -> video.id == viewModel.startVideoId }
        }
        viewModel.updatePlayables(configType, videos)
    }
}
