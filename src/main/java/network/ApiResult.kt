package network

/**
 * The API call result under the name the SDK's service interfaces import.
 */
typealias ApiResult<T> = app.error.ApiResult<T>
