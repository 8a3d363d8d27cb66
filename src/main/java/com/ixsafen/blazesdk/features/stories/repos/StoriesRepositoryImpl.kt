package com.ixsafen.blazesdk.features.stories.repos

import app.error.ApiSuccess
import app.stories.StoriesInfo
import app.stories2.StoriesRepositoryDefaults
import app.stories2.storiesByIdsFetch
import app.stories2.storiesByLabelFetch
import app.stories2.storiesRefreshScheduler
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.shared.exceptions.UnsupportedDataSourceException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Fetches stories per widget entry, remembering for each entry the source it was fetched with so
 * a refresh can fetch the same again.
 */
internal object StoriesRepositoryImpl : StoriesRepositoryDefaults {
    @JvmStatic
    val entryStoriesInfo: MutableMap<String, StoriesInfo> = ConcurrentHashMap()

    /** The last successful result fetched for each entry; served when a fetch that may use the cache gets nothing. */
    val entryResults: MutableMap<String, Any> = ConcurrentHashMap()

    /** The results by entry, updated on every fetch. */
    val storiesFlow = MutableStateFlow<Map<String, Any>>(emptyMap())

    var scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override suspend fun fetchStories(
        dataSource: BlazeDataSourceType,
        entryId: String,
        metadata: Map<String, String?>?,
        broadcasterId: String?,
        shouldOrderContentByReadStatus: Boolean,
        ignoreCache: Boolean,
        clientSourceId: String?,
    ): Any? {
        val result = when (dataSource) {
            is BlazeDataSourceType.Ids -> storiesByIdsFetch(dataSource, metadata)
            is BlazeDataSourceType.Labels -> storiesByLabelFetch(dataSource)
            else -> throw UnsupportedDataSourceException.instance
        } ?: return if (ignoreCache) null else entryResults[entryId]
        if (broadcasterId != null) {
            entryStoriesInfo[entryId] = StoriesInfo(dataSource, shouldOrderContentByReadStatus, broadcasterId, clientSourceId)
        }
        if (result is ApiSuccess) entryResults[entryId] = result
        storiesFlow.value = entryResults.toMap()
        return result
    }

    override fun prepareStories(
        dataSource: BlazeDataSourceType,
        entryId: String,
        broadcasterId: String?,
        clientSourceId: String?,
        onPrepared: (Any?) -> Unit,
    ) {
        scope.launch {
            val result = try {
                fetchStories(dataSource, entryId, null, broadcasterId, false, clientSourceId = clientSourceId)
            } catch (e: Throwable) {
                BlazeSDK.globalThrowableCatcher(e, null)
                null
            }
            onPrepared(result)
        }
    }

    /** Fetches the entry again every refreshTimeSec seconds while the returned job runs. */
    fun startRefresh(entryId: String, refreshTimeSec: Long): Job =
        scope.launch {
            while (true) storiesRefreshScheduler(refreshTimeSec, entryId)
        }
}
