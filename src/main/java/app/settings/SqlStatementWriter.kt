/*
 * Implements several unrelated callbacks on one class: SQL text for INSERT and MERGE statements
 * and an identity column, image cache keys built from an ImageRequest, writing a GIF drawable's
 * bytes to a file, typeface creation and fixed media-stream answers. The SQL path runs
 * writeConfig, which for MERGE calls appendMerge, which in turn calls appendValuesSource. All
 * three append to the SqlWriter held by the same StatementContext, so the order of writer calls is
 * the order of the SQL text. variant is fixed by the constructor and is read only by writeConfig.
 */
package app.settings

import android.graphics.Typeface
import android.util.Log
import androidx.fragment.app.I_2
import app.bind.ParameterAppender
import app.closeables.CloseableUtils
import app.decoder.InputBuffer
import app.device2.SimpleCacheKey
import app.dispatch.TypefaceProvider
import app.dispatch.TypefaceWeight
import encoding.EncodeOptions
import encoding.FileEncoder
import app.expression.SqlExpression
import app.format.FormatInput
import app.fragments.FragmentCallback
import decode.gif.GifFrameSource
import app.interop.MultiAdapter
import app.media.MediaSampleSource
import app.pool.PoolResetter
import util.QueryOutput as StatementContext
import app.release.ValueReleaser
import engine.Resource as ResourceHolder
import app.schema.SqlAttribute
import app.schema.SqlColumn
import app.schema.SqlTable
import app.seek.TimestampConverter
import app.statement.InsertStatement
import app.support2.SqlColumnSpec
import app.support2.SqlKeyword
import app.support2.SqlWriter
import app.support2.VersionColumnSpec
import merge.MergeValueAppender as MapValueAppender
import gen.SqlMergeSource as StatementGenerator
import util.BufferUtil as ByteBufferFiles
import app.values.RawValueEnum
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.facebook.imagepipeline.request.ImageRequest
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.util.Collections
import java.util.LinkedHashSet

/**
 * Shared implementation of several small callbacks; [variant] selects the
 * statement that [generate] writes (26 = INSERT, otherwise MERGE).
 */
open class SqlStatementWriter : ValueReleaser, TypefaceProvider, FileEncoder, PoolResetter,
    MediaSampleSource, FragmentCallback, TimestampConverter, SqlColumnSpec, StatementGenerator,
    VersionColumnSpec {

    /**
     * Holds the caller's value, 10 or 3, depending on which constructor ran; writeConfig treats 26
     * as INSERT and every other value, including 10 and 3, as MERGE.
     */
    @JvmField
    val variant: Int

    constructor(variant: Int, marker: Byte) {
        this.variant = variant
    }

    /**
     * Fixes variant at 10, so writeConfig on an instance built here takes the MERGE branch.
     */
    constructor(capacity: Int) {
        variant = 10
        LinkedHashSet<Any>(capacity)
    }

    constructor(name: String, description: String) {
        variant = 3
    }

    /**
     * Unwraps the resource to a GifDrawable, reaches the decoder's backing buffer and writes a
     * read-only view of it to the file, leaving that buffer's own position untouched. An
     * IOException is logged at WARN (level 5) when the tag is loggable and is reported as false.
     * Input that is not a resource holding a GifDrawable fails with ClassCastException.
     */
    override fun encode(data: Any?, file: File, options: EncodeOptions): Boolean {
        val drawable = (data as ResourceHolder).get() as GifDrawable
        try {
            ByteBufferFiles.writeToFile((drawable.a.b as GifFrameSource).decoder.data.asReadOnlyBuffer(), file)
            return true
        } catch (e: IOException) {
            if (Log.isLoggable("GifEncoder", 5)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e)
            }
            return false
        }
    }

    /**
     * IOException from closing is swallowed; an argument that is not Closeable still throws
     * ClassCastException.
     */
    override fun closeQuietly(closeable: Any) {
        try { CloseableUtils.close(closeable as Closeable) } catch (ignored: IOException) {}
    }

    override fun handle(fragment: I_2) {}

    override fun writeConfig(context: StatementContext, element: Any?) {
        when (variant) {
            26 -> {
                val statement = element as InsertStatement
                // A null values map is treated as empty, which takes the no-column branch below.
                val values: Map<*, *> = statement.values ?: Collections.EMPTY_MAP
                val insertType = statement.insertType
                val writer = context.writer as SqlWriter
                writer.keyword(SqlKeyword.INSERT, SqlKeyword.INTO)
                context.writeTables()
                val empty = values.isEmpty()
                // With no columns, only insertType 1 emits DEFAULT VALUES; any other type leaves
                // just INSERT INTO and the table names.
                if (empty) {
                    if (insertType == 1) {
                        writer.keyword(SqlKeyword.DEFAULT, SqlKeyword.VALUES)
                    }
                } else {
                    writer.openParenthesis()
                    // The column list is written first through adapter 25; both branches below
                    // walk the same entries in the same order, so columns and values line up.
                    writer.commaSeparated(values.entries, MultiAdapter(25))
                    writer.closeParenthesis()
                    writer.space()
                    // Any insertType other than 1 takes its rows from a query: the column list is
                    // followed directly by the appended query, with no VALUES clause.
                    if (insertType != 1) {
                        context.appendQuery(statement.query)
                        return
                    }
                    writer.keyword(SqlKeyword.VALUES)
                    writer.openParenthesis()
                    // Each value is written through a ParameterAppender bound to the context, in
                    // the same entry order as the column list.
                    writer.commaSeparated(values.entries, ParameterAppender(context))
                    writer.closeParenthesis()
                }
                return
            }
            else -> {
                // Every variant other than 26 expects the element to be a column-to-value map and
                // writes a MERGE upsert.
                appendMerge(context, element as Map<*, *>)
                return
            }
        }
    }

    override fun encodeStrategy(options: EncodeOptions): Int {
        return 1
    }

    override fun readData(formatHolder: FormatInput, buffer: InputBuffer, flags: Int): Int {
        // Always reports the end of the stream.
        buffer.flags = 4
        return -4
    }

    override fun columnName(): String {
        return "xmin"
    }

    override fun isTypeSkipped(): Boolean {
        return false
    }

    override fun isKeyPostfixed(): Boolean {
        return false
    }

    override fun isReady(): Boolean {
        return true
    }

    /**
     * Clears the list in place; an item that is not a MutableList throws ClassCastException.
     */
    override fun reset(item: Any) {
        (item as MutableList<*>).clear()
    }

    /** Writes `(VALUES (...)) AS val(columns)` as the source of a MERGE. */
    open fun appendValuesSource(context: StatementContext, values: Map<*, *>) {
        val writer = context.writer as SqlWriter
        writer.openParenthesis()
        writer.keyword(SqlKeyword.VALUES)
        writer.openParenthesis()
        // Values are emitted in key order through MapValueAppender, and the alias column list
        // below uses the same keys, so each value lands under its own column name.
        writer.commaSeparated(values.keys, MapValueAppender(context, values))
        writer.closeParenthesis()
        writer.closeParenthesis()
        writer.space()
        writer.keyword(SqlKeyword.AS)
        // appendMerge's ON, UPDATE SET and INSERT clauses refer to the alias val, so renaming it
        // here means changing those too.
        writer.append("val", false)
        writer.openParenthesis()
        writer.columnNames(values.keys)
        writer.closeParenthesis()
        writer.space()
    }

    override fun isColumnCreated(): Boolean {
        return false
    }

    /**
     * NORMAL weight with style 0 returns the shared default. Otherwise only style 1 turns on
     * italic, so any other nonzero style gives upright text at the requested weight.
     */
    override fun createTypeface(weight: TypefaceWeight, style: Int): Typeface {
        if (style == 0 && weight == TypefaceWeight.NORMAL) {
            return Typeface.DEFAULT
        }
        return Typeface.create(Typeface.DEFAULT, weight.value, style == 1)
    }

    override fun maybeThrowError() {}

    /**
     * Plain bitmap key with no postprocessor parts; it equals a postprocessed key only when that
     * key also has a null postprocessor key and name.
     */
    open fun getBitmapCacheKey(request: ImageRequest, callerContext: Any?): BitmapMemoryCacheKey {
        val key = BitmapMemoryCacheKey(
            request.sourceUri.toString(), request.resizeOptions, request.rotationOptions,
            request.imageDecodeOptions, null, null
        )
        key.context = callerContext
        return key
    }

    /**
     * Uses only the source URI text, so requests that differ only in resize, rotation or decode
     * options share one encoded entry.
     */
    open fun getEncodedCacheKey(request: ImageRequest, callerContext: Any?): SimpleCacheKey {
        val sourceUri = request.sourceUri
        return SimpleCacheKey(sourceUri.toString())
    }

    open fun getPostprocessedBitmapCacheKey(request: ImageRequest, callerContext: Any?): BitmapMemoryCacheKey {
        val postprocessor = request.postprocessor
        val name: String?
        val postprocessorKey = if (postprocessor != null) {
            name = postprocessor.javaClass.name
            postprocessor.postprocessorCacheKey
        } else {
            name = null
            null
        }
        val key = BitmapMemoryCacheKey(
            request.sourceUri.toString(), request.resizeOptions, request.rotationOptions,
            request.imageDecodeOptions, postprocessorKey, name
        )
        key.context = callerContext
        return key
    }

    /** Writes an upsert as `MERGE INTO ... USING ... ON ... WHEN MATCHED ... WHEN NOT MATCHED ...`. */
    open fun appendMerge(context: StatementContext, values: Map<*, *>) {
        val writer = context.writer as SqlWriter
        var table: SqlTable? = null
        // The table comes from the first key whose expression type is 4, cast to a column; keys of
        // other types are skipped. With no such key, the method throws IllegalStateException
        // before writing anything.
        for (key in values.keys) {
            val expression = key as SqlExpression
            if (expression.expressionType() == 4) {
                table = (expression as SqlColumn).table
                break
            }
        }
        if (table == null) {
            throw IllegalStateException()
        }
        writer.keyword(SqlKeyword.MERGE)
        writer.keyword(SqlKeyword.INTO)
        writer.tableName(table.name)
        writer.keyword(SqlKeyword.USING)
        appendValuesSource(context, values)
        writer.keyword(SqlKeyword.ON)
        writer.openParenthesis()
        val keyAttributes = table.keyAttributes
        var index = 0
        // ON matches target and val on the table's key attributes, or on every attribute when the
        // table declares no key. For example, keys id and org give one equality on id AND one on
        // org, each comparing the table column with the val column.
        for (item in (if (keyAttributes.isEmpty()) table.attributes else keyAttributes)) {
            val attribute = item as SqlAttribute
            if (index > 0) {
                writer.keyword(SqlKeyword.AND)
            }
            writer.qualifiedColumn(table.name, attribute)
            writer.append(" = ", false)
            writer.qualifiedColumn("val", attribute)
            index++
        }
        writer.closeParenthesis()
        writer.space()
        // Only non-key columns from the map are updated on a match; the LinkedHashSet keeps map
        // order and drops duplicates.
        val updated = LinkedHashSet<SqlAttribute>()
        for (key in values.keys) {
            val expression = key as SqlExpression
            if (expression.expressionType() == 4) {
                val attribute = expression as SqlAttribute
                if (!(attribute as SqlColumn).isKey) {
                    updated.add(attribute)
                }
            }
        }
        writer.keyword(
            SqlKeyword.WHEN,
            SqlKeyword.MATCHED,
            SqlKeyword.THEN,
            SqlKeyword.UPDATE,
            SqlKeyword.SET
        )
        var count = 0
        for (attribute in updated) {
            if (count > 0) {
                writer.comma()
            }
            writer.column(attribute)
            writer.append(" = val." + (attribute as SqlColumn).name, false)
            count++
        }
        writer.space()
        writer.keyword(SqlKeyword.WHEN, SqlKeyword.NOT, SqlKeyword.MATCHED, SqlKeyword.THEN, SqlKeyword.INSERT)
        writer.openParenthesis()
        // The NOT MATCHED branch inserts every mapped column, keys included, with values written
        // through adapter 26 in the same key order.
        writer.columnNames(values.keys)
        writer.closeParenthesis()
        writer.space()
        writer.keyword(SqlKeyword.VALUES)
        writer.openParenthesis()
        writer.commaSeparated(values.keys, MultiAdapter(26))
        writer.closeParenthesis()
    }

    /**
     * Writes a fixed GENERATED ALWAYS AS IDENTITY clause with START WITH 1 and INCREMENT BY 1,
     * followed by a space.
     */
    override fun appendGeneratedSequence(writer: SqlWriter) {
        writer.keyword(
            SqlKeyword.GENERATED,
            SqlKeyword.ALWAYS,
            SqlKeyword.AS,
            SqlKeyword.IDENTITY
        )
        writer.openParenthesis()
        writer.keyword(
            SqlKeyword.START,
            SqlKeyword.WITH
        )
        writer.append(1, true)
        writer.comma()
        writer.keyword(
            SqlKeyword.INCREMENT,
            SqlKeyword.BY
        )
        writer.append(1, true)
        writer.closeParenthesis()
        writer.space()
    }

    override fun skipData(positionUs: Long): Int {
        return 0
    }

    /**
     * Identity mapping: the timestamp comes back unchanged.
     */
    override fun timeUsToTargetTime(timeUs: Long): Long {
        return timeUs
    }

    companion object {
        @JvmField
        var instance: SqlStatementWriter? = null

        @JvmStatic
        fun fromRawValue(rawValue: String): RawValueEnum? {
            // Scans all constants in declaration order, comparing raw by exact string equality;
            // the first match wins, and an unknown or differently cased string gives null.
            for (value in RawValueEnum.values()) {
                if (value.raw == rawValue) {
                    return value
                }
            }
            return null
        }
    }
}
