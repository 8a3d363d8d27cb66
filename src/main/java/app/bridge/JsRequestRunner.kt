/*
 * Delegates straight to a DispatchedJsRequest and returns whatever it yields.
 */
package app.bridge

internal class JsRequestRunner(
    private val request: DispatchedJsRequest
) {
    suspend operator fun invoke(): Any? = request.invoke()
}
