package app.session

import android.content.Context
import app.analytics.AnalyticsApiHolder
import app.coroutine.state.TokenProvider
import blazecore.BlazeState
import com.google.gson.Gson
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.user_management.models.responses.UserManagementResponse
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import retrofit2.Response

/**
 * The SDK's session: what the server answered (tokens, user, player ids), kept in the app's
 * preferences with the external user id it belongs to, and its refresh against the server.
 */
object SessionService {
    private const val INPUT = "externalUserId"
    private const val SESSION = "session"
    private val gson = Gson()
    private val refreshLock = Mutex()
    private val prefs get() = BlazeSDK.application?.getSharedPreferences("blaze_session", Context.MODE_PRIVATE)

    private fun saved() = prefs?.getString(SESSION, null)?.let { gson.fromJson(it, UserManagementResponse::class.java) }

    fun getAccessToken(): String? = saved()?.accessToken

    fun getRefreshToken(): String? = saved()?.refreshToken

    fun getUserId(): String? = saved()?.userId

    /** The external user id the stored session belongs to. */
    fun getSavedInput(): String? = prefs?.getString(INPUT, null)

    /** Keeps [response] as the session of [input], and makes it the one the calls and players use. */
    fun save(input: String?, response: UserManagementResponse?) {
        prefs?.edit()?.putString(INPUT, input)?.putString(SESSION, response?.let(gson::toJson))?.apply()
        use(response)
    }

    /** Makes the saved session the one the calls (its token) and the players (its ids) use. */
    fun useSaved() = use(saved())

    private fun use(session: UserManagementResponse?) {
        TokenProvider.token = session?.accessToken
        BlazeState.session = session?.let { BlazeState.Session(it.playerConfig) }
    }

    /**
     * Asks the server for a session of [input] with the saved refresh token, one refresh at a
     * time, and keeps the new one; null without the SDK's user-management service.
     */
    suspend fun refreshTokenAndLock(input: String?): Response<UserManagementResponse>? = refreshLock.withLock {
        val response = AnalyticsApiHolder.userManagementApi?.refreshToken(input, getRefreshToken()) ?: return null
        response.body()?.takeIf { response.isSuccessful }?.let { save(input, it) }
        response
    }
}
