package network

import ad.session.ResultCallback
import app.interop.MultiAdapter
import http.TrackingResponse
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import request.BeaconRequest

/**
 * Sends beacons on a background thread. The callback gets a [TrackingResponse]: result type 1 with
 * the HTTP status when the request completed, 2 with status -1 when it failed.
 */
object HttpExecutor {
    @JvmField
    var executor: ExecutorService = Executors.newCachedThreadPool()

    @JvmStatic
    fun execute(request: BeaconRequest, callback: ResultCallback) {
        executor.execute {
            val response = try {
                val connection = URL(request.url).openConnection() as HttpURLConnection
                connection.connectTimeout = request.connectTimeout
                connection.readTimeout = request.readTimeout
                val code = try { connection.responseCode } finally { connection.disconnect() }
                TrackingResponse(1, code)
            } catch (e: Exception) {
                TrackingResponse(2, -1)
            }
            callback.onResult(MultiAdapter(response))
        }
    }
}
