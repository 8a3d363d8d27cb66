/*
 * Runs session setup and a ping concurrently on IO coroutines and returns both outcomes in one
 * list, with the session result first. The session branch reuses stored tokens when they were
 * saved for the same input. Otherwise it runs the fallback handler and then a wrapped token
 * refresh. runWithTimeout waits on the shared finished job.
 */
package app.dependencies

import api.call.ApiErrorMapper.safeApiCall
import app.error.ApiSuccess
import app.error.RemoteError
import app.fallback.FallbackHandler
import app.ping.PingService
import app.session.SessionService
import com.ixsafen.blazesdk.shared.exceptions.SdkInitTimeoutException
import com.ixsafen.blazesdk.user_management.models.responses.UserManagementResponse
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withTimeout

object DependencyInitializer {

    val ready = Job()
    /**
     * runWithTimeout returns only once some caller completes this job.
     */
    val finished = Job()

    suspend fun initializeDependencies(input: String? = null): List<Any?> {

        // Restore the stored session, or refresh the token when it is missing or belongs to another input
        val sessionJob = CoroutineScope(
            com.bumptech.glide.c_2.v(
                CoroutineName(DependencyInitializer::class.java.simpleName),
                Dispatchers.IO
            ).plus(CoroutineExceptionHandler { _, _ -> })
        ).async {
            val accessToken = SessionService.getAccessToken()
            val savedInput = SessionService.getSavedInput()
            // The comparison is case-sensitive, and a null input matches only a null saved value;
            // for example, saved "A" with input "a" forces a refresh.
            if (accessToken.isNullOrBlank() || !savedInput.equals(input, ignoreCase = false)) {
                val result = FallbackHandler.handle()
                // A RemoteError from the fallback ends the branch before any refresh and becomes
                // the first list element.
                if (result is RemoteError) {
                    return@async result
                }
                return@async safeApiCall(false) {
                    SessionService.refreshTokenAndLock(input)
                }
            }
            val refreshToken = SessionService.getRefreshToken()
            val userId = SessionService.getUserId()
            ApiSuccess(UserManagementResponse(accessToken, refreshToken, userId))
        }

        val pingJob = CoroutineScope(
            com.bumptech.glide.c_2.v(
                CoroutineName(DependencyInitializer::class.java.simpleName),
                Dispatchers.IO
            ).plus(CoroutineExceptionHandler { _, _ -> })
        ).async {
            // The ping result becomes the second element; the list is typed Any?, so callers must
            // cast each element by position.
            PingService.ping()
        }

        // Wait for both jobs to complete
        return listOf(sessionJob, pingJob).awaitAll()
    }

    // Wait at most 60 seconds for the initialization to finish
    suspend fun runWithTimeout() {
        try {
            withTimeout(60_000L) {
                finished.join()
            }
        } catch (e: TimeoutCancellationException) {
            // Only the timeout is converted; other failures from join propagate unchanged.
            throw SdkInitTimeoutException.instance
        }
    }

}
