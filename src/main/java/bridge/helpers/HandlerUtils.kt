/*
 * Defines an abstract base for gesture-handler factories, whose subclasses create handlers and
 * delegates, plus a companion of stateless static helpers for a React Native bridge. The one
 * shared flow in the base is applyHandlerConfig, which resets a handler and then copies each key
 * present in a JS ReadableMap onto it, converting dip values to pixels. The helpers cover chunked
 * logging, theme and dark-mode lookups, SHA-1 hashing of cache keys, turning ad data into plain
 * maps, plural text building and coroutine completion. The theme helpers call one another:
 * themedContext uses resolveAttrResourceId and themeResId, which uses isDarkModeEnabled and
 * getThemeFlavor, which in turn uses resolveColorAttr. getWrapperRoot caches the parsed lineage on
 * the Advert the first time it runs, so vastToMap and getCreativeId share that state.
 */
package bridge.helpers

import ad.session.Advert
import ad.session.AppContext
import ad.session.VastProperty
import ad.session.VerificationInfo
import android.content.Context
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.InputFilter
import android.text.method.TransformationMethod
import android.util.Base64
import android.util.Log
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.ProgressBar
import app.device2.CacheKey
import app.device2.CacheKeyList
import builders.PluralTextBuilder
import androidx.core.content.ContextCompat as ColorUtils
import com.ixsafen.blazesdk.features.shared.models.shared_models.RenditionsDto
import com.ixsafen.blazesdk.style.shared.models.BlazeDp
import com.ixsafen.blazesdk.style.shared.models.BlazeInsets
import com.ixsafen.blazesdk.widgets.models.InsetsRemoteDto
import com.bugsnag.android.ndk.OpaqueValue
import com.bugsnag.android.p0_2
import com.bugsnag.android.q0
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.PixelUtil
import contrast.ContrastUtils
import delegates.HandlerDelegate
import androidx.core.content.ContextCompat as CachingDefaults
import formats.Format
import formats.Literal
import formats.PluralFormat
import formats.PluralFormats
import formats.ZeroFormat
import gestures.GestureHandler
import gestures.HandlerRunnable
import jobs.CoroutineResult
import jobs.DispatchException
import jobs.a
import app.dispatch2.CoroutineScopeFactory
import jobs.JobKey
import logging.LogSink
import owners.ViewTagOwner
import renditions.RenditionModel
import scopes.CoroutineHolder
import lineage.Lineage
import java.io.StringWriter
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Collections
import java.util.LinkedHashMap
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.SerializationException
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume
import kotlin.io.use

/**
 * Subclasses supply handler identity, creation and delegate wiring. Only applyHandlerConfig has a
 * default body, and overrides may extend it.
 */
@Suppress("UNCHECKED_CAST")
abstract class HandlerUtils {
    abstract val handlerName: String

    abstract fun getHandlerClass(): Class<out GestureHandler<*>>

    abstract fun createHandler(context: ReactApplicationContext): GestureHandler<*>

    abstract fun setStateEnabled(value: Boolean)

    abstract fun isSupported(): Boolean

    abstract fun setEnabledState(value: Boolean)

    abstract fun createDelegate(handler: GestureHandler<*>): HandlerDelegate<*>

    /**
     * Starts with resetConfig so that keys absent from configMap fall back to the handler's
     * defaults instead of keeping values from an earlier call. Each block after it changes the
     * handler only when its key is present.
     */
    open fun applyHandlerConfig(handler: GestureHandler<*>, configMap: ReadableMap) {
        handler.resetConfig()

        if (configMap.hasKey("shouldCancelWhenOutside")) {
            handler.shouldCancelWhenOutside = configMap.getBoolean("shouldCancelWhenOutside")
        }

        if (configMap.hasKey("enabled")) {
            val enabled = configMap.getBoolean("enabled")
            // The UI-thread runnable is queued only when the handler is attached to a view and the
            // enabled flag actually changes. An unchanged value or a detached handler just sets
            // the field.
            if (handler.view != null && handler.isEnabled != enabled) {
                UiThreadUtil.runOnUiThread(HandlerRunnable(0, handler))
            }
            handler.isEnabled = enabled
        }

        if (configMap.hasKey("hitSlop")) {
            // A plain number sets the same inset on all four sides and leaves width and height as
            // NaN. For example, hitSlop 10 at density 2 gives 20px on every side.
            if (configMap.getType("hitSlop") == ReadableType.Number) {
                val pxSize = PixelUtil.toPixelFromDIP(configMap.getDouble("hitSlop"))
                handler.setHitSlop(pxSize, pxSize, pxSize, pxSize, Float.NaN, Float.NaN)
            } else {
                // In the object form, horizontal and vertical are fallbacks for left/right and
                // top/bottom, and an explicit side key overrides them. Any side left unset stays
                // NaN. For {horizontal: 5, left: 8} at density 2 this gives left 16, right 10, and
                // NaN for top and bottom.
                val hitSlopMap = configMap.getMap("hitSlop")
                var pxValue = Float.NaN
                // When hitSlop is not a number it is read as a map, and a null map throws
                // NullPointerException here.
                if (hitSlopMap!!.hasKey("horizontal")) {
                    pxValue = PixelUtil.toPixelFromDIP(hitSlopMap.getDouble("horizontal"))
                }
                var pxValue2 = Float.NaN
                if (hitSlopMap.hasKey("vertical")) {
                    pxValue2 = PixelUtil.toPixelFromDIP(hitSlopMap.getDouble("vertical"))
                }
                val left = if (hitSlopMap.hasKey("left")) PixelUtil.toPixelFromDIP(
                    hitSlopMap.getDouble("left")
                ) else pxValue
                val top = if (hitSlopMap.hasKey("top")) PixelUtil.toPixelFromDIP(
                    hitSlopMap.getDouble("top")
                ) else pxValue2
                val right = if (hitSlopMap.hasKey("right")) PixelUtil.toPixelFromDIP(
                    hitSlopMap.getDouble("right")
                ) else pxValue
                val bottom = if (hitSlopMap.hasKey("bottom")) PixelUtil.toPixelFromDIP(
                    hitSlopMap.getDouble("bottom")
                ) else pxValue2
                // Width and height have no shorthand fallback and stay NaN when their keys are
                // absent.
                val width = if (hitSlopMap.hasKey("width")) PixelUtil.toPixelFromDIP(
                    hitSlopMap.getDouble("width")
                ) else Float.NaN
                val height = if (hitSlopMap.hasKey("height")) PixelUtil.toPixelFromDIP(
                    hitSlopMap.getDouble("height")
                ) else Float.NaN
                handler.setHitSlop(left, top, right, bottom, width, height)
            }
        }

        if (configMap.hasKey("needsPointerData")) {
            handler.needsPointerData = configMap.getBoolean("needsPointerData")
        }

        if (configMap.hasKey("manualActivation")) {
            handler.manualActivation = configMap.getBoolean("manualActivation")
        }

        if (configMap.hasKey("mouseButton")) {
            handler.mouseButton = configMap.getInt("mouseButton")
        }
    }

    abstract fun applyInputFilters(filters: Array<InputFilter>): Array<InputFilter>

    abstract fun wrapTransformation(method: TransformationMethod): TransformationMethod

    companion object {
        @JvmStatic
        fun logError(tag: String, message: String?, throwable: Exception?) {
            // The throwable's stack trace is appended to the message, and the text goes to a
            // LogSink built from the tag, so long traces are split the same way as logError(tag,
            // msg).
            logChunkedStackTrace(message, throwable, LogSink(tag, 0))
        }

        // Logs in chunks of at most 4000 characters, split after the last line break where possible
        @JvmStatic
        fun logError(tag: String, msg: String?) {
            // Worked case: for a 9000-character message whose first newline in the window is at
            // index 3500, the first chunk is 0 until 3501 and keeps that newline, and the next
            // window starts at 3501. A window with no newline is cut at exactly 4000 characters.
            if (msg != null) {
                var stringPos = 0
                while (true) {
                    var nextStringPos = stringPos + 4000
                    // The last window is clamped to the message length, and that ends the loop. An
                    // empty message logs one empty line.
                    if (nextStringPos > msg.length) {
                        nextStringPos = msg.length
                    } else {
                        val lastNewlineIndex = msg.substring(stringPos, nextStringPos).lastIndexOf('\n')
                        if (lastNewlineIndex != -1) {
                            nextStringPos = lastNewlineIndex + stringPos + 1
                        }
                    }
                    Log.e(tag, msg.substring(stringPos, nextStringPos))
                    if (nextStringPos >= msg.length) {
                        return
                    }
                    stringPos = nextStringPos
                }
            }
            // Reached only for a null message, which logs the literal text null.
            Log.e(tag, "null")
        }

        @JvmStatic
        fun logWarningChunked(tag: String, msg: String?) {
            if (msg != null) {
                var stringPos = 0
                while (true) {
                    var nextStringPos = stringPos + 4000
                    if (nextStringPos > msg.length) {
                        nextStringPos = msg.length
                    } else {
                        val lastNewlineIndex = msg.substring(stringPos, nextStringPos).lastIndexOf('\n')
                        if (lastNewlineIndex != -1) {
                            nextStringPos = lastNewlineIndex + stringPos + 1
                        }
                    }
                    Log.w(tag, msg.substring(stringPos, nextStringPos))
                    if (nextStringPos >= msg.length) {
                        return
                    }
                    stringPos = nextStringPos
                }
            }
            Log.w(tag, "null")
        }

        @JvmStatic
        fun logChunkedStackTrace(msg: String?, throwable: Exception?, logger: LogSink) {
            // The text is the message, then a newline, then the stack trace from
            // Log.getStackTraceString.
            val text: String? = "$msg\n" + Log.getStackTraceString(throwable)
            if (text != null) {
                var stringPos = 0
                while (true) {
                    var nextStringPos = stringPos + 4000
                    if (nextStringPos > text.length) {
                        nextStringPos = text.length
                    } else {
                        val lastNewlineIndex = text.substring(stringPos, nextStringPos).lastIndexOf('\n')
                        if (lastNewlineIndex != -1) {
                            nextStringPos = lastNewlineIndex + stringPos + 1
                        }
                    }
                    // Each chunk goes to the supplied sink rather than straight to Logcat.
                    logger.log(text.substring(stringPos, nextStringPos))
                    if (nextStringPos >= text.length) {
                        return
                    }
                    stringPos = nextStringPos
                }
            }
            logger.log("null")
        }

        @JvmStatic
        fun tintProgressBar(themedContext: Context, progressBar: ProgressBar) {
            // Only indeterminate bars are tinted, and determinate ones return untouched. The color
            // comes from one of two fixed resources chosen by isDarkModeEnabled, and SRC_IN swaps
            // in that color while keeping the drawable's alpha shape.
            if (!progressBar.isIndeterminate) return
            val color = ColorUtils.getColor(
                themedContext,
                if (isDarkModeEnabled(themedContext)) 2131100477 else 2131100476
            )
            progressBar.indeterminateDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }

        // Resolves the innermost wrapper, parsing the "wrappers" data on first use
        @JvmStatic
        fun getWrapperRoot(advert: Advert): Lineage? {
            // Parsing runs only while advert.lineage is null. The wrappers key is then removed
            // from ancillaryData, and ancillaryData is set to null once it is empty, so later
            // calls go straight to the walk below.
            if (advert.lineage == null) {
                val ancillaryData = advert.ancillaryData
                if (ancillaryData != null) {
                    val lineage = Lineage.fromJson(ancillaryData.optJSONObject("wrappers"))
                    advert.ancillaryData.remove("wrappers")
                    if (advert.ancillaryData.length() == 0) advert.ancillaryData = null
                    advert.lineage = lineage
                }
            }
            var wrapperBase = advert.lineage
            // Follows parent links until it reaches a node with no parent. Returns null when the
            // advert has no lineage and no ancillaryData to parse.
            while (wrapperBase != null && wrapperBase.parent != null) wrapperBase = wrapperBase.parent as Lineage?
            return wrapperBase
        }

        @JvmStatic
        fun isDarkModeEnabled(context: Context): Boolean {
            // True only when the theme defines the attribute and its resolved data is nonzero. A
            // theme that lacks the attribute counts as light.
            val tv = TypedValue()
            return context.theme.resolveAttribute(
                2130969371,
                tv,
                true
            ) && tv.data != 0
        }

        @JvmStatic
        fun getThemedDrawable(themedContext: Context, attr: Int): Drawable? {
            // Reads the resource id that the theme assigns to attr. The typed array is recycled
            // only after that read and the tinting are done.
            val a = themedContext.obtainStyledAttributes(intArrayOf(attr))
            val drawable: Drawable? = CachingDefaults.getDrawable(
                themedContext, a.getResourceId(0, 0)
            )
            // In dark mode the drawable is tinted with one fixed color, and the !! throws if no
            // drawable was found.
            if (isDarkModeEnabled(themedContext)) drawable!!.setTint(
                ColorUtils.getColor(
                    themedContext, 2131100485
                )
            )
            a.recycle()
            return drawable
        }

        @JvmStatic
        fun setViewTagOwner(view: View, owner: ViewTagOwner?) {
            // Stores the owner under a fixed tag key, so it can be read back with view.getTag
            // using that same key. Passing null clears it.
            view.setTag(2131362938, owner)
        }

        // Booleans, numbers and short strings pass through; strings and containers are encoded as JSON
        @JvmStatic
        fun sanitizeValue(value: Any?): Any? {
            if (value is Boolean) return value
            if (value is Number) return value
            val isString = value is String
            if (value is String && value.length < 64) {
                // Worked case: a 30-character string of 3-byte UTF-8 characters is 90 bytes and
                // not all ASCII, so it falls through to JSON encoding. A 63-character ASCII string
                // passes through unchanged.
                if (value.all { it <= '\u007f' } || value.toByteArray(Charsets.UTF_8).size < 64) {
                    return value
                }
            }
            // Values of any other type, such as an arbitrary object, give null.
            if (!isString && value !is Map<*, *> && value !is Collection<*> && value !is Array<*>) {
                return null
            }
            // The value is written into a StringWriter along one of two paths, chosen by whether
            // it is a p0_2, and the text is wrapped in OpaqueValue. use closes the writer, and
            // toString still works afterwards because closing a StringWriter has no effect.
            val writer = StringWriter(256)
            writer.use {
                val stream = q0(writer)
                if (value is p0_2) {
                    value.toStream(stream)
                } else {
                    stream.g.a(value, stream, false)
                }
            }
            return OpaqueValue(writer.toString())
        }

        @JvmStatic
        fun cacheKeyList(key: CacheKey): ArrayList<String> {
            try {
                return if (key is CacheKeyList) {
                    key.cacheKeys.indices.map {
                        hashCacheKey(key.cacheKeys[it])
                    }.toCollection(ArrayList())
                } else if (key.isRawKey()) {
                    arrayListOf(key.uriString)
                } else {
                    arrayListOf(hashCacheKey(key))
                }
            } catch (e: UnsupportedEncodingException) {
                // UnsupportedEncodingException is a checked exception in Java. It is rethrown
                // unchecked so that callers need no handling.
                throw RuntimeException(e)
            }
        }

        @JvmStatic
        fun firstCacheKey(key: CacheKey): String {
            try {
                return if (key is CacheKeyList) {
                    hashCacheKey(key.cacheKeys[0])
                } else {
                    hashCacheKey(key)
                }
            } catch (e: UnsupportedEncodingException) {
                throw RuntimeException(e)
            }
        }

        @JvmStatic
        fun hashCacheKey(key: CacheKey): String {
            return try {
                // Computes the SHA-1 of the uri string's UTF-8 bytes, a 20-byte digest, and
                // Base64-encodes it with the given flags. The same uri always gives the same
                // string, which makes it usable as a cache name.
                val keyBytes = key.uriString.toByteArray(Charset.forName("UTF-8"))
                val digest = MessageDigest.getInstance("SHA-1")
                digest.update(keyBytes, 0, keyBytes.size)
                Base64.encodeToString(digest.digest(), 11)
            } catch (e: NoSuchAlgorithmException) {
                throw RuntimeException(e)
            }
        }

        @JvmStatic
        fun vastToMap(h1: Advert): HashMap<String, Any?> {
            val p = HashMap<String, Any?>(
                listOf("duration" to (h1.duration.toDouble() / 1000))
                    .toMap()
            )
            val root = getWrapperRoot(h1)
            // The WrapperChain attributes prefer the root wrapper's id over advertId. creative_id
            // becomes an empty string when getCreativeId returns null.
            p["props"] = listOf(
                "creatives" to ArrayList(
                    listOf(
                        listOf(
                            "tag" to "CreativeExtension",
                            "content" to listOf(
                                listOf(
                                    "tag" to "WrapperChain",
                                    "attributes" to listOf(
                                        "ad_id" to ((root?.id as String?)
                                            ?: h1.advertId), "creative_id" to (getCreativeId(h1)
                                            ?: "")
                                    ).toMap()
                                ).toMap()
                            )
                        ).toMap()
                    )
                ), "vast" to h1.getExtensions()
            ).toMap()

            // clickThroughURL is added only when both a linear creative and its clickThrough
            // exist. Otherwise the key is absent, not null.
            val linearCreative = h1.linearCreative
            if (linearCreative != null) {
                val clickThroughUrl = linearCreative.trackingFallback.clickThrough as String?
                if (clickThroughUrl != null) {
                    p["clickThroughURL"] = clickThroughUrl
                }
            }

            // adVerifications is always set, as an empty list when the advert has none. Each entry
            // maps the vendor, the parameters and the first resource's value, with empty strings
            // for nulls.
            val verifications: MutableList<Map<String, String>> = ArrayList()
            val adVerifications = h1.getAdVerifications() as List<VerificationInfo>?
            if (adVerifications != null) {
                for (verification in adVerifications) {
                    val mapServices: MutableMap<String, String> = LinkedHashMap()
                    mapServices["vendorKey"] = verification.vendor ?: ""
                    mapServices["adMetrics"] = verification.parameters ?: ""
                    // Only the first resource is read, and an empty resources list throws
                    // IndexOutOfBoundsException.
                    val resource: VastProperty? =
                        Collections.unmodifiableList(verification.resources)[0] as VastProperty?
                    mapServices["measurementScriptUrl"] = resource?.value ?: ""
                    verifications.add(mapServices)
                }
            }
            p["adVerifications"] = verifications
            return p
        }

        @JvmStatic
        fun getCreativeId(h1: Advert): String? {
            // Prefers the root wrapper's creativeId. Otherwise it reads the linear creative's
            // adId, and the !! throws when the advert has no linear creative.
            val root = getWrapperRoot(h1)
            return if (root?.creativeId != null) root.creativeId as String? else h1.linearCreative!!.adId
        }

        @JvmStatic
        fun themeResId(context: Context): Int {
            // The two dark-mode states times the two results of getThemeFlavor give four
            // combinations, and each maps to its own fixed theme resource.
            val isDark = isDarkModeEnabled(context)
            val theme = getThemeFlavor(context)
            return if (isDark) {
                if (theme == -570425344) 2132017956
                else 2132017957
            } else {
                if (theme == -570425344) 2132017958
                else 2132017955
            }
        }

        @JvmStatic
        fun getThemeFlavor(context: Context): Int {
            // Uses ContrastUtils to compare -1 with the color the theme resolves for one
            // attribute. A ratio of at least 3.0 returns -1, and anything lower returns the other
            // constant, which themeResId tests for.
            return if (ContrastUtils.contrastRatio(
                    -1, resolveColorAttr(context, 2130969032)
                ) >= 3.0
            ) -1 else -570425344
        }

        @JvmStatic
        fun getEmojiConsistency(): Set<*> {
            return try {
                // The class and the static method are found by reflection, so platforms without
                // them just get the empty set. Any failure, a null result, or a set holding
                // anything but IntArray gives the empty set, while an empty set is returned as it
                // is.
                val clazz: Class<*> = Class.forName("android.text.EmojiConsistency")
                val value: Any? = clazz.getMethod("getEmojiConsistencySet").invoke(null)
                if (value == null) Collections.EMPTY_SET
                else {
                    val set = value as Set<*>
                    if (set.all { it is IntArray }) set else Collections.EMPTY_SET
                }
            } catch (e: Throwable) {
                return Collections.EMPTY_SET
            }
        }

        @JvmStatic
        fun bitmapByteSize(bitmap: Bitmap): Int {
            if (bitmap.isRecycled) {
                // A recycled bitmap fails with IllegalStateException from check(false), and the
                // message lists its size and config.
                check(false) { "Cannot obtain size for recycled bitmap: " + bitmap + " [" + bitmap.width + " x " + bitmap.height + "] + " + bitmap.config }
            }
            return try {
                // allocationByteCount is tried first. If it throws, the size is estimated as width
                // × height × bytes per pixel, so a 100×50 RGB_565 bitmap gives 100*50*2 = 10000.
                bitmap.allocationByteCount
            } catch (e: Exception) {
                val width = bitmap.width
                val height = bitmap.height
                val config = bitmap.config
                val bytesPerPixel: Int
                // Any config not named here, ARGB_8888 among them, counts as 4 bytes per pixel.
                bytesPerPixel = if (config == Bitmap.Config.ALPHA_8) 1
                else if (config == Bitmap.Config.RGB_565 || config == Bitmap.Config.ARGB_4444) 2
                else if (config == Bitmap.Config.RGBA_F16) 8
                else 4
                width * height * bytesPerPixel
            }
        }

        @JvmStatic
        fun toRenditionModel(dto: RenditionsDto?): RenditionModel {
            // A null dto or a null url gives an empty url. Bit rate and file size stay null when
            // missing.
            val url: String = dto?.url ?: ""
            val bitRate: Float? = dto?.bitRate
            val fileSize: Float? = dto?.fileSize

            return RenditionModel(url, bitRate, fileSize)
        }

        @JvmStatic
        fun applyInsets(dto: InsetsRemoteDto, insets: BlazeInsets) {
            insets.apply {
                // Mutates insets in place: each side present in dto replaces the current value,
                // and a null side leaves it unchanged.
                start = dto.start?.let { BlazeDp(it) } ?: start
                top = dto.top?.let { BlazeDp(it) } ?: top
                end = dto.end?.let { BlazeDp(it) } ?: end
                bottom = dto.bottom?.let { BlazeDp(it) } ?: bottom
            }
        }

        @JvmStatic
        fun logTabScreenEvent(tabId: Int, event: String?) {
            // The message is built but not emitted.
            val message = "TabScreen [$tabId] emits event: $event"
        }

        @JvmStatic
        fun setTextValue(builder: PluralTextBuilder, value: String) {
            // Parts are appended in call order, so the order of calls sets the order of the text.
            builder.parts().add(Literal(value))
        }

        @JvmStatic
        fun setPluralFormats(
            builder: PluralTextBuilder,
            vararg otherFormats: PluralTextBuilder.() -> Unit,
            mainFormat: PluralTextBuilder.() -> Unit,
        ) {

            // Each extra format lambda runs on its own fresh builder from newBuilder, and its
            // collected formats become one Format. The lambdas run before mainFormat, so any side
            // effects happen in that order.
            val otherFormatNodes = otherFormats.map { otherFormat ->
                val builder = builder.newBuilder().apply(otherFormat)
                Format(builder.parts().formats)
            }

            val pluralBuilder = builder.newBuilder()
            mainFormat(pluralBuilder)

            val pluralFormat = Format(pluralBuilder.parts().formats)

            // A single PluralFormat holding the main format and the other formats is appended to
            // the original builder, never to the temporary ones.
            builder.parts().add(PluralFormat(pluralFormat, otherFormatNodes))
        }

        @JvmStatic
        fun getDisabledAlpha(context: Context): Float {
            val value = TypedValue()
            // Uses the theme's disabledAlpha float, or 0.5 when the theme does not define it.
            return if (context.theme.resolveAttribute(android.R.attr.disabledAlpha, value, true)) {
                value.float
            } else {
                .5f
            }
        }

        @JvmStatic
        fun themedContext(
            context: Context, showLegacyVersion: Boolean
        ): ContextThemeWrapper {
            // Wraps the context in the theme that one of two attributes points to, chosen by
            // showLegacyVersion. When that attribute is missing, resolveAttrResourceId gives 0,
            // and 0 is passed as the theme.
            val themedContext = ContextThemeWrapper(
                context,
                resolveAttrResourceId(context, if (showLegacyVersion) 2130968627 else 2130969148)
            )
            // A second wrapper using themeResId is added only when the first themed context
            // defines a third attribute. themeResId is evaluated on that first wrapper, so dark
            // mode and flavor come from its theme.
            return if (resolveAttrResourceId(themedContext, 2130969616) != 0) ContextThemeWrapper(
                themedContext,
                themeResId(
                    themedContext
                )
            ) else themedContext
        }

        @JvmStatic
        fun formatsOf(builder: PluralTextBuilder): PluralFormats {
            return PluralFormats(builder.parts().formats)
        }

        @JvmStatic
        fun setZeroFormat(
            builder: PluralTextBuilder,
            onZero: String,
            format: PluralTextBuilder.() -> Unit,
        ) {
            // format runs on a fresh builder. Its formats, together with the onZero text, become a
            // ZeroFormat appended to the original builder.
            val parts = builder.parts()
            val zeroBuilder = builder.newBuilder()
            format(zeroBuilder)

            parts.add(ZeroFormat(onZero, Format(zeroBuilder.parts().formats)))
        }

        @JvmStatic
        fun resolveColorAttr(context: Context, colorAttr: Int): Int {
            val resolvedAttr = TypedValue()
            context.theme.resolveAttribute(colorAttr, resolvedAttr, true)
            // When the attribute points to a color resource, that resource's color is returned.
            // Otherwise the inline data is returned, and a missing attribute leaves the TypedValue
            // untouched, so the result is 0.
            return if (resolvedAttr.resourceId != 0) {
                context.resources.getColor(resolvedAttr.resourceId)
            } else {
                resolvedAttr.data
            }
        }

        @JvmStatic
        fun resolveAttrResourceId(context: Context, attrRes: Int): Int {
            val theme = context.theme
            val resolvedAttr = TypedValue()
            val isResolved = theme.resolveAttribute(attrRes, resolvedAttr, true)
            // Returns 0 both when the attribute is absent and when it resolves to an inline value
            // with no resource id. themedContext tests for that 0.
            val resourceId = if (isResolved) resolvedAttr.resourceId else 0
            return resourceId
        }

        @JvmStatic
        fun rectToMap(rect: Rect): WritableMap {
            // Converts pixel coordinates to dp for JS. For example, a rect at left 30 with width
            // 60 at density 3 gives x 10 and width 20, where width is right minus left.
            val map = Arguments.createMap()
            map.putDouble("x", PixelUtil.pxToDp(rect.left.toFloat()).toDouble())
            map.putDouble("y", PixelUtil.pxToDp(rect.top.toFloat()).toDouble())
            map.putDouble("width", PixelUtil.pxToDp(rect.width().toFloat()).toDouble())
            map.putDouble("height", PixelUtil.pxToDp(rect.height().toFloat()).toDouble())
            return map
        }

        @JvmStatic
        fun throwUnknownField(index: Int) {
            // Always throws, naming the field index that has no matching property.
            throw SerializationException("An unknown field for index $index")
        }

        @JvmStatic
        fun refreshClock() {
            AppContext.touch()
            System.currentTimeMillis()
        }

        @JvmStatic
        fun require(value: Boolean, message: String?) {
            // Unlike the standard require, the message is an eagerly built nullable string. A
            // false value throws IllegalArgumentException carrying it.
            if (!value) {
                throw IllegalArgumentException(message)
            }
        }

        @JvmStatic
        suspend fun awaitClose2(
            s: ProducerScope<*>, block: () -> Unit
        ) {
            // Must run inside the producer coroutine itself. The current context's job is compared
            // by identity with s, and any other caller gets IllegalStateException.
            if (coroutineContext[JobKey.key] !== s) {
                throw IllegalStateException(
                    "awaitClose() can only be invoked from the producer context"
                )
            }
            try {
                // Suspends until the channel closes, when invokeOnClose resumes the continuation,
                // or until the coroutine is cancelled. block runs in finally, so cleanup happens
                // either way. A SendChannel accepts only one invokeOnClose handler, so a second
                // registration throws.
                suspendCancellableCoroutine<Unit> { cont ->
                    (s as SendChannel<*>).invokeOnClose { cont.resume(Unit) }
                }
            } finally {
                block()
            }
        }

        @JvmStatic
        fun applyTransform(
            s: CoroutineHolder, isDispatched: Boolean, s1: CoroutineHolder, block: suspend CoroutineHolder.() -> Any?
        ): Any? {
            val result = try {
                // Starts block directly on the current thread with no dispatcher, using s1 as the
                // receiver and s as the completion. Any thrown exception other than
                // DispatchException becomes a failed CoroutineResult.
                block.startCoroutineUninterceptedOrReturn(s1, s)
            } catch (e: DispatchException) {
                // Completes s with e.a as a failed result and then rethrows that same value to the
                // caller.
                val cause = e.a
                s.completeWith(CoroutineResult(false, cause))
                throw cause
            } catch (e: Throwable) {
                CoroutineResult(false, e)
            }
            // If the block suspended, s completes later on its own, so the marker is passed up
            // unchanged.
            if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            val completedState = s.makeCompleting(result)
            // makeCompleting returns the waiting marker while children are still active, and the
            // caller then suspends until they finish.
            if (completedState === CoroutineScopeFactory.waitingForChildren) return COROUTINE_SUSPENDED
            s.afterUndispatchedCompletion()
            // A failed final state rethrows its cause. Any other state is unboxed and returned as
            // the block's value.
            return when (completedState) {
                is CoroutineResult -> {
                    val ase = completedState.cause
                    // A timeout of this very coroutine hands back the block's own result
                    if (!isDispatched && ase is TimeoutCancellationException && ase.a === s) {
                        // If the block itself failed, its own exception is rethrown rather than
                        // the timeout.
                        if (result is CoroutineResult) throw result.cause
                        return result
                    }
                    throw completedState.cause
                }

                else -> CoroutineScopeFactory.unboxState(completedState)
            }
        }
    }
}
