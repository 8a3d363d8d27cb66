// Stand-in for AndroidX WorkManager's workers: a synchronous worker, its parameters and its result.
package androidx.work

import android.content.Context

/**
 * Carries only tags; WorkManager's also carry the work id and input data.
 */
class WorkerParameters(val tags: Set<String>)

abstract class ListenableWorker(val applicationContext: Context, val workerParams: WorkerParameters) {
    sealed class Result {
        class Success : Result()
        class Failure : Result()
        class Retry : Result()

        companion object {
            @JvmStatic
            fun success(): Result = Success()

            @JvmStatic
            fun failure(): Result = Failure()

            @JvmStatic
            fun retry(): Result = Retry()
        }
    }
}

abstract class Worker(context: Context, workerParams: WorkerParameters) : ListenableWorker(context, workerParams) {
    abstract fun doWork(): Result
}
