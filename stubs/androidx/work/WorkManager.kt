// Stand-in for AndroidX WorkManager: keeps the enqueued unique works; no scheduler runs them, runUniqueWork runs one
// now on the calling thread.
package androidx.work

import android.content.Context

class WorkManager private constructor(private val context: Context) {
    private val uniqueWorks = LinkedHashMap<String, OneTimeWorkRequest>()

    fun enqueueUniqueWork(uniqueWorkName: String, policy: ExistingWorkPolicy, request: OneTimeWorkRequest) {
        synchronized(uniqueWorks) {
            if (policy == ExistingWorkPolicy.KEEP && uniqueWorks.containsKey(uniqueWorkName)) return
            // APPEND overwrites here just like REPLACE, while WorkManager chains the new work
            // after the existing one; nothing gets scheduled.
            uniqueWorks[uniqueWorkName] = request
        }
    }

    fun getUniqueWork(uniqueWorkName: String): OneTimeWorkRequest? = synchronized(uniqueWorks) { uniqueWorks[uniqueWorkName] }

    fun runUniqueWork(uniqueWorkName: String): ListenableWorker.Result? {
        val request = synchronized(uniqueWorks) { uniqueWorks.remove(uniqueWorkName) } ?: return null
        val worker = request.workerClass.getConstructor(Context::class.java, WorkerParameters::class.java)
            .newInstance(context, WorkerParameters(request.tags))
        return (worker as Worker).doWork()
    }

    companion object {
        private var instance: WorkManager? = null

        @JvmStatic
        fun getInstance(context: Context): WorkManager = synchronized(this) {
            instance ?: WorkManager(context.applicationContext).also { instance = it }
        }
    }
}
