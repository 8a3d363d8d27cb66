package app.error

// The code is accepted for callers but not kept by this base.
sealed class HttpErrorBase(
    code: Int? = null,
    override val message: String? = null,
    override val cause: Exception? = null
) : RemoteError()
