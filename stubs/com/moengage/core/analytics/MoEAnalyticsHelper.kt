// Stand-in for MoEngage SDK's MoEAnalyticsHelper: user attributes are kept in memory instead of being sent.
package com.moengage.core.analytics

import android.content.Context

object MoEAnalyticsHelper {
    const val UNIQUE_ID = "USER_ATTRIBUTE_UNIQUE_ID"

    val attributes: MutableMap<String, Any> = java.util.concurrent.ConcurrentHashMap()

    fun identifyUser(context: Context, uniqueId: String) {
        attributes[UNIQUE_ID] = uniqueId
    }

    fun setUserAttribute(context: Context, name: String, value: Any) {
        attributes[name] = value
    }
}
