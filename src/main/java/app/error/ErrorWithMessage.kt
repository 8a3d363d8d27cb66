package app.error

/**
 * An error with a short text for the user and whether trying again can help. The catalogue uses
 * two names for each (message/shortMessage, isRecoverable/isRetryable); an error overrides one
 * of each pair and the other reads it.
 */
interface ErrorWithMessage {
    var message: String
        get() = shortMessage
        set(value) { shortMessage = value }
    var shortMessage: String
        get() = message
        set(value) { message = value }
    val isRecoverable: Boolean get() = isRetryable
    val isRetryable: Boolean get() = isRecoverable
}
