/*
 * Waits the given delay, then reloads stories for an entry using the settings cached for it under
 * that entry id.
 */
package app.stories2

import com.ixsafen.blazesdk.features.stories.repos.StoriesRepositoryImpl
import com.ixsafen.blazesdk.shared.BlazeSDK
import kotlinx.coroutines.delay

suspend fun entryStoriesRefresh(
    retryDelay: Long,
    entryId: String,
) {
    try {
        delay(retryDelay)
        // A failing lookup is reported and treated like a missing entry; either way the refresh
        // ends without fetching.
        val storiesInfo =
            try {
                StoriesRepositoryImpl.entryStoriesInfo[entryId]
            } catch (e: Throwable) {
                BlazeSDK.globalThrowableCatcher(e, null)
                null
            } ?: return
        StoriesRepositoryImpl.fetchStories(
            dataSource = storiesInfo.dataSource,
            entryId = entryId,
            broadcasterId = storiesInfo.broadcasterId,
            shouldOrderContentByReadStatus = storiesInfo.shouldOrderContentByReadStatus,
            clientSourceId = storiesInfo.clientSourceId,
        )
    } catch (e: Throwable) {
        // Any other throwable is reported, not rethrown.
        BlazeSDK.globalThrowableCatcher(e, null)
    }
}
