/*
 * Service-unavailable HTTP error whose three fields all default to null, so two bare instances
 * compare equal.
 */
package app.error

data class ServiceUnavailableHttpErrorRemote(
    val code: Int? = null,
    override val message: String? = null,
    override val cause: Exception? = null
) : HttpErrorBase()
