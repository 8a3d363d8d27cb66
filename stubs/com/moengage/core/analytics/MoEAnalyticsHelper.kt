// Stand-in for MoEngage SDK's MoEAnalyticsHelper: user attributes are kept in memory instead of being sent; identity
// attributes also update the user identity of every SDK instance.
package com.moengage.core.analytics

import android.content.Context
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.data.userattributes.UserIdentityHandler
import com.moengage.core.internal.model.Attribute

object MoEAnalyticsHelper {
    const val UNIQUE_ID = "USER_ATTRIBUTE_UNIQUE_ID"

    val attributes: MutableMap<String, Any> = java.util.concurrent.ConcurrentHashMap()

    fun identifyUser(context: Context, uniqueId: String) {
        setUserAttribute(context, UNIQUE_ID, uniqueId)
    }

    fun setUserAttribute(context: Context, name: String, value: Any) {
        attributes[name] = value
        SdkInstanceManager.getAllInstances().values.forEach { sdkInstance ->
            val handler = UserIdentityHandler(sdkInstance)
            val attribute = Attribute(name, value)
            if (name == UNIQUE_ID || handler.isUserAttributeAnIdentity(attribute)) {
                handler.onUserAttributeTracked(context, attribute)
            }
        }
    }
}
