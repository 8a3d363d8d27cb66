// Stand-in for MoEngage SDK's JSON converters: org.json values seen as kotlinx.serialization JSON trees.
package com.moengage.core.internal.serializers

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import org.json.JSONObject

fun JSONObject.toJsonElement(): JsonElement = Json.parseToJsonElement(toString())

fun JSONObject.toJsonObject(): JsonObject = toJsonElement().jsonObject
