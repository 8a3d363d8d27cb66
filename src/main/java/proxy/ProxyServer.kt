package proxy

import ad.session.ResultCallback
import app.interop.MultiAdapter
import app.wrapper.ObjectHolder
import java.io.Closeable
import java.io.IOException
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.Socket
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The local proxy the player streams through: a GET for "/<url>" is fetched from <url> with the
 * session's headers, user agent and timeout and answered with its body. The first answer's HTTP
 * status goes to [listeners]; the manifest response slot [holder] is left empty, since no session
 * endpoints are read from the stream here.
 */
class ProxyServer(
    private val serverSocket: ServerSocket,
    @JvmField val holder: ObjectHolder,
    private val customHeaders: Map<*, *>,
    private val userAgent: String?,
    private val timeout: Int
) : Runnable {
    @JvmField val listeners = CopyOnWriteArrayList<ResultCallback>()
    @JvmField var open = false
    @JvmField var running = false
    @JvmField var closed = false
    @JvmField val stream: Closeable = serverSocket
    private var reported = false

    val port: Int
        get() = serverSocket.localPort

    override fun run() {
        open = true
        running = true
        while (!closed) {
            val socket = try {
                serverSocket.accept()
            } catch (e: IOException) {
                break
            }
            socket.use { serve(it) }
        }
        open = false
        running = false
    }

    private fun serve(socket: Socket) {
        val requestLine = socket.getInputStream().bufferedReader().readLine() ?: return
        // "GET /<url> HTTP/1.1": the target is everything after the first slash.
        val target = requestLine.split(" ").getOrNull(1)?.removePrefix("/") ?: return
        var status = 502
        var body = ByteArray(0)
        try {
            val connection = URL(target).openConnection() as HttpURLConnection
            connection.connectTimeout = timeout
            connection.readTimeout = timeout
            customHeaders.forEach { (k, v) -> connection.setRequestProperty(k.toString(), v.toString()) }
            if (!userAgent.isNullOrEmpty()) connection.setRequestProperty("User-Agent", userAgent)
            status = connection.responseCode
            body = (if (status < 400) connection.inputStream else connection.errorStream)?.use { it.readBytes() } ?: ByteArray(0)
            connection.disconnect()
        } catch (e: IOException) {
            // The player gets a 502 and the listeners the same status.
        }
        val out = socket.getOutputStream()
        out.write("HTTP/1.1 $status\r\nContent-Length: ${body.size}\r\nConnection: close\r\n\r\n".toByteArray())
        out.write(body)
        out.flush()
        if (!reported) {
            reported = true
            listeners.forEach { it.onResult(MultiAdapter(status)) }
        }
    }
}
