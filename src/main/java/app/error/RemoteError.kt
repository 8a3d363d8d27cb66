package app.error

// The code is accepted for callers but not kept by this base.
sealed class RemoteError(
    code: Int? = null,
    open val message: String? = null,
    open val cause: Exception? = null
) : AbstractErrorBase()
