/*
 * User-management failure, also a `RemoteError`. Two instances with equal code, message and cause
 * are equal.
 */
package app.error

data class UserManagementFailure(
    val code: Int? = null,
    override val message: String? = null,
    override val cause: Exception? = null
) : RemoteError()
