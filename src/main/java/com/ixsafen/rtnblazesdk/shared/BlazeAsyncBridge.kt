package com.ixsafen.rtnblazesdk.shared

import androidx.annotation.Keep

/**
 * Interface for asynchronous communication between native and JS code.
 *
 * JS methods are called through the callJSMethod extensions, which require
 * the implementation to be BlazeAsyncBridgeModule.
 */
@Keep
interface BlazeAsyncBridge
