/*
 * Converts Retrofit calls and thrown exceptions into ApiResult values, so callers receive either
 * ApiSuccess or a typed RemoteError instead of catching exceptions themselves. safeApiCall runs on
 * the IO dispatcher. It may first run DependencyInitializer.runWithTimeout, then invokes the block
 * once. It sorts the response into success, null response, empty body or HTTP failure. Every
 * non-cancellation Exception raised on that path is funnelled into toApiError. toApiError can also
 * be called on its own, including from Java as a static method.
 */
package api.call

import app.dependencies.DependencyInitializer
import app.error.ApiResult
import app.error.ApiSuccess
import app.error.BadRequestHttpErrorRemote
import app.error.ConflictHttpErrorRemote
import app.error.EmptyResponseBodyError
import app.error.ForbiddenHttpError
import app.error.HttpError
import app.error.NetworkError
import app.error.NotFoundHttpError
import app.error.NullResponseError
import app.error.ParsingError
import app.error.RemoteError
import app.error.RequestBelongsToDifferentUserError
import app.error.ServerHttpErrorRemote
import app.error.ServiceUnavailableHttpErrorRemote
import app.error.TimeoutErrorRemote
import app.error.UnauthorizedHttpErrorRemote
import app.error.UnknownErrorRemote
import app.error.UnprocessableEntityHttpErrorRemote
import app.error.UserManagementFailure
import com.ixsafen.blazesdk.shared.exceptions.BlazeException
import com.google.gson.JsonParseException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

object ApiErrorMapper {

    /**
     * shouldRetry only decides whether runWithTimeout is called before the block; the block itself
     * is invoked exactly once per call.
     */
    suspend fun <T : Any> safeApiCall(
        shouldRetry: Boolean = true,
        block: suspend () -> retrofit2.Response<T>?
    ): ApiResult<T> = withContext(Dispatchers.IO) {
        try {
            if (shouldRetry) {
                // Because this sits inside the try, an exception from runWithTimeout is also
                // returned as a RemoteError rather than thrown.
                DependencyInitializer.runWithTimeout()
            }
            val response = block()
            if (response == null) {
                // The block's return type is nullable, and a null response becomes
                // NullResponseError instead of an NPE.
                NullResponseError()
            } else if (response.isSuccessful) {
                val data = response.body()
                if (data != null) {
                    ApiSuccess(data)
                } else {
                    // A 2xx with a null body, such as a 204, is reported as an error carrying the
                    // status code and message rather than as ApiSuccess.
                    EmptyResponseBodyError(response.code(), response.message())
                }
            } else {
                // Wrapping the failed response in HttpException lets it go through the same
                // status-code mapping as an HttpException thrown by Retrofit.
                toApiError(HttpException(response))
            }
        } catch (e: CancellationException) {
            // Never swallow cancellation — rethrow to keep coroutine cancellation intact
            throw e
        } catch (e: Exception) {
            // Only Exception subclasses are caught; Errors still propagate to the caller.
            ApiErrorMapper.toApiError(e)
        }
    }

    @JvmStatic
    fun toApiError(e: Exception): RemoteError {
        // The first matching branch wins; network, JSON, null-pointer and the two BlazeException
        // cases each get their own type, and anything unmatched falls to UnknownErrorRemote.
        return when (e) {
            is HttpException -> {
                val code = e.code()
                // message() here is Retrofit's HTTP status message, not Throwable.message.
                val message = e.message()
                // Only these exact codes are special-cased: a 404 becomes NotFoundHttpError(404,
                // message, e), while a 429 or 502 falls through to the generic HttpError.
                when (code) {
                    400 -> BadRequestHttpErrorRemote(code, message, e)
                    401 -> UnauthorizedHttpErrorRemote(code, message, e)
                    403 -> ForbiddenHttpError(code, message, e)
                    404 -> NotFoundHttpError(code, message, e)
                    409 -> ConflictHttpErrorRemote(code, message, e)
                    422 -> UnprocessableEntityHttpErrorRemote(code, message, e)
                    500 -> ServerHttpErrorRemote(code, message, e)
                    503 -> ServiceUnavailableHttpErrorRemote(code, message, e)
                    else -> HttpError(code, message, e)
                }
            }
            is SocketTimeoutException -> TimeoutErrorRemote(e.message, e)
            is ConnectException -> NetworkError(e.message, e)
            is UnknownHostException -> NetworkError(e.message, e)

            is KotlinNullPointerException, is NullPointerException -> UnknownErrorRemote(
                message = e.message,
                cause = e
            )

            is IllegalArgumentException -> UnknownErrorRemote(message = e.message, cause = e)
            is JsonParseException -> ParsingError(message = e.message, cause = e)
            is BlazeException.a_2 -> RequestBelongsToDifferentUserError(
                message = e.a,
                cause = e
            )

            is BlazeException.b_2 -> UserManagementFailure(
                message = e.a,
                cause = e
            )

            else -> UnknownErrorRemote(message = e.message, cause = e)
        }
    }
}
