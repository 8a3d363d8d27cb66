// Stand-in for MoEngage SDK's CoreInstanceProvider: per-instance user repository (kept in SharedPreferences) and
// analytics handler (the current session, if any).
package com.moengage.core.internal

import android.content.Context
import com.moengage.core.internal.model.SdkInstance
import org.json.JSONObject

object CoreInstanceProvider {
    private val analyticsHandlers = mutableMapOf<String, AnalyticsHandler>()

    fun getRepositoryForInstance(context: Context, sdkInstance: SdkInstance) = CoreRepository(
        context.applicationContext.getSharedPreferences("moe_core_${sdkInstance.instanceMeta.instanceId}", Context.MODE_PRIVATE)
    )

    fun getAnalyticsHandlerForInstance(context: Context, sdkInstance: SdkInstance): AnalyticsHandler =
        synchronized(this) { analyticsHandlers.getOrPut(sdkInstance.instanceMeta.instanceId) { AnalyticsHandler() } }
}

class CoreRepository(private val prefs: android.content.SharedPreferences) {
    private fun readMap(key: String): Map<String, String>? = prefs.getString(key, null)?.let { json ->
        JSONObject(json).let { o -> o.keys().asSequence().associateWith { o.getString(it) } }
    }

    fun getUserIdentity(): Map<String, String>? = readMap("user_identity")

    fun storeUserIdentity(identity: Map<String, String>) = prefs.edit().putString("user_identity", JSONObject(identity).toString()).apply()

    fun getPreviousUserIdentity(): Map<String, String>? = readMap("previous_user_identity")

    fun storePreviousUserIdentity(identity: Map<String, String>) =
        prefs.edit().putString("previous_user_identity", JSONObject(identity).toString()).apply()

    fun getUserAttributeUniqueId(): String? = prefs.getString("user_attribute_unique_id", null)

    fun storeUserAttributeUniqueId(uniqueId: String) = prefs.edit().putString("user_attribute_unique_id", uniqueId).apply()
}

class AnalyticsHandler {
    @Volatile
    private var session: UserSession? = null

    fun onSessionStarted(session: UserSession) {
        this.session = session
    }

    fun getSession(): UserSession? = session
}

data class UserSession(val sessionId: String, val source: TrafficSource?)

data class TrafficSource(val source: String?)
