/*
 * Declares the stories repository contract, with a default check that compares the cached settings
 * for an entry with newly passed ones. Implementations supply fetching and preparation, while the
 * change check reads the per-entry cache held by StoriesRepositoryImpl.
 */
package app.stories2

import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.features.stories.repos.StoriesRepositoryImpl
import com.ixsafen.blazesdk.shared.BlazeSDK
import app.stories.StoriesInfo

internal interface StoriesRepositoryDefaults {

    /**
     * Loads stories for an entry; the defaults let callers omit metadata, cache bypass and client
     * source id.
     */
    suspend fun fetchStories(
        dataSource: BlazeDataSourceType,
        entryId: String,
        metadata: Map<String, String?>? = null,
        broadcasterId: String?,
        shouldOrderContentByReadStatus: Boolean,
        ignoreCache: Boolean = false,
        clientSourceId: String? = null,
    ): Any?

    /**
     * Check if DataSourceType has changed in contrast to cache
     *
     * @param entryId entryId
     * @param dataSource dataSource
     * @return is data source changed
     */
    fun hasDataSourceChanged(
        entryId: String,
        dataSource: BlazeDataSourceType,
        shouldOrderContentByReadStatus: Boolean,
        broadcasterId: String,
        clientSourceId: String? = null,
    ): Boolean {
        // A failing lookup is reported and counts as no cached entry.
        val cached =
            try {
                StoriesRepositoryImpl.entryStoriesInfo[entryId]
            } catch (e: Throwable) {
                BlazeSDK.globalThrowableCatcher(e, null)
                null
            }
        val passed = StoriesInfo(dataSource, shouldOrderContentByReadStatus, broadcasterId, clientSourceId)
        // Relies on StoriesInfo's equality; with no cached entry the result is always true.
        return cached != passed
    }

    /**
     * Prepare Stories
     *
     * @param dataSource dataSource
     */
    fun prepareStories(
        dataSource: BlazeDataSourceType,
        entryId: String,
        broadcasterId: String?,
        clientSourceId: String? = null,
        onPrepared: (Any?) -> Unit,
    )
}
