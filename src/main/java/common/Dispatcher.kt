/*
 * Posts each poll request as JSON with its key in the Authorization header on a background
 * executor, then hands the status code and body to the callback. Failures at any step go to
 * onFailure instead.
 */
package common

import http.PollRequest
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.json.JSONObject
import polling.PollCallback

/** Sends poll requests on a background thread and reports the answer to the callback. */
object Dispatcher {
    /**
     * Mutable so another executor can be set; with the default single thread, polls run one at a
     * time in submission order.
     */
    @JvmField
    var executor: ExecutorService = Executors.newSingleThreadExecutor()

    @JvmStatic
    fun submit(request: PollRequest, callback: PollCallback) {
        executor.execute {
            try {
                val connection = URL(request.url).openConnection() as HttpURLConnection
                // The finally disconnects even when writing or reading throws.
                val (code, body) = try {
                    connection.requestMethod = "POST"
                    connection.connectTimeout = request.timeoutMs
                    connection.readTimeout = request.timeoutMs
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", "application/json")
                    connection.setRequestProperty("Authorization", request.key)
                    connection.outputStream.use { it.write(JSONObject(request.body).toString().toByteArray()) }
                    val responseCode = connection.responseCode
                    // Codes of 400 and above read the error stream, which can be null, giving a
                    // null body.
                    val responseBody = (if (responseCode < 400) connection.inputStream else connection.errorStream)?.bufferedReader()?.use { it.readText() }
                    responseCode to responseBody
                } finally {
                    connection.disconnect()
                }
                // This call sits inside the outer try, so an exception from onResponse also
                // reaches onFailure.
                callback.onResponse(code, body)
            } catch (e: Exception) {
                callback.onFailure(e)
            }
        }
    }
}
