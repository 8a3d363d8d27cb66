/*
 * Sets the external user ID and reports the outcome through the callback. It first compares the
 * saved input with the SDK-modified ID and reports success at once on a match. Otherwise it
 * cancels and clears pending retry jobs, runs a preliminary check and sends the ID request. On
 * success it refreshes widgets and starts a background user-data refresh. The early check failure,
 * a failed request and thrown errors all deliver one prebuilt error result.
 */
package app.login

import api.call.ApiErrorMapper
import app.coroutine.state.RetryRunner
import app.coroutine.state.UserDataRefresh
import app.coroutines2.ExternalIdRequest
import app.fallback.FallbackHandler
import app.error.ApiSuccess
import app.error.RemoteError
import app.session.SessionService
import app.ui.deliverError
import app.ui.deliverSuccess
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.shared.results.BlazeResult
import com.ixsafen.blazesdk.shared.results.FailedToSetExternalUserIdError
import com.ixsafen.blazesdk.user_management.models.responses.UserManagementResponse
import kotlinx.coroutines.launch

internal class UserLoginLambda(
    private val externalUserId: String,
    private val callback: (BlazeResult<Unit>) -> Unit
) {

    suspend fun run() {
        // This result is built once up front, so the early exit, the failed request and the catch
        // block all report the same error.
        val failureResult = FailedToSetExternalUserIdError().toResult()

        try {

            // Check if the user ID is already set.
            val savedId = SessionService.getSavedInput()
            val modifiedUserId = BlazeSDK.getModifiedProposedExternalUserID(externalUserId)

            // A match skips the retry cancellation, the preliminary check and the network call
            // entirely.
            if (savedId == modifiedUserId) {
                deliverSuccess(callback, BlazeResult.Success(Unit))
                return
            }

            // Cancel retry jobs
            RetryRunner.items.apply {
                // Cancelling before clearing means no job from an earlier ID keeps running after
                // it leaves the list.
                forEach { it.job?.cancel() }
                clear()
            }

            // Stop early when the preliminary check reports an error.
            if (FallbackHandler.handle() is RemoteError) {
                deliverError(callback, failureResult)
                return
            }

            // Network call for set user ID API.
            val apiResult = ApiErrorMapper.safeApiCall {
                ExternalIdRequest(modifiedUserId)
            }

            if (apiResult is ApiSuccess) {
                val response = apiResult.data as UserManagementResponse
                BlazeSDK.refreshWidgetAndGetUserData()
                // launch returns at once, so the success callback below fires before the user-data
                // refresh finishes.
                RetryRunner.scope.launch {
                    UserDataRefresh().run()
                }

                deliverSuccess(callback, BlazeResult.Success(Unit))
            }

            // If user ID request fails.
            if (apiResult is RemoteError) {
                deliverError(callback, failureResult)
            }
        } catch (t: Throwable) {
            // A throw anywhere above, from the session read through the request, is passed to the
            // global catcher and then reported as the shared error.
            BlazeSDK.globalThrowableCatcher(t, null)
            deliverError(callback, failureResult)
        }
    }
}
