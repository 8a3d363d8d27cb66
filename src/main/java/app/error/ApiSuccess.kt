package app.error

/**
 * The success side of an API result: the response body that came back. Callers cast data to the
 * type they asked for.
 */
data class ApiSuccess(val data: Any) : AbstractErrorBase()

/**
 * An API result is either ApiSuccess or a RemoteError; both stand under the sealed root.
 */
@Suppress("UNUSED_TYPEALIAS_PARAMETER")
typealias ApiResult<T> = AbstractErrorBase
