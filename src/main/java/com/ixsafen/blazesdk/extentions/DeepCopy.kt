package com.ixsafen.blazesdk.extentions

import com.google.gson.Gson

/** A copy that shares no mutable state with the original, made by a JSON round trip. */
fun <T : Any> T.blazeDeepCopy(): T {
    val gson = Gson()
    return gson.fromJson(gson.toJson(this), this::class.java)
}
