/*
 * Carries the id of a started moment and turns it into a JSON string through CachingDefaults.
 */
package com.ixsafen.rtnblazesdk.utils

import json.JsonSerializable
import androidx.annotation.Keep
import serialization.CachingDefaults

@Keep
data class BlazePlayerEventRTNOnMomentStartParams(
    val momentId: String
) : JsonSerializable {
    override fun toJsonString(): String? = CachingDefaults.toJson(this)
}
