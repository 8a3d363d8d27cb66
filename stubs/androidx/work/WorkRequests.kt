// Stand-in for AndroidX WorkManager's work requests: the worker class, tags, constraints and initial delay of a work.
package androidx.work

import java.util.concurrent.TimeUnit

enum class NetworkType { NOT_REQUIRED, CONNECTED, UNMETERED }

enum class ExistingWorkPolicy { REPLACE, KEEP, APPEND }

class Constraints private constructor(val requiredNetworkType: NetworkType) {
    class Builder {
        private var networkType = NetworkType.NOT_REQUIRED

        fun setRequiredNetworkType(networkType: NetworkType) = apply { this.networkType = networkType }

        fun build() = Constraints(networkType)
    }
}

class OneTimeWorkRequest internal constructor(
    val workerClass: Class<out ListenableWorker>,
    val tags: Set<String>,
    val constraints: Constraints?,
    val initialDelayMillis: Long
) {
    class Builder(private val workerClass: Class<out ListenableWorker>) {
        /**
         * Starts empty, unlike WorkManager's builder, which also tags each request with its worker
         * class's name.
         */
        private val tags = LinkedHashSet<String>()
        private var constraints: Constraints? = null
        private var delayMillis = 0L

        fun addTag(tag: String) = apply { tags.add(tag) }

        fun setConstraints(constraints: Constraints) = apply { this.constraints = constraints }

        fun setInitialDelay(duration: Long, timeUnit: TimeUnit) = apply { delayMillis = timeUnit.toMillis(duration) }

        fun build() = OneTimeWorkRequest(workerClass, tags, constraints, delayMillis)
    }
}

inline fun <reified W : ListenableWorker> OneTimeWorkRequestBuilder(): OneTimeWorkRequest.Builder =
    OneTimeWorkRequest.Builder(W::class.java)
