package com.ixsafen.blazesdk.shared

import android.util.Log
import com.ixsafen.blazesdk.delegates.BlazeSDKDelegate
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel

/** Entry object of the Blaze SDK. */
object BlazeSDK {
    /** Receives every error the SDK catches internally, with an optional message. */
    @JvmStatic
    var globalThrowableCatcher: (Throwable, String?) -> Unit = { throwable, message ->
        Log.e("BlazeSDK", message ?: throwable.toString(), throwable)
    }

    /** External user id the host app set, which the SDK session belongs to. */
    @JvmStatic
    var externalUserId: String? = null

    /** Caching level used when a player or widget is given none. */
    @JvmStatic
    var cachingLevel: BlazeCachingLevel = BlazeCachingLevel.DEFAULT

    /** The host's delegate, told of SDK events and errors. */
    @JvmStatic
    var delegate: BlazeSDKDelegate? = null
}
