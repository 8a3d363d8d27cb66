// Stands in for a renamed kotlinx.coroutines name: the served library's Job.Key, the job's entry in a context.
package jobs

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job

object JobKey {
    @JvmField
    val key: CoroutineContext.Key<Job> = Job
}
