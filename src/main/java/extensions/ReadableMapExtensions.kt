package extensions

import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType

/** The options' "orderByReadStatus" flag; null when absent or not a boolean. */
fun ReadableMap.readOrderByReadStatus(): Boolean? =
    if (hasKey("orderByReadStatus") && getType("orderByReadStatus") == ReadableType.Boolean) getBoolean("orderByReadStatus") else null
