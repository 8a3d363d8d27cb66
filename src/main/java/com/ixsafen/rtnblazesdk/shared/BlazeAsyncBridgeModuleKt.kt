package com.ixsafen.rtnblazesdk.shared

import app.bridge.DefaultJsRequestTimeout
import app.bridge.JsRequestTimeout
import app.bridge.NoJsRequestParams

import androidx.annotation.Keep

import com.ixsafen.rtnblazesdk.utils.parsing.BlazeRTNJsonParsingError
import com.ixsafen.rtnblazesdk.utils.parsing.JsonUtils

// --- Extension Functions for single and double type parameters ---

/**
 * Call a JS method and return typed result
 * Generic version with params and timeout
 */
@Keep
@JvmOverloads
suspend inline fun <reified T, reified P> BlazeAsyncBridge.callJSMethod(
    name: String,
    params: P,
    timeout: JsRequestTimeout = DefaultJsRequestTimeout
): T {
    // callJSMethodInternal exists only on the module. Any other implementation fails here before
    // anything is sent to JS.
    val impl = this as? BlazeAsyncBridgeModule
        ?: throw IllegalStateException("BlazeAsyncBridge must be implemented by BlazeAsyncBridgeModule")

    val jsonString = impl.callJSMethodInternal(name, params, timeout)
    return try {
        parseJson<T>(name, jsonString)
    } catch (e: BlazeRTNJsonParsingError) {
        // Parse failures become TypeError. Timeout and JS errors pass through unchanged.
        throw BlazeAsyncBridgeModule.BlazeAsyncError.TypeError("JS method '$name' parsing failed: ${e.message}")
    }
}

/**
 * Call a JS method without parameters and return typed result
 * Uses NoJsRequestParams marker to indicate no parameters
 */
@Keep
@JvmOverloads
suspend inline fun <reified T> BlazeAsyncBridge.callJSMethod(
    name: String,
    timeout: JsRequestTimeout = DefaultJsRequestTimeout
): T {
    val impl = this as? BlazeAsyncBridgeModule
        ?: throw IllegalStateException("BlazeAsyncBridge must be implemented by BlazeAsyncBridgeModule")

    // Use NoJsRequestParams as params - it will be serialized as "null"
    val jsonString = impl.callJSMethodInternal(name, NoJsRequestParams, timeout)
    return try {
        parseJson<T>(name, jsonString)
    } catch (e: BlazeRTNJsonParsingError) {
        throw BlazeAsyncBridgeModule.BlazeAsyncError.TypeError("JS method '$name' parsing failed: ${e.message}")
    }
}

/**
 * Parses the JSON result of a JS method call into T
 */
@PublishedApi
internal inline fun <reified T> parseJson(methodName: String?, jsonString: String?): T {
    val resultTypeName = T::class.simpleName ?: "Unknown"
    val errorContext = methodName?.let { "Method '$it': " } ?: ""
    // null, "" or whitespace-only input fails before Gson runs. A JS method that returns no data
    // therefore always throws here.
    if (jsonString.isNullOrBlank()) {
        throw BlazeRTNJsonParsingError.EmptyOrBlankJson(
            "${errorContext}Expected $resultTypeName but JSON was null/empty"
        )
    }

    return try {
        // Gson returns null for the JSON text "null", which becomes NullResult.
        JsonUtils.createGson().fromJson<T>(jsonString, object : com.google.gson.reflect.TypeToken<T>() {}.type)
            ?: throw BlazeRTNJsonParsingError.NullResult(
                "${errorContext}$resultTypeName",
                jsonString
            )
    } catch (e: BlazeRTNJsonParsingError) {
        // This rethrow keeps NullResult from being rewrapped by the catch-all below.
        // JsonSyntaxException extends JsonParseException, so it must be caught first.
        throw e
    } catch (e: com.google.gson.JsonSyntaxException) {
        throw BlazeRTNJsonParsingError.InvalidJsonFormat(
            "$errorContext$jsonString",
            e
        )
    } catch (e: com.google.gson.JsonParseException) {
        throw BlazeRTNJsonParsingError.TypeMismatch(
            "${errorContext}$resultTypeName",
            jsonString,
            e
        )
    } catch (e: Exception) {
        throw BlazeRTNJsonParsingError.TypeMismatch(
            "${errorContext}$resultTypeName",
            jsonString,
            e
        )
    }
}
