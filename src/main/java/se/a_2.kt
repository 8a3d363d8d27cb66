package se

import logging.ErrorReporter

/**
 * The app's logger under a short name: b(tag) logs under a tag, c logs untagged; each c(t) logs the
 * error to the planted loggers (logging.ErrorReporter).
 */
object a_2 {
    class Tree(private val tag: String?) {
        fun c(t: Throwable) {
            if (tag != null) ErrorReporter.tag(tag).error(t) else ErrorReporter.loggers.forEach { it.error(t) }
        }
    }

    @JvmField val c = Tree(null)

    @JvmStatic
    fun b(tag: String) = Tree(tag)
}
