package hauler.request

import app.interop.MultiAdapter

/** One way of loading the config; [Hauler.execute] tries several in turn. */
abstract class HaulerRequest {
    private val id = Hauler.sequence.incrementAndGet()

    abstract fun load(adapter: MultiAdapter): HaulerResult

    /** The request's name in log lines: its class and its number in the sequence. */
    open fun getName(): String = javaClass.simpleName + "#" + id
}
