/*
 * Bundles media-codec, extractor, cache, icon, native-library and SQL-rendering behaviour into one
 * class, and the kind value fixed at construction chooses between two SQL shapes in writeConfig
 * and the string form. The companion's static helpers build tasks that are already finished or
 * that run a Callable on an Executor, and create a MediaCodec inside a trace section. startCodec
 * builds on createCodec, then configures and starts the codec, and releases it if a later step
 * throws. The media-source methods wrap a ByteBuffer for an extractor or metadata retriever, while
 * the seek methods describe a source that can't seek and isn't live.
 */
package app.device2

import android.graphics.drawable.Drawable
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.view.MotionEvent
import android.view.VelocityTracker

import cache.CacheKeyUpdater

import callbacks.Callback

import codec.CodecConfiguration
import codec.CodecSession
import codec.Plugin

import com.facebook.react.runtime.internal.bolts.ExecutorException

import drawable.IconProvider

import expression.AliasedNode
import expression.SqlColumnNode

import extractor.ExtractorInput
import extractor.SeekMap
import extractor.UnseekableSeekMap

import gen.AliasTable
import gen.SqlMergeSource

import handlers.Handler

import helpers.CountedItem
import helpers.IndexedCallback

import images.BaseDrawableImage
import images.DrawableImage
import images.Image

import java.io.IOException
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.concurrent.Callable
import java.util.concurrent.Executor

import media.ByteBufferMediaSource
import media.MediaSourceInitializer
import media.SynchronousCodecAdapter

import merge.MergeValueAppender

import ogg.OggSeeker

import player.PlayerMode

import query.SqlInsertStatement

import runnables.TaskRunnable

import schema.SqlColumn
import schema.SqlColumnSpec

import app.slots.CacheSlot
import app.slots.SlotHolder

import sql.PanelHost
import app.support2.SqlAction
import app.support2.SqlVisitable
import app.support2.SqlWriter

import task.continuation.Task2
import task.continuation.TaskCompletionSource

import types.HeaderTypes

import util.QueryOutput
import util.TraceSections

// One shared implementation of many small interfaces; kind selects the behaviour where it differs.
class CodecAdapter(@JvmField val kind: Int) : OggSeeker, CacheKeyUpdater, MediaSourceInitializer, PlayerMode,
    androidx.customview.widget.d_2, Handler, Plugin, com.facebook.soloader.v_2, Callback, IconProvider,
    PanelHost, SqlMergeSource, SqlVisitable {

    /**
     * The owner argument is dropped and only kind is kept.
     */
    constructor(owner: Any?, kind: Int) : this(kind)

    companion object {
        // Shared static slot; nothing in this class assigns it.
        @JvmField
        var instance: CodecAdapter? = null

        // Moves the event to raw screen coordinates while the tracker records it.
        @JvmStatic
        fun addMovementSafely(tracker: VelocityTracker?, event: MotionEvent) {
            // The gap between raw and local coordinates is the view's screen offset, so for x=10
            // and rawX=110 dx is 100 and the tracker records 110, which keeps velocities steady
            // while the view itself moves; tracker must not be null.
            val dx = event.rawX - event.x
            val dy = event.rawY - event.y
            event.offsetLocation(dx, dy)
            tracker!!.addMovement(event)
            // Shifting back by the same amounts restores the event's local coordinates for later
            // handlers.
            event.offsetLocation(-dx, -dy)
        }

        @JvmStatic
        fun executeAsTask(callable: Callable<*>, executor: Executor): Task2 {
            // The returned task is completed through this source by the runnable; if the executor
            // rejects the runnable, the error is stored on the source so the caller gets a failed
            // task instead of an exception.
            val source = TaskCompletionSource()
            try {
                executor.execute(TaskRunnable(8, callable, source))
            } catch (e: Exception) {
                source.setError(ExecutorException(e))
            }
            return source.task
        }

        @JvmStatic
        @Throws(IOException::class)
        fun createCodec(configuration: CodecConfiguration): MediaCodec {
            val name = configuration.codecInfo.name
            // The section name carries the codec name so a trace shows which codec took the time.
            TraceSections.beginSection("createCodec:$name")
            val codec = MediaCodec.createByCodecName(name)
            TraceSections.endSection()
            return codec
        }

        @JvmStatic
        fun forError(error: Exception): Task2 {
            val task = Task2()
            // Under the task's lock the error is stored and the task is marked completed, waiting
            // threads are woken and continuations run, in that order.
            synchronized(task.lock) {
                if (!task.completed) {
                    task.completed = true
                    task.errorValue = error
                    (task.lock as java.lang.Object).notifyAll()
                    task.runContinuations()
                    return task
                }
            }
            throw IllegalStateException("Cannot set the error on a completed task.")
        }

        @JvmStatic
        fun forResult(value: Any?): Task2 {
            // Null and the two Booleans reuse shared preset tasks, so only other values allocate a
            // new task.
            if (value == null) {
                return Task2.EMPTY
            }
            if (value is Boolean) {
                return if (value) Task2.TRUE else Task2.FALSE
            }
            val task = Task2()
            if (!task.trySetResult(value)) {
                throw IllegalStateException("Cannot set the result of a completed task.")
            }
            return task
        }
    }

    /**
     * Always -1, and the input is never read.
     */
    override fun getDurationUs(input: ExtractorInput): Long {
        return -1L
    }

    /**
     * Only DrawableImage is accepted, which is the only type getIcon can produce a drawable for.
     */
    override fun accepts(image: Image): Boolean {
        return image is DrawableImage
    }

    /**
     * The digest is left unchanged, so the value adds nothing to the cache key.
     */
    override fun updateDigest(keyBytes: ByteArray, value: Any?, digest: MessageDigest) {
    }

    override fun createSeekMap(): SeekMap {
        // Each call returns a fresh unseekable map built from the same fixed value.
        return UnseekableSeekMap(-9223372036854775807L)
    }

    override fun writeConfig(output: QueryOutput, value: Any?) {
        // Kind 26 writes "SELECT list FROM tables" for an insert statement; every other kind
        // writes "MERGE INTO table (columns) KEY (keys) SELECT values FROM DUAL" for a
        // column-to-value map.
        when (kind) {
            26 -> {
                val statement = value as SqlInsertStatement
                val writer = output.writer as SqlWriter
                writer.keyword(SqlAction.SELECT)
                val selection = statement.selection
                // A null or empty selection becomes "*".
                if (selection != null && !selection.isEmpty()) {
                    var index = 0
                    for (item in selection) {
                        // The comma goes before every item except the first.
                        if (index > 0) {
                            writer.comma()
                        }
                        val node = item as SqlColumnNode
                        // Only aliased nodes carry an alias; the alias is added after the node is
                        // written.
                        val alias: String? = if (node is AliasedNode) node.alias() else null
                        // With aliases on, a column is qualified by the alias of its declaring
                        // type's name, and any other node is written by the alias table itself.
                        if (output.useAliases) {
                            if (node is SqlColumn) {
                                val aliases = output.aliases as AliasTable
                                writer.qualifiedColumn(aliases.aliasFor((node as SqlColumnSpec).declaringType.name), node)
                            } else {
                                (output.aliases as AliasTable).appendAliased(writer, node)
                            }
                        } else if (HeaderTypes.ordinal(node.typeCode()) != 3) {
                            writer.append(node.name, false)
                            writer.space()
                        } else {
                            writer.column(node as SqlColumn)
                        }
                        // AS is added only for a non-empty alias.
                        if (alias != null && alias.length > 0) {
                            writer.keyword(SqlAction.AS)
                            writer.append(alias, false)
                            writer.space()
                        }
                        index++
                    }
                } else {
                    writer.append("*", false)
                }
                writer.keyword(SqlAction.FROM)
                // The tables are written by the output itself, after FROM.
                output.writeTables()
            }
            else -> {
                val values = value as Map<*, *>
                val writer = output.writer as SqlWriter
                // The target type comes from the first key, so an empty map throws
                // NoSuchElementException here.
                val target = ((values.keys.iterator().next() as SqlColumn) as SqlColumnSpec).declaringType
                val keyAttributes = target.keyAttributes
                // A table with no key attributes uses all its attributes as the KEY list.
                val keys = if (keyAttributes.isEmpty()) target.attributes else keyAttributes
                writer.keyword(SqlAction.MERGE)
                writer.keyword(SqlAction.INTO)
                writer.tableNames(values.keys)
                writer.openParenthesis()
                writer.columnNames(values.keys)
                writer.closeParenthesis()
                writer.space()
                writer.keyword(SqlAction.KEY)
                writer.openParenthesis()
                // Key columns are joined with commas, and each one is written by the
                // IndexedCallback.
                writer.commaSeparated(keys, IndexedCallback(25))
                writer.closeParenthesis()
                writer.space()
                writer.keyword(SqlAction.SELECT)
                // Each key's entry in the SELECT list is written by a MergeValueAppender that
                // holds both the output and the map.
                writer.commaSeparated(values.keys, MergeValueAppender(output, values))
                writer.space()
                writer.keyword(SqlAction.FROM)
                writer.append("DUAL", false)
            }
        }
    }

    override fun sizeOf(item: Any?): Int {
        // Throws ClassCastException unless the item is a CountedItem.
        return (item as CountedItem).count()
    }

    override fun getIcon(image: Image): Drawable? {
        val drawableImage: DrawableImage? = if (image is DrawableImage) image else null
        if (drawableImage != null) {
            val drawable = (drawableImage as BaseDrawableImage).drawable
            if (drawable != null) {
                // newDrawable gives the caller a separate Drawable built from the shared state, so
                // the image's own drawable is left alone; without a constant state the result is
                // null.
                val constantState = drawable.constantState
                if (constantState != null) {
                    return constantState.newDrawable()
                }
            }
        }
        return null
    }

    /**
     * Together with isLive and the empty startSeek, the source reports no seeking and no live
     * stream.
     */
    override fun supportsSeek(): Boolean {
        return false
    }

    override fun isLive(): Boolean {
        return false
    }

    // Registered slots are checked before and after the library is loaded.
    override fun n(loadFlags: Int, libraryPath: String) {
        // The check after loading sits in finally, so it also runs when System.load throws, and an
        // exception thrown there replaces the one from the load.
        val slots = SlotHolder.slot
        val before = slots.get() as Array<CacheSlot>?
        if (before != null && before.size > 0) {
            throw NullPointerException()
        }
        try {
            System.load(libraryPath)
        } finally {
            val after = SlotHolder.slot.get() as Array<CacheSlot>?
            if (after != null && after.size > 0) {
                throw NullPointerException()
            }
        }
    }

    @Throws(IOException::class)
    override fun setExtractorSource(extractor: MediaExtractor, source: Any?) {
        // A source that isn't a ByteBuffer throws ClassCastException.
        val buffer = source as ByteBuffer
        extractor.setDataSource(ByteBufferMediaSource(buffer))
    }

    @Throws(IOException::class)
    override fun startCodec(configuration: CodecConfiguration): CodecSession {
        // The codec is declared outside the try so that both catch blocks can release it when
        // configure or start fails; if createCodec throws, it is still null and nothing is
        // released.
        var codec: MediaCodec? = null
        try {
            codec = createCodec(configuration)
            TraceSections.beginSection("configureCodec")
            codec.configure(configuration.mediaFormat, configuration.surface, configuration.crypto, 0)
            TraceSections.endSection()
            TraceSections.beginSection("startCodec")
            codec.start()
            TraceSections.endSection()
            // After start, the codec is owned by the returned adapter.
            return SynchronousCodecAdapter(codec)
        } catch (e: IOException) {
            codec?.release()
            throw e
        } catch (e: RuntimeException) {
            codec?.release()
            throw e
        }
    }

    override fun setRetrieverSource(retriever: MediaMetadataRetriever, source: Any?) {
        val buffer = source as ByteBuffer
        retriever.setDataSource(ByteBufferMediaSource(buffer))
    }

    override fun writeIdentity(writer: SqlWriter) {
        // Writes IDENTITY(1, 1), passing the same value for both arguments.
        val one: Int = 1
        writer.keyword(SqlAction.IDENTITY)
        writer.openParenthesis()
        writer.append(one, true)
        writer.comma()
        writer.append(one, true)
        writer.closeParenthesis()
    }

    override fun startSeek(position: Long) {
    }

    override fun writeEntry(writer: SqlWriter, value: Any?) {
        // The value must be a SqlColumn.
        writer.column(value as SqlColumn)
    }

    override fun toString(): String {
        // Kind 7 has a fixed name; every other kind uses Object's default form.
        return when (kind) {
            7 -> "EmptyAction"
            else -> super.toString()
        }
    }
}
