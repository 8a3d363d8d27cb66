package data

import app.analytics.AnalyticsApiHolder
import app.error.AbstractErrorBase
import app.error.NullResponseError
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.shared.BlazeSDK
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/** Loads the videos of the widgets and tells them when their content changed. */
object VideosRepository {
    /** Content ids whose videos changed. */
    val changedIds = MutableSharedFlow<String?>(extraBufferCapacity = 16)

    /** Per content id, the index its player starts from. */
    val indexById = MutableStateFlow<Map<String, Int>>(emptyMap())

    /** Any change to the videos. */
    val events = MutableSharedFlow<Unit>(extraBufferCapacity = 16)

    private val lastLoads = ConcurrentHashMap<String, Pair<BlazeDataSourceType?, Boolean>>()

    /** Whether [cacheKey] was last loaded from another source or refresh setting than these. */
    fun hasDataSourceChanged(
        contentId: String?,
        dataSourceType: BlazeDataSourceType?,
        forceRefresh: Boolean,
        cacheKey: String?,
    ): Boolean = lastLoads[cacheKey ?: contentId.toString()] != (dataSourceType to forceRefresh)

    /**
     * Loads the videos of [dataSourceType] (in [orderType] when given, else the source's): an ApiSuccess holding the VideosResponse, or a
     * RemoteError, also when the SDK has no videos service yet.
     */
    suspend fun getVideos(
        dataSourceType: BlazeDataSourceType?,
        contentId: String?,
        cacheKey: String?,
        forceRefresh: Boolean,
        orderType: String? = null,
    ): AbstractErrorBase {
        lastLoads[cacheKey ?: contentId.toString()] = dataSourceType to forceRefresh
        val api = AnalyticsApiHolder.videosApi ?: return NullResponseError(message = "Videos service not set up")
        return when (dataSourceType) {
            is BlazeDataSourceType.Ids -> api.getVideosByIds(orderType ?: dataSourceType.orderType?.value, dataSourceType.stringRepresentation)
            is BlazeDataSourceType.Labels -> api.getVideosByLabel(
                dataSourceType.maxItems?.toString(),
                dataSourceType.stringRepresentation,
                dataSourceType.labelsPriority?.joinToString(",") { it.stringLabelExpression },
                orderType ?: dataSourceType.orderType?.value,
                BlazeSDK.geoRestriction,
            )
            else -> NullResponseError(message = "Unsupported data source $dataSourceType")
        }
    }
}
