// Stand-in for WorkManager's task executor (renamed in this build).
package taskexecutor

interface TaskExecutor {
    fun execute(runnable: Runnable)
}
