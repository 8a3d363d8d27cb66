package app.coroutine.state

/** The signed-in user's access token, sent as the bearer token of authorised calls. */
object TokenProvider {
    @Volatile
    @JvmStatic
    var token: String? = null

    /** The current token, or null when no user is signed in. */
    suspend fun getToken(source: Any? = null): String? = token
}
