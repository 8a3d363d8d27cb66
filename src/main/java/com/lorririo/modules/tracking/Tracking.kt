/*
 * Bridges JavaScript analytics calls to native Tracker objects kept in a process-wide map keyed by
 * RawValueEnum. add builds trackers through each enum's factory and keeps only those with a
 * non-null handle. start, update, dispatch and stop look a tracker up by its string key and
 * forward the call, doing nothing for unknown keys or absent trackers, and remove drops entries.
 * The companion also fires background GET requests, and recordCustomExceptionName turns a JS stack
 * into a Crashlytics exception.
 */
package com.lorririo.modules.tracking

import analytics.RawValueEnum
import analytics.Tracker
import analytics.factory
import analytics.fromRawValue
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import reporting.CacheEditor
import java.io.IOException

class Tracking(reactContext: ReactApplicationContext): ReactContextBaseJavaModule(reactContext) {

    companion object {
        /**
         * Lives in the companion, so every module instance shares it. Adding a tracker under the
         * same key replaces the earlier one.
         */
        var trackers: HashMap<RawValueEnum, Tracker> = HashMap()

        /**
         * One client is reused for every enqueue, so OkHttp can pool its connections and threads.
         */
        private val client = OkHttpClient()

        /** Requests a measurement URL (GET) in the background; the response is not read. */
        fun enqueue(url: String) {
            client.newCall(Request.Builder().url(url).build()).enqueue(object : Callback {
                // Failures are swallowed and nothing is retried.
                override fun onFailure(call: Call, e: IOException) {}
                // Closing the unread response releases its connection back to the pool.
                override fun onResponse(call: Call, response: Response) = response.close()
            })
        }
    }

    private fun addValue(key: String, params: HashMap<String, Any>) {
        val rawValueEnum = RawValueEnum.fromRawValue(key)

        if (rawValueEnum != null) {
            val factory = rawValueEnum.factory
            val tracker = factory(params)

            // A tracker with a null handle is discarded, and any tracker already stored under that
            // key stays in place.
            if (tracker.handle != null) {
                trackers[rawValueEnum] = tracker
            }
        }
    }

    private fun removeValue(key: String) {
        val rawValueEnum = RawValueEnum.fromRawValue(key)

        if (rawValueEnum != null) {
            trackers.remove(rawValueEnum)
        }
    }

    override fun getName(): String {
        return "Tracking"
    }

    @ReactMethod
    fun add(trackers: ReadableMap) {
        val entrySet = trackers.toHashMap().entries
        for (entry in entrySet) {
            // Each value must itself be a map, otherwise the cast throws ClassCastException.
            addValue(entry.key, entry.value as HashMap<String, Any>)
        }
    }

    @ReactMethod
    fun start(key: String) {
        val rawValueEnum = RawValueEnum.fromRawValue(key)

        if (rawValueEnum != null) {
            val tracker = trackers[rawValueEnum]
            tracker?.start()
        }
    }

    @ReactMethod
    fun update(key: String, params: ReadableMap) {
        val rawValueEnum = RawValueEnum.fromRawValue(key)

        if (rawValueEnum != null) {
            val tracker = trackers[rawValueEnum]
            if (tracker != null) {
                val data = params.toHashMap()
                // Drops null entries so the tracker receives a Map<String, Any>; for example
                // {position: 12, title: null} becomes {position: 12}.
                val filteredValue = data.filterValues { it != null }.mapValues { it.value as Any }
                tracker.update(filteredValue)
            }
        }
    }

    @ReactMethod
    fun dispatch(key: String, params: ReadableMap) {
        val rawValueEnum = RawValueEnum.fromRawValue(key)

        if (rawValueEnum != null) {
            val tracker = trackers[rawValueEnum]
            // Unlike update, dispatch passes the ReadableMap through unchanged.
            tracker?.send(params)
        }
    }

    @ReactMethod
    fun stop(key: String) {
        val rawValueEnum = RawValueEnum.fromRawValue(key)

        if (rawValueEnum != null) {
            val tracker = trackers[rawValueEnum]
            tracker?.stop()
        }
    }

    @ReactMethod
    fun remove(keys: ReadableArray) {
        val strKeyList = keys.toArrayList()

        for (strKey in strKeyList) {
            // A non-string element makes the cast throw.
            removeValue(strKey as String)
        }
    }

    // Records a JS error with its stack frames in Crashlytics
    @ReactMethod
    fun recordCustomExceptionName(name: String, reason: String, frameArray: ReadableArray, extraMessage: String) {
        // Builds one StackTraceElement per JS frame. A null frame is replaced by an empty map, so
        // it gets "Unknown Function" and line -1.
        val stackTraceElements = Array(frameArray.size()) { index ->
            val frame = frameArray.getMap(index) ?: Arguments.createMap()
            StackTraceElement(
                "", // className is unknown, use empty string
                if (frame.hasKey("functionName")) frame.getString("functionName") else "Unknown Function",
                frame.getString("fileName"),
                if (frame.hasKey("lineNumber")) frame.getInt("lineNumber") else -1
            )
        }
        // The name and the reason are joined by a newline to form the message.
        val exception = Exception("$name\n$reason")
        exception.stackTrace = stackTraceElements

        val firebaseCrashlytics = CacheEditor.crashlytics()
        // The message is logged before the exception is recorded, so it is included in the report
        // for that exception.
        firebaseCrashlytics?.log(extraMessage)
        val crashlytics = CacheEditor.crashlytics()
        crashlytics?.recordException(exception)
    }
}
