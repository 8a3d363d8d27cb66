package com.ixsafen.rtnblazesdk.utils.parsing

import android.util.Log
import com.facebook.react.bridge.ReadableMap

/** Reads a bridge map into T with the bridge Gson; null (logged) when it does not fit. */
inline fun <reified T> ReadableMap.toDataClass(): T? = try {
    JsonUtils.getGson().fromJson(toJson2(), T::class.java)
} catch (e: Exception) {
    Log.e("GsonUtils", "toDataClass: $e")
    null
}

/** Reads a JSON string, or any value Gson can write, into T; null (logged) when it does not fit. */
inline fun <reified T> Any.parseToDataClass(): T? = try {
    val gson = JsonUtils.getGson()
    gson.fromJson(this as? String ?: gson.toJson(this), T::class.java)
} catch (e: Exception) {
    Log.e("GsonUtils", "parseToDataClass: $e")
    null
}
