package playersession

import com.ixsafen.blazesdk.delegates.models.BlazePlayerType
import java.util.concurrent.ConcurrentHashMap

/** Where a player was left: the item and the position in it. */
data class PlayerSession(val itemId: String, val positionMs: Long)

/** Keeps the last session of each player entry, so reopening it resumes there. */
object PlayerSessionStore {
    private val sessions = ConcurrentHashMap<Pair<BlazePlayerType, String>, PlayerSession>()

    /** A null session forgets the entry's earlier one. */
    fun saveSession(type: BlazePlayerType, entryId: String, session: PlayerSession?) {
        if (session == null) sessions.remove(type to entryId) else sessions[type to entryId] = session
    }

    fun restoreSession(type: BlazePlayerType, entryId: String): PlayerSession? = sessions[type to entryId]
}
