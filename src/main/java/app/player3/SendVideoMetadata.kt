/*
 * Sends the video's liked state through mediaCache.updateLike for the current entry and logs a
 * PlayerLikeUpdateFailedError carrying the video id when the update fails.
 */
package app.player3

import app.error.RemoteError
import app.support2.mapOfPair
import blaze.videos.entrypoint.ErrorLogger
import com.ixsafen.blazesdk.features.videos.models.ui.VideoModel
import com.ixsafen.blazesdk.shared.results.PlayerLikeUpdateFailedError
import com.ixsafen.blazesdk.shared.results.SdkErrorBase

internal suspend fun VideoPlayerViewModel.sendVideoMetadata(videoModel: VideoModel) {
    // Any result other than RemoteError counts as success and logs nothing.
    if (mediaCache.updateLike(entryId(), videoModel.id, videoModel.isLiked) is RemoteError) {
        val error: SdkErrorBase = PlayerLikeUpdateFailedError()
        error.metadata = mapOfPair("videoId", videoModel.id, "metadata")
        ErrorLogger.log(error)
    }
}
