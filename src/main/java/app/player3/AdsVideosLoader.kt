/*
 * Loads the videos for one id and hands them to the view model's updatePlayables, tagged with the
 * ads config. Videos cached for the id are used first and end the call. Otherwise the cache
 * fetches them by id. A null id does nothing.
 */
package app.player3

import app.result.Success
import com.ixsafen.blazesdk.ads.models.ui.BlazeVideosAdsConfigType
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import playables.Playable

class AdsVideosLoader(
    private val videoId: String?,
    private val playerViewModel: VideoPlayerViewModel,
    private val sortOrder: String,
    private val adsConfigType: BlazeVideosAdsConfigType
) : suspend () -> Unit {
    override suspend fun invoke() {
    videoId?.let { vid ->
        val videos = BlazeDataSourceType.Ids(listOf(vid))
        val cached = playerViewModel.mediaCache.getCachedVideos(vid)
        if (cached.isNotEmpty()) {
            playerViewModel.updatePlayables(adsConfigType, cached)
            return
        }
        // Only a Success result is applied, and any other result leaves the playables as they
        // were.
        val result = playerViewModel.mediaCache.getVideos(videos, sortOrder, playerViewModel.playerId(), true, true)
        if (result is Success) {
            playerViewModel.updatePlayables(adsConfigType, result.data as List<Playable>)
        }
    }
}
}
