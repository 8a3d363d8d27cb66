/*
 * Maps between the bridge request and response types and OkHttp's, converting requests before a
 * call is built and responses before a handler sees them.
 */
package network

import bridge.style.InternalHeaders
import bridge.style.InternalRequest
import bridge.style.InternalResponse
import bridge.style.SourceResponseBody
import okhttp3.Headers
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * The body wraps the live source without copying, so it can be read only while this Response stays
 * open; internalData keeps the Response itself.
 */
fun Response.toInternalResponse(): InternalResponse {
    return InternalResponse(
        statusCode = code,
        sentRequestAtMillis = sentRequestAtMillis,
        receivedResponseAtMillis = receivedResponseAtMillis,
        // Header names are grouped in lower case.
        headers = InternalHeaders(
            headers.groupBy(keySelector = { it.first.lowercase() }, valueTransform = { it.second })
                .toMap(),
        ),
        body = body?.source()?.let { source ->
            SourceResponseBody(
                source = source,
            )
        },
        internalData = this,
    )
}

suspend fun InternalRequest.toOkHttpRequest(): Request {
    return Request.Builder().apply {
        url(this@toOkHttpRequest.url)
        // The request body is read fully into memory, suspending while it does; a missing body is
        // passed as null.
        method(
            this@toOkHttpRequest.method,
            this@toOkHttpRequest.body?.readByteString()?.toRequestBody(),
        )
        // A name with several values becomes repeated header lines, e.g. X: [1, 2] gives X: 1 and
        // X: 2.
        headers(
            this@toOkHttpRequest.headers.data
                .entries
                .flatMap { (name, values) ->
                    values.map { name to it }
                }
                .fold(Headers.Builder()) { builder, (name, value) ->
                    builder.addUnsafeNonAscii(name, value)
                }
                .build(),
        )
    }.build()
}
