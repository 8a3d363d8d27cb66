/*
 * Sends a GET request for a URL and streams the answer to an inspector listener. One OkHttpClient
 * is built on the first call and reused. An invalid URL goes to onError, and valid requests are
 * enqueued with Firebase Performance tracing.
 */
package app.inspector

import com.facebook.react.devsupport.inspector.InspectorNetworkRequestListener
import com.google.firebase.perf.network.FirebasePerfOkHttpClient

import java.util.concurrent.TimeUnit

import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request

internal object InspectorNetworkClient {
  private lateinit var client: OkHttpClient

  fun sendRequest(
      url: String,
      listener: InspectorNetworkRequestListener,
  ) {
    if (!::client.isInitialized) {
      // Connect and write time out after ten seconds; a zero read timeout sets no read limit in
      // OkHttp, so a slow streamed body is not cut off.
      client =
          OkHttpClient.Builder()
              .connectTimeout(10, TimeUnit.SECONDS)
              .writeTimeout(10, TimeUnit.SECONDS)
              .readTimeout(0, TimeUnit.MINUTES)
              .build()
    }

    val request: Request
    try {
      request = Request.Builder().url(url).build()
    } catch (e: IllegalArgumentException) {
      listener.onError("Not a valid URL: $url")
      return
    }

    val callback: Callback = InspectorOkHttpCallback(listener)
    FirebasePerfOkHttpClient.enqueue(client.newCall(request), callback)
  }
}
