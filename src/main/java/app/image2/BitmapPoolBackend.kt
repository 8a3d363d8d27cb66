/*
 * Holds two untyped slots, first and second, filled by whichever constructor built the instance.
 * Each method casts them to the pair it needs, so a method only works on an instance built for it.
 * The pairs serve separate jobs: parsing transport-stream program association sections, relaying
 * Glide fetch results to a source generator, wrapping an action-mode callback, building emoji
 * spans, keeping pooled bitmaps in size buckets ordered by recent use, caching request managers
 * per lifecycle, keeping start/stop tokens per work id under a lock, reporting an OkHttp failure
 * and posting media events to a handler.
 */
package app.image2

import actionmode.ActionMode
import actionmode.ActionModeCallback
import android.content.Context
import android.graphics.Bitmap
import android.graphics.ColorSpace
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.util.SparseArray
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.I_2
import androidx.appcompat.app.o_2
import androidx.appcompat.app.w_2
import androidx.core.view.O_2
import androidx.core.view.a0_2
import androidx.fragment.app.e0_2
import androidx.lifecycle.r_2
import bitmaps.BitmapUtil
import bits.BitArrayReader
import buckets.BucketMap
import bytes.ByteArrayReader
import bytes.TimestampAdjuster
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.data.DataFetcher
import com.facebook.react.bridge.ReactContext
import com.google.android.exoplayer2.util.a_2
import devtools.ErrorNotifier
import emojitext.EmojiProcessCallback
import emojitext.EmojiRasterizer
import emojitext.EmojiSpan
import emojitext.SpannableBuilder
import extract.ExtractorOutput
import factories.CloseableReferenceFactory
import imagepool.BitmapPool
import imagepool.LinkedEntry
import imagepool.SupportTreeNode
import io.branch.referral.s_2
import java.io.IOException
import jsonwriter.JsonUtf8Writer
import leaks.LeakHandler
import lifecycles.LifecycleAdapter
import lifecycles.ManagerRemovalListener
import logging.FLogger
import media.MediaEvent
import modelload.LoadData
import okbuffer.Buffer
import okbuffer.ByteString
import okbuffer.SelectOptions
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import references.CloseableReference
import registry.EntryRegistry
import requests.DefaultRegistry
import requests.RequestManagerFactory
import sourcegen.SourceGenerator
import threads.ThreadChecks
import ts.SectionPayloadReader
import ts.SectionReader
import ts.TrackIdGenerator
import ts.TsExtractor
import tsreaders.PmtReader
import workids.WorkGenerationalId
import worktokens.StartStopToken

class BitmapPoolBackend : SectionPayloadReader, DataFetcher.DataCallback<Any>, ActionModeCallback, Callback, EmojiProcessCallback<Any?> {
    /**
     * Declared var because handleEmoji creates its builder here on first use. That only happens
     * while the slot is still null. Every other use treats it as fixed after construction.
     */
    @JvmField
    var first: Any? = null

    /**
     * Assigned once by every constructor. The object it points to can still change, as the bucket
     * and token methods change their maps.
     */
    @JvmField
    val second: Any?

    constructor(bucketMap: BucketMap) {
        second = bucketMap
    }

    constructor(first: Any?, second: Any?) {
        this.first = first
        this.second = second
    }

    /**
     * Takes the two slots in the order second, then first.
     */
    constructor(second: Any?, first: Any?, reversed: Boolean) {
        this.second = second
        this.first = first
    }

    constructor(width: Int, height: Int, colorSpace: ColorSpace?) {
        first = colorSpace
        // Either size being -1 means no size is known, and second stays null. For example, (100,
        // -1, cs) stores cs and null, while (100, 50, cs) stores cs and the pair (100, 50).
        second = if (width != -1 && height != -1) Pair(width, height) else null
    }

    constructor(factory: RequestManagerFactory) {
        first = HashMap<Any?, Any?>()
        second = factory
    }

    constructor(bitmapPool: BitmapPool, closeableReferenceFactory: CloseableReferenceFactory) {
        first = bitmapPool
        second = closeableReferenceFactory
    }

    /**
     * The kind picks the pair of slot contents. Kind 6 gives a releaser plus a reference factory
     * built on it. Kind 11 gives a tracking HashSet plus a BucketMap(20), which get and pop use.
     * Kind 14 gives a plain lock object plus an insertion-ordered map, which the token methods
     * use. Any other value gives the two registries.
     */
    constructor(kind: Int) {
        when (kind) {
            6 -> {
                val releaser = s_2(13)
                first = releaser
                second = CloseableReferenceFactory(releaser)
            }
            11 -> {
                first = HashSet<Any?>()
                second = BucketMap(20)
            }
            14 -> {
                first = Any()
                second = LinkedHashMap<Any?, Any?>()
            }
            else -> {
                first = DefaultRegistry(3)
                second = EntryRegistry()
            }
        }
    }

    constructor(extractor: TsExtractor) {
        second = extractor
        // A four-byte scratch bit reader that consume refills and rewinds for every program entry,
        // so no array is allocated per entry.
        first = BitArrayReader(ByteArray(4), 4)
    }

    companion object {
        /**
         * Accepts a bitmap only if it is non-null, not recycled and mutable. Recycled and
         * immutable bitmaps are logged as warnings, while null is rejected silently. get uses this
         * before handing a pooled bitmap back.
         */
        @JvmStatic
        fun isReusable(bitmap: Bitmap?): Boolean {
            if (bitmap == null) {
                return false
            }
            if (bitmap.isRecycled) {
                FLogger.warn("BitmapPoolBackend", "Cannot reuse a recycled bitmap: %s", bitmap)
                return false
            }
            if (!bitmap.isMutable) {
                FLogger.warn("BitmapPoolBackend", "Cannot reuse an immutable bitmap: %s", bitmap)
                return false
            }
            return true
        }

        /** Builds options from the given strings, each encoded as a quoted JSON string. */
        @JvmStatic
        fun of(vararg strings: String): BitmapPoolBackend {
            try {
                // Each string is written into one shared buffer and then drained from it. The next
                // string therefore starts from an empty buffer.
                val encoded = arrayOfNulls<ByteString>(strings.size)
                val buffer = Buffer()
                for (index in strings.indices) {
                    val value = strings[index]
                    val replacements = JsonUtf8Writer.REPLACEMENT_CHARS
                    buffer.writeByte(34)
                    val length = value.length
                    var last = 0
                    for (i in 0 until length) {
                        val c = value[i]
                        val replacement: String
                        if (c < '\u0080') {
                            replacement = replacements[c.code] ?: continue
                        } else if (c == '\u2028') {
                            replacement = "\\u2028"
                        } else {
                            if (c != '\u2029') {
                                continue
                            }
                            replacement = "\\u2029"
                        }
                        // Unescaped runs are copied in slices between escapes. For example, in a
                        // five-character value with one escaped character at index 2, indices 0–1
                        // are copied, then the replacement, then last becomes 3. The tail 3–5 is
                        // written after the loop.
                        if (last < i) {
                            buffer.writeUtf8(value, last, i)
                        }
                        buffer.writeUtf8(replacement)
                        last = i + 1
                    }
                    if (last < length) {
                        buffer.writeUtf8(value, last, length)
                    }
                    buffer.writeByte(34)
                    // Drops the leading quote
                    buffer.readByte()
                    // What is stored is the escaped text followed by the closing quote. Reading
                    // the whole size empties the buffer.
                    encoded[index] = buffer.readByteString(buffer.size)
                }
                // The original strings are kept next to the encoded options in the same order, so
                // index i in one matches index i in the other.
                return BitmapPoolBackend(strings.clone(), SelectOptions.of(*encoded))
            } catch (e: IOException) {
                // Any IOException from buffer operations is rethrown as an AssertionError.
                throw AssertionError(e)
            }
        }
    }

    /** Registers a section reader for each program PID found in the table. */
    override fun consume(data: ByteArrayReader) {
        val extractor = second as TsExtractor
        val readers = extractor.payloadReaders
        val bits = first as BitArrayReader
        // The second byte is read only if the first byte is 0, because && short-circuits. Sections
        // that fail either test are ignored without skipping any further bytes.
        if (data.readUnsignedByte() == 0 && (data.readUnsignedByte() and 0x80) != 0) {
            data.skipBytes(6)
            // Each remaining entry takes four bytes: a 16-bit program number, 3 skipped bits and a
            // 13-bit PID. For example, 12 bytes left give 3 entries.
            val programCount = data.bytesLeft() / 4
            for (i in 0 until programCount) {
                data.readBytes(bits.data, 0, 4)
                bits.setPosition(0)
                val programNumber = bits.readBits(16)
                bits.skipBits(3)
                // An entry with program number 0 has its PID bits skipped, and no reader is
                // registered for it.
                if (programNumber == 0) {
                    bits.skipBits(13)
                } else {
                    val pid = bits.readBits(13)
                    // A PID that already has a reader keeps it and is not counted again in
                    // remainingPmts. A repeated table therefore adds no duplicate readers.
                    if (readers.get(pid) == null) {
                        readers.put(pid, SectionReader(PmtReader(extractor, pid)))
                        extractor.remainingPmts++
                    }
                }
            }
            // In any mode other than 2, the reader at PID 0 is removed, so later sections on that
            // PID are no longer consumed.
            if (extractor.mode != 2) {
                readers.remove(0)
            }
        }
    }

    override fun handleEmoji(sequence: CharSequence, start: Int, end: Int, rasterizer: EmojiRasterizer): Boolean {
        // If flag bit 4 is set in the rasterizer's cache flags, no span is added. Returning true
        // still lets processing go on.
        if ((rasterizer.cacheFlags and 4) > 0) {
            return true
        }
        // The builder is created lazily on the first emoji. Non-Spannable input is wrapped in a
        // SpannableString, and later emojis add spans to that same builder.
        if (first == null) {
            first = SpannableBuilder(if (sequence is Spannable) sequence else SpannableString(sequence))
        }
        val span = EmojiSpan(rasterizer)
        (first as SpannableBuilder).setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return true
    }

    override fun init(timestampAdjuster: TimestampAdjuster, output: ExtractorOutput, idGenerator: TrackIdGenerator) {}

    override fun onLoadFailed(e: Exception) {
        val generator = second as SourceGenerator
        val loadData = first as LoadData
        val current = generator.loadData
        // Only the load that is still current reports back
        if (current != null && current === loadData) {
            val fetcher = loadData.fetcher
            // Failures are reported with the generator's original key and the fetcher's own data
            // source.
            generator.callback.onDataFetcherFailed(generator.originalKey, e, fetcher, fetcher.dataSource)
        }
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        return (first as ActionModeCallback).onActionItemClicked(mode, item)
    }

    override fun onDataReady(data: Any?) {
        val generator = second as SourceGenerator
        val loadData = first as LoadData
        val current = generator.loadData
        // Only the load that is still current reports back
        if (current != null && current === loadData) {
            val diskCacheStrategy = generator.helper.diskCacheStrategy
            // Non-null data that the disk cache strategy accepts is stored on the generator, and
            // the work is rescheduled instead of reported. Null data, or data the strategy
            // rejects, goes straight to onDataFetcherReady.
            if (data != null && diskCacheStrategy.isDataCacheable(loadData.fetcher.dataSource)) {
                generator.dataToCache = data
                generator.callback.reschedule(2)
                return
            }
            val fetcher = loadData.fetcher
            generator.callback.onDataFetcherReady(loadData.sourceKey, data, fetcher, fetcher.dataSource, generator.originalKey)
        }
    }

    /**
     * Every token method locks on the object in first, so reads and writes of the map in second
     * never interleave. An instance without that object throws NullPointerException here.
     */
    fun contains(id: WorkGenerationalId): Boolean = synchronized(first!!) {
        (second as LinkedHashMap<*, *>).containsKey(id)
    }

    override fun getResult(): Any? = first as SpannableBuilder?

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        return (first as ActionModeCallback).onCreateActionMode(mode, menu)
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        val subDecor = (second as I_2).P
        O_2.c(subDecor)
        return (first as ActionModeCallback).onPrepareActionMode(mode, menu)
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        (first as ActionModeCallback).onDestroyActionMode(mode)
        val delegate = second as I_2
        // The callback is removed from the decor view only when L is set.
        if (delegate.L != null) {
            delegate.l.decorView.removeCallbacks(delegate.M)
        }
        if (delegate.K != null) {
            val running = delegate.N
            // Any animator already stored in N gets b() before the new one takes its place in N.
            // The new one is given a w_2 built from this instance.
            running?.b()
            // Fades the action mode view out
            val animator = a0_2.a(delegate.K)
            animator.a(0.0f)
            delegate.N = animator
            animator.d(w_2(this, 2))
        }
        (delegate.n as o_2).onSupportActionModeFinished(delegate.J)
        // J is passed to onSupportActionModeFinished before it is cleared, so the listener still
        // gets the ending value.
        delegate.J = null
        val subDecor = delegate.P
        O_2.c(subDecor)
        delegate.I()
    }

    fun createBitmap(width: Int, height: Int, bitmapConfig: Bitmap.Config): CloseableReference<Bitmap> {
        // The pool is asked for a bitmap by byte count, not by dimensions, so the bitmap it
        // returns may have been a different shape.
        val sizeInBytes = BitmapUtil.getSizeInBytes(width, height, bitmapConfig)
        val pool = first as BitmapPool
        val bitmap = pool.get(sizeInBytes) as Bitmap
        // Throws IllegalStateException if the reused allocation is too small. For example, at 4
        // bytes per pixel, 100×50 needs at least 20000 bytes.
        check(bitmap.allocationByteCount >= BitmapUtil.getPixelSize(bitmapConfig) * (width * height))
        bitmap.reconfigure(width, height, bitmapConfig)
        // The returned reference releases the bitmap back to the same pool, using the leak handler
        // from the factory in second.
        return CloseableReference.of(bitmap, pool, (second as CloseableReferenceFactory).leakHandler as LeakHandler)
    }

    fun get(size: Int): Bitmap? {
        val bucketMap = second as BucketMap
        // Buckets are found by exact size. A size with no bucket yields null, and an empty bucket
        // yields null from pollFirst.
        val value: Any? = synchronized(bucketMap) {
            val entry = (bucketMap.buckets as SparseArray<*>).get(size) as LinkedEntry?
            if (entry == null) {
                null
            } else {
                val polled = entry.values.pollFirst()
                // Moves the bucket to the head of the list
                if (bucketMap.head !== entry) {
                    bucketMap.unlink(entry)
                    val head = bucketMap.head as LinkedEntry?
                    if (head == null) {
                        bucketMap.head = entry
                        bucketMap.tail = entry
                    } else {
                        entry.next = head
                        head.prev = entry
                        bucketMap.head = entry
                    }
                }
                polled
            }
        }
        if (value != null) {
            // The tracking set is guarded by a lock on this instance, separate from the bucket-map
            // lock, so the two updates are not atomic together.
            synchronized(this) {
                (first as HashSet<Any?>).remove(value)
            }
        }
        val bitmap = value as Bitmap?
        if (bitmap != null && isReusable(bitmap)) {
            // Pixels are cleared to 0, which is fully transparent, before reuse. A bitmap that
            // fails isReusable is still removed from the set and is dropped.
            bitmap.eraseColor(0)
            return bitmap
        }
        return null
    }

    fun getOrCreate(context: Context, glide: Glide, lifecycle: r_2, fragmentManager: e0_2, isParentVisible: Boolean): RequestManager {
        ThreadChecks.assertMainThread()
        ThreadChecks.assertMainThread()
        // One request manager is cached per lifecycle in a map that has no lock. The main-thread
        // assertions are what keep access to it on one thread.
        val managers = first as HashMap<r_2, RequestManager>
        val existing = managers[lifecycle]
        if (existing == null) {
            val glideLifecycle = LifecycleAdapter(lifecycle)
            val treeNode = SupportTreeNode(18, this, fragmentManager)
            val manager = (second as RequestManagerFactory).build(glide, glideLifecycle, treeNode, context)
            managers[lifecycle] = manager
            // The listener is added after the manager is stored, so it is attached to the
            // lifecycle only once, when the manager is first built.
            glideLifecycle.addListener(ManagerRemovalListener(this, lifecycle))
            // A new manager starts at once only if its parent is visible. A cached manager is
            // returned as it is.
            if (isParentVisible) {
                manager.onStart()
            }
            return manager
        }
        return existing
    }

    override fun onFailure(call: Call, e: IOException) {
        val context = first as ReactContext
        // A missing message falls back to a fixed text.
        val message = second as String?
        ErrorNotifier.showError(context, message ?: "openDebugger error")
    }

    override fun onResponse(call: Call, response: Response) {}

    fun pop(): Any? {
        val bucketMap = second as BucketMap
        val value: Any? = synchronized(bucketMap) {
            val tail = bucketMap.tail as LinkedEntry?
            if (tail == null) {
                null
            } else {
                // The eviction side takes the last value of the least recently used bucket. When
                // that leaves the bucket empty, the bucket is unlinked and its size key removed,
                // so get will not find it again.
                val polled = tail.values.pollLast()
                if (tail.values.isEmpty()) {
                    bucketMap.unlink(tail)
                    (bucketMap.buckets as SparseArray<*>).remove(tail.key)
                }
                polled
            }
        }
        // The evicted value also leaves the tracking set. Null comes back when no buckets exist.
        if (value != null) {
            synchronized(this) {
                (first as HashSet<Any?>).remove(value)
            }
            return value
        }
        return value
    }

    /**
     * Matches are collected first and removed afterwards, because removing entries while iterating
     * the map would throw ConcurrentModificationException.
     */
    fun removeByWorkSpecId(workSpecId: String): List<StartStopToken> = synchronized(first!!) {
        val tokens = second as LinkedHashMap<WorkGenerationalId, StartStopToken>
        val matching = LinkedHashMap<WorkGenerationalId, StartStopToken>()
        for ((id, token) in tokens) {
            if (id.workSpecId == workSpecId) {
                matching[id] = token
            }
        }
        for (id in matching.keys) {
            tokens.remove(id)
        }
        // Returns the matching tokens in insertion order, or an empty list when no id has that
        // workSpecId.
        matching.values.toList()
    }

    /**
     * Returns null when the id has no token.
     */
    fun remove(id: WorkGenerationalId): StartStopToken? = synchronized(first!!) {
        (second as LinkedHashMap<WorkGenerationalId, StartStopToken>).remove(id)
    }

    /**
     * Repeated calls with an equal id return the same stored token, and a new one is created only
     * on the first call.
     */
    fun tokenFor(id: WorkGenerationalId): StartStopToken = synchronized(first!!) {
        (second as LinkedHashMap<WorkGenerationalId, StartStopToken>).getOrPut(id) { StartStopToken(id) }
    }

    fun post(event: MediaEvent) {
        // With no handler in first, the event is dropped without error.
        val handler = first as Handler?
        handler?.post(a_2(26, this, event))
    }
}
