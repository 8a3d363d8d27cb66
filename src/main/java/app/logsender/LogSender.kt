package app.logsender

import app.logconfig.LogLevel
import com.google.gson.Gson
import com.ixsafen.blazesdk.database.BlazeDatabase
import com.ixsafen.blazesdk.logger.local.BlazeLogLocal
import com.ixsafen.blazesdk.logger.models.BlazeLog

/**
 * Queues a log in the local store for sending: its request is the message, level, identifier and
 * metadata as JSON. Errors and worse are marked to go first. With no store the log is dropped.
 */
object LogSender {
    private val gson = Gson()

    suspend fun send(log: BlazeLog) {
        val dao = BlazeDatabase.instance()?.logDao ?: return
        val request = gson.toJson(
            mapOf(
                "message" to log.message,
                "level" to log.logLevel.name,
                "identifier" to log.logIdentifier.value,
                "metadata" to log.metadata,
            )
        )
        val local = BlazeLogLocal(
            id = log.metadata[BlazeLog.MetaDataKeys.ID]?.toString() ?: return,
            request = request,
            level = log.logLevel,
            reportingTimestamp = log.metadata[BlazeLog.MetaDataKeys.REPORTING_TIMESTAMP]?.toString(),
            isImmediate = log.logLevel >= LogLevel.ERROR,
            apiSchemeVersion = "1",
        )
        dao.insertLogs(arrayOf(local))
    }
}
