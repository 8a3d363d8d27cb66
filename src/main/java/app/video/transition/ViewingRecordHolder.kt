package app.video.transition

import app.playback.ViewingRecordStore
import app.video.model.ViewingRecord
import com.ixsafen.blazesdk.features.shared.models.ui_shared.BaseLayerType
import com.ixsafen.blazesdk.features.videos.models.ui.VideoModel

class ViewingRecordHolder(val entryId: String, val store: ViewingRecordStore) {

    fun getRecord(): ViewingRecord? = store.getRecord(entryId)

    /** This entry's record, when its video is among [videos]. */
    fun findRecord(videos: List<VideoModel>): ViewingRecord? =
        getRecord()?.takeIf { record -> videos.any { it.id == record.entryId } }

    /**
     * Gets the stored ViewingRecord, or creates one from the first content item and stores it if absent.
     * Returns null if the contents are empty.
     */
    fun getOrCreateRecord(contents: List<VideoModel>): ViewingRecord? {
        // An empty list returns null even when a record is already stored.
        if (contents.isEmpty()) return null
        val existing = getRecord()
        if (existing != null) return existing
        val contentProperties = contents.first()
        // referenceId stays null when the base layer has no items or its type is neither ITEM nor
        // CHANNEL; ITEM takes details.item.id instead of the layer id.
        val referenceId: String? = contentProperties.baseLayer.content.items.firstOrNull()?.id?.let { layerId ->
            when (contentProperties.baseLayer.type) {
                BaseLayerType.ITEM -> contentProperties.details.item.id
                BaseLayerType.CHANNEL -> layerId
                else -> null
            }
        }
        // The record is stored under this holder's entryId but carries the first content's id.
        val record = ViewingRecord(
            entryId = contents.first().id,
            currentIndex = 0,
            timestamp = 0L,
            referenceId = referenceId,
            tabId = null
        )
        store.setRecord(entryId, record)
        return record
    }
}
