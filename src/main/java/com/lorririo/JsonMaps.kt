package com.lorririo

import com.facebook.react.bridge.ReadableMap
import org.json.JSONObject

/** A JS map or params map as a JSON object; nested maps and lists become objects and arrays. */
fun getJson(map: Map<String, Any?>): JSONObject = JSONObject(map)

fun getJson(map: ReadableMap): JSONObject = getJson(map.toHashMap())
