package playables

import java.util.concurrent.ConcurrentHashMap

/** The last viewing record of each player entry, read when the player is reopened or shared. */
object ViewingRecordCache {
    val records = ConcurrentHashMap<String, MediaViewingRecord>()
}
