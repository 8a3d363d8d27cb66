/*
 * Sends tracking to the Adobe Mobile SDK. Construction syncs the nuid from params as
 * authenticated, but only while the user is logged in. stop re-syncs the stored nuid with an
 * unknown state, but only while the user is logged out. dispatch tracks actions and can also
 * signal audiences. start does nothing, so the sync in init is the only setup.
 */
package com.lorririo.modules.tracking.providers.adobe

import com.adobe.mobile.Analytics
import com.adobe.mobile.AudienceManager
import com.adobe.mobile.Visitor
import com.adobe.mobile.VisitorID
import com.facebook.react.bridge.ReadableMap
import com.lorririo.MainApplication
import com.lorririo.getLoggedIn
import com.lorririo.modules.tracking.providers.Trackable
import java.io.IOException
import java.net.URISyntaxException

class Adobe @Throws(IOException::class, URISyntaxException::class) constructor(
    override val params: HashMap<String, Any?>?
) : Trackable(params) {

    override fun start() {}

    @Throws(IOException::class, URISyntaxException::class)
    override fun stop() {
        // The nuid is read back from the SDK's stored identifiers, not from params; if none has
        // type "nuid", nothing is synced.
        val identifiers = HashMap<String?, String?>()
        val visitorIdentifiers = Visitor.getIdentifiers()
        val nuid = visitorIdentifiers?.firstOrNull(){
            it.idType == "nuid"
        }
        nuid?.let {
            identifiers["nuid"] = it.id
            syncVisitorIndentifiers(identifiers, false)
        }
    }

    /// Sync visitor indentifiers
    /// - Parameter identifiers: Hash map of {"nuid": "USER_NUID"}
    /// - Parameter expectedLoginState: Update Visitor indentifiers if it matches current login state
    @Throws(IOException::class, URISyntaxException::class)
    fun syncVisitorIndentifiers(identifiers: HashMap<String?, String?>, expectedLoginState: Boolean) {
        // Syncing happens only when the current login state equals expectedLoginState. For
        // example, stop passes false, so a user who is still logged in keeps the authenticated
        // identifier.
        MainApplication.getLoggedIn { loggedIn ->
            if (loggedIn != expectedLoginState) return@getLoggedIn
            val authentication = if (loggedIn) VisitorID.VisitorIDAuthenticationState.VISITOR_ID_AUTHENTICATION_STATE_AUTHENTICATED else VisitorID.VisitorIDAuthenticationState.VISITOR_ID_AUTHENTICATION_STATE_UNKNOWN
            Visitor.syncIdentifiers(identifiers, authentication)
        }
    }

    override fun dispatch(event: ReadableMap) {
        // Events that lack an action string or a props map are ignored without error.
        var action = event.getString("action") ?: return
        var props = event.getMap("props")?.toHashMap() ?: return
        // The audience manager is signalled only when the event carries audienceSignal set to
        // true; the action is tracked either way.
        if (
            event.hasKey("audienceSignal") &&
            event.getBoolean("audienceSignal")
        )
            AudienceManager.signalWithData(props, null)
        Analytics.trackAction(action, props)
    }

    init {
        params?.let {
            // A nuid param that is not a String makes the cast throw, and construction fails.
            it["nuid"]?.let { nuid ->
                MainApplication.processName = nuid as String
                val identifiers = HashMap<String?, String?>().apply {
                    put("nuid", nuid)
                }
                syncVisitorIndentifiers(identifiers, true)
            }
        }
    }
}
