/*
 * Checks the error hierarchy. kind() is a when expression with no else branch, so it compiles only
 * if ApiSuccess, HttpErrorBase and RemoteError cover every AbstractErrorBase subtype. The toString
 * assertions pin the printed labels.
 */
package app.error

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ErrorTest {
    private fun kind(result: AbstractErrorBase): String = when (result) {
        is ApiSuccess -> "success:" + result.data
        is HttpErrorBase -> "http:" + result.message
        is RemoteError -> "remote:" + result.message
    }

    @Test
    fun failuresBecomeTypedErrorsWithFixedLabels() {
        val cause = IllegalStateException("x")
        val forbidden = ForbiddenHttpError(403, "denied", cause)
        // The printed label differs from the class name and lists code, message and cause in that
        // order.
        assertEquals("ForbiddenHttpErrorRemote(code=403, message=denied, cause=$cause)", forbidden.toString())
        assertEquals(403, forbidden.code)
        assertEquals("http:denied", kind(forbidden))
        assertEquals("remote:gone", kind(NetworkError("gone")))
        assertEquals("success:body", kind(ApiSuccess("body")))
        // Built with no arguments, every field prints as null.
        assertEquals("InvalidRemoteConfigDataSource(code=null, message=null, cause=null)", InvalidRemoteConfigDataSourceError().toString())
        assertEquals("NetworkErrorRemote(message=m, cause=null)", NetworkError("m").toString())
    }

    @Test
    fun onlyHttpFailuresAreHttpErrors() {
        assertTrue(ServerHttpErrorRemote(500) is HttpErrorBase)
        // A 500 code alone does not make an error an HTTP error; the class decides.
        assertFalse(UnknownErrorRemote(500) is HttpErrorBase)
        assertFalse(UserActivityDataFailure(1) is HttpErrorBase)
        // Two errors with equal code and message compare equal.
        assertEquals(ConflictHttpErrorRemote(409, "a"), ConflictHttpErrorRemote(409, "a"))
    }
}
