// Stands in for the Blaze SDK's session service: the stored session and its token refresh call.
// No SDK backend is reachable here, so a refresh gets no response.
package app.session

import com.ixsafen.blazesdk.user_management.models.responses.UserManagementResponse
import retrofit2.Response

object SessionService {
    @Volatile
    private var session: UserManagementResponse? = null

    @Volatile
    private var savedInput: String? = null

    fun getAccessToken(): String? = session?.accessToken

    fun getRefreshToken(): String? = session?.refreshToken

    fun getUserId(): String? = session?.userId

    /** The external user id the stored session belongs to. */
    fun getSavedInput(): String? = savedInput

    fun save(input: String?, response: UserManagementResponse?) {
        savedInput = input
        session = response
    }

    suspend fun refreshTokenAndLock(input: String?): Response<UserManagementResponse>? = null
}
