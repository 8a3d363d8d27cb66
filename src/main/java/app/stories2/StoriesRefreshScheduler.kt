/*
 * Runs the delayed entry refresh through RetryRunner with a retry count of 3 and a one-minute
 * retry delay, converting the refresh interval from seconds to milliseconds.
 */
package app.stories2

import app.coroutine.state.RetryRunner
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.TimeUnit

internal suspend fun CoroutineScope.storiesRefreshScheduler(
    refreshTimeSec: Long,
    entryId: String,
) {
    RetryRunner.retry(
        retryCount = 3,
        retryDelayMillis = TimeUnit.MINUTES.toMillis(1),
    ) {
        entryStoriesRefresh(TimeUnit.SECONDS.toMillis(refreshTimeSec), entryId)
    }
}
