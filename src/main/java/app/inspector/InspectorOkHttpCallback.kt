package app.inspector

import com.facebook.react.devsupport.inspector.InspectorNetworkRequestListener

import java.io.IOException
import java.util.HashMap

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class InspectorOkHttpCallback(private val listener: InspectorNetworkRequestListener) : Callback {
  override fun onFailure(call: Call, e: IOException) {
    // Called on client cancellation, so do nothing.
    if (call.isCanceled()) {
      return
    }
    listener.onError(e.message)
  }

  override fun onResponse(call: Call, response: Response) {
    val headers = response.headers
    val headersMap: MutableMap<String, String> = HashMap()
    for (headerName in headers.names()) {
      // One entry per header name; repeated headers keep only the single value get returns.
      headersMap[headerName] = headers[headerName]!!
    }
    listener.onHeaders(response.code, headersMap)

    val responseBody = response.body
    try {
      // The body is closed after reading, also when reading fails.
      responseBody.use {
        // The body is forwarded in chunks of up to 1024 characters as they arrive.
        responseBody?.byteStream()?.reader(Charsets.UTF_8)?.use { s ->
          val chars = CharArray(1024)
          while (true) {
            val read = s.read(chars)
            if (read == -1) {
              break
            }
            val decoded = String(chars, 0, read)
            listener.onData(decoded)
          }
        }
        // Completion is reported only after the whole body is read; read failures go to onError
        // instead.
        listener.onCompletion()
      }
    } catch (ex: IOException) {
      listener.onError(ex.message)
    }
  }
}
