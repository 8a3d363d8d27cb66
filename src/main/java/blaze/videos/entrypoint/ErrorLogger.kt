package blaze.videos.entrypoint

import android.util.Log
import com.ixsafen.blazesdk.shared.results.SdkErrorBase

/** Writes SDK errors to the log with their catalogue entry and metadata. */
object ErrorLogger {
    fun log(error: SdkErrorBase) {
        Log.e("BlazeSDK", "$error metadata=${error.metadata}", error.cause)
    }
}
