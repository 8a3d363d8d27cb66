package app.analytics

import com.ixsafen.blazesdk.features.stories.apis.StoriesApi
import com.ixsafen.blazesdk.features.videos.apis.VideosApi

/**
 * The network services the SDK set up at init; null until then, so fetches made earlier return
 * null.
 */
internal object AnalyticsApiHolder {
    @JvmStatic
    var storiesApi: StoriesApi? = null

    @JvmStatic
    var videosApi: VideosApi? = null
}
