/*
 * Sends a stories request by ids built from an ids data source and returns its result, or null
 * when no stories API is set.
 */
package app.stories2

import app.analytics.AnalyticsApiHolder
import app.error.ApiResult
import com.ixsafen.blazesdk.data_source.BlazeAdvancedOrderType
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType

suspend fun storiesByIdsFetch(
    dataSourceType: BlazeDataSourceType,
    metaData: Map<String, String?>?,
): ApiResult<*>? {
    val storiesRequest =
        with(AnalyticsApiHolder.storiesApi ?: return null) {
            // The cast throws for any other data source kind, so callers must pass only the ids
            // kind.
            with(dataSourceType as BlazeDataSourceType.Ids) {
                getStoriesByIds(
                    orderType = orderType?.value,
                    liveFirst = advancedOrderType?.let { it is BlazeAdvancedOrderType.LiveFirst },
                    ids = dataSourceType.stringRepresentation,
                    metadata =
                        metaData?.mapNotNull {
                            // Null or blank values are dropped, so {a="x", b=" ", c=null} sends
                            // {a="x"}; a null map sends an empty one.
                            with(it.value) {
                                takeIf { !isNullOrBlank() }?.let { nonNullOrEmpty ->
                                    Pair(it.key, nonNullOrEmpty)
                                }
                            }
                        }?.toMap() ?: emptyMap(),
                )
            }
        }
    return storiesRequest
}
