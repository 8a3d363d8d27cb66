/*
 * Settles React Native promises from BlazeResult values: a success resolves, and an error rejects
 * with a fixed code and a JSON copy of the error under "details".
 */
package com.ixsafen.rtnblazesdk.utils

import androidx.annotation.Keep
import com.ixsafen.blazesdk.shared.results.BlazeResult
import com.ixsafen.rtnblazesdk.utils.parsing.JsonUtils
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import core.UnitValue

fun BlazeResult.Error.errorToJson(): String? {
    val errorObj = BlazeReactNativeError.fromError(this)
    // If Gson throws, the result is null, so the rejection still happens with a null details
    // entry.
    return try {
        JsonUtils.createGson().toJson(errorObj)
    } catch (ignored: Exception) {
        null
    }
}

@Keep
fun <T> Promise.handleResult(result: BlazeResult<T>) {
    when (result) {
        is BlazeResult.Success<T> -> {
            val returnType = result.value

            // A unit result resolves the promise without a value
            if (returnType is UnitValue) {
                this.resolve(null)
            } else {
                this.resolve(returnType)
            }
        }
        is BlazeResult.Error -> {
            val convertable = result.errorToJson()
            val metadata = Arguments.createMap().apply {
                putString("details", convertable)
            }
            // JavaScript callers can parse the details string back into the fields of
            // BlazeReactNativeError.
            this.reject("BLAZE_CONVERTIBLE_ERROR", result.message, metadata)
        }
    }
}

@Keep
fun Promise.rejectWith(message: String) {
    // This path has no BlazeResult, so it uses its own code and sends no details map.
    this.reject("BLAZE_REACT_NATIVE_ERROR", message)
}
