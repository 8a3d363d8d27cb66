package app.playback

import app.viewing.ViewingRecord
import java.util.concurrent.ConcurrentHashMap

/** The viewing record of each entry, by entry id, kept for as long as the store lives. */
class ViewingRecordStore {
    private val records = ConcurrentHashMap<String, ViewingRecord>()

    fun getRecord(entryId: String): ViewingRecord? = records[entryId]

    fun setRecord(entryId: String, record: ViewingRecord) {
        records[entryId] = record
    }
}
