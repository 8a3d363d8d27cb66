/*
 * Holds a page's content as exactly one case: a video or an ad.
 */
package playables

import ads.VideoAd
import com.ixsafen.blazesdk.features.videos.models.ui.VideoModel

/** What a [Playable] shows. */
sealed class PlayableContent {
    data class Video(val video: VideoModel) : PlayableContent()

    data class Ad(val ad: VideoAd) : PlayableContent()
}
