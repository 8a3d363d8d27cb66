package app.error

// The code is accepted for callers but not kept by this base.
sealed class RemoteErrorBase(
    code: Int? = null,
    final override val message: String? = null,
    final override val cause: Exception? = null
) : RemoteError()
