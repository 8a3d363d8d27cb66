/*
 * Exposes the Blaze IMA ad integration to React Native. JS calls enableAds or disableAds, and
 * enableAds hands BlazeIMA a delegate built with this module. Ad errors and events come back
 * through onAdError and onAdEvent, which wrap them in payloads and emit them as device events. The
 * three suspend callbacks ask JS for per-request tweaks: each maps the request with
 * RequestParamsMapper, calls a named JS method through the cached async bridge with the default
 * timeout, and decodes the JSON answer with Gson. Failures inside them are logged at debug level
 * and the caller gets null.
 */
package com.ixsafen.rtnblazeima.module

import android.util.Log

import annotations.TimeAnnotation
import bridge.CacheHolder
import com.ixsafen.blazesdk.ads.ima.BlazeIMAHandlerEventType
import com.ixsafen.blazesdk.ads.ima.models.BlazeImaAdInfo
import com.ixsafen.ima.BlazeIMA
import com.ixsafen.ima.BlazeIMAAdRequestInformation
import com.ixsafen.ima.BlazeIMADelegate
import com.ixsafen.rtnblazesdk.shared.BlazeAsyncBridgeModule
import com.ixsafen.rtnblazesdk.utils.parsing.BlazeRTNJsonParsingError
import com.ixsafen.rtnblazesdk.utils.parsing.JsonUtils
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import app.bridge.DefaultJsRequestTimeout

class BlazeIMASdkModule(private val context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {

    companion object {
        /**
         * Module name returned by getName; JS looks up this native module under it.
         */
        const val NAME = "RTNBlazeIMA"
        private val TAG = BlazeIMASdkModule::class.java.simpleName
    }

    /**
     * Built on first use and then reused, so repeated enableAds calls pass BlazeIMA the same
     * delegate object.
     */
    private val delegate: BlazeIMADelegate by lazy { ImaDelegateForwarder(this) }

    override fun getName() = NAME

    @ReactMethod
    @TimeAnnotation
    fun enableAds() {
        // The delegate passed here is the one built with this module, which is how BlazeIMA's
        // callbacks get back to it.
        BlazeIMA.enableAds(delegate)
    }

    @ReactMethod
    @TimeAnnotation
    fun disableAds() {
        BlazeIMA.disableAds()
    }
    
    /**
     *
     * Event Handling Methods
     *
     */

    internal fun onAdError(errorMessage: String) {
        // Both event methods funnel into sendJsEvent, so each ad notification reaches JS as a
        // device event named by its payload.
        sendJsEvent(OnAdErrorEvent(errorMessage))
    }

    internal fun onAdEvent(eventType: BlazeIMAHandlerEventType, adInfo: BlazeImaAdInfo?) {
        sendJsEvent(OnAdEvent(eventType, adInfo))
    }

    private fun sendJsEvent(event: ImaEventPayload) {
        // The payload supplies both the event name and its params, so the JS side subscribes by
        // that payload's event name.
        context.emitDeviceEvent(event.eventName, event.params)
    }

    /**
     *
     * Delegate Callback Methods
     *
     */


    suspend fun additionalIMATagQueryParams(requestData: BlazeIMAAdRequestInformation): Map<String, String>? {
        // Without a cached async bridge there is no way to reach JS, so null is returned before
        // any request mapping happens.
        val asyncBridge = CacheHolder.getAsyncBridge(context)
            ?: return null

        return try {
            val requestParams = RequestParamsMapper.toRequestParams(requestData)
            // Only the concrete module offers callJSMethodInternal; any other bridge
            // implementation throws here, and the outer catch turns that into null.
            val bridgeModule = asyncBridge as? BlazeAsyncBridgeModule
                ?: throw IllegalStateException("BlazeAsyncBridge must be implemented by BlazeAsyncBridgeModule")
            val methodName = "BlazeIMA.additionalIMATagQueryParams"
            // Sends the mapped request with the default timeout; the answer comes back as nullable
            // JSON text.
            val jsonResult = bridgeModule.callJSMethodInternal(methodName, requestParams, DefaultJsRequestTimeout)
            try {
                val typeName = Map::class.simpleName ?: "Unknown"
                val prefix = "Method '$methodName': "
                // An empty answer is an error here, unlike the other callbacks
                if (jsonResult == null || jsonResult.isBlank()) {
                    // Although this is treated as an error, the caller still gets null, only with
                    // a debug log naming the method.
                    throw BlazeRTNJsonParsingError.EmptyOrBlankJson("${prefix}Expected $typeName but JSON was null/empty")
                }
                try {
                    // A JSON null literal makes fromJson return null, which is reported as
                    // NullResult rather than as an empty map.
                    val parsed = JsonUtils.getGson().fromJson<Map<String, String>>(
                        jsonResult,
                        object : TypeToken<Map<String, String>>() {}.type
                    )
                        ?: throw BlazeRTNJsonParsingError.NullResult(prefix + typeName, jsonResult)
                    // Gson reads every value as a string, so number and boolean values arrive
                    // as their JSON text.
                    @Suppress("UNCHECKED_CAST")
                    parsed as Map<String, String>
                } catch (e: BlazeRTNJsonParsingError) {
                    throw e
                } catch (e: JsonSyntaxException) {
                    throw BlazeRTNJsonParsingError.InvalidJsonFormat(prefix + jsonResult, e)
                } catch (e: JsonParseException) {
                    throw BlazeRTNJsonParsingError.TypeMismatch(prefix + typeName, jsonResult, e)
                } catch (e: Exception) {
                    throw BlazeRTNJsonParsingError.TypeMismatch(prefix + typeName, jsonResult, e)
                }
            } catch (e: BlazeRTNJsonParsingError) {
                // Rewraps the parsing error with the method name, so the log line below shows
                // which JS callback failed.
                throw BlazeAsyncBridgeModule.BlazeAsyncError.TypeError("JS method '$methodName' parsing failed: ${e.message}")
            }
        } catch (e: Exception) {
            // The missing-module check and any mapping, call or parsing exception all end here as
            // a debug log and a null result.
            Log.d(TAG, "Error additionalIMATagQueryParams: ${e.message}")
            null
        }
    }

    /**
     * Asks JS for IMA SDK settings for this ad request and builds ImaSdkSettings from the answer.
     */
    suspend fun customIMASettings(requestData: BlazeIMAAdRequestInformation): ImaSdkSettings? {
        val asyncBridge = CacheHolder.getAsyncBridge(context)
            ?: return null

        return try {
            val requestParams = RequestParamsMapper.toRequestParams(requestData)
            val bridgeModule = asyncBridge as? BlazeAsyncBridgeModule
                ?: throw IllegalStateException("BlazeAsyncBridge must be implemented by BlazeAsyncBridgeModule")
            val methodName = "BlazeIMA.customIMASettings"
            val jsonResult = bridgeModule.callJSMethodInternal(methodName, requestParams, DefaultJsRequestTimeout)
            val imaSettings = try {
                val typeName = BlazeRTNIMASettings::class.simpleName ?: "Unknown"
                val prefix = "Method '$methodName': "
                // Unlike additionalIMATagQueryParams, an empty or blank answer is not an error
                // here; it simply yields null settings.
                if (jsonResult != null && !jsonResult.isBlank()) {
                    try {
                        // Keys absent from the JSON leave their field null, while the literal null
                        // yields no object at all, so the method returns null.
                        JsonUtils.getGson().fromJson(jsonResult, BlazeRTNIMASettings::class.java)
                    } catch (e: BlazeRTNJsonParsingError) {
                        throw e
                    } catch (e: JsonSyntaxException) {
                        throw BlazeRTNJsonParsingError.InvalidJsonFormat(prefix + jsonResult, e)
                    } catch (e: JsonParseException) {
                        throw BlazeRTNJsonParsingError.TypeMismatch(prefix + typeName, jsonResult, e)
                    } catch (e: Exception) {
                        throw BlazeRTNJsonParsingError.TypeMismatch(prefix + typeName, jsonResult, e)
                    }
                } else {
                    null
                }
            } catch (e: BlazeRTNJsonParsingError) {
                throw BlazeAsyncBridgeModule.BlazeAsyncError.TypeError("JS method '$methodName' parsing failed: ${e.message}")
            }
            // Only non-null fields are copied onto fresh IMA settings, so {"language":"fr"} sets
            // language to fr and leaves ppid and sessionId at the SDK's own values.
            imaSettings?.let {
                val settings = ImaSdkFactory.getInstance().createImaSdkSettings()
                it.language?.let { language -> settings.language = language }
                it.ppid?.let { ppid -> settings.ppid = ppid }
                it.sessionId?.let { sessionId -> settings.sessionId = sessionId }
                settings
            }
        } catch (e: Exception) {
            Log.d(TAG, "Error customIMASettings: ${e.message}")
            null
        }
    }

    /**
     * Asks JS for a replacement ad tag URL for this request, returning null when there is no
     * bridge, no answer or an exception.
     */
    suspend fun overrideAdTagUrl(requestData: BlazeIMAAdRequestInformation): String? {
        val asyncBridge = CacheHolder.getAsyncBridge(context)
            ?: return null

        return try {
            val requestParams = RequestParamsMapper.toRequestParams(requestData)
            val bridgeModule = asyncBridge as? BlazeAsyncBridgeModule
                ?: throw IllegalStateException("BlazeAsyncBridge must be implemented by BlazeAsyncBridgeModule")
            val methodName = "BlazeIMA.overrideAdTagUrl"
            val jsonResult = bridgeModule.callJSMethodInternal(methodName, requestParams, DefaultJsRequestTimeout)
            try {
                val typeName = String::class.simpleName ?: "Unknown"
                val prefix = "Method '$methodName': "
                if (jsonResult != null && !jsonResult.isBlank()) {
                    try {
                        // Decodes a JSON string, so the JS text "abc", quotes included, yields
                        // abc, and the literal null yields null.
                        JsonUtils.getGson().fromJson(jsonResult, String::class.java)
                    } catch (e: BlazeRTNJsonParsingError) {
                        throw e
                    } catch (e: JsonSyntaxException) {
                        throw BlazeRTNJsonParsingError.InvalidJsonFormat(prefix + jsonResult, e)
                    } catch (e: JsonParseException) {
                        throw BlazeRTNJsonParsingError.TypeMismatch(prefix + typeName, jsonResult, e)
                    } catch (e: Exception) {
                        throw BlazeRTNJsonParsingError.TypeMismatch(prefix + typeName, jsonResult, e)
                    }
                } else {
                    // A blank answer yields null, just like a JS null.
                    null
                }
            } catch (e: BlazeRTNJsonParsingError) {
                throw BlazeAsyncBridgeModule.BlazeAsyncError.TypeError("JS method '$methodName' parsing failed: ${e.message}")
            }
        } catch (e: Exception) {
            Log.d(TAG, "Error overrideAdTagUrl: ${e.message}")
            null
        }
    }

}
