// Stands in for the Blaze SDK's ping call; no SDK backend is reachable here, so no ping is answered.
package app.ping

object PingService {
    suspend fun ping(): Boolean = false
}
