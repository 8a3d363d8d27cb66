// Stand-in for WorkManager's start-work runnable (renamed in this build): asks the processor to start the work.
package workutils

import work.Processor
import work.WorkSpecId

class StartWorkCommand(
    private val processor: Processor,
    private val workSpecId: WorkSpecId,
    private val inForeground: Boolean,
    private val reason: Int,
) : Runnable {
    override fun run() {
        processor.startWork(workSpecId, reason)
    }
}
