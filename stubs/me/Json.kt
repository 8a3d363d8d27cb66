// Stands in for a renamed kotlinx.serialization.json: the Json format and its builder function.
package me

import kotlinx.serialization.json.JsonBuilder

typealias Json = kotlinx.serialization.json.Json

fun Json(builderAction: JsonBuilder.() -> Unit): Json = kotlinx.serialization.json.Json(builderAction = builderAction)
