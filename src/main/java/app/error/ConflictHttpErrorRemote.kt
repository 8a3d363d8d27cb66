/*
 * Conflict HTTP error as a data class, so code, message and cause all take part in `equals`,
 * `hashCode` and `copy`.
 */
package app.error

data class ConflictHttpErrorRemote(
    val code: Int? = null,
    override val message: String? = null,
    override val cause: Exception? = null
) : HttpErrorBase()
