package com.ixsafen.blazesdk.shared

import android.util.Log

/** Entry object of the Blaze SDK. */
object BlazeSDK {
    /** Receives every error the SDK catches internally, with an optional message. */
    @JvmStatic
    var globalThrowableCatcher: (Throwable, String?) -> Unit = { throwable, message ->
        Log.e("BlazeSDK", message ?: throwable.toString(), throwable)
    }
}
