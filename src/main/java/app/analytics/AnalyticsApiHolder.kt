package app.analytics

import com.ixsafen.blazesdk.features.stories.apis.StoriesApi

/**
 * The network services the SDK set up at init; null until then, so fetches made earlier return
 * null.
 */
internal object AnalyticsApiHolder {
    @JvmStatic
    var storiesApi: StoriesApi? = null
}
