package com.ixsafen.rtnblazesdk.utils.parsing

import com.facebook.react.bridge.ReadableMap
import com.google.gson.Gson

/** The bridge's JSON helpers under the short name the style mappers call: b writes a map as JSON, a is the shared Gson. */
object a_2 {
    @JvmStatic
    fun b(map: ReadableMap): String = map.toJson2()

    @JvmStatic
    fun a(): Gson = JsonUtils.getGson()
}
