/*
 * Runs InternalRequest values through an OkHttpClient: execute converts the request, enqueues the
 * call through Firebase Performance's wrapper while suspended, then maps the Response for the
 * caller's handler.
 */
package network

import bridge.style.InternalRequest
import bridge.style.InternalResponse
import bridge.style.NetworkClient
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.OkHttpClient
import okhttp3.Response

/** [NetworkClient] that executes requests with an [OkHttpClient]. */
class CallFactoryNetworkClient(val callFactory: OkHttpClient) : NetworkClient {

    public override suspend fun <T> execute(
        request: InternalRequest,
        handler: suspend (InternalResponse) -> T,
    ): T {
        val call = callFactory.newCall(request.toOkHttpRequest())

        return suspendCancellableCoroutine<Response> { cont ->
            val callback = ContinuationCallback(call, cont)

            // Execute the request.
            FirebasePerfOkHttpClient.enqueue(call, callback)

            // The callback is also notified when the coroutine is cancelled.
            cont.invokeOnCancellation(callback)
        }.use {
            // use closes the Response once handler returns or throws, so handler must finish
            // reading the body inside this block.
            handler(it.toInternalResponse())
        }
    }

    /**
     * Equality and the hash depend only on callFactory, so clients sharing one OkHttpClient
     * compare equal.
     */
    public override fun equals(other: Any?): Boolean {
        return other is CallFactoryNetworkClient && callFactory == other.callFactory
    }

    public override fun hashCode(): Int {
        return callFactory.hashCode()
    }

    public override fun toString(): String {
        return "CallFactoryNetworkClient(callFactory=$callFactory)"
    }
}
