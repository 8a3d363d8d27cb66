package blaze.widget.coroutines

import app.prefs.Prefs
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.Flow

/**
 * Moments session kept in [Prefs] under [key]: refreshing loads it and drops it once its expiry
 * date has passed; flows guarded by it stop delivering once it has expired.
 */
class MomentsViewModel(private val key: String) {
    var session: Any? = null
        private set
    var expired: Boolean = false
        private set

    fun getKey(): String = key

    fun update(value: Any?) {
        session = value
        expired = false
    }

    fun onExpired() {
        expired = true
        session = null
        Prefs.clear(key)
    }

    fun guard(flow: Flow<*>): Flow<*> = GuardedFlow(flow, this)

    suspend fun clearSession() {
        suspendCoroutineUninterceptedOrReturn<Any?> { ClearSessionLambda(this, it).invoke(it) }
    }

    companion object {
        /** Loads the stored session, then checks it against the stored expiry dates. */
        @JvmStatic
        suspend fun refreshSession(store: MomentsViewModel) {
            suspendCoroutineUninterceptedOrReturn<Any?> { SessionSyncLambda(store, it).invoke(null, it) }
            suspendCoroutineUninterceptedOrReturn<Any?> { ExpiredCacheCleanup(store, it).invoke(Prefs.expiries(), it) }
        }
    }
}
