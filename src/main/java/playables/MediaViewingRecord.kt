package playables

import android.graphics.Bitmap

/** Where the viewer was in a player: item, its page, progress and a frame of it. */
data class MediaViewingRecord(
    val itemId: String,
    val position: Int,
    val progressMs: Long,
    val shareLink: String?,
    val thumbnail: Bitmap?
)
