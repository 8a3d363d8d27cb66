package app.error

import com.ixsafen.blazesdk.logger.InternalErrorLogId

/**
 * An error that is also written to the SDK's internal error log under [logId].
 */
interface ErrorWithLogId {
    val logId: InternalErrorLogId?
}
