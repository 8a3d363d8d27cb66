/*
 * Copies style values that arrive from React Native onto Blaze SDK style objects in place, and
 * gathers many unrelated static helpers in one companion object. Each style mapper leaves a field
 * unchanged when its React value is absent, except for a few resource-id fields that are
 * overwritten outright. Colors come either from rgba strings through parseColorOrNull or from
 * color resources looked up by file name. Drawables are looked up the same way. The other helpers
 * cover packing layout bounds into one Long, copying arrays, building date formats, choosing
 * images for failed image requests, making executors, dropping SQLite triggers and toggling canvas
 * Z ordering. Only the canvas helper keeps state between calls, in the reflection fields and the
 * reflectionInitialized flag.
 */
package bridge.style

import android.content.Context
import android.database.Cursor
import android.graphics.Canvas
import android.graphics.Color
import android.os.Build
import android.widget.ImageView
import androidx.core.view.j0_2
import androidx.room.RoomDatabase as p_2
import app.blaze.style.BlazeStyleMapper
import app.queue.ColorParser
import app.density.ConstraintBits
import app.interop.ImageRequestFactory
import app.interop.MultiAdapter
import checks.Preconditions
import coil3.request.NullRequestDataException
import com.ixsafen.blazesdk.style.players.BlazeFirstTimeSlideCTAStyle
import com.ixsafen.blazesdk.style.players.BlazeFirstTimeSlideInstructionStyle
import com.ixsafen.blazesdk.style.players.BlazeFirstTimeSlideTextStyle
import com.ixsafen.blazesdk.style.players.BlazePlayerButtonCustomImageStates
import com.ixsafen.blazesdk.style.players.BlazeSeekBarStyle
import com.ixsafen.blazesdk.style.players.IPlayerItemButtonStyle
import com.ixsafen.blazesdk.style.shared.models.BlazeDp
import com.ixsafen.blazesdk.style.shared.models.BlazeInsets
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.google.android.gms.cast.CastDevice
import dateformat.AbstractFormatBuilder
import dateformat.FormatBuilder
import events.ActionEvent
import imagerequest.ImageRequestBuilder
import imagerequest.ImageResult
import imaging.ImageSource
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import messageformat.MessageFormatter
import node.ViewLayoutHelper
import node.ViewRef
import org.json.JSONObject
import ranges.Clamp
import sizes.CachingDefaults
import sqlitedb.SqliteDatabase
import common.SqlQuery
import textformat.ErrorTextFormatter
import threading.NamedThreadFactory
import unnamed.BlazeReactFirstTimeSlideCTAStyle
import unnamed.BlazeReactFirstTimeSlideInstructionStyle
import unnamed.BlazeReactFirstTimeSlideTextStyle
import unnamed.BlazeReactImage
import unnamed.BlazeReactMargins
import unnamed.BlazeReactPlayerButtonStyle
import unnamed.BlazeReactSeekBarStyle
import viewstate.ViewStateHolder

abstract class BlazeReactStyleMapper : j0_2 {

    companion object {

        @Volatile
        @JvmField
        var imageLoader: MultiAdapter? = null

        @Volatile
        @JvmField
        var imageLoaderFactory: ImageRequestFactory? = null

        /**
         * Cached by setPreservedZEnabled after its first reflective lookup and invoked on every
         * later call below Android Q; it stays null if the lookup failed, and invoking it is then
         * skipped.
         */
        @JvmField
        var insertReorderBarrierMethod: Method? = null

        @JvmField
        var insertInorderBarrierMethod: Method? = null

        /**
         * Set once the reflective lookup has run, even if it threw, so a failed lookup is not
         * retried; an early return on null methods leaves it false.
         */
        @JvmField
        var reflectionInitialized = false

        const val SIZE_BITS_A = 9
        const val SIZE_BITS_B = 6
        const val SIZE_BITS_C = 10
        const val SIZE_BITS_D = 5

        // Static forms, under the names the style mappers, cast listener and DAOs call.
        @JvmStatic
        @JvmName("applyPlayerButtonStyleTo")
        fun applyPlayerButtonStyle(style: IPlayerItemButtonStyle, reactStyle: BlazeReactPlayerButtonStyle?, context: Context) =
            style.applyButtonStyle(reactStyle, context)

        @JvmStatic
        @JvmName("applyFirstTimeSlideCtaStyleTo")
        fun applyFirstTimeSlideCtaStyle(style: BlazeFirstTimeSlideCTAStyle, reactStyle: BlazeReactFirstTimeSlideCTAStyle?, context: Context) =
            style.applyCtaStyle(reactStyle, context)

        @JvmStatic
        @JvmName("applyFirstTimeSlideInstructionStyleTo")
        fun applyFirstTimeSlideInstructionStyle(
            style: BlazeFirstTimeSlideInstructionStyle, reactStyle: BlazeReactFirstTimeSlideInstructionStyle?, context: Context
        ) = style.applyInstructionStyle(reactStyle, context)

        @JvmStatic
        @JvmName("applyFirstTimeSlideTextStyleTo")
        fun applyFirstTimeSlideTextStyle(style: BlazeFirstTimeSlideTextStyle, reactStyle: BlazeReactFirstTimeSlideTextStyle?, context: Context) =
            style.applyTextStyle(reactStyle, context)

        @JvmStatic
        @JvmName("applySeekBarStyleTo")
        fun applySeekBarStyle(style: BlazeSeekBarStyle, reactStyle: BlazeReactSeekBarStyle?, context: Context) =
            style.applySeekBarStyle(reactStyle, context)

        @JvmStatic
        fun applyMarginsToInsets(insets: BlazeInsets, margins: BlazeReactMargins?) = insets.applyMargins(margins)

        @JvmStatic
        fun resolveDrawableResId(image: BlazeReactImage, context: Context) = image.drawableResId(context)

        @JvmStatic
        fun resolveColorResId(context: Context, colorFileName: String) = colorResId(context, colorFileName)

        @JvmStatic
        fun castDeviceToMap(device: CastDevice) = device.toMap()

        @JvmStatic
        fun queryDatabase(db: p_2, sqLiteQuery: SqlQuery) = query(db, sqLiteQuery)

        /**
         * Each non-null React field overwrites the matching SDK field, and null fields keep the
         * current value; a null reactStyle changes nothing.
         */
        @JvmStatic
        fun IPlayerItemButtonStyle.applyButtonStyle(reactStyle: BlazeReactPlayerButtonStyle?, context: Context) {
            if (reactStyle != null) {
                reactStyle.width?.let { width = BlazeDp(it.toInt()) }
                reactStyle.height?.let { height = BlazeDp(it.toInt()) }
                // An unparsable color string gives null here, so the current color is kept.
                parseColorOrNull(reactStyle.color)?.let { color = it.toInt() }
                reactStyle.isVisible?.let { isVisible = it }
                // A name that is not an ImageView.ScaleType constant keeps the current scale type.
                reactStyle.scaleType?.let { name -> runCatching { ImageView.ScaleType.valueOf(name) }.getOrNull()?.let { scaleType = it } }
                reactStyle.isVisibleForAds?.let { isVisibleForAds = it }
                // The custom image states are replaced only when the unselected image resolves to
                // a drawable; the selected image may still resolve to null. For example, an
                // unselected "play.png" that has a drawable named play and a selected name with no
                // drawable gives states with a null selected id.
                reactStyle.customImage?.let { customization ->
                    var states = customImage
                    val unselectedImage = customization.unselectedImage
                    if (unselectedImage != null) {
                        val unselectedResId = unselectedImage.drawableResId(context)
                        if (unselectedResId != null) {
                            states = BlazePlayerButtonCustomImageStates(
                                unselectedResId,
                                customization.selectedImage?.drawableResId(context)
                            )
                        }
                    }
                    customImage = states
                }
            }
        }

        @JvmStatic
        fun BlazeFirstTimeSlideCTAStyle.applyCtaStyle(
            reactStyle: BlazeReactFirstTimeSlideCTAStyle?,
            context: Context
        ): BlazeFirstTimeSlideCTAStyle {
            // Returns the same instance it changed, so calls can be chained or assigned back.
            if (reactStyle == null) return this
            title = reactStyle.title ?: title
            cornerRadius = reactStyle.cornerRadius?.let { BlazeDp(it) } ?: cornerRadius
            // An unresolvable color file name leaves backgroundColor as it was, because colorResId
            // then returns null.
            reactStyle.backgroundColor?.colorFileName?.let { colorResId(context, it) }?.let { backgroundColor = it.toInt() }
            reactStyle.textColor?.colorFileName?.let { colorResId(context, it) }?.let { textColorResId = it.toInt() }
            // Unlike the fields around it, fontResId is assigned on every call, so a missing or
            // unresolvable font sets it to null.
            fontResId = reactStyle.font?.let { BlazeStyleMapper.resolveFontResId(it, context) }
            textSize = reactStyle.textSize ?: textSize
            return this
        }

        @JvmStatic
        fun BlazeFirstTimeSlideInstructionStyle.applyInstructionStyle(
            reactStyle: BlazeReactFirstTimeSlideInstructionStyle?,
            context: Context
        ): BlazeFirstTimeSlideInstructionStyle {
            if (reactStyle == null) return this
            // Both nested text styles go through applyTextStyle, which changes them in place and
            // returns them, so the assignments keep the same objects.
            headerText = headerText.applyTextStyle(reactStyle.headerText, context)
            descriptionText = descriptionText.applyTextStyle(reactStyle.descriptionText, context)
            return this
        }

        @JvmStatic
        fun BlazeFirstTimeSlideTextStyle.applyTextStyle(
            reactStyle: BlazeReactFirstTimeSlideTextStyle?,
            context: Context
        ): BlazeFirstTimeSlideTextStyle {
            if (reactStyle == null) return this
            text = reactStyle.text ?: text
            reactStyle.textColor?.colorFileName?.let { colorResId(context, it) }?.let { textColorResId = it.toInt() }
            // As in applyCtaStyle, a missing font sets fontResId to null rather than keeping the
            // old value.
            fontResId = reactStyle.font?.let { BlazeStyleMapper.resolveFontResId(it, context) }
            textSize = reactStyle.textSize ?: textSize
            return this
        }

        @JvmStatic
        fun BlazeSeekBarStyle.applySeekBarStyle(
            reactStyle: BlazeReactSeekBarStyle?,
            context: Context
        ): BlazeSeekBarStyle {
            if (reactStyle == null) return this
            isVisible = reactStyle.isVisible ?: isVisible
            backgroundColor = parseColorOrNull(reactStyle.backgroundColor) ?: backgroundColor
            progressColor = parseColorOrNull(reactStyle.progressColor) ?: progressColor
            height = reactStyle.height?.let { BlazeDp(it) } ?: height
            cornerRadius = reactStyle.cornerRadius?.let { BlazeDp(it.toInt()) } ?: cornerRadius
            thumbColor = parseColorOrNull(reactStyle.thumbColor) ?: thumbColor
            // Assigned on every call, so a missing or unresolvable thumb image clears any earlier
            // thumbImageResId.
            thumbImageResId = reactStyle.thumbImage?.drawableResId(context)
            thumbSize = reactStyle.thumbSize?.let { BlazeDp(it) } ?: thumbSize
            isThumbVisible = reactStyle.isThumbVisible ?: isThumbVisible
            return this
        }

        @JvmStatic
        fun BlazeInsets.applyMargins(margins: BlazeReactMargins?): BlazeInsets {
            if (margins == null) return this
            top = margins.top?.let { BlazeDp(it) } ?: top
            bottom = margins.bottom?.let { BlazeDp(it) } ?: bottom
            start = margins.leading?.let { BlazeDp(it) } ?: start
            end = margins.trailing?.let { BlazeDp(it) } ?: end
            return this
        }

        /**
         * Adds each delta to both the minimum and the maximum of its axis and floors the results
         * at 0, while an infinite maximum (Int.MAX_VALUE) stays infinite. Example: width 10..100
         * with deltaMinWidth -20 becomes 0..80. Because both bounds move by the same amount before
         * the floor, the new maximum is never below the new minimum.
         */
        @JvmStatic
        fun offsetConstraints(
            deltaMinWidth: Int,
            deltaMinHeight: Int,
            constraints: Long
        ): Long {
            val minW = ConstraintBits.minWidth(constraints)
            val maxW = ConstraintBits.maxWidth(constraints)
            val minH = ConstraintBits.minHeight(constraints)
            val maxH = ConstraintBits.maxHeight(constraints)
            val newMinW = (minW + deltaMinWidth).coerceAtLeast(0)
            val newMaxW = if (maxW == Int.MAX_VALUE) maxW else (maxW + deltaMinWidth).coerceAtLeast(0)
            val newMinH = (minH + deltaMinHeight).coerceAtLeast(0)
            val newMaxH = if (maxH == Int.MAX_VALUE) maxH else (maxH + deltaMinHeight).coerceAtLeast(0)
            return createConstraints(
                minWidth = newMinW,
                maxWidth = newMaxW,
                minHeight = newMinH,
                maxHeight = newMaxH,
            )
        }

        @JvmStatic
        fun FormatBuilder.optional(ifZero: String, format: FormatBuilder.() -> Unit) {
            when (this) {
                is AbstractFormatBuilder -> appendOptional(ifZero, format)
                else -> throw IllegalStateException("impossible")
            }
        }

        @JvmStatic
        fun query(db: p_2, sqLiteQuery: SqlQuery): Cursor = db.query(sqLiteQuery, null)

        /**
         * Returns null both for null input and for any throwable raised while parsing, so callers
         * can fall back with the elvis operator.
         */
        @JvmStatic
        fun parseColorOrNull(color: String?): Int? {
            if (color != null) {
                return try {
                    ColorParser.rgbaToColorInt(color)?.toInt()
                } catch (e: Throwable) {
                    null
                }
            }
            return null
        }

        @JvmStatic
        fun colorResId(context: Context, colorFileName: String): Int? {
            try {
                val name = colorFileName.split(".")[0]
                val identifier = context.resources
                    .getIdentifier(name, "color", context.applicationContext.packageName)
                if (identifier != 0) {
                    return identifier
                }
            } catch (e: Exception) {
            }
            return null
        }

        @JvmStatic
        fun colorToRgbaString(color: Int): String {
            val r = Color.red(color)
            val g = Color.green(color)
            val b = Color.blue(color)
            val alpha = Color.alpha(color) / 255.0
            return "rgba(%d,%d,%d,%.3f)".format(Locale.US, r, g, b, alpha)
        }

        @JvmStatic
        fun BlazeReactImage.drawableResId(context: Context): Int? {
            if (imageName != null) {
                try {
                    val name = imageName!!.split(".")[0]
                    val identifier = context.resources
                        .getIdentifier(name, "drawable", context.applicationContext.packageName)
                    if (identifier != 0) {
                        return identifier
                    }
                } catch (e: Exception) {
                }
            }
            return null
        }

        @JvmStatic
        fun appendWithPlus(label: String, builder: StringBuilder) {
            if (builder.isNotEmpty()) builder.append('+')
            builder.append(label)
        }

        @JvmStatic
        fun createConstraints(
            minWidth: Int = 0,
            maxWidth: Int = Int.MAX_VALUE,
            minHeight: Int = 0,
            maxHeight: Int = Int.MAX_VALUE
        ): Long {
            if (maxWidth < minWidth) {
                Preconditions.throwIllegalArgument("maxWidth($maxWidth) must be >= than minWidth($minWidth)")
            }
            if (maxHeight < minHeight) {
                Preconditions.throwIllegalArgument("maxHeight($maxHeight) must be >= than minHeight($minHeight)")
            }
            if (!(minWidth >= 0 && minHeight >= 0)) {
                Preconditions.throwIllegalArgument("minWidth($minWidth) and minHeight($minHeight) must be >= 0")
            }
            return packConstraints(minWidth, maxWidth, minHeight, maxHeight)
        }

        @JvmStatic
        fun errorResult(
            request: ImageRequestBuilder,
            throwable: Throwable
        ): ImageResult {
            val image: ImageSource? = if (throwable is NullRequestDataException) {
                request.fallbackFactory(request)
                    ?: request.defaults.fallbackFactory(request)
                    ?: request.errorFactory(request)
                    ?: request.defaults.errorFactory(request)
            } else {
                request.errorFactory(request) ?: request.defaults.errorFactory(request)
            }
            return ImageResult(image, request, throwable)
        }

        // Puts the value into the high 32 bits, leaving the low 32 bits zero.
        @JvmStatic
        fun packHighOnly(value: Int): Long = (value.toLong() shl 32) or (0L and 0xffffffffL)

        @JvmStatic
        fun packStartEnd(start: Int, end: Int): Long {
            require(start >= 0) { "start cannot be negative. [start: $start, end: $end]" }
            require(end >= 0) { "end cannot be negative. [start: $start, end: $end]" }
            return (end.toLong() and 0xffffffffL) or (start.toLong() shl 32)
        }

        @JvmStatic
        fun insertTwoElements(array: Array<Any?>, index: Int, first: Any?, second: Any?): Array<Any?> {
            val result = arrayOfNulls<Any>(array.size + 2)
            array.copyInto(
                destination = result,
                endIndex = index
            )
            array.copyInto(
                destination = result,
                destinationOffset = index + 2,
                startIndex = index,
                endIndex = array.size
            )
            result[index] = first
            result[index + 1] = second
            return result
        }

        // Largest value that still fits next to a dimension of the given size.
        @JvmStatic
        fun maxAllowedForSize(size: Int): Int = when {
            size < 8191 -> 262142
            size < 32767 -> 65534
            size < 65535 -> 32766
            size >= 262143 -> throw IllegalArgumentException(
                ErrorTextFormatter.concat(size, "Can't represent a size of ", " in Constraints")
            )
            else -> 8190
        }

        @JvmStatic
        fun removeTwoElements(array: Array<Any?>, index: Int): Array<Any?> {
            val size = array.size - 2
            val result = arrayOfNulls<Any>(size)
            array.copyInto(
                destination = result,
                endIndex = index
            )
            array.copyInto(
                destination = result,
                destinationOffset = index,
                startIndex = index + 2,
                endIndex = array.size
            )
            return result
        }

        @JvmStatic
        fun removeOneElement(array: Array<Any?>, index: Int): Array<Any?> {
            val result = arrayOfNulls<Any>(array.size - 1)
            array.copyInto(
                destination = result,
                endIndex = index
            )
            array.copyInto(
                destination = result,
                destinationOffset = index,
                startIndex = index + 1,
                endIndex = array.size
            )
            return result
        }

        @JvmStatic
        fun FormatBuilder.alternativeParsing(
            vararg alternativeFormats: FormatBuilder.() -> Unit,
            primaryFormat: FormatBuilder.() -> Unit
        ) {
            when (this) {
                is AbstractFormatBuilder -> appendAlternativeParsing(*alternativeFormats, primaryFormat = primaryFormat)
                else -> throw IllegalStateException("impossible")
            }
        }

        // Number of bits needed to store a dimension of the given size.
        @JvmStatic
        fun bitsForSize(value: Int): Int = when {
            value < 8191 -> 13
            value < 32767 -> 15
            value < 65535 -> 16
            value < 262143 -> 18
            else -> 255
        }

        @JvmStatic
        fun FormatBuilder.appendChar(value: Char) {
            chars(value.toString())
        }

        @JvmStatic
        fun constrainSize(constraints: Long, size: Long): Long = CachingDefaults.pack(
            Clamp.clamp((size shr 32).toInt(), ConstraintBits.minWidth(constraints), ConstraintBits.maxWidth(constraints)),
            Clamp.clamp((size and 0xffffffffL).toInt(), ConstraintBits.minHeight(constraints), ConstraintBits.maxHeight(constraints))
        )

        @JvmStatic
        fun clampHeight(value: Int, minMax: Long): Int =
            Clamp.clamp(value, ConstraintBits.minHeight(minMax), ConstraintBits.maxHeight(minMax))

        @JvmStatic
        fun clampWidth(value: Int, minMax: Long): Int =
            Clamp.clamp(value, ConstraintBits.minWidth(minMax), ConstraintBits.maxWidth(minMax))

        // Packs the four bounds into one Long; the low two bits tell how the remaining
        // bits are split between width and height.
        @JvmStatic
        fun packConstraints(minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int): Long {
            val heightValue = if (maxHeight == Int.MAX_VALUE) minHeight else maxHeight
            val heightBits = bitsForSize(heightValue)
            val widthValue = if (maxWidth == Int.MAX_VALUE) minWidth else maxWidth
            val widthBits = bitsForSize(widthValue)
            if (heightBits + widthBits > 31) {
                throw IllegalArgumentException(
                    MessageFormatter.concat(
                        widthValue, heightValue, "Can't represent a width of ", " and height of ",
                        " in Constraints"
                    )
                )
            }
            // Infinite maxima (Int.MAX_VALUE + 1 overflows) are stored as 0.
            val maxWidthPlusOne = maxWidth + 1
            // The sign bit of maxWidth+1 is all ones only after overflow, so the mask keeps finite
            // values and turns infinite ones to 0. For example, maxWidth 100 is stored as 101 and
            // Int.MAX_VALUE as 0.
            val storedMaxWidth = maxWidthPlusOne and (maxWidthPlusOne shr 31).inv()
            val maxHeightPlusOne = maxHeight + 1
            val storedMaxHeight = maxHeightPlusOne and (maxHeightPlusOne shr 31).inv()
            // focus records the width field's bit count: 13, 15, 16 and 18 bits map to 0 to 3.
            // Larger widths have already thrown above.
            val focus = when (widthBits) {
                13 -> 0
                18 -> 3
                15 -> 1
                16 -> 2
                else -> 0
            }
            // Works out to widthBits minus 13, so focus 0, 1, 2 and 3 give offsets 0, 2, 3 and 5.
            // With 13 width bits, minWidth fills bits 2..14 and minHeight starts at 15. maxWidth
            // starts at 33, and maxHeight starts at 33 plus widthBits.
            val heightOffset = ((focus and 2) shr 1) * 3 + ((focus and 1) shl 1)
            return (storedMaxWidth.toLong() shl 33) or
                (focus.toLong() or (minWidth.toLong() shl 2)) or
                (minHeight.toLong() shl (heightOffset + 15)) or
                (storedMaxHeight.toLong() shl (heightOffset + 46))
        }

        @JvmStatic
        fun createSingleThreadExecutor(priority: Int, name: String, keepCoreThread: Boolean): ThreadPoolExecutor {
            val queue = LinkedBlockingQueue<Runnable>(128)
            val threadFactory = NamedThreadFactory(name, priority)
            return ThreadPoolExecutor(if (keepCoreThread) 1 else 0, 1, 30L, TimeUnit.SECONDS, queue, threadFactory)
        }

        @JvmStatic
        fun dropFtsContentSyncTriggers(db: SqliteDatabase) {
            // All trigger names are read and the cursor is closed before any trigger is dropped,
            // so sqlite_master is not changed while it is being read.
            val triggerNames = buildList {
                db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'").use { cursor ->
                    while (cursor.moveToNext()) {
                        add(cursor.getString(0))
                    }
                }
            }
            for (triggerName in triggerNames) {
                // Only triggers whose names carry this prefix are dropped; all other triggers
                // stay.
                if (triggerName.startsWith("room_fts_content_sync_")) {
                    db.execSql("DROP TRIGGER IF EXISTS $triggerName")
                }
            }
        }

        @JvmStatic
        fun setPreservedZEnabled(canvas: Canvas, enable: Boolean) {
            // From Android Q on, the public Canvas enableZ and disableZ are used and no reflection
            // takes place.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (enable) {
                    canvas.enableZ()
                } else {
                    canvas.disableZ()
                }
                return
            }
            if (!reflectionInitialized) {
                run lookup@{
                    try {
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                            // On Android P the two barrier methods are looked up by calling
                            // Class.getDeclaredMethod itself through reflection; other versions
                            // below Q call it directly.
                            val getMethod = Class::class.java.getDeclaredMethod("getDeclaredMethod", String::class.java, emptyArray<Class<*>>().javaClass)
                            insertReorderBarrierMethod = getMethod.invoke(Canvas::class.java, "insertReorderBarrier", arrayOf<Class<*>>()) as Method
                            insertInorderBarrierMethod = getMethod.invoke(Canvas::class.java, "insertInorderBarrier", arrayOf<Class<*>>()) as Method
                        } else {
                            insertReorderBarrierMethod = Canvas::class.java.getDeclaredMethod("insertReorderBarrier")
                            insertInorderBarrierMethod = Canvas::class.java.getDeclaredMethod("insertInorderBarrier")
                        }
                        // Without both methods the lookup is retried on the next call.
                        val reorderMethod = insertReorderBarrierMethod
                        if (reorderMethod == null || insertInorderBarrierMethod == null) return@lookup
                        reorderMethod.isAccessible = true
                        insertInorderBarrierMethod?.isAccessible = true
                    } catch (e: IllegalAccessException) {
                    } catch (e: InvocationTargetException) {
                    } catch (e: NoSuchMethodException) {
                    }
                    reflectionInitialized = true
                }
            }
            // Enabling inserts a reorder barrier and disabling inserts an inorder barrier. Nothing
            // happens if the matching method was not found, and failures while invoking are
            // ignored.
            if (enable) {
                try {
                    insertReorderBarrierMethod?.invoke(canvas)
                } catch (e: IllegalAccessException) {
                } catch (e: InvocationTargetException) {
                }
            }
            if (!enable) {
                try {
                    insertInorderBarrierMethod?.invoke(canvas)
                } catch (e: IllegalAccessException) {
                } catch (e: InvocationTargetException) {
                }
            }
        }

        @JvmStatic
        fun JSONObject.toStringMap(): LinkedHashMap<String, String> {
            val map = LinkedHashMap<String, String>()
            val keys = keys()
            while (keys.hasNext()) {
                val key = keys.next() as String
                map[key] = getString(key)
            }
            return map
        }

        @JvmStatic
        fun ReadableMap.shouldOrderContentByReadStatus(): Boolean? {
            val key = "shouldOrderContentByReadStatus"
            return if (hasKey(key) && getType(key) == ReadableType.Boolean) getBoolean(key) else null
        }

        @JvmStatic
        fun CastDevice.toMap(): Map<String, Any?> = mutableMapOf(
            "deviceID" to deviceId,
            "deviceVersion" to deviceVersion,
            "friendlyName" to friendlyName,
            "ipAddress" to (ipAddress ?: ""),
            "isOnLocalNetwork" to isOnLocalNetwork,
            "modelName" to modelName,
            "servicePort" to servicePort,
        )

        @JvmStatic
        fun extractBits(key: Int, shift: Int): Int =
            (key shr shift) and 0x1F

        @JvmStatic
        fun ViewRef.requestLayoutIfNeeded() {
            // Throws ClassCastException when the receiver is not a ViewStateHolder. The layer is
            // invalidated only while its node is attached.
            val rootView = (this as ViewStateHolder).node
            if (rootView.isAttached) ViewLayoutHelper.requireCoordinator(this, 1).invalidateLayer()
        }
    }

    abstract fun handle(value: String)

    override fun a() {}

    override fun onAnimationCancel() {}

    /**
     * Accepts every event unless a subclass overrides it.
     */
    open fun canHandle(event: ActionEvent): Boolean = true
}
