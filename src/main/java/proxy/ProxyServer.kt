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
import remote.ManifestResponse

/**
 * The local proxy the player streams through: a GET for "/<url>" is fetched from <url> with the
 * session's headers, user agent and timeout and answered with its body. The first answer fills the
 * manifest response slot [holder] (when it is a playlist) and its HTTP status goes to [listeners].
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
        var manifest: ManifestResponse? = null
        var connection: HttpURLConnection? = null
        try {
            connection = URL(target).openConnection() as HttpURLConnection
            connection.connectTimeout = timeout
            connection.readTimeout = timeout
            customHeaders.forEach { (k, v) -> connection.setRequestProperty(k.toString(), v.toString()) }
            if (!userAgent.isNullOrEmpty()) connection.setRequestProperty("User-Agent", userAgent)
            status = connection.responseCode
            body = (if (status < 400) connection.inputStream else connection.errorStream)?.use { it.readBytes() } ?: ByteArray(0)
            if (!reported) manifest = manifestOf(connection.url, String(body))
        } catch (e: IOException) {
            // The player gets a 502 and the listeners the same status.
            status = 502
        } finally {
            connection?.disconnect()
        }
        val out = socket.getOutputStream()
        out.write("HTTP/1.1 $status\r\nContent-Length: ${body.size}\r\nConnection: close\r\n\r\n".toByteArray())
        out.write(body)
        out.flush()
        if (!reported) {
            reported = true
            holder.value = manifest
            listeners.forEach { it.onResult(MultiAdapter(status)) }
        }
    }

    /**
     * The session endpoints of a playlist: it plays from its own (final) address, and its
     * EXT-X-SESSION-DATA entries give the analytics and pause addresses (URI, resolved against the
     * playlist) and the live watchdog timeout in ms (VALUE), by DATA-ID "analytics", "pause" and
     * "watchdog". Null when the answer is no playlist.
     */
    private fun manifestOf(url: URL, playlist: String): ManifestResponse? {
        if (!playlist.startsWith("#EXTM3U")) return null
        val manifest = ManifestResponse().apply { playbackUrl = url.toString() }
        for (line in playlist.lines().filter { it.startsWith("#EXT-X-SESSION-DATA:") }) {
            val attrs = Regex("([A-Z-]+)=\"([^\"]*)\"").findAll(line).associate { it.groupValues[1] to it.groupValues[2] }
            val uri = attrs["URI"]?.let { URL(url, it).toString() }
            when (attrs["DATA-ID"]) {
                "analytics" -> manifest.analyticsUrl = uri
                "pause" -> manifest.pauseUrl = uri
                "watchdog" -> attrs["VALUE"]?.toIntOrNull()?.let { manifest.watchdogTimeout = it }
            }
        }
        return manifest
    }
}
