// Stands in for the Compose runtime's internal helpers (renamed in this build).
package app.compose

/** The composer the compiled composables take, under the name some files import it by. */
typealias Composer = app.runtime.Composer

object ComposeUtils {
    /**
     * The changed flags a restarted group passes on (one 3-bit slot per parameter after bit 0): a
     * parameter marked different (0b010) becomes same (0b001), since the restart passes the values
     * of the last call; uncertain, same and static slots stay.
     */
    @JvmStatic
    fun updateChangedFlags(flags: Int): Int {
        val low = flags and CHANGED_LOW
        val high = flags and (CHANGED_LOW shl 1)
        return (flags and (CHANGED_LOW or (CHANGED_LOW shl 1)).inv()) or (low or (high shr 1)) or ((low shl 1) and high)
    }

    private const val CHANGED_LOW = 0b001_001_001_001_001_001_001_001_001_001_0

    /** Reports a misuse of the runtime: throws with the message. */
    @JvmStatic
    fun fail(message: String): Nothing = throw IllegalStateException(message)

    @JvmStatic
    fun throwIllegalState(message: String): Nothing = fail(message)
}
