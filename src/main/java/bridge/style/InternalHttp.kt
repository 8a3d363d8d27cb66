package bridge.style

import okio.ByteString

/** Headers by name; a name may carry several values, in the order they came. */
class InternalHeaders(val data: Map<String, List<String>>)

/** The body of a request, read whole when the request is sent. */
interface InternalRequestBody {
    suspend fun readByteString(): ByteString
}

/** An HTTP request for an image: URL, method, headers and optional body. */
class InternalRequest(
    val url: String,
    val method: String = "GET",
    val headers: InternalHeaders = InternalHeaders(emptyMap()),
    val body: InternalRequestBody? = null,
)

/**
 * An HTTP response: status, send and receive times, headers and the body, which the reader must
 * close; internalData keeps the client's own response object.
 */
class InternalResponse(
    val statusCode: Int,
    val sentRequestAtMillis: Long,
    val receivedResponseAtMillis: Long,
    val headers: InternalHeaders,
    val body: AutoCloseable?,
    val internalData: Any?,
)
