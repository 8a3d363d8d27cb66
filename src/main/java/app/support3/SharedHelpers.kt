/*
 * Gathers many unrelated callbacks and helpers into one class that implements every interface
 * listed on the declaration. Most callbacks are empty or return fixed values. The Int variant set
 * at construction changes the behavior of writeValue and toString only. The companion holds two
 * lazily created shared instances, one with variant 0 and one with variant 8. It also has static
 * helpers that name scroll events, choose retry delays and fallbacks for failed loads, parse
 * Content-Range values, open GET connections and write into the current TextSink.
 */
package app.support3

import callbacks.EventCallback

import recycling.ValueReleaser

import layout.Direction
import layout.ScreenDensity

import fallback.FallbackCounts

import retry.FallbackChoice

import android.graphics.Bitmap
import android.util.Log

import androidx.media3.common.ParserException
import androidx.media3.datasource.DataSourceException
import androidx.media3.datasource.HttpDataSource.CleartextNotPermittedException
import androidx.media3.datasource.HttpDataSource.InvalidResponseCodeException
import androidx.media3.exoplayer.upstream.Loader.UnexpectedLoaderException

import drawing.AreaShape
import drawing.RectangleOutline
import drawing.ShapeOutline

import com.facebook.react.devsupport.C_2
import com.google.firebase.perf.network.FirebasePerfUrlConnection

import java.io.FileNotFoundException
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.regex.Pattern

import query.GeneratedColumn
import query.QueryWriter
import query.SqlBuilder
import query.SqlKeyword

import buffers.TextSink
import classify.StringClassifier
import expr.QueryExpression
import filters.ValueFilter
import flags.FlagProvider
import http.ContentRange
import loading.LoadFailureInfo
import maps.MapSource
import meta.BaseField
import meta.FieldAttribute
import net.ConnectionHandle
import profiles.DiagnosticsListener
import scroll.ScrollKind
import sizing.SizeListener
import sqlgen.GeneratorOutput
import statements.StatementConfig
import statements.StatementPart
import supply.ListFactory
import types.ExpressionKinds

class SharedHelpers(@JvmField val variant: Int) : BaseHandler, EventCallback, ValueReleaser, StringClassifier,
    DiagnosticsListener, ListFactory, AreaShape, C_2, StatementPart, ValueFilter, SizeListener, QueryWriter,
    GeneratedColumn, MapSource, FlagProvider {

    /**
     * Ignores config and always builds variant 24.
     */
    constructor(config: StatementConfig) : this(24)

    companion object {
        @JvmField
        var instance: SharedHelpers? = null

        @JvmField
        var defaultInstance: SharedHelpers? = null

        // Creates the variant-8 instance on the first call and returns that same one on later
        // calls; unlike getInstance it takes no lock.
        @JvmStatic
        fun getDefault(): SharedHelpers {
            if (defaultInstance == null) {
                defaultInstance = SharedHelpers(8)
            }
            return defaultInstance!!
        }

        @JvmStatic
        fun getJSEventName(type: ScrollKind): String {
            // Maps by enum position, so reordering the ScrollKind constants changes which event
            // name each one gets; an ordinal past 4 throws.
            return when (type.ordinal) {
                0 -> "topScrollBeginDrag"
                1 -> "topScrollEndDrag"
                2 -> "topScroll"
                3 -> "topMomentumScrollBegin"
                4 -> "topMomentumScrollEnd"
                else -> throw NoWhenBranchMatchedException()
            }
        }

        @JvmStatic
        fun getRetryDelayMsFor(info: LoadFailureInfo): Long {
            // The failure must be an IOException; any other exception type throws
            // ClassCastException here.
            var cause: Throwable? = info.exception as IOException
            // Parser, missing-file, cleartext and unexpected-loader failures are never retried and
            // fall through to the same sentinel returned for reason 2008.
            if (cause !is ParserException && cause !is FileNotFoundException &&
                cause !is CleartextNotPermittedException && cause !is UnexpectedLoaderException
            ) {
                // Any cause in the chain with reason 2008 is not retried.
                while (cause != null) {
                    if (cause is DataSourceException && cause.reason == 2008) {
                        return -9223372036854775807L
                    }
                    cause = cause.cause
                }
                // The delay grows by one second per earlier failure and is capped at five seconds:
                // errorCount 1 gives 0 ms, 3 gives 2000 ms, and 8 gives 7000, which is capped to
                // 5000.
                return Math.min((info.errorCount - 1) * 1000, 5000).toLong()
            }
            return -9223372036854775807L
        }

        // Writes into whatever TextSink.current holds; its buffer must be a StringBuilder or the
        // cast throws.
        @JvmStatic
        fun append(text: String) {
            (TextSink.current.buffer as StringBuilder).append(text)
        }

        @JvmStatic
        fun formatBound(value: Int): String {
            // Int.MAX_VALUE, the same end value that parseContentRange returns for a range
            // reaching the last byte, formats as an empty string; any other value prints as its
            // decimal digits.
            if (value == Int.MAX_VALUE) {
                return ""
            }
            return value.toString()
        }

        @JvmStatic
        @Throws(IOException::class)
        fun openConnection(url: String): ConnectionHandle {
            // The connection is wrapped for Firebase Performance tracing before the method is set
            // and connect is called, so the returned handle is already connected; a malformed URL
            // or a failed connect throws.
            val connection = FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as HttpURLConnection
            connection.requestMethod = "GET"
            connection.connect()
            return ConnectionHandle(connection, 0)
        }

        // Parses a Content-Range value; a range ending at the last byte gets Int.MAX_VALUE as its end.
        @JvmStatic
        fun parseContentRange(header: String?): ContentRange? {
            if (header == null) {
                return null
            }
            try {
                // The split must give exactly four parts: the unit, the start, the end and the
                // total.
                val parts = (ContentRange.splitPattern.value as Pattern).split(header)
                if (parts.size != 4) {
                    throw IllegalArgumentException()
                }
                if (parts[0] != "bytes") {
                    throw IllegalArgumentException()
                }
                // A non-numeric part throws NumberFormatException, which is an
                // IllegalArgumentException, so it is wrapped below together with the header text.
                val start = parts[1].toInt()
                val end = parts[2].toInt()
                val total = parts[3].toInt()
                // An end before the start is rejected; start == end is a single-byte range.
                if (end < start) {
                    throw IllegalArgumentException()
                }
                if (total <= end) {
                    throw IllegalArgumentException()
                }
                // For example, start 0, end 99 and total 200 return (0, 99); with total 100 the
                // end is the last byte, so (0, Int.MAX_VALUE) is returned.
                if (end < total - 1) {
                    return ContentRange(start, end)
                }
                return ContentRange(start, Int.MAX_VALUE)
            } catch (e: IllegalArgumentException) {
                // Every validation failure is rethrown with the raw header in the message and the
                // first error as its cause.
                throw IllegalArgumentException(
                    String.format("Invalid Content-Range header value: \"%s\"", header),
                    e
                )
            }
        }

        @JvmStatic
        fun getFallbackSelectionFor(options: FallbackCounts, info: LoadFailureInfo): FallbackChoice? {
            val exception = info.exception as IOException
            if (exception is InvalidResponseCodeException) {
                val code = exception.responseCode
                // Only these HTTP codes qualify, and only while at least two tracks stay
                // unexcluded: trackCount 3 with 2 excluded leaves 1 track, so the method returns
                // null.
                if ((code == 403 || code == 404 || code == 410 || code == 416 || code == 500 || code == 503) &&
                    options.trackCount - options.excludedTrackCount > 1
                ) {
                    return FallbackChoice(2, 60000L)
                }
            }
            return null
        }

        @JvmStatic
        @Synchronized
        fun getInstance(): SharedHelpers {
            if (instance == null) {
                instance = SharedHelpers(0)
            }
            return instance!!
        }
    }

    /**
     * Code 7 maps to 6; every other code, negatives included, maps to 3.
     */
    fun levelFor(code: Int): Int {
        if (code == 7) {
            return 6
        }
        return 3
    }

    override fun onValuesChanged(first: Int, second: Int) {}
    /**
     * Every value passed in must be a Bitmap; it is recycled in place, so it cannot be drawn
     * afterwards.
     */
    override fun release(value: Any) {
        (value as Bitmap).recycle()
    }

    override fun onStarted() {
    }

    /**
     * Each call returns a new, empty, mutable list.
     */
    override fun create(): Any {
        return ArrayList<Any?>()
    }

    // Builds INSERT OR REPLACE ... SELECT ... FROM (...) AS next LEFT JOIN (...) AS prev ON prev.key = next.key.
    override fun writeUpsert(output: GeneratorOutput, value: Any) {
        // The keys are the attributes to write and must not be empty, because the first key
        // supplies the entity type for the target table and the key column.
        val map = value as Map<*, *>
        val builder = output.builder as SqlBuilder
        val entityType = (map.keys.iterator().next() as FieldAttribute as BaseField).declaringType

        builder.keyword(SqlKeyword.INSERT, SqlKeyword.OR, SqlKeyword.REPLACE, SqlKeyword.INTO)
        builder.tableNames(map.keys)
        builder.openParenthesis()
        // The column list, the outer select list and the inner value list each walk map.keys
        // separately, so the key order must stay the same across all three passes for columns and
        // values to line up.
        builder.commaSeparated(map.keys, naming.NameAppender(28))
        builder.closeParenthesis()
        builder.space()
        builder.keyword(SqlKeyword.SELECT)
        builder.commaSeparated(map.keys, selection.SelectAppender(28))
        builder.keyword(SqlKeyword.FROM)
        builder.openParenthesis()
        builder.keyword(SqlKeyword.SELECT)
        // Values are bound from the map through the output, which forms the one-row derived table
        // aliased next.
        builder.commaSeparated(map.keys, binding.ValueAppender(15, output, map))
        builder.closeParenthesis()
        builder.space()
        builder.keyword(SqlKeyword.AS)
        builder.append("next", false)
        builder.space()
        // Left-joining the stored table as prev on the key keeps the new row even when no stored
        // row matches it.
        builder.keyword(SqlKeyword.LEFT, SqlKeyword.JOIN)
        builder.openParenthesis()
        builder.keyword(SqlKeyword.SELECT)
        builder.columnNames(map.keys)
        builder.keyword(SqlKeyword.FROM)
        builder.tableName(entityType.tableName)
        builder.closeParenthesis()
        builder.space()
        builder.keyword(SqlKeyword.AS)
        builder.append("prev", false)
        builder.space()
        builder.keyword(SqlKeyword.ON)
        builder.aliasAttribute("prev", entityType.keyAttribute)
        builder.append(" = ", false)
        builder.aliasAttribute("next", entityType.keyAttribute)
    }

    override fun onFinished() {
    }

    override fun onCleared() {
    }

    override fun onDiagnosticReceived() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun onResultReceived(i: Int, data: Any?) {
        // Code 9 and any code not listed get an empty name.
        fun getResultCodeName(resultCode: Int): String {
            when (resultCode) {
                1 -> return "RESULT_INSTALL_SUCCESS"
                2 -> return "RESULT_ALREADY_INSTALLED"
                3 -> return "RESULT_UNSUPPORTED_ART_VERSION"
                4 -> return "RESULT_NOT_WRITABLE"
                5 -> return "RESULT_DESIRED_FORMAT_UNSUPPORTED"
                6 -> return "RESULT_BASELINE_PROFILE_NOT_FOUND"
                7 -> return "RESULT_IO_EXCEPTION"
                8 -> return "RESULT_PARSE_EXCEPTION"
                10 -> return "RESULT_INSTALL_SKIP_FILE_SUCCESS"
                11 -> return "RESULT_DELETE_SKIP_FILE_SUCCESS"
                else -> return ""
            }
        }

        val getResultCodeNameForResultCode = getResultCodeName(i)
        when (i) {
            // Codes 6 to 8 are logged as errors with data as the throwable, so data must be null
            // or a Throwable; all other codes go to the debug log without data.
            6, 7, 8 -> Log.e(
                "ProfileInstaller",
                getResultCodeNameForResultCode, data as Throwable?
            )

            else -> Log.d("ProfileInstaller", getResultCodeNameForResultCode)
        }
    }

    override fun isActive(): Boolean {
        return false
    }

    override fun onReset() {
    }

    override fun classify(text: String): Int {
        // The checks run in order, so a text holding letters from both groups, such as "mc",
        // returns 2; a text with none of these letters, the empty string included, returns 1.
        if (text.contains("p") || text.contains("c")) {
            return 2
        } else if (text.contains("i") || text.contains("m")) {
            return 3
        }
        return 1
    }

    override fun isDefault(): Boolean {
        return true
    }

    override fun onValues(map: Map<*, *>) {
    }

    override fun onValuesReported(first: Int, second: Int) {
    }

    override fun createOutline(size: Long, direction: Direction, density: ScreenDensity): ShapeOutline {
        // Direction and density are ignored; the outline is a rectangle from 0 to size.
        return RectangleOutline(geometry.Rects.rectOf(0L, size))
    }

    override fun getValues(): Map<Any, Any> {
        return emptyMap()
    }

    override fun collectValues(map: HashMap<Any, Any>) {
    }

    override fun onIdle() {
    }

    override fun appendGeneratedSequence(builder: SqlBuilder) {
        builder.append("serial", false)
    }

    override fun writeValue(builder: SqlBuilder, value: Any) {
        // Variant 25 expects a map entry whose key is a query expression; every other variant
        // expects a FieldAttribute and writes it qualified by the alias val.
        when (variant) {
            25 -> {
                val key = (value as Map.Entry<*, *>).key as QueryExpression
                // Expressions whose kind has any ordinal other than 3 are written by name followed
                // by a space; ordinal 3 is handled as a field attribute.
                if (ExpressionKinds.ordinalOf(key.kind()) != 3) {
                    builder.append(key.getName(), false)
                    builder.space()
                } else {
                    val attribute = key as FieldAttribute
                    // A generated attribute cannot be written here, so it throws.
                    if ((attribute as BaseField).generated) {
                        throw IllegalStateException()
                    }
                    builder.attribute(attribute)
                }
            }

            else -> builder.aliasAttribute("val", value as FieldAttribute)
        }
    }

    /**
     * Accepts every value.
     */
    override fun test(value: Any): Boolean {
        return true
    }

    override fun toString(): String {
        // Only variant 13 reports a fixed name; every other variant uses the inherited toString.
        return when (variant) {
            13 -> "RectangleShape"
            else -> super.toString()
        }
    }

    override fun onDisposed() {
    }

}
