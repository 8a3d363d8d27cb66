// Stand-in for MoEngage SDK's TaskHandler: runs an instance's jobs one after another on its own thread.
package com.moengage.core.internal.executor

import java.util.concurrent.Executors

class TaskHandler {
    private val executor = Executors.newSingleThreadExecutor()

    fun submit(job: Job) {
        executor.submit(job.runnable)
    }
}
