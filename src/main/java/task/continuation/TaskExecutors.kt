package task.continuation

import java.util.concurrent.Executor

object TaskExecutors {
    /** Runs each command at once on the calling thread. */
    val executor: Executor = Executor { command -> command.run() }
}
