/*
 * Bundles many unrelated jobs into one object that keeps its state in two untyped slots, primary
 * and secondary, plus a kind code set by the constructor that built it. Each method casts those
 * slots to the types it needs, so a method works only on an instance built by the matching
 * constructor. For example, the size constructor's default branch sets up the LRU structure used
 * by put, removeLast, removeValue and toString. The formats constructor sets up the track array
 * that createCaptionTracks fills and readCaptionData later reads. The other methods cover icon
 * lookup, bitmap encoding, push callbacks, SQL writing, call adapting, a caption cue timeline and
 * a recursive walk over layout nodes.
 */
package app.pool

import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View

import androidx.compose.foundation.lazy.layout.u_2
import androidx.media3.common.b_2

import bitmap.BitmapEncoder
import bitmap.BitmapResource

import bitmappool.BitmapPool
import bitmappool.LruEntry
import bitmappool.LruKey

import buffers.ByteBufferFactory

import bytes.LoadErrorInfo

import calls.ExecutorCall
import calls.RemoteCall
import calls.RemoteCallAdapter

import com.facebook.react.devsupport.x_2
import com.neolane.android.v1.NeolaneException
import com.lorririo.modules.PushNotification

import drawable.IconProvider

import encoding.EncodeOptions
import encoding.FileEncoder

import extractor.CeaParser
import extractor.TrackOutput
import extractor.TrackOutputs

import formats.FormatBuilder

import image.BitmapRequest
import image.ImageRequest
import image.Request

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.io.IOException
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.Executor

import lambdas.HolderInit

import layout.DelegatingNode
import layout.LayoutNode
import layout.NodeUpdater
import layout.NodeUtils

import logging.ErrorReporter

import mediacommon.AndroidVersion
import mediacommon.Assertions
import mediacommon.ByteReader
import mediacommon.WriterHolder

import memory.ChunkPool

import modifier.ViewStateHolder

import orientation.OrientedDrawable

import push.neolane.NeolaneCallback

import resource.Holder

import schema.SqlColumnNode

import sql.ColumnValueWriter
import sql.PanelHost
import app.support2.SqlAction
import app.support2.SqlWriter

import ad.session.HelperFuncs

import subtitles.CueTimeline

import taskexecutor.TaskExecutor

import text.CaptionCue

import tracing.ChipStyleMerger

import tracks.BlazePlayerFragment

import vectors.NodeList

import work.Processor
import work.WorkSpecId

import workutils.StartWorkCommand

/**
 * kind identifies the role and is never changed; primary and secondary stay mutable because some
 * constructors and clear() assign them after delegation.
 */
class TypedHolder(
    val kind: Int,
    @JvmField var primary: Any?,
    @JvmField var secondary: Any?
) : IconProvider, CueTimeline, FileEncoder, ByteBufferFactory, NeolaneCallback, RemoteCallAdapter, PanelHost {

    /**
     * Kind 16: primary holds the Processor and secondary holds the TaskExecutor, the two objects
     * startWork casts back.
     */
    constructor(processor: Processor, workTaskExecutor: TaskExecutor) :
            this(16, processor, workTaskExecutor)

    fun startWork(workSpecId: WorkSpecId, reason: Int) {
        val executor = secondary as TaskExecutor
        // The start is queued on the executor rather than run inline; the false flag and reason
        // pass through unchanged to StartWorkCommand.
        executor.execute(StartWorkCommand(primary as Processor, workSpecId, false, reason))
    }


    override fun getIcon(request: Request): Drawable? {
        val result: Drawable?
        try {
            // The trace call runs once here and again in the finally block, so the pair is
            // balanced even on the early null return or a throw.
            ChipStyleMerger.trace()
            if (request is BitmapRequest) {
                val imageRequest = request as ImageRequest
                // For bitmap requests, primary must hold the Resources, which are given to
                // BitmapDrawable together with the request's bitmap.
                val drawable = BitmapDrawable(
                    primary as Resources?,
                    imageRequest.bitmap
                )
                // Wrapping is skipped only when both values mean no change: rotation 0 or -1 and
                // orientation 1 or 0. For example, rotation 90 with orientation 1 still gets an
                // OrientedDrawable.
                result = if ((imageRequest.rotationAngle == 0 || imageRequest.rotationAngle == -1) &&
                    (imageRequest.exifOrientation == 1 || imageRequest.exifOrientation == 0)
                ) {
                    drawable
                } else {
                    OrientedDrawable(
                        drawable,
                        imageRequest.rotationAngle,
                        imageRequest.exifOrientation
                    )
                }
            } else {
                // For any other request, secondary is an optional fallback provider; a null
                // provider, or one that rejects the request, gives a null result.
                val provider = secondary as IconProvider?
                if (provider != null && provider.accepts(request)) {
                    result = (secondary as IconProvider).getIcon(request)
                } else return null
            }
        } finally {
            ChipStyleMerger.trace()
        }
        return result
    }

    /**
     * Always true, so a holder used as a fallback provider by another one accepts every request.
     */
    override fun accepts(request: Request): Boolean = true

    override fun toString(): String {
        // Only kind 5 prints the LRU entries; other kinds use the default object text.
        return if (kind == 5) {
            val builder = StringBuilder("GroupedLinkedMap( ")
            val head = primary as LruEntry
            var entry = head.next
            var hasItems = false
            // The list is circular around the head sentinel, so walking next from head.next until
            // reaching head again visits every entry once.
            while (entry != head) {
                builder.append('{')
                    .append(entry.key)
                    .append(':')
                    .append(entry.list?.size ?: 0)
                    .append("}, ")
                entry = entry.next
                hasItems = true
            }
            if (hasItems) {
                // Removes the trailing ", ", so two entries give "GroupedLinkedMap( {a:3}, {b:0}
                // )"; an entry with no list prints size 0.
                builder.delete(builder.length - 2, builder.length)
            }
            builder.append(" )").toString()
        } else {
            super.toString()
        }
    }

    /** Adds a value for the key; a new key's entry is linked in at the tail. */
    fun put(key: LruKey, value: Any?) {
        val map = secondary as HashMap<LruKey, LruEntry>
        var entry = map[key]
        // A new key gets its own entry, linked just before the head, which is the end removeLast
        // reads first.
        if (entry == null) {
            entry = LruEntry(key)
            entry.prev = entry
            val head = primary as LruEntry
            entry.prev = head.prev
            entry.next = head
            head.prev = entry
            entry.prev.next = entry
            map[key] = entry
        } else {
            // The map already holds an equal key, so the caller's duplicate key is released and
            // the stored one is kept.
            key.release()
        }
        // Values build up in a list that is created on first use; removals take from its end, so
        // the newest value comes out first.
        val list = entry.list
            ?: ArrayList<Any?>()
                .also { entry.list = it }
        list.add(value)
    }

    /** Takes a value from the least recently used entries, dropping entries that are empty. */
    fun removeLast(): Any? {
        val head = primary as LruEntry
        var last = head.prev
        // Walks backward from head.prev, where removeValue never places entries because it moves
        // them to head.next.
        while (last != head) {
            val list = last.list
            val removed = if (list != null && list.size > 0) {
                list.removeAt(list.size - 1)
            } else {
                null
            }
            if (removed != null) {
                return removed
            }
            // An entry with no value left is unlinked, dropped from the map and has its key
            // released. Its own prev link is still intact, so the walk can step on from it.
            last.prev.next = last.next
            last.next.prev = last.prev
            (secondary as HashMap<Any?, Any?>).remove(last.key)
            (last.key as LruKey).release()
            last = last.prev
        }
        return null
    }

    /** Moves the key's entry to the head and takes its most recently added value. */
    fun removeValue(key: LruKey): Any? {
        // A lookup for an unknown key still creates an entry and stores it, so the key becomes
        // known even when no value is returned.
        val map = secondary as HashMap<LruKey, LruEntry>
        var entry = map[key]
        if (entry == null) {
            entry = LruEntry(key)
            map[key] = entry
        } else {
            key.release()
        }
        val head = primary as LruEntry
        // Unlinks the entry and splices it in right after the head, marking it most recently used
        // and moving it furthest from removeLast's starting point.
        entry.prev.next = entry.next
        entry.next.prev = entry.prev
        entry.prev = head
        entry.next = head.next
        entry.next.prev = entry
        entry.prev.next = entry
        val list = entry.list
        if (list != null && list.size > 0) {
            // Returns the last added value but keeps the entry, even when its list becomes empty;
            // only removeLast drops entries.
            return list.removeAt(list.size - 1)
        }
        return null
    }

    override fun onIOException(e: IOException, errorLog: Any?) {
        // primary and secondary are the message and delivery ids, as the success log shows; the
        // failure is reported only when a shared PushNotification exists.
        val app = PushNotification.shared
        app?.neolanePushOpeningFailure(
            e.message ?: "onIOException",
            primary as String,
            secondary as String
        )
    }

    override fun onNeolaneException(e: NeolaneException, errorLog: Any?) {
        val app = PushNotification.shared
        app?.neolanePushOpeningFailure(
            e.message ?: "NeolaneException",
            primary as String,
            secondary as String
        )
    }

    override fun onComplete(neolaneInfo: String?, errorLog: Any?) {
        val logger = ErrorReporter.tag("Push Notification")
        // Logs success with the same two ids; the text is built by concatFive from five fixed or
        // cast parts.
        logger.info(
            HelperFuncs.concatFive(
                "Push notification opening succeed. messageId = ",
                primary as String,
                ", deliveryId = ",
                secondary as String,
                ", onCompleteMsg = null"
            )
        )
    }

    override fun encode(data: Any?, file: File, options: EncodeOptions): Boolean {
        // data must be a Holder whose get() returns a BitmapDrawable. Its bitmap is wrapped with
        // the pool from primary and passed to the BitmapEncoder in secondary.
        val resResource = data as Holder
        val encoder = secondary as BitmapEncoder
        val bitmap = (resResource.get() as BitmapDrawable).bitmap
        val pool = primary as BitmapPool
        return encoder.encode(BitmapResource(pool, bitmap), file, options)
    }

    /** Passes the payload on only when its header matches the expected caption user data. */
    fun readCaptionData(presentationTimeUs: Long, accessUnit: ByteReader) {
        // Nine bytes cover the two ints and the byte read next. Those bytes are consumed even when
        // the header doesn't match, and the data is then dropped.
        if (accessUnit.bytesLeft() >= 9) {
            val i = accessUnit.readInt()
            val packetSize = accessUnit.readInt()
            val content = accessUnit.readUnsignedByte()
            if (i == 434 && packetSize == 1195456820 && content == 3) {
                // secondary must already hold the tracks created by createCaptionTracks.
                val parsers = secondary as Array<TrackOutput>
                CeaParser.consume(
                    presentationTimeUs,
                    accessUnit,
                    parsers
                )
            }
        }
    }

    /**
     * Drops both references; any later method that casts a slot will fail on null.
     */
    fun clear() {
        primary = null
        secondary = null
    }

    constructor(contextSupplier: x_2) :
            this(9, contextSupplier as Any, null)

    /**
     * Kind 8 starts with an empty LinkedHashMap in secondary, which keeps insertion order.
     */
    constructor(stateList: u_2) :
            this(8, stateList, LinkedHashMap<Any?, Any?>())

    override fun encodeStrategy(options: EncodeOptions): Int = 2

    override fun writeEntry(writer: SqlWriter, typeConfig: Any?) {
        val clause = typeConfig as SqlColumnNode
        // Writes "? AS name", then has the value writer in primary write the column with its
        // config from the secondary map. A column missing from the map gets null.
        writer.append("? ", false)
        writer.keyword(SqlAction.AS)
        writer.append(clause.getName(), false)
        val writeMode = (primary as WriterHolder).valueWriter as ColumnValueWriter
        val config = (secondary as Map<SqlColumnNode, Any>)[clause]
        writeMode.write(clause, config)
    }

    override fun adapt(call: RemoteCall): Any {
        val executor = secondary as Executor?
        return if (executor == null) {
            call
        } else {
            ExecutorCall(executor, call)
        }
    }

    override fun responseType(): Type = primary as Type

    companion object {
        @JvmField
        var instance: TypedHolder? = null

        /** Notifies position-aware nodes of an attached, settled layout node, then recurses into its children. */
        @JvmStatic
        fun updateNodeTree(layoutNode: LayoutNode) {
            val nodeState = layoutNode.layoutState
            // Only a node with phase 5 that has no pending measure or layout, is active and is
            // attached gets its modifier nodes notified; its children are visited either way.
            if (nodeState.phase == 5 && !nodeState.measurePending && !nodeState.layoutPending &&
                !layoutNode.isDeactivated && layoutNode.isAttached()
            ) {
                var current: ViewStateHolder? = layoutNode.nodes.head
                // The head's childKinds gathers bit 256 from the nodes after it. A clear bit means
                // no node in the chain needs notifying, so the scan is skipped. The head is
                // assumed non-null.
                if ((current!!.childKinds and 256) != 0) {
                    while (current != null) {
                        val kind = current.kinds
                        if ((kind and 256) != 0) {
                            var node: ViewStateHolder? = current
                            var stack: NodeList? = null
                            while (node != null) {
                                val nodeKind = node.kinds
                                if (node is NodeUpdater) {
                                    node.onPositioned(NodeUtils.coordinatorOf(node, 256))
                                } else if ((nodeKind and 256) != 0 && node is DelegatingNode) {
                                    // Counts delegates with bit 256. With delegates A(256),
                                    // B(none), C(256): A becomes the next node; when C is found, A
                                    // and C are both pushed onto the stack and node is cleared.
                                    var count = 0
                                    var delegate: ViewStateHolder? = node.delegate
                                    while (delegate != null) {
                                        if ((delegate.kinds and 256) != 0) {
                                            count++
                                            if (count == 1) {
                                                node = delegate
                                            } else {
                                                if (stack == null) {
                                                    stack = NodeList(arrayOfNulls<ViewStateHolder>(16))
                                                }
                                                if (node != null) {
                                                    stack.add(node)
                                                    node = null
                                                }
                                                stack.add(delegate)
                                            }
                                        }
                                        delegate = delegate.next
                                    }
                                    if (count == 1) {
                                        // With exactly one matching delegate, traversal moves
                                        // straight into it without the stack.
                                        continue
                                    }
                                }
                                // Otherwise traversal continues with the next pending node that
                                // NodeUtils.popNext takes from the stack.
                                node = NodeUtils.popNext(stack)
                            }
                        }
                        // If no later node carries bit 256, the scan of the chain stops early.
                        if ((current.childKinds and 256) == 0) {
                            break
                        }
                        current = current.next
                    }
                }
            }
            // Cleared for every visited node, whether or not it was notified, before recursing
            // depth-first into each child.
            layoutNode.needsDispatch = false
            val children = layoutNode.childList()
            val childCount = children.size
            if (childCount > 0) {
                val array = children.items
                var index = 0
                do {
                    val child = array[index] as LayoutNode
                    updateNodeTree(child)
                    index++
                } while (index < childCount)
            }
        }
    }

    /**
     * Builds an instance of kind size with both slots left empty.
     */
    constructor(size: Int, flag: Boolean) : this(size, null, null)

    constructor(size: Int) : this(size, null, null) {
        when (size) {
            // Kind 17 holds a NodeList of layout nodes with room for 16 to start with.
            17 -> primary = NodeList(arrayOfNulls<LayoutNode>(16))
            18 -> {
                // Kind 18 pairs a 512-byte buffer in primary with a DataOutputStream over it in
                // secondary, so data written through secondary collects in primary.
                val output = ByteArrayOutputStream(512)
                primary = output
                secondary = DataOutputStream(output)
            }
            else -> {
                // Any other kind gets the LRU structure: a head sentinel with a null key and a
                // key-to-entry map.
                primary = LruEntry(null)
                secondary = HashMap<LruKey, LruEntry>()
            }
        }
    }

    constructor(pool: ChunkPool, pooledByteStreams: LoadErrorInfo) :
            this(11, pool as Any, pooledByteStreams as Any)

    /**
     * Kind 4 keeps the formats in primary and an empty track array of the same length in
     * secondary, which createCaptionTracks fills by index.
     */
    constructor(formats: List<b_2>) :
            this(4, formats, arrayOfNulls<TrackOutput>(formats.size))

    constructor(rootView: View) : this(1, rootView, null) {
        // The lazy value is built on first access; NONE mode does no locking, so first access must
        // stay on one thread.
        secondary = lazy(LazyThreadSafetyMode.NONE, HolderInit(this, 4))
    }

    fun createCaptionTracks(output: TrackOutputs, idGenerator: BlazePlayerFragment) {
        val trackOutputs = secondary as Array<TrackOutput>
        // Each format gets a fresh id and a type-3 track from output. Slot order matches the
        // formats list, so readCaptionData writes to tracks in that order.
        for (index in trackOutputs.indices) {
            idGenerator.generateNewId()
            idGenerator.checkInitialized()
            val track = output.track(idGenerator.trackId, 3)
            val format = (primary as List<*>)[index] as b_2
            val sampleMimeType = format.l
            // Only the two caption MIME types pass; any other type fails the check with the
            // message shown.
            Assertions.checkWithMessage(
                "application/cea-608".equals(sampleMimeType) || "application/cea-708".equals(sampleMimeType),
                "Invalid closed caption MIME type provided: $sampleMimeType"
            )
            // The new format takes the generated id and MIME type, and copies four more fields
            // from the input format.
            val builder = FormatBuilder()
            idGenerator.checkInitialized()
            builder.id = idGenerator.formatId as String?
            builder.sampleMimeType = sampleMimeType
            builder.selectionFlags = format.d
            builder.language = format.c
            builder.accessibilityChannel = format.S
            builder.initializationData = format.n
            track.format(b_2(builder))
            trackOutputs[index] = track
        }
    }

    override fun getEventTimeCount(): Int {
        return (secondary as LongArray).size
    }

    override fun getCues(timeUs: Long): List<Any> {
        val times = secondary as LongArray
        // times must be sorted for the floor search; -1 means timeUs falls before every event
        // time.
        val position = AndroidVersion.floorIndex(times, timeUs, false)
        return if (position != -1) {
            val value = (primary as Array<CaptionCue>)[position]
            // The EMPTY cue marks a gap. With times [0, 2000, 5000] and cues [A, EMPTY, B], timeUs
            // 3000 lands on index 1 and gives an empty list.
            if (value !== CaptionCue.EMPTY)
                listOf(value)
            else
                Collections.emptyList<Any>()
        } else {
            Collections.emptyList<Any>()
        }
    }

    override fun getNextEventTimeIndex(timeUs: Long): Int {
        val times = secondary as LongArray
        val result = AndroidVersion.ceilIndex(times, timeUs, false)
        // The ceil search returns times.size when no event comes later; with times [0, 2000,
        // 5000], timeUs 6000 gives 3, reported as -1.
        return if (result < times.size) result else -1
    }

    override fun getEventTime(index: Int): Long {
        val times = secondary as LongArray
        // Both checks keep index within 0 until times.size before the array is read.
        Assertions.checkArgument(index >= 0)
        Assertions.checkArgument(index < times.size)
        return times[index]
    }
}
