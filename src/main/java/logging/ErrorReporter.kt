package logging

import app.support.Logger2
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The process-wide forest of planted loggers. tag sets a one-shot tag on every planted logger and
 * returns the forest logger, which forwards each call to all of them.
 */
object ErrorReporter {
    @JvmField val loggers = CopyOnWriteArrayList<Logger2>()

    private val forest = Logger2(Logger2.ALREADY_CONFIGURED)

    @JvmStatic
    fun plant(logger: Logger2) {
        require(logger !== forest) { "Cannot plant the forest into itself." }
        loggers.add(logger)
    }

    @JvmStatic
    fun tag(tag: String): Logger2 {
        for (logger in loggers) logger.tag.set(tag)
        return forest
    }
}
