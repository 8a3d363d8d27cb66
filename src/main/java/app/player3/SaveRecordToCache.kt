/*
 * Builds share info from an optional bitmap and stores it in recordCache under the current entry
 * id. A null result stores nothing, and exceptions go to globalThrowableCatcher.
 */
package app.player3

import android.graphics.Bitmap
import com.ixsafen.blazesdk.shared.BlazeSDK

internal fun VideoPlayerViewModel.saveRecordToCache(bitmap: Bitmap?) {
    try {
        val record = buildShareInfo(bitmap)

        if (record != null) {
            val cache = recordCache
            val entryId = entryId()
            cache.records.put(entryId, record)
        }
    } catch (throwable: Throwable) {
        BlazeSDK.globalThrowableCatcher(throwable, null)
    }
}
