// Stands in for a renamed player capability interface.
package player

interface PlayerMode {
    fun supportsSeek(): Boolean
    fun isLive(): Boolean
}
