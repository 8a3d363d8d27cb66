/*
 * Adapts one object to many host interfaces: most overrides are empty, return a constant, or
 * forward their arguments to a single Android or SQL-writer call, and kind is the only instance
 * state. The SQL methods emit statement parts through the builder and its SqlWriter in the order
 * the statement reads. Companion helpers shorten URIs, interpolate a signed curve, build error
 * maps, parse JSON and read app labels without touching any instance.
 */
package app.media2

import merge.MergeValueAppender
import app.toggles.Enabler
import app.transform.Transformer
import app.reuse.Reusable
import app.levels.LevelListener
import app.playlist.PlaylistParserFactory
import app.playlist.AppContext
import app.playlist.PlaylistSource
import app.playlist.ParserConfig
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.ParcelFileDescriptor
import app.device2.DataConverter
import app.http.CacheStatusClassifier
import sql.PanelHost
import app.support2.SqlAction
import app.support2.SqlWriter
import com.facebook.soloader.v_2
import com.google.gson.Gson
import app.plugins.Lifecycle
import app.plugins.Plugin
import java.io.File
import java.io.IOException
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sign
import app.paths.FilePath
import app.paths.JsonSource
import app.paths.JsonOptions
import app.pathcodec.JsonCodec
import app.sqlmodel.TouchState
import app.sqlmodel.SqlRowData
import expression.SqlColumnNode
import query.SqlInsertStatement
import app.loading.EventBuilder
import app.ping.PingCallback
import app.sqlrows.SqlRowWrapper
import app.globals.Globals
import org.json.JSONObject
import gen.SqlMergeSource
import app.dispatch.Dispatcher
import app.pluginhost.PluginHost
import app.shake.ShakeSource
import util.QueryOutput as SqlBuilder
import schema.SqlColumn
import java.util.HashMap

/**
 * kind selects the branch taken in writeConfig and writeEntry; all other members behave the same
 * for every kind.
 */
class MediaBridge(@JvmField val kind: Int) : LevelListener, Transformer, Reusable,
    PlaylistParserFactory, Enabler, PluginHost, Lifecycle, ShakeSource, v_2,
    PanelHost, PingCallback, Dispatcher, SqlMergeSource, CacheStatusClassifier {

    /**
     * Fixes kind at 1, which sends writeConfig to its upsert branch and writeEntry to the
     * qualified-column branch, and constructs a Bootstrap as a side effect.
     */
    constructor() : this(1) {
        app.bootstrap.Bootstrap()
    }

    companion object {
        @JvmField
        var instance: MediaBridge? = null

        @JvmStatic
        fun abbreviateUri(uri: Uri): String {
            val s = uri.toString()
            // A 45-character URI becomes its first 30 characters plus three dots; 30 or fewer
            // characters come back unchanged.
            if (s.length <= 30) return s
            val prefix = s.substring(0, 30)
            return "$prefix..."
        }

        // Piecewise-linear lookup of |input| in xs -> ys, keeping the sign of input;
        // past the last point the last ratio y/x is applied to input.
        @JvmStatic
        fun interpolateCurve(input: Float, xs: FloatArray, ys: FloatArray): Float {
            // xs must be non-empty and sorted ascending for binarySearch; the magnitude is looked
            // up and the sign is reapplied at the end.
            val absX = abs(input)
            val sign = sign(input)
            val idx = xs.binarySearch(absX)
            if (idx >= 0) {
                return sign * ys[idx]
            }
            // On a miss binarySearch returns -(insertion point) - 1: xs = [1, 2, 4] and input -3
            // give -3, so insertionPoint is 2 and the segment is 2..4.
            val insertionPoint = -(idx + 1)
            val isBeyondEnd = insertionPoint - 1 >= xs.size - 1

            var startY: Float
            var endY: Float

            if (isBeyondEnd) {
                val lastX = xs[xs.size - 1]
                val lastY = ys[xs.size - 1]
                // Past the last point the last y/x ratio scales input, which keeps its own sign:
                // ys = [10, 20, 30] and input 5 give 30 / 4 * 5 = 37.5.
                if (lastX == 0.0f) return 0.0f
                return lastY / lastX * input
            }

            // Below xs[0] the segment starts at the origin, so input 0.5 with (1, 10) as the first
            // point gives 5.
            val (startX, endX) = if (insertionPoint - 1 == -1) {
                startY = 0.0f
                endY = ys[0]
                0.0f to xs[0]
            } else {
                startY = ys[insertionPoint - 1]
                endY = ys[insertionPoint]
                xs[insertionPoint - 1] to xs[insertionPoint]
            }

            val range = endX - startX
            // Equal neighbouring xs give a zero-length segment, where t is 0 and the start y is
            // returned.
            var t = if (startX != endX) {
                (absX - startX) / range
            } else {
                0.0f
            }
            // For input -3 between (2, 20) and (4, 30), t is 0.5 and the result is -25.
            t = max(0.0f, min(1.0f, t))
            return sign * (startY + (endY - startY) * t)
        }

        @JvmStatic
        fun buildErrorMap(code: String?, context: String?, details: String?): HashMap<String, String> {
            val gson: Gson = Globals.gson
            val map = HashMap<String, String>()
            var errorCode = code
            var errorMsg = context
            // Code and context each fall back to the other when null or empty, and both become
            // PLAY_FAILURE when both are, so both keys are always set; a null code with context
            // "timeout" sets both to "timeout".
            val codeNotEmpty = !code.isNullOrEmpty()
            val msgNotEmpty = !context.isNullOrEmpty()
            if (!codeNotEmpty) {
                if (!msgNotEmpty) {
                    val default = "PLAY_FAILURE"
                    errorCode = default
                    errorMsg = default
                } else {
                    errorCode = context
                }
            } else {
                if (!msgNotEmpty) {
                    errorMsg = code
                }
            }
            errorCode?.let { map["errorCode"] = it }
            errorMsg?.let { map["errorMsg"] = it }
            if (details != null && !details.isEmpty()) {
                map["errorMetadata"] = details
            }
            return map
        }

        @JvmStatic
        fun parseJsonElement(json: String): FilePath {
            val options: JsonOptions = JsonCodec.defaultOptions
            val reader = JsonSource()
            reader.setSource(json)
            return JsonCodec.parse(reader, false)
        }

        @JvmStatic
        fun parseJsonFile(file: File): FilePath {
            val defaultTag = FilePath.defaultTag
            // readText loads the whole file as UTF-8 before handing it to parseJsonElement.
            return parseJsonElement(file.readText())
        }

        @JvmStatic
        fun getAppName(context: Context?): String {
            if (context == null) return "Unknown"
            val info = context.applicationInfo
            val resId = info.labelRes
            val nonLocalized = info.nonLocalizedLabel
            val fallback = nonLocalized?.toString() ?: "Unknown"
            // labelRes 0 means there is no string resource, so the non-localized label is used, or
            // "Unknown" when that is null too.
            if (resId == 0) return fallback
            return context.getString(resId)
        }

        @JvmStatic
        fun mapToJson(map: Map<*, *>?): String? {
            return map?.let { JSONObject(it).toString() }
        }
    }

    override fun onLevelChanged(level: Int) {}

    override fun transform(row: Any?): Any {
        // row must be a SqlRowData or the cast throws ClassCastException.
        return SqlRowWrapper(row as SqlRowData)
    }

    override fun isEnabled(): Boolean = true

    override fun startListener(plugin: Plugin) {
        plugin.onStart()
    }

    override fun createPlaylistParser(): EventBuilder {
        return AppContext(PlaylistSource.DEFAULT, null)
    }

    override fun writeConfig(builder: SqlBuilder, data: Any?) {
        when (kind) {
            25 -> {
                val stmt = data as SqlInsertStatement
            }
            26 -> {
                val map = data as Map<SqlColumnNode, Any?>
                val writer = builder.writer as SqlWriter
                writer.keyword(SqlAction.UPDATE)
                builder.nextClause()
                writer.keyword(SqlAction.SET)
                var index = 0
                for ((key, value) in map) {
                    // The comma precedes every pair but the first, and pairs follow the map's
                    // iteration order.
                    if (index > 0) {
                        writer.append(",", false)
                    }
                    builder.column(key)
                    builder.operator(TouchState.EQUAL)
                    builder.value(key, value)
                    index++
                }
            }
            else -> {
                // All kinds but 25 and 26 emit an upsert whose table names, column list, VALUES
                // list and ON DUPLICATE KEY UPDATE list all walk the same map keys.
                val map = data as Map<SqlColumnNode, Any?>
                val writer = builder.writer as SqlWriter
                writer.keyword(SqlAction.INSERT, SqlAction.INTO)
                writer.tableNames(map.keys)
                writer.openParenthesis()
                writer.columnNames(map.keys)
                writer.closeParenthesis()
                writer.space()
                writer.keyword(SqlAction.VALUES)
                writer.openParenthesis()
                // MergeValueAppender emits values in key order, so they line up with the columns
                // written just before.
                writer.commaSeparated(map.keys, MergeValueAppender(builder, map))
                writer.closeParenthesis()
                writer.space()
                writer.keyword(SqlAction.ON, SqlAction.DUPLICATE, SqlAction.KEY, SqlAction.UPDATE)
                writer.commaSeparated(map.keys, DataConverter(27))
            }
        }
    }

    override fun allocateBitmap(width: Int, height: Int, config: Bitmap.Config?): Bitmap {
        return Bitmap.createBitmap(width, height, config!!)
    }

    override fun recycleBitmap(bitmap: Bitmap) {
        bitmap.recycle()
    }

    override fun onReset() {}

    override fun onEvent(event: Int, o: Any?) {}

    override fun createParser(source: PlaylistSource, config: ParserConfig): EventBuilder {
        return AppContext(source, config)
    }

    override fun onResult(result: Any?) {}

    override fun classifyCacheStatus(status: String): Int {
        // Matching is exact and case-sensitive; any other status, including an empty one, gives 1.
        return when (status) {
            "TCP_MISS" -> 3
            "TCP_MEM_HIT", "TCP_HIT", "TCP_IMS_HIT" -> 2
            else -> 1
        }
    }

    override fun removeListener(plugin: Plugin) {}

    override fun reset() {}

    override fun n(id: Int, path: String) {
        // id is unused; System.load needs an absolute path and throws UnsatisfiedLinkError when
        // loading fails.
        System.load(path)
    }

    @Throws(IOException::class)
    override fun setExtractorSource(extractor: android.media.MediaExtractor, source: Any?) {
        // source must be a ParcelFileDescriptor; the descriptor is not closed here, so the caller
        // keeps owning it, and setRetrieverSource follows the same rule.
        val pfd = source as ParcelFileDescriptor
        extractor.setDataSource(pfd.fileDescriptor)
    }

    override fun createBitmap(width: Int, height: Int, config: Bitmap.Config?): Bitmap {
        return Bitmap.createBitmap(width, height, config!!)
    }

    override fun setRetrieverSource(retriever: MediaMetadataRetriever, source: Any?) {
        val pfd = source as ParcelFileDescriptor
        retriever.setDataSource(pfd.fileDescriptor)
    }

    override fun shutdown() {}

    override fun writeEntry(writer: SqlWriter, entry: Any?) {
        when (kind) {
            18 -> {
                val e = entry as Map.Entry<*, *>
                // Writes "value as key"; a null value is written as the text null, and a
                // non-String value fails the cast.
                val value = e.value ?: "null"
                writer.append(value as String, false)
                writer.append(" as ", false)
                writer.append(e.key, false)
            }
            else -> {
                writer.qualifiedColumn("next", entry as SqlColumnNode as SqlColumn)
            }
        }
    }
}
