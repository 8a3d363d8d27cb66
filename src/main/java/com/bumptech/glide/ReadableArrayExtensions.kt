package com.bumptech.glide

import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableType

/** The boolean at index, or null when the array is shorter or holds something else there. */
fun ReadableArray.getBooleanOrNull(index: Int): Boolean? =
    if (index < size() && getType(index) == ReadableType.Boolean) getBoolean(index) else null
