/*
 * Holds one payload in `value`, together with a fixed integer `kind` that each constructor sets,
 * and implements several unrelated callback interfaces over that payload. Each constructor stores
 * or builds a specific payload type, such as a digest buffer, a migration map, a thread-local date
 * format, a `ContentInfo`, a memory cache or a decoder holder. Each method then casts `value` back
 * to the type it expects, so a method only works on a holder built by the matching constructor;
 * otherwise the cast throws. No state is shared between instances apart from the volatile
 * `sInstance`, and the companion's static helpers never touch `value`.
 */
package io.branch.referral

import android.app.ActivityManager
import android.content.ClipData
import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.ColorSpace
import android.provider.Settings
import android.util.Log
import android.util.SparseArray
import android.view.ContentInfo
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.accessibility.AccessibilityNodeInfo
import androidx.appcompat.app.Q_2
import androidx.work.impl.WorkDatabase
import buffer.ReusableBuffer
import cache.KeyDigestUpdater
import callbacks.TrackerCallback
import com.bugsnag.android.O0_2
import com.bugsnag.android.P0_2
import com.bugsnag.android.W_2
import com.bugsnag.android.v0_2
import com.facebook.imagepipeline.decoder.DecodeException
import com.facebook.react.bridge.ReadableMap
import com.lorririo.MainApplication
import app.graphics.TaggedHolder
import dateformat.DateFormatThreadLocal
import app.jpeg.marker.MarkerDecoderFactory
import decoding.DefaultDecoderHolder
import descriptor.Descriptor
import disposables.ActionDisposable
import dotmetrics.DotmetricsCore
import dotmetrics.DotmetricsState
import dotmetrics.DotmetricsTracker
import engine.EngineMode
import errors.FatalErrorCheck
import functions.Checks
import hauler.HaulerListener
import hauler.request.HaulerResult
import image.BaseDecodedImage
import image.DecodedImage
import image.QualityLevel
import image.SourceImage
import image.StaticBitmapImage
import imagecache.MemoryLruCache
import imageformat.FormatType
import imageformat.StandardFormats
import java.nio.Buffer
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.text.DateFormat
import java.text.ParseException
import java.util.Collections
import java.util.Date
import java.util.LinkedHashMap
import java.util.TreeMap
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import jsonutil.IsoDateParser
import jsonutil.NumberParser
import key.DescriptorKey
import lifecycle.ActivityCallbacks
import migration.VersionMigration
import observers.BlockingResultObserver
import options.DecodeOptions
import org.json.JSONObject
import platform.BitmapPlatformDecoder
import plugins.ErrorPlugins
import references.CloseableRef
import app.settings.SqlStatementWriter
import subtitle.SubtitleCues
import tasks.ContextTask
import validation.ArgumentCheck
import viewbounds.BoundsJson

/**
 * Which interface methods are meaningful depends on what `value` holds, so callers must pair the
 * right constructor with the right interface.
 */
class ObjectHolder : HaulerListener, KeyDigestUpdater, SubtitleCues,
    androidx.appcompat.view.menu.k_2, androidx.core.view.f_2, MarkerDecoderFactory {
    /**
     * Set once per constructor; the `kind` constructor uses it to pick a default payload, and
     * `toString` special-cases 19.
     */
    @JvmField
    val kind: Int
    /**
     * Mutable and untyped; every reader casts it to the type it needs.
     */
    @JvmField
    var value: Any? = null

    /**
     * Stores the payload unchanged; `obtainCollectionItemInfo` builds holders this way with kind
     * 27.
     */
    constructor(value: Any?, kind: Int) {
        this.kind = kind
        this.value = value
    }
    /**
     * Only records the kind and leaves `value` null; the boolean is not read.
     */
    constructor(kind: Int, sIsAtLeastO: Boolean)
    {
        this.kind = kind
    }
    constructor(kind: Int)
    {
        this.kind = kind
        // Each kind gets the payload a later method expects: 17 feeds `updateDigest`, 7 feeds
        // `applyAdjustment`, 13 feeds `viewBoundsToJson`, 25 feeds `lookupValue` and 20 feeds
        // `addMigrations`. Any other kind gets a `SparseArray` with capacity 10.
        value = when(kind)
        {
            // `Long.SIZE_BYTES` is 8, exactly the room one `putLong` needs.
            17 -> ByteBuffer.allocate(Long.SIZE_BYTES)
            7 -> TaggedHolder(0)
            13 -> IntArray(2)
            25 -> ConcurrentHashMap<Any, Any>(16)
            9 -> EngineMode.NATIVE
            20 -> LinkedHashMap<Any, Any>()
            else -> SparseArray<Any>(10)
        }
    }

    /**
     * A null view yields all-zero bounds; otherwise width and height come from the view and x and
     * y from its on-screen position.
     */
    fun viewBoundsToJson(snapshot: View?): JSONObject {
        // The cast runs before the null check, so a holder not built with kind 13 fails even when
        // the view is null.
        val location = value as IntArray
        if (snapshot == null) return BoundsJson.toJson(0, 0, 0, 0)

        val w = snapshot.width
        val h = snapshot.height
        // Overwrites the reused two-element array in place rather than allocating one per call,
        // with x in slot 0 and y in slot 1.
        snapshot.getLocationOnScreen(location)
        val x = location[0]
        val y = location[1]
        return BoundsJson.toJson(x, y, w, h)
    }

    /**
     * Feeds the digest the raw bytes, then the 8-byte big-endian form of the Long, so 1L
     * contributes 00 00 00 00 00 00 00 01.
     */
    override fun updateDigest(bytes: ByteArray, value: Any?, messageDigest: MessageDigest) {
        // Rejects a non-Long with a cast failure and smart-casts `value` for `putLong`.
        value as Long
        messageDigest.update(bytes)
        // The one buffer is shared by every caller, so locking it keeps one thread's reset and
        // write from interleaving with another's.
        synchronized(this.value as ByteBuffer)
        {
            (this.value as Buffer).position(0)

            // Without the reset to position 0, the second call would start at position 8 and
            // `putLong` would overflow; `array()` returns all 8 bytes.
            messageDigest.update((this.value as ByteBuffer).putLong(value).array())
        }
    }

    /**
     * Appends the index only when the flag is true; otherwise the call does nothing.
     */
    fun applyAdjustment(i : Int, sIsAtLeast2sC: Boolean) {
        if(sIsAtLeast2sC)
            (value as TaggedHolder).appendIndex(i)
    }

    constructor(context: Context) {
        kind = 26
        val am = context.getSystemService(
            Context.ACTIVITY_SERVICE
        ) as ActivityManager
        // The large-heap manifest flag selects the larger memory class.
        val largeHeap = context.applicationInfo.flags and ApplicationInfo.FLAG_LARGE_HEAP != 0
        // Converts megabytes to bytes in Long arithmetic before dividing; for example, 256 MB
        // gives 268435456 bytes, and a seventh of that is 38347922.
        val memoryClassBytes = (if (largeHeap) am.largeMemoryClass else am.memoryClass) * 1024L * 1024L

        // Use one seventh of the available heap for the cache
        value = MemoryLruCache((memoryClassBytes / 7L).toInt())
    }

    constructor(workDatabase: WorkDatabase) {
        kind = 1
        value = workDatabase
    }


    /**
     * The argument is not stored; the payload is a fresh `ReusableBuffer` built with 1.
     */
    constructor(e: SqlStatementWriter?) {
        kind = 5
        value = ReusableBuffer(
            1
        )
    }

    /**
     * Looks up in two levels, first from descriptor to an inner map and then from key to value; it
     * returns null when either level has no entry.
     */
    fun lookupValue(descriptor: Descriptor, key: DescriptorKey) : Any? {
        @Suppress("UNCHECKED_CAST")
        val map = (value as ConcurrentHashMap<Any, Map<Any, Any?>>).get(descriptor)
        val found = map?.get(key)
        if (found == null) {
            return null
        }
        return found
    }

    /**
     * Each of the three string properties returns null when the holder is empty or the map lacks
     * that key, and otherwise reads the string under that key.
     */
    val brightcoveId: String?
        get() {
            if(value == null ||  !(value as ReadableMap).hasKey("brightcoveId"))
                return null
            return (value as ReadableMap).getString("brightcoveId")
        }

    val videoUrl: String?
        get() {
            if(value == null || !(value as ReadableMap).hasKey("videoUrl"))
                return null
            return (value as ReadableMap).getString("videoUrl")
        }

    val vmap: String?
        get() {
            if(value == null ||  !(value as ReadableMap).hasKey("vmap"))
                return null
            return (value as ReadableMap).getString("vmap")
        }


    /**
     * Builds a map from start version to a `TreeMap` of end version to migration, so the end
     * versions under one start stay sorted; for example, 1→2 and 1→3 give {1: {2, 3}}.
     */
    fun addMigrations(vararg migrations: VersionMigration) {
        for (migration in migrations) {
            val start = migration.startVersion
            val end = migration.endVersion
            var targetMap = (value as LinkedHashMap<Int, Any>).get(start)
            // Creates the inner map the first time a start version is seen.
            if (targetMap == null) {
                targetMap = TreeMap<Int, Any>()
                (value as LinkedHashMap<Int, Any>).put(start, targetMap)
            }
            // noinspection unchecked
            val map = targetMap as TreeMap<Int, Any?>?
            if (map!!.containsKey(end)) {
                // For a duplicate start and end pair, the later migration replaces the earlier
                // one, and only a warning is logged.
                Log.w(
                    "ROOM",
                    "Overriding migration " + map.get(end) + " with " + migration
                )
            }
            map.put(end, migration)
        }
    }

    /**
     * Needs the application object as `value`. It sets the shared device identifiers, starts a
     * background task, configures a new core with the context and the stored opt-out flag, resets
     * the shared counters, registers lifecycle callbacks and resets the tracker before setting its
     * listener.
     */
    override fun updateInfo(deviceInfo: HaulerResult) {
        val application = (value as MainApplication)
        val context = application.getApplicationContext()
        val dotA = DotmetricsCore()

        // This check runs before any shared state is written, so a failure here leaves the static
        // fields as they were.
        if (context == null) {
            throw IllegalArgumentException("context cannot be null")
        }

        // Both identifiers are set from the same `Settings.Secure.ANDROID_ID` value.
        DotmetricsCore.deviceId = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID
        )
        DotmetricsCore.androidId = DotmetricsCore.deviceId

        Thread(ContextTask(context, 3)).start()

        // Set context
        dotA.setContext(context)

        // check for SDK opt outs
        val optOutEnabled = context.getSharedPreferences(
            "DotmetricsPrefs",
            Context.MODE_PRIVATE
        ).getBoolean("OPT_OUT_VALUE", false)
        val handler = dotA.handler
        // Sends message 6 to the core's handler, with arg1 set to 1 when opted out and 0
        // otherwise; the handler processes it after this method returns.
        handler.sendMessage(handler.obtainMessage(6, if (optOutEnabled) 1 else 0, 0))

        // Replaces the shared core and starts both counters again from zero, so calling this a
        // second time discards earlier counts.
        DotmetricsState.core = dotA
        DotmetricsState.activityCount = AtomicInteger(0)
        DotmetricsState.sessionCount = AtomicInteger(0)

        // Registered after the counters are reset, so the callbacks see fresh counters.
        application.registerActivityLifecycleCallbacks(ActivityCallbacks(1))

        if (DotmetricsState.sessionCount.get() == 0) {
            System.currentTimeMillis()
        }

        DotmetricsTracker.reset()

        DotmetricsTracker.setListener(TrackerCallback(2))
    }

    /**
     * Tries three formats in order. A leading `t` followed by a number means epoch milliseconds,
     * so "t1000" gives Date(1000). Otherwise, or when the suffix is not a number (as in "tabc"),
     * the whole string goes to the ISO parser, and on an `IllegalArgumentException` to the
     * thread-local format.
     */
    @Throws(ParseException::class)
    fun parseDate(input: String): Date {
        if (input.isNotEmpty() && input[0] == 't') {
            input.substring(1).toLongOrNull()?.toLong()?.let {
                return Date(it)
            }
        }
        return try {
            IsoDateParser.parse(input)
        } catch (e: IllegalArgumentException) {
            // continue with a different format
            @Suppress("UNCHECKED_CAST")
            val dateFormatHolder = value as DateFormatThreadLocal<DateFormat>

            // A thread-local keeps one `DateFormat` per thread, because `DateFormat` instances are
            // not safe to share; its `ParseException` propagates as declared.
            val dateFormat = dateFormatHolder.get() as DateFormat
            dateFormat.parse(input) ?: throw IllegalArgumentException("cannot parse date $input")
        }
    }
    /**
     * The holder acts as a single cue group that starts at time 0. Any time of 0 or later returns
     * the stored list, and a negative time returns an empty list.
     */
    override fun getCues(timeUs: Long): List<*> {
        return if (timeUs >= 0) {
            value as List<*>
        } else {
            Collections.emptyList<Any>()
        }
    }

    /**
     * There is exactly one event, at index 0 and time 0; any other index fails the argument check.
     */
    override fun getEventTime(index: Int): Long {
        ArgumentCheck.checkArgument(index == 0)
        return 0
    }

    override fun getNextEventTimeIndex(timeUs: Long): Int {
        // Before time 0 the next event is index 0; from 0 on, -1 means that no later event exists.
        return if (timeUs < 0) 0 else -1
    }

    override fun getEventTimeCount(): Int {
        return 1
    }

    /**
     * If the overflow menu is showing, the panel is reported closed. Otherwise the options panel
     * is prepared, and only when preparation returns true is it reported opened.
     */
    override fun onMenuModeChange(menu: androidx.appcompat.view.menu.m_2) {
        val menuBuilder = value as Q_2
        val win = menuBuilder.b

        if (menuBuilder.a.a.isOverflowMenuShowing) {
            win.onPanelClosed(108, menu)
        } else if (win.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)) {
            win.onMenuOpened(108, menu)
        }
    }

    /**
     * Returning false leaves the selected item unconsumed.
     */
    override fun onMenuItemSelected(menu: androidx.appcompat.view.menu.m_2, item: MenuItem): Boolean {
        // no-op
        return false
    }

    /**
     * Wraps a `ContentInfo` as kind 19; `h`, `i`, `getSource`, `b` and `toString` all read it.
     */
    constructor(info: ContentInfo) {
        kind = 19
        value = info
    }

    /**
     * Returns the clip carried by the wrapped content.
     */
    override fun h(): ClipData {
        val cl = value as ContentInfo
        return cl.clip
    }

    override fun i(): ContentInfo {
        return value as ContentInfo
    }
    override fun getSource(): Int {
        val cl = value as ContentInfo
        return cl.source
    }

    /**
     * The argument is not stored; the payload is the thread-local date format that `parseDate`
     * uses.
     */
    constructor(device: v0_2?) {
        kind = 22
        value = DateFormatThreadLocal<DateFormat>(7)
    }
    /**
     * Returns the wrapped content's flags.
     */
    override fun b(): Int {
        val cl = value as ContentInfo
        return cl.flags
    }

    /**
     * Runs the callable synchronously through `subscribeCallable`, then waits on the observer for
     * the outcome.
     */
    fun blockingGet(): Any? {
        val aringObserver = BlockingResultObserver(1)

        try {
            this.subscribeCallable(aringObserver)
        } catch (e: NullPointerException) {
            throw e
        } catch (error: Throwable) {
            FatalErrorCheck.throwIfFatal(error)
            val npe = NullPointerException("subscribeActual failed")
            npe.initCause(error)
            throw npe
        }

        return aringObserver.awaitResult()
    }
    /**
     * The disposable is installed before anything runs, so an observer that is already cancelled
     * disposes it and the callable is never called.
     */
    public  fun subscribeCallable(observer: BlockingResultObserver) {
        val d = ActionDisposable(Checks.emptyRunnable)
        observer.disposable = d
        if (observer.cancelled) {
            d.dispose()
        }
        if (!d.isDisposed()) {
            val v: Any?
            try {
                // A null result is turned into an error by `requireNonNull`.
                v = (value as Callable<*>).call()
                Checks.requireNonNull(v, "The callable returned a null value")
            } catch (error: Throwable) {
                FatalErrorCheck.throwIfFatal(error)
                // While the subscription is still active, the error goes to the observer; after
                // disposal, it goes to the global error handler instead.
                if (!d.isDisposed()) {
                    observer.error = error
                    observer.countDown()
                } else {
                    ErrorPlugins.onError(error)
                }
                return
            }
            // The value is delivered and the latch released only if nothing disposed the
            // subscription during the call.
            if (!d.isDisposed()) {
                observer.value = v
                observer.countDown()
            }
        }
    }

    /**
     * Chooses a path by the source's format. JPEG is decoded by the platform decoder and wrapped
     * with rotation and EXIF data. GIF needs known dimensions; animated WebP and any other known
     * format take the static path. Binary XML goes to the optional marker decoder, and an unknown
     * format throws.
     */
    override fun decode(
        source: SourceImage,
        length: Int,
        options: QualityLevel,
        bitmapFactoryOptions: DecodeOptions
    ): DecodedImage? {
        // Metadata is ensured before each field is read, including the format.
        source.ensureMetadata()
        val imageFormat = source.format
        val decoders = value as DefaultDecoderHolder

        // `defaultFlag` is the constant false, so the color space passed to the platform decoder
        // is null and "is_rounded" is stored as false.
        val defaultFlag = false
        val checkedDecodeColorSpace: ColorSpace?
        if (defaultFlag) {
            source.ensureMetadata()
            checkedDecodeColorSpace = source.colorSpace
        } else {
            checkedDecodeColorSpace = null
        }

        // Formats are shared singleton objects, so they are compared by identity.
        if (imageFormat === StandardFormats.JPEG) {
            val im = (decoders.platformDecoder as BitmapPlatformDecoder).decode(
                source,
                bitmapFactoryOptions.bitmapConfig, length,
                    checkedDecodeColorSpace
            )
            val decoded: BaseDecodedImage = try {
                source.ensureMetadata()
                val rotationAngle = source.rotationAngle
                source.ensureMetadata()
                val exifOrientation = source.exifOrientation

                val created = StaticBitmapImage(im, options, rotationAngle, exifOrientation)
                // The extra is added only when the base class lists "is_rounded" among its
                // supported extras.
                if (BaseDecodedImage.supportedExtras.contains("is_rounded")) {
                    created.extras.put("is_rounded", defaultFlag)
                }
                created
            } catch (e: Throwable) {
                // If wrapping fails, the decoded bitmap reference is closed before rethrowing, so
                // it is not left open.
                CloseableRef.closeSafely(im)
                throw e
            }
            im.close()
            return decoded
        }
        if (imageFormat === StandardFormats.GIF) {
            source.ensureMetadata()
            // A width or height of -1 leads to a `DecodeException` rather than a decode.
            if (source.width != -1) {
                source.ensureMetadata()
                if (source.height != -1) {
                    return decoders.decodeStaticImage(
                        source,
                        bitmapFactoryOptions
                    )
                }
            }
            throw DecodeException("image width or height is incorrect", source)
        }
        if (imageFormat === StandardFormats.ANIMATED_WEBP) {
            return decoders.decodeStaticImage(
                source,
                bitmapFactoryOptions
            )
        }
        if (imageFormat === StandardFormats.BINARY_XML) {
            // Returns null when no marker decoder is configured.
            val markerDecoder = decoders.markerDecoder as MarkerDecoderFactory?
            return markerDecoder?.decode(
                source,
                length,
                options,
                bitmapFactoryOptions
            )
        }
        if (imageFormat === FormatType.UNKNOWN) {
            throw DecodeException(
                "unknown image format",
                source
            )
        }
        return decoders.decodeStaticImage(
            source,
            bitmapFactoryOptions
        )
    }

    override fun toString(): String {
        // Only kind 19 has a custom form, which prints the wrapped `ContentInfo`.
        return when (kind) {
            19 -> "ContentInfoCompat{" + (value as ContentInfo) + "}"
            else -> super.toString()
        }
    }

    companion object {
        /**
         * Because the field is volatile, a write from one thread is visible to reads on other
         * threads.
         */
        @JvmField
        @Volatile
        var sInstance: ObjectHolder? = null

        /**
         * Converts each map into a frame, keeping the list order. String and boolean fields use
         * safe casts, so a missing or wrongly typed entry becomes null. The numeric address and
         * line fields go through `NumberParser.parseLong`. An entry that is not a Map fails the
         * cast.
         */
        @JvmStatic
        fun parseStackFrames(list: List<*>): P0_2 {
            val stackFrames = ArrayList<O0_2>(list.size)
            for (entry in list) {
                @Suppress("UNCHECKED_CAST")
                entry as Map<String, Any?>
                val frame = O0_2()
                frame.a = entry["method"] as? String
                frame.b = entry["file"] as? String
                frame.c = NumberParser.parseLong(entry["lineNumber"])
                frame.d = entry["inProject"] as? Boolean
                frame.f = entry["columnNumber"] as? Number
                frame.g = NumberParser.parseLong(entry["frameAddress"])
                frame.h = NumberParser.parseLong(entry["symbolAddress"])
                frame.i = NumberParser.parseLong(entry["loadAddress"])
                frame.j = entry["codeIdentifier"] as? String
                frame.k = entry["isPC"] as? Boolean
                @Suppress("UNCHECKED_CAST")
                frame.e = entry["code"] as? Map<String, Any?>
                frame.l = (entry["type"] as? String)?.let { W_2.a(it) }
                stackFrames.add(frame)
            }
            return P0_2(stackFrames)
        }

        @JvmStatic
        fun obtainCollectionItemInfo(
            rowIndex: Int,
            rowSpan: Int,
            columnIndex: Int,
            columnSpan: Int,
            heading: Boolean,
            selected: Boolean
        ): ObjectHolder {
            // Gets the info from the platform's `obtain` and wraps it as kind 27.
            return ObjectHolder(
                AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, heading, selected),
                27
            )
        }

        @JvmStatic
        fun parseHexLong(hex: String): Long? {
            if (hex.length != 16) return null
            return try {
                val high = hex.substring(0, 2).toLong(16) shl 56
                val lowHex = hex.substring(2)
                high or lowHex.toLong(16)
            } catch (e: NumberFormatException) {
                null
            }
        }
    }
}
