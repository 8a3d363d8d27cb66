package api

import com.ixsafen.blazesdk.app_configurations.apis.AppConfigurationApi
import com.ixsafen.blazesdk.features.moments.apis.MomentsApi
import com.ixsafen.blazesdk.features.stories.apis.StoriesApi
import com.ixsafen.blazesdk.features.videos.apis.VideosApi
import com.ixsafen.blazesdk.user_activity.UserActivityApi
import com.ixsafen.blazesdk.user_management.UserManagementApi
import com.ixsafen.blazesdk.widgets.apis.WidgetsApi
import p6.SharedApi

/**
 * A combined interface that aggregates multiple Blaze SDK APIs into a single contract.
 *
 * It extends [StoriesApi], [UserManagementApi], [MomentsApi], [AppConfigurationApi],
 * [UserActivityApi], [SharedApi], [WidgetsApi] and [VideosApi].
 */
interface BlazeCombinedApi : StoriesApi,
    UserManagementApi,
    MomentsApi,
    AppConfigurationApi,
    UserActivityApi,
    SharedApi,
    WidgetsApi,
    VideosApi
