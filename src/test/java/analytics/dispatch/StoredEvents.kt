package analytics.dispatch

import com.ixsafen.blazesdk.analytics.AnalyticsTrackLocal
import com.ixsafen.blazesdk.analytics.models.AnalyticsEvent
import com.ixsafen.blazesdk.database.BlazeDatabase
import kotlinx.coroutines.runBlocking
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.GsonBuilder
import com.ixsafen.blazesdk.players.models.EventPlayerConfig

/** Runs [work] on the SDK database's rows once the events posted before it are written. */
private fun <T> afterWrites(work: suspend (AnalyticsTrackDao) -> T): T =
    AnalyticsEventDispatcher.writer.submit<T> { runBlocking { work(BlazeDatabase.instance().analyticsTrackDao!!) } }.get()

/** Reads the stored events back, without the player config (its triggers are interfaces). */
private val reader = GsonBuilder().setExclusionStrategies(object : ExclusionStrategy {
    override fun shouldSkipField(f: FieldAttributes) = f.declaredClass == EventPlayerConfig::class.java
    override fun shouldSkipClass(clazz: Class<*>) = false
}).create()

/** The SDK's analytics events stored so far, oldest first. */
@Suppress("UNCHECKED_CAST")
fun storedEvents(): List<AnalyticsEvent> = afterWrites { it.selectTracks(-1) as List<AnalyticsTrackLocal> }
    .map { reader.fromJson(it.request, AnalyticsEvent::class.java) }

@Suppress("UNCHECKED_CAST")
fun clearStoredEvents() = afterWrites { dao -> dao.deleteByIds((dao.selectTracks(-1) as List<AnalyticsTrackLocal>).map { it.id }) }
