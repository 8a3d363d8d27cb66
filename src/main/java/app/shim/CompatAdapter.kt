/*
 * Bundles many unrelated small interface implementations into one class, and the constructor
 * integer changes behaviour in two places: writeConfig writes only an ORDER BY clause for kind 26
 * and builds an upsert for any other kind, and toString returns a fixed runtime label for kind 8.
 * The companion holds a lazily created shared instance and helpers that read typed values from a
 * plist dictionary, turn an image request path into an integer and build JSON from a stack frame.
 * The SQL methods cooperate: the upsert writer passes a new kind 25 adapter as the per-item
 * appender, and that adapter's writeEntry writes each key column. The media, codec, Hermes, helper
 * and cache methods mostly forward to platform or library calls, and several others are
 * fixed-value or throwing stubs.
 */
package app.shim

import ad.session.HelperFuncs
import ad.session.StoriesPlayerBase
import animation.KeyframeSource
import app.cache.CacheIndex
import app.cache.CacheSpec
import app.cache.CacheStore
import media.MediaSourceInitializer
import app.settings.ListAppender
import sql.PanelHost
import app.support2.SqlAction
import app.support2.SqlWriter
import bindings.Binding
import ch.nth.simpleplist.parser.PlistParseException
import com.facebook.hermes.instrumentation.HermesSamplingProfiler
import com.facebook.hermes.reactexecutor.HermesExecutor
import com.facebook.react.bridge.JavaScriptExecutor
import com.facebook.react.bridge.JavaScriptExecutorFactory
import com.facebook.react.devsupport.P_2
import com.facebook.react.devsupport.X_2
import android.content.res.AssetFileDescriptor
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.text.TextUtils
import androidx.datastore.core.CorruptionException
import androidx.preference.ListPreference
import androidx.preference.Preference
import dispatch.DispatchGuard
import dispatch.DispatchState
import dispatch.Dispatcher
import extraction.OutputSink
import extraction.SeekIndex
import extraction.TrackSink
import factory.ObjectFactory
import hashing.DigestWrapper
import hauler.request.HaulerResult
import hauler.request.RequestListener
import schema.SqlColumn
import schema.SqlColumnSpec
import jsruntime.HybridDataFactory
import keyframe.Keyframe
import mediasource.SourceBinder
import persistence.StoreCallback
import plistmodel.PlistDictionary
import plistmodel.PlistNumber
import sqlexpr.SqlColumnExpression
import expression.SqlColumnNode
import gen.SqlMergeSource
import merge.MergeValueAppender
import sqlite.OpenHelper
import sqlite.OpenHelperConfiguration
import sqlite.OpenHelperFactory
import sqlitehelper.FrameworkOpenHelper
import util.QueryOutput
import query.SqlInsertStatement
import text.StringUtils
import worker.WorkerSettings
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.concurrent.Executors
import org.json.JSONObject

/**
 * Adapter implementing many small interfaces at once; for some methods the
 * behaviour depends on the constructor [kind].
 */
class CompatAdapter(val kind: Int) : ViewUtils, KeyframeSource, RequestListener, ObjectFactory, JavaScriptExecutorFactory, Binding, androidx.customview.widget.c_2, androidx.preference.e_2, MediaSourceInitializer, SourceBinder, OpenHelperFactory, StoriesPlayerBase, OutputSink, PanelHost, SqlMergeSource, StoreCallback {

    /**
     * Both extra arguments are ignored; only kind is kept.
     */
    constructor(kind: Int, first: Any?, second: Any?) : this(kind)

    /**
     * No-argument instances get kind 17, which selects neither special branch in writeConfig or
     * toString.
     */
    constructor() : this(17)

    companion object {
        // Shared adapter created with kind 0 on the first getInstance call; because the field is
        // public and mutable, whatever is assigned here is what getInstance returns afterwards.
        @JvmField
        var instance: CompatAdapter? = null
        @JvmField
        var fallbackInstance: CompatAdapter? = null
        // Drops the first character of the URI path and parses the rest as a decimal Int, so "/42"
        // yields 42. A null path throws IllegalStateException, an empty path fails in substring,
        // and a bare "/" or non-digit text throws NumberFormatException.
        fun parseRequestId(request: com.facebook.imagepipeline.request.ImageRequest): Int {
            val path = request.getSourceUri().getPath()
            if (path == null) throw IllegalStateException("Required value was null.")
            val s1 = path.substring(1)
            return s1.toInt()
        }
        // Builds a JSON object with exactly four keys, file, methodName, lineNumber and column,
        // each filled from a field of the frame.
        fun stackFrameToJson(frame: X_2): JSONObject {
            val mediaType = P_2.b
            val pairs = arrayOf<Pair<String, Any?>>(Pair<String, Any?>("file", frame.a), Pair<String, Any?>("methodName", frame.c), Pair<String, Any?>("lineNumber", frame.d), Pair<String, Any?>("column", frame.e))
            val map = mapOf(*pairs)
            return JSONObject(map)
        }
        @Throws(PlistParseException::class)
        fun readBooleanProperty(key: String, plist: PlistDictionary): Boolean {
            val property = plist.lookup(key)
            if (property == null) throw PlistParseException(StringUtils.concat("Error parsing property with key: ", key))
            if (property !is PlistNumber) throw PlistParseException(HelperFuncs.concat("Property with key: ", key, " is not a boolean"))
            val number = property
            if (number.type != 2) throw PlistParseException(HelperFuncs.concat("Property with key: ", key, " is not a boolean"))
            return number.booleanValue()
        }
        @Throws(PlistParseException::class)
        fun readDoubleProperty(key: String, plist: PlistDictionary): Double {
            val property = plist.lookup(key)
            if (property == null) throw PlistParseException(StringUtils.concat("Error parsing property with key: ", key))
            if (property !is PlistNumber) throw PlistParseException(HelperFuncs.concat("Property with key: ", key, " is not a double"))
            val number = property
            if (number.type != 1) throw PlistParseException(HelperFuncs.concat("Property with key: ", key, " is not a double"))
            return number.doubleValue
        }
        @Throws(PlistParseException::class)
        fun readFloatProperty(key: String, plist: PlistDictionary): Float {
            val property = plist.lookup(key)
            if (property == null) throw PlistParseException(StringUtils.concat("Error parsing property with key: ", key))
            if (property !is PlistNumber) throw PlistParseException(HelperFuncs.concat("Property with key: ", key, " is not a float"))
            val number = property
            if (number.type != 1) throw PlistParseException(HelperFuncs.concat("Property with key: ", key, " is not a float"))
            return number.doubleValue.toFloat()
        }
        @Synchronized
        fun getInstance(): CompatAdapter {
            if (CompatAdapter.instance == null) CompatAdapter.instance = CompatAdapter(0)
            return CompatAdapter.instance as CompatAdapter
        }
        @Throws(PlistParseException::class)
        fun readIntProperty(key: String, plist: PlistDictionary): Int {
            val property = plist.lookup(key)
            if (property == null) throw PlistParseException(StringUtils.concat("Error parsing property with key: ", key))
            if (property !is PlistNumber) throw PlistParseException(HelperFuncs.concat("Property with key: ", key, " is not a integer"))
            val number = property
            if (number.type != 0) throw PlistParseException(HelperFuncs.concat("Property with key: ", key, " is not a integer"))
            return number.longValue.toInt()
        }
    }

    /**
     * Every call returns a new Hermes executor built around a freshly created hybrid object.
     */
    override fun create(): JavaScriptExecutor {
        val hermesExecutor = HermesExecutor.a
        val instance = HybridDataFactory.create()
        return HermesExecutor(instance)
    }

    /**
     * Each call yields a new SHA-256 digest wrapper; a missing algorithm is rethrown unchecked as
     * RuntimeException.
     */
    override fun createDigest(): Any {
        try {
            return DigestWrapper(MessageDigest.getInstance("SHA-256"))
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        }
    }

    /**
     * Volume changes throw, unlike setPlaybackRate, which reports failure by returning false.
     */
    override fun setVolume(volume: Float): Boolean = throw IllegalStateException("not implemented")

    // No entry label is available here, so the fallback string is always returned.
    override fun b(preference: Preference): CharSequence? {
        val summary: CharSequence?
        val ltf = preference as ListPreference?
        if (TextUtils.isEmpty(null)) {
            summary = ltf!!.a.getString(2131952202)
        } else {
            summary = null
        }
        return summary
    }

    override fun getDataSource(): Keyframe = throw IllegalStateException("not implemented")

    /**
     * For kind 26, the value must be an insert statement, and only its ORDER BY clause is written.
     * Any other kind treats the value as a column-to-value map and writes INSERT INTO table
     * (columns) VALUES (values) ON CONFLICT (key columns) DO UPDATE SET assignments.
     */
    override fun writeConfig(context: QueryOutput, value: Any?) = when (kind) {
        26 -> appendOrderBy(context, value as SqlInsertStatement)
        else -> run {
            val map = value as Map<SqlColumn, Any?>
            val sqlWriter = context.writer as SqlWriter
            // Reading the first key throws NoSuchElementException on an empty map. That key's
            // declaring type alone supplies the conflict columns.
            val mapKey = map.keys.iterator().next() as SqlColumnSpec
            val primaryKeyTable = mapKey.declaringType
            sqlWriter.keyword(SqlAction.INSERT, SqlAction.INTO)
            sqlWriter.tableNames(map.keys)
            sqlWriter.openParenthesis()
            sqlWriter.columnNames(map.keys)
            sqlWriter.closeParenthesis()
            sqlWriter.space()
            sqlWriter.keyword(SqlAction.VALUES)
            sqlWriter.openParenthesis()
            // Values are written by walking the same key collection used for the column list
            // above, through an appender that holds the whole map.
            sqlWriter.commaSeparated(
                map.keys,
                MergeValueAppender(context, map)
            )
            sqlWriter.closeParenthesis()
            sqlWriter.space()
            sqlWriter.keyword(SqlAction.ON, SqlAction.CONFLICT)
            sqlWriter.openParenthesis()
            val constraint =
                primaryKeyTable.keyAttributes
            // A kind 25 adapter serves as the item appender here; its writeEntry writes each key
            // attribute as a plain column.
            sqlWriter.commaSeparated(constraint, CompatAdapter(25))
            sqlWriter.closeParenthesis()
            sqlWriter.space()
            sqlWriter.keyword(
                SqlAction.DO,
                SqlAction.UPDATE,
                SqlAction.SET
            )
            // The SET list is again driven by the map's keys, in the same collection order as the
            // insert columns.
            sqlWriter.commaSeparated(map.keys, ListAppender(28))
            Unit
        }
    }

    /**
     * Rate changes are refused by returning false, while getSpeed stays fixed at 1.0.
     */
    override fun setPlaybackRate(rate: Float): Boolean = false

    override fun endTracks() = throw UnsupportedOperationException()

    /**
     * Counts the cleared request, clears the dispatcher queue and schedules its idle task. It then
     * makes sure the guard is initialized before posting message 1 to the dispatcher handler and
     * marking dispatch inactive.
     */
    override fun onRequestCleared(result: HaulerResult) {
        DispatchState.requestCount.incrementAndGet()
        val thread = DispatchState.dispatcher
        Dispatcher.queue.clear()
        thread.schedule(thread.idleTask)
        val thread2 = DispatchState.dispatcher
        DispatchGuard.ensureInitialized()
        thread2.handler.sendEmptyMessage(1)
        DispatchState.active = false
    }

    override fun getPan(): Float = 0.0f

    override fun getCodecCount(): Int = MediaCodecList.getCodecCount()

    /**
     * Forwards to the platform codec list; valid indices run from 0 to getCodecCount() - 1.
     */
    override fun getCodecInfoAt(index: Int): MediaCodecInfo = MediaCodecList.getCodecInfoAt(index)

    override fun setListener(listener: SeekIndex) = throw UnsupportedOperationException()

    override fun supportsCodec(mediaId: String, totalSegmentsEstimate: MediaCodecInfo.CodecCapabilities?): Boolean = false

    override fun isEmpty(): Boolean = true

    /**
     * Only the exact pair of secure-playback with video/avc returns true, and capabilities are
     * ignored; for example, secure-playback with video/hevc returns false.
     */
    override fun isFeatureSupported(feature: String, mimeType: String, capabilities: MediaCodecInfo.CodecCapabilities?): Boolean = "secure-playback".equals(feature) && "video/avc".equals(mimeType)

    override fun onItemsAdded(timeline: MutableList<out Any?>) {
    }

    /**
     * Rethrows the corruption exception unchanged, so no replacement data is ever supplied.
     */
    override fun handleCorruption(exception: CorruptionException) = throw exception

    override fun onItemsRemoved(timeline: MutableList<out Any?>) {
    }

    override fun getSpeed(): Float = 1.0f

    /**
     * Opens a framework-backed helper with every setting copied from the configuration, including
     * no-backup placement and data loss on recovery.
     */
    override fun createRenderer(rendererProperties: OpenHelperConfiguration): OpenHelper = FrameworkOpenHelper(
        rendererProperties.context,
        rendererProperties.name,
        rendererProperties.callback,
        rendererProperties.useNoBackupDirectory,
        rendererProperties.allowDataLossOnRecovery
    )

    @Throws(IOException::class)
    override fun setExtractorSource(extractor: MediaExtractor?, source: Any?) {
        var assetFd: AssetFileDescriptor? = source as AssetFileDescriptor?
        extractor!!.setDataSource(
            assetFd!!.fileDescriptor,
            assetFd.startOffset,
            assetFd.length
        )
    }

    /**
     * Handles the descriptor the same way as setExtractorSource, but for the metadata retriever.
     */
    override fun setRetrieverSource(retriever: MediaMetadataRetriever?, source: Any?) {
        val assetFileDescriptor = source as AssetFileDescriptor?
        retriever!!.setDataSource(
            assetFileDescriptor!!.fileDescriptor, assetFileDescriptor.startOffset,
            assetFileDescriptor.length
        )
    }

    /**
     * Assembles a cache store from the spec, with one codec shared by the index and the store;
     * each call starts its own single-thread executor.
     */
    fun createCache(loadState: CacheSpec): CacheStore {
        val spec = loadState
        val codec = spec.codec
        val index = CacheIndex(
            spec.context,
            spec.location,
            spec.name,
            codec
        )
        val executor = Executors.newSingleThreadExecutor()
        val settings = WorkerSettings(
            spec.policy,
            spec.limit,
            spec.interval
        )
        val store = CacheStore(
            index,
            spec.listener,
            settings,
            spec.clock,
            codec,
            executor
        )
        return store
    }

    override fun secureDecodersExplicit(): Boolean = false

    /**
     * Must run before stopSamplingProfiler, which writes the sampled trace to the given path and
     * only then disables sampling.
     */
    override fun startSamplingProfiler() { HermesSamplingProfiler.enable() }

    override fun stopSamplingProfiler(path: String) {
        HermesSamplingProfiler.dumpSampledTraceToFile(path)
        HermesSamplingProfiler.disable()
    }

    /**
     * Serves as the per-item appender for the upsert conflict list; each item must be a SqlColumn,
     * or the cast throws.
     */
    override fun writeEntry(writer: SqlWriter, item: Any?) { writer.column(item as SqlColumn) }

    /**
     * Kind 8 reports a fixed executor label; every other kind falls back to the default identity
     * string.
     */
    override fun toString(): String = if (kind == 8) "JSIExecutor+HermesRuntime" else super.toString()

    override fun track(id: Int, type: Int): TrackSink = throw UnsupportedOperationException()

    /**
     * Writes nothing when orderBy is null or empty. Otherwise it writes ORDER BY and then each
     * column, with commas only between entries, so three columns get commas after the first and
     * second.
     */
    fun appendOrderBy(context: QueryOutput, statement: SqlInsertStatement) {
        val columns = statement.orderBy as Set<SqlColumnNode>?
        if (columns != null && columns.size > 0) {
            val sqlWriter = context.writer as SqlWriter
            sqlWriter.keyword(
                SqlAction.ORDER,
                SqlAction.BY
            )
            val size = columns.size
            var index = 0
            for (sqlColumnNode in columns) {
                // Type 8 marks an ordered expression carrying its own sort direction
                if (sqlColumnNode.typeCode() == 8) {
                    val expr = sqlColumnNode as SqlColumnExpression
                    context.appendExpression(expr.expression)
                    // An order value of 1 gives ASC; any other value gives DESC.
                    sqlWriter.keyword(if (expr.order.toInt() == 1) SqlAction.ASC else SqlAction.DESC)
                } else {
                    context.appendExpression(sqlColumnNode)
                }
                if (index < size - 1) sqlWriter.append(",", false)
                index++
            }
        }
    }
}
