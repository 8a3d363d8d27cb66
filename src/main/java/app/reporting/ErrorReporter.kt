package app.reporting

import com.ixsafen.blazesdk.shared.results.SdkErrorBase

/** Reports the SDK's errors to the app's log. */
object ErrorReporter {
    fun report(error: SdkErrorBase) {
        logging.ErrorReporter.tag("BlazeSDK").errorWithMessage(null, error.toString())
    }
}
