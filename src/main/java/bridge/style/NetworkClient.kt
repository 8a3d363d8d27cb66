package bridge.style

/** Sends an [InternalRequest] and hands the response to the handler, whose result it returns. */
interface NetworkClient {
    suspend fun <T> execute(request: InternalRequest, handler: suspend (InternalResponse) -> T): T
}
