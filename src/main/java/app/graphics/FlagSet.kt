package app.graphics

import android.util.SparseBooleanArray

/**
 * A set of int flags, fixed once built.
 */
class FlagSet(private val flags: SparseBooleanArray) {
    fun contains(flag: Int): Boolean = flags.get(flag)
}
