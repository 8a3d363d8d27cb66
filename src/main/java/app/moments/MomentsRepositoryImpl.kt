package app.moments

import app.error.ApiSuccess
import app.error.RemoteError
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.features.moments.apis.MomentsApi
import com.ixsafen.blazesdk.features.moments.models.responses.MomentsResponse
import com.ixsafen.blazesdk.features.moments.models.ui.MomentModel
import com.ixsafen.blazesdk.shared.exceptions.UnsupportedDataSourceException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/** The moments fetched per entry (a widget, or the source a player opens on), for the widgets and players. */
object MomentsRepositoryImpl {
    internal var api: MomentsApi? = null

    /** The moments by entry, updated on every fetch. */
    val momentsFlow = MutableStateFlow<Map<String, List<MomentModel>>>(emptyMap())

    fun momentsForEntry(entryId: String): List<MomentModel>? = momentsFlow.value[entryId]

    /**
     * Fetches the moments of [dataSource] (by ids or labels) and keeps them under [entryId]; a
     * failed fetch throws.
     */
    suspend fun fetchMoments(dataSource: BlazeDataSourceType, entryId: String): List<MomentModel> {
        val api = api ?: throw IllegalStateException("No network layer for moments")
        val result = when (dataSource) {
            is BlazeDataSourceType.Ids -> api.getMomentsByIds(dataSource.orderType?.value, dataSource.stringRepresentation)
            is BlazeDataSourceType.Labels -> api.getMomentsByLabel(dataSource.maxItems?.toString(), dataSource.stringRepresentation,
                dataSource.labelsPriority?.map { it.stringLabelExpression }?.toString(), dataSource.orderType?.value)
            else -> throw UnsupportedDataSourceException.instance
        }
        if (result !is ApiSuccess) throw IllegalStateException(result.toString(), (result as? RemoteError)?.cause)
        val moments = (result.data as MomentsResponse).result.orEmpty()
        momentsFlow.update { it + (entryId to moments) }
        return moments
    }
}
