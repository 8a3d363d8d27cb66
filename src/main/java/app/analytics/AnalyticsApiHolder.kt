package app.analytics

import com.ixsafen.blazesdk.analytics.AnalyticsApi
import com.ixsafen.blazesdk.app_configurations.apis.AppConfigurationApi
import com.ixsafen.blazesdk.features.stories.apis.StoriesApi
import com.ixsafen.blazesdk.features.videos.apis.VideosApi
import com.ixsafen.blazesdk.user_management.UserManagementApi

/**
 * The network services the SDK set up at init; null until then, so fetches made earlier return
 * null.
 */
internal object AnalyticsApiHolder {
    @JvmStatic
    var storiesApi: StoriesApi? = null

    @JvmStatic
    var videosApi: VideosApi? = null

    @JvmStatic
    var userManagementApi: UserManagementApi? = null

    @JvmStatic
    var appConfigurationApi: AppConfigurationApi? = null

    /** The analytics service; no file names its address, so nothing sets it up and nothing is sent. */
    @JvmStatic
    var api: AnalyticsApi? = null
}
