// Stand-in for WorkManager's processor and work spec id (renamed in this build): the processor starts work by id.
package work

data class WorkSpecId(@JvmField val workSpecId: String, @JvmField val generation: Int)

open class Processor {
    @JvmField val started = java.util.concurrent.CopyOnWriteArrayList<WorkSpecId>()

    open fun startWork(id: WorkSpecId, reason: Int): Boolean = started.addIfAbsent(id)
}
