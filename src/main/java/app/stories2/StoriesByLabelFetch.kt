/*
 * Sends a stories request by label built from a labels data source, with personalization filters
 * and a bearer token, and returns its result, or null when no stories API is set. The personalized
 * type decides which filters are sent: the ids kind fills player and team ids, the labels kind
 * fills the label filter and its priority list, and the rest stay null.
 */
package app.stories2

import app.analytics.AnalyticsApiHolder
import app.coroutine.state.TokenProvider
import app.error.ApiResult
import com.ixsafen.blazesdk.data_source.BlazeAdvancedOrderType
import com.ixsafen.blazesdk.data_source.BlazeDataSourcePersonalizedType
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType

suspend fun storiesByLabelFetch(dataSourceType: BlazeDataSourceType): ApiResult<*>? {
    val storiesByLabelRequest =
        with(AnalyticsApiHolder.storiesApi ?: return null) {
            // The cast throws for any other data source kind.
            with(dataSourceType as BlazeDataSourceType.Labels) {
                getStoriesByLabel(
                    maxItems = maxItems?.toString(),
                    label = dataSourceType.stringRepresentation,
                    labelsPriority =
                        labelsPriority?.map {
                            // Each priority becomes its label expression, and the list's toString
                            // sends them as "[a, b]"; a null list sends null.
                            it.stringLabelExpression
                        }?.toString(),
                    orderType = orderType?.value,
                    liveFirst = advancedOrderType?.let { it is BlazeAdvancedOrderType.LiveFirst },
                    playerIds =
                        with(personalizedType) {
                            if (this is BlazeDataSourcePersonalizedType.Ids) {
                                // A null id list sends null; otherwise ids are joined by commas
                                // without spaces, e.g. 1,2.
                                playerIds?.joinToString(",")
                            } else {
                                null
                            }
                        },
                    teamIds =
                        with(personalizedType) {
                            if (this is BlazeDataSourcePersonalizedType.Ids) {
                                teamIds?.joinToString(",")
                            } else {
                                null
                            }
                        },
                    labelsFilter =
                        with(personalizedType) {
                            if (this is BlazeDataSourcePersonalizedType.Labels) {
                                labelsFilter.stringLabelExpression
                            } else {
                                null
                            }
                        },
                    labelsPriorityPersonalized =
                        with(personalizedType) {
                            // Unlike labelsPriority above, this list is joined by commas without
                            // spaces inside brackets, e.g. [a,b].
                            if (this is BlazeDataSourcePersonalizedType.Labels) {
                                "[${labelsFilterPriority.joinToString(",") {
                                    it.stringLabelExpression
                                }}]"
                            } else {
                                null
                            }
                        },
                    bearerToken = TokenProvider.getToken(),
                )
            }
        }
    return storiesByLabelRequest
}
