/*
 * Reports whether the loaded cast media's customData marks it a channel; missing data or a thrown,
 * recorded exception gives false.
 */
package app.chromecast

import com.google.android.gms.cast.framework.CastSession
import reporting.CacheEditor

fun CastSession.isLiveChannel(): Boolean {
    try {
        this.remoteMediaClient?.mediaStatus?.mediaInfo?.customData?.let {
            return it["assetType"] == "CHANNEL"
        }
    } catch (e: Exception) {
        CacheEditor.crashlytics()?.recordException(e)
    }
    return false
}
