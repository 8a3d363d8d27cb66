package logging

import android.util.Log
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.shared.results.SdkErrorBase

/**
 * Logs errors of the videos features and reports them to the host's SDK delegate.
 */
object BlazeVideosLogger {
    fun logAndReportError(error: SdkErrorBase) {
        Log.e("BlazeVideos", "${error.code} ${error.reason}: ${error.description}", error.cause)
        BlazeSDK.delegate?.onErrorThrown(error.toResult())
    }
}
