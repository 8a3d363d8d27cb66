// Stands in for the Blaze SDK's check made before a token refresh, which answers with an error to
// stop the refresh; with no SDK backend here it has none to give.
package app.fallback

import app.error.RemoteError

object FallbackHandler {
    suspend fun handle(): RemoteError? = null
}
