package app.actions

import app.lists.ListState

/** Reads a value for derived state; kind 3 reads a list's layout info. */
class StateLambda(private val target: Any?, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        3 -> (target as ListState).layoutInfo()
        else -> throw IllegalArgumentException("Unknown state kind $kind")
    }
}
