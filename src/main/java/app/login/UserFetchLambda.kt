/*
 * Fetches a token for the external user ID and turns the outcome into a BlazeResult: a success
 * becomes Success(Unit), and an A_2 becomes an Error built from its b, c and d fields. The
 * callback runs on the main dispatcher, and run() suspends until it returns.
 */
package app.login

import app.coroutine.state.TokenProvider
import app.error.AbstractSuccessBase
import com.ixsafen.blazesdk.shared.results.A_2
import com.ixsafen.blazesdk.shared.results.BlazeResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UserFetchLambda(
    private val externalUserId: String,
    private val callback: (BlazeResult<Unit>) -> Unit
) {
    suspend fun run() {
        val result = TokenProvider.fetch(externalUserId)

        // There is no else branch, so this when compiles only while these two types cover every
        // result fetch can return.
        val blazeResult: BlazeResult<Unit> = when (result) {
            is AbstractSuccessBase -> {
                BlazeResult.Success(Unit)
            }
            is A_2 -> {
                BlazeResult.Error(
                    code = result.b,
                    message = result.c,
                    error = result.d
                )
            }
        }

        withContext(Dispatchers.Main) {
            callback(blazeResult)
        }
    }
}
