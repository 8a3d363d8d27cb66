/*
 * Static helpers kept in the companion object of an abstract class whose only instance member is
 * setActive. They cover level-gated logging, recursive file walks and deletes, JSON and React
 * Native bridge conversion, color and drawable setup for call-to-action buttons, drawable loading
 * with a themed path that can switch itself off, and awaiting a Task from a coroutine. State is
 * shared through mutable companion fields: logLevel gates verbose, warn and logException,
 * USE_THEMED_DRAWABLE picks the drawable path, and initMedia3Reflection fills and caches the
 * reflection fields.
 */
package app.hauler

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.util.Log
import androidx.datastore.preferences.protobuf.h
import app.anim.ThemedContextWrapper
import app.colors.ColorUtils
import app.defaults.CachingDefaults
import app.drawable.AnimatedDrawable
import app.drawable.AnimationListener
import app.drawable.DrawableProperties
import app.files.FileChangeListener
import app.player.PlayerMode
import app.playback.Logger
import app.queue.ColorParser
import app.tasks.TaskCompletionListener
import app.wrapper.WrapperDrawable
import c0.J_2
import com.ixsafen.blazesdk.custom_views.BlazeTextWithIconButton
import com.ixsafen.blazesdk.features.shared.models.ui_shared.g_2
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.blazesdk.utils.parsing.EnumWithValue
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.facebook.soloader.SoLoader
import com.google.android.gms.tasks.Task
import com.google.gson.GsonBuilder
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.File
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.net.UnknownHostException
import java.util.ArrayList
import java.util.HashSet
import java.util.TreeSet
import java.util.concurrent.CancellationException
import screens.ScreenView
import screens.StackPresentation

public abstract class HaulerUtils {

    public companion object {

        @JvmField
        public var logger: Logger? = null

        // Log levels.

        // Output error and unusual warnings only.
        private const val LOG_LEVEL_WARNING = 2
        // Output extra verbose information.
        private const val LOG_LEVEL_VERBOSE = 4

        // Current log level.
        @JvmField
        public var logLevel = 0

        /**
         * Every message from verbose, warn and logException goes to Logcat under this tag.
         */
        private const val TAG = "Hauler"

        /**
         * With the default logLevel of 0, nothing is logged, because verbose needs at least 4 and
         * warn at least 2.
         */
        @JvmStatic
        public fun verbose(message: String, vararg args: Any?) {
            // The format string is only expanded when the level allows, so disabled calls pay no
            // formatting cost.
            if (logLevel >= LOG_LEVEL_VERBOSE) Log.v(TAG, String.format(message, *args))
        }

        @JvmStatic
        public fun warn(exception: Exception?, message: String, vararg args: Any?) {
            // The exception, when given, is passed to Log.w so its stack trace is printed after
            // the message.
            if (logLevel >= LOG_LEVEL_WARNING) {
                if (exception != null) {
                    Log.w(TAG, String.format(message, *args), exception)
                } else {
                    Log.w(TAG, String.format(message, *args))
                }
            }
        }

        /**
         * Walks a tree depth first. Each directory gets onFileMoved before its contents and
         * onFileAdded after them, and each non-directory child gets onFileInstalled. A plain file
         * passed in at the top only gets the two outer calls, because listFiles returns null for
         * it.
         */
        @JvmStatic
        public fun traverse(file: File, listener: FileChangeListener) {
            listener.onFileMoved(file)

            val files = file.listFiles()
            // listFiles also returns null on an I/O error, which is then treated like an empty
            // directory.
            if (files != null) {
                for (child in files) {
                    if (child.isDirectory) {
                        traverse(child, listener)
                    } else {
                        listener.onFileInstalled(child)
                    }
                }
            }

            listener.onFileAdded(file)
        }

        // Function to convert an Any object to a pretty JSON string
        @JvmStatic
        public fun Any.toPrettyJson(): String? {
            // A new Gson is built on each call, with the adapter registered for the whole
            // EnumWithValue hierarchy so subclasses serialize through it too.
            val gson = GsonBuilder()
                .registerTypeHierarchyAdapter(
                    EnumWithValue::class.java,
                    com.ixsafen.blazesdk.utils.parsing.a_2()
                )
                .setPrettyPrinting().create()
            // A serialization failure is reported to the SDK's global catcher and turns into a
            // null result rather than an exception.
            return try {
                gson.toJson(this)
            } catch (e: Exception) {
                BlazeSDK.globalThrowableCatcher.invoke(e, null)
                null
            }
        }

        /**
         * Background and text colors are handled in separate try blocks, so a bad background value
         * still lets the text color be applied.
         */
        @JvmStatic
        fun applyCtaColors(blazeTextWithIconButton: BlazeTextWithIconButton, model: g_2) {
            val defaultContainerColor = Color.parseColor("#FFFFFF") // Default background color
            val defaultContentColor = Color.parseColor("#000000") // Default text color

            // Apply the background color if available
            try {
                // When the parser yields null, the let block is skipped and the button keeps its
                // current background.
                ColorParser.parseOrDefault(
                    defaultContainerColor,
                    model.d,
                )?.let {
                    blazeTextWithIconButton.setCardBackgroundColor(it.toInt())
                }
            } catch (e: Exception) {
                // The raw value is logged, or an empty string when it is null, because Log.e needs
                // a non-null message.
                Log.e("Color exception - background", model.d ?: "")
            }

            // Apply the text color if available
            try {
                ColorParser.parseOrDefault(
                    defaultContentColor,
                    model.e,
                )?.let {
                    blazeTextWithIconButton.setTextColor(it.toInt())
                }
            } catch (e: Exception) {
                Log.e("Color exception - text, ", model.e ?: "")
            }
        }

        @JvmStatic
        fun applyDrawableStartTint(
            view: BlazeTextWithIconButton,
            tintOverride: Int?,
            ctaData: g_2?
        ) {
            // An explicit tint override takes precedence.
            if (tintOverride != null) {
                // Returning here means the call-to-action data is not read at all when an override
                // is given.
                view.setDrawableStartTintColor(tintOverride)
                return
            }

            // Otherwise use the text color of the call to action, if any.
            ctaData?.e?.let { system_Icon_color ->
                try {
                    // Apply it if it parses to a color.
                    ColorParser.rgbaToColorInt(system_Icon_color)?.let {
                        // Unlike applyCtaColors, no default is used here: a value that parses to
                        // null leaves the tint unchanged.
                        view.setDrawableStartTintColor(it.toInt())
                    }
                } catch (e: Exception) {
                    Log.e(
                        "Color exception - text",
                        system_Icon_color
                    )
                }
            }

            // Without either, the current tint stays.
        }

        /**
         * Returns the Task's result, suspending until it completes if needed. A failed Task
         * rethrows its exception, and a cancelled one throws CancellationException. The exception
         * is checked first, so a Task that both failed and was cancelled throws its own exception.
         */
        @JvmStatic
        suspend fun <T> Task<T>.await(): T? {
            //fast path
            if (isComplete) {
                val e = exception
                return if (e == null) {
                    if (isCanceled) {
                        throw CancellationException("Task $this was cancelled normally.")
                    } else {
                        result
                    }
                } else {
                    throw e
                }
            }
            // TaskCompletionListener resumes the continuation, so the result and error handling
            // after suspension depend on it rather than on the fast path above.
            return suspendCancellableCoroutine { cont ->
                addOnCompleteListener(
                    /* executor = */ Td.a_2.a,
                    /* listener = */ TaskCompletionListener(cont),
                )
            }
        }

        @JvmField
        public var timer: CountDownTimer? = null

        @JvmStatic
        public fun applyGraphicsLayer(
            resolvedParams: V.l_2,
            resolvedBgColor: J_2,
        ): V.l_2 = androidx.compose.ui.graphics.a_2.b(resolvedParams, 0.0f, resolvedBgColor, true, 124927)

        /**
         * Copies bounds, configuration flags, level, visibility and state onto another drawable.
         * Passing the same object twice, or either one as null, does nothing.
         */
        @JvmStatic
        public fun copyDrawableState(to: Drawable?, from: Drawable?) {
            if (from == null || to == null || to === from) return
            to.bounds = from.bounds
            to.changingConfigurations = from.changingConfigurations
            to.setLevel(from.level)
            // The false restart flag changes visibility without restarting any animation on the
            // target.
            to.setVisible(from.isVisible, false)
            to.setState(from.state)
        }

        /**
         * Children are deleted before their directory, since a non-empty directory cannot be
         * deleted. Only the result for f itself is returned; failures on children are not
         * reported, but they make the final delete fail.
         */
        @JvmStatic
        public fun deleteRecursively(f: File): Boolean {
            if (f.isDirectory) {
                val files = f.listFiles()
                if (files != null) {
                    for (child in files) {
                        deleteRecursively(child)
                    }
                }
            }
            return f.delete()
        }

        @JvmStatic
        public fun escapeBytes(input: h): String {
            // The input size is only the starting capacity; escapes such as \310 take four
            // characters per byte.
            val builder = StringBuilder(input.size())
            for (i in 0 until input.size()) {
                val b = input.a(i)
                when (b) {
                    // Java does not recognize \a or \v, apparently.
                    0x07.toByte()                       -> builder.append("\\a")
                    '\b'.code.toByte()      -> builder.append("\\b")
                    '\t'.code.toByte()      -> builder.append("\\t")
                    '\n'.code.toByte()      -> builder.append("\\n")
                    0x0b.toByte()                       -> builder.append("\\v")
                    '\u000C'.code.toByte()   -> builder.append("\\f")
                    '\r'.code.toByte()      -> builder.append("\\r")
                    '\"'.code.toByte()      -> builder.append("\\\"")
                    '\''.code.toByte()      -> builder.append("\\\'")
                    '\\'.code.toByte()      -> builder.append("\\\\")
                    else                               -> {
                        // Printable ASCII from space through tilde is copied as-is.
                        if (b.toInt() in 32..<127) {
                            builder.append(b.toInt().toChar())
                        } else {
                            // Other bytes become three octal digits. For byte 0xC8 the bits 11 001
                            // 000 give \310. The masks drop the sign extension from toInt, so
                            // negative bytes still give digits 0 to 7.
                            builder.append('\\')
                            builder.append(((b.toInt() ushr 6) and 0x3).toChar() + '0'.code)
                            builder.append(((b.toInt() ushr 3) and 0x7).toChar() + '0'.code)
                            builder.append((b.toInt() and 0x7).toChar() + '0'.code)
                        }
                    }
                }
            }
            return builder.toString()
        }

        /**
         * At verbose level, the stack trace goes through warn. At lower levels, or for
         * UnknownHostException at any level, only the message and the exception text are logged,
         * and both still need the warning level.
         */
        @JvmStatic
        public fun logException(e: Exception, message: String, vararg args: Any?) {
            if (logLevel >= LOG_LEVEL_VERBOSE && e !is UnknownHostException) warn(
                e,
                message,
                *args
            )
            else {
                warn(null, message, *args)
                warn(null, "    exception message: %s", e.message)
            }
        }

        /**
         * Returns the smaller of the spans between indices 2 and 0 and between indices 3 and 1.
         * For [10, 20, 110, 70] that is min(100, 50) = 50. The array must hold at least four
         * entries.
         */
        @JvmStatic
        public fun minDimension(bounds: IntArray): Int = minOf(bounds[2] - bounds[0], bounds[3] - bounds[1])

        /**
         * The context argument is only used to compare package names when the themed path throws
         * IllegalStateException. That error is rethrown for the same package and falls back to
         * ColorUtils for a different one.
         */
        @JvmStatic
        public fun getDrawableCompat(context: Context, themedContext: Context, resId: Int, theme: Resources.Theme?): Drawable? {
            try {
                if (USE_THEMED_DRAWABLE) return getThemedDrawable(themedContext, resId, theme)
            } catch (error: NoClassDefFoundError) {
                // A missing class switches the themed path off for the whole process, and this
                // call continues to the plain lookup.
                USE_THEMED_DRAWABLE = false
            } catch (exception: IllegalStateException) {
                if (context.packageName == themedContext.packageName) throw exception
                return ColorUtils.getDrawable(themedContext, resId)
            } catch (exception: Resources.NotFoundException) {
                // Falls through to the plain resources lookup below.
            }
            // Reading this field initializes its class.
            PlayerMode.threadLocal
            // When no theme is given, the themed context's own theme is used.
            return themedContext.resources.getDrawable(resId, theme ?: themedContext.theme)
        }

        /**
         * Volatile so that, once one thread turns the themed path off, other threads see the
         * change.
         */
        @Volatile
        @JvmField
        public var USE_THEMED_DRAWABLE: Boolean = true

        @JvmStatic
        public fun getThemedDrawable(c: Context, resId: Int, theme: Resources.Theme?): Drawable? {
            var context: Context = c
            // With a theme, the wrapper takes both the theme and its resources' configuration, so
            // the drawable resolves against that theme rather than the context's own.
            if (theme != null) {
                val wrapper = ThemedContextWrapper(c)
                wrapper.overrideTheme = theme
                wrapper.applyConfiguration(theme.resources.configuration)
                context = wrapper
            }
            return CachingDefaults.getDrawable(context, resId)
        }

        /**
         * @throws InstantiationException if the field is of a type which cannot be instantiated
         */
        @JvmStatic
        @Throws(
            ch.nth.simpleplist.util.InstantiationException::class,
            IllegalAccessException::class,
            java.lang.InstantiationException::class,
        )
        /**
         * For an abstract or interface field type, the first of ArrayList, HashSet and TreeSet
         * that fits is used. List and Collection become ArrayList, Set becomes HashSet, and
         * SortedSet becomes TreeSet. A concrete type is used as-is and needs a public no-argument
         * constructor.
         */
        public fun newCollectionInstance(
            declaredField: Field
        ): Collection<*> {
            var implementationClass = declaredField.type
            if (Modifier.isAbstract(implementationClass.modifiers) || Modifier.isInterface(
                    implementationClass.modifiers
                )
            ) {
                implementationClass = if (implementationClass.isAssignableFrom(ArrayList::class.java)) {
                    ArrayList::class.java
                } else if (implementationClass.isAssignableFrom(HashSet::class.java)) {
                    HashSet::class.java
                } else if (implementationClass.isAssignableFrom(TreeSet::class.java)) {
                    TreeSet::class.java
                } else {
                    implementationClass.toString()
                    throw ch.nth.simpleplist.util.InstantiationException()
                }
            }

            // This also rejects concrete field types that are not collections.
            if (Collection::class.java.isAssignableFrom(implementationClass)) {
                return implementationClass.newInstance() as Collection<*>
            } else {
                implementationClass.toString()
                throw ch.nth.simpleplist.util.InstantiationException()
            }
        }

        /**
         * Synchronized so concurrent callers load the libraries one at a time.
         */
        @JvmStatic
        @Synchronized
        public fun loadNativeLibraries() {
            // A failure here propagates to the caller, unlike the optional appmodules load below.
            SoLoader.loadLibrary("react_newarchdefaults")
            try {
                SoLoader.loadLibrary("appmodules")
            } catch (ignored: UnsatisfiedLinkError) {
                // A missing appmodules library is ignored.
            }
        }

        /**
         * Calls toWritableMap recursively, the same way toWritableMap calls this function.
         * Elements of any other type, including null, Long and Float, are skipped silently, so the
         * output can be shorter than the input.
         */
        @JvmStatic
        public fun toWritableArray(list: List<*>): WritableArray {
            val array = Arguments.createArray()
            for (elem in list) {
                if (elem is String) {
                    array.pushString(elem)
                } else if (elem is Boolean) {
                    array.pushBoolean(elem)
                } else if (elem is Double) {
                    array.pushDouble(elem)
                } else if (elem is Int) {
                    array.pushInt(elem)
                } else if (elem is Map<*, *>) {
                    @Suppress("UNCHECKED_CAST")
                    array.pushMap(
                        toWritableMap(elem as Map<String, *>),
                    )
                } else if (elem is List<*>) {
                    array.pushArray(toWritableArray(elem))
                } else if (elem is WritableMap) {
                    array.pushMap(elem)
                } else if (elem is WritableArray) {
                    array.pushArray(elem)
                }
            }
            return array
        }

        @JvmStatic
        public fun toWritableMap(map: Map<String, *>): WritableMap {
            val writableMap = Arguments.createMap()
            for (key in map.keys) {
                val value = map[key]
                if (value is String) {
                    writableMap.putString(key, value)
                } else if (value is Boolean) {
                    writableMap.putBoolean(key, value)
                } else if (value is Double) {
                    writableMap.putDouble(key, value)
                } else if (value is Int) {
                    writableMap.putInt(key, value)
                } else if (value is Map<*, *>) {
                    @Suppress("UNCHECKED_CAST")
                    writableMap.putMap(
                        key,
                        toWritableMap(value as Map<String, *>),
                    )
                } else if (value is List<*>) {
                    writableMap.putArray(key, toWritableArray(value))
                } else if (value is WritableMap) {
                    writableMap.putMap(key, value)
                } else if (value is WritableArray) {
                    writableMap.putArray(key, value)
                }
            }
            return writableMap
        }

        @JvmStatic
        public fun isFormSheet(screen: ScreenView): Boolean {
            return screen.stackPresentation == StackPresentation.FORM_SHEET
        }

        @JvmStatic
        public fun isFormSheetSingleDetent(screen: ScreenView): Boolean {
            // Only true for a form sheet with exactly one detent whose value is -1.0.
            return screen.stackPresentation == StackPresentation.FORM_SHEET &&
                    screen.sheetDetents.size == 1 &&
                    screen.sheetDetents[0].toDouble() == -1.0
        }

        /**
         * Scales the top alpha byte of c by alpha / 256 and keeps the color bits. Adding alpha shr
         * 7 maps 128 to 129, so with c = 0x80FF0000 and alpha 128: 128 * 129 shr 8 = 64, giving
         * 0x40FF0000. The unsigned shift keeps colors with a high alpha from going negative.
         */
        @JvmStatic
        public fun multiplyAlpha(c: Int, alpha: Int): Int {
            if (alpha == 255) return c
            return if (alpha == 0) c and 0x00FFFFFF
            else ((c ushr 24) * (alpha + (alpha shr 7)) shr 8 shl 24) or (c and 0x00FFFFFF)
        }

        @JvmField
        public var builderConstructor: Constructor<*>? = null
        @JvmField
        public var setRotationDegreesMethod: Method? = null
        @JvmField
        public var buildMethod: Method? = null
        @JvmField
        public var factoryBuilderConstructor: Constructor<*>? = null
        @JvmField
        public var factoryBuildMethod: Method? = null

        @JvmStatic
        @Throws(ClassNotFoundException::class, NoSuchMethodException::class)
        public fun initMedia3Reflection() {
            // Each group is looked up only while one of its members is still null, so repeated
            // calls reuse the cached handles.
            if (builderConstructor == null || setRotationDegreesMethod == null || buildMethod == null) {
                // Throws ClassNotFoundException when the media3 effect classes are not on the
                // classpath.
                val builderCls = Class.forName("androidx.media3.effect.ScaleAndRotateTransformation\$Builder")
                builderConstructor = builderCls.getConstructor()
                setRotationDegreesMethod = builderCls.getMethod("setRotationDegrees", java.lang.Float.TYPE)
                buildMethod = builderCls.getMethod("build")
            }

            if (factoryBuilderConstructor == null || factoryBuildMethod == null) {
                val factoryCls = Class.forName("androidx.media3.effect.DefaultVideoFrameProcessor\$Factory\$Builder")
                factoryBuilderConstructor = factoryCls.getConstructor()
                factoryBuildMethod = factoryCls.getMethod("build")
            }
        }

        /**
         * For a map of a to 1 and b to 2 this gives "a: 1, b: 2"; an empty map gives an empty
         * string.
         */
        @JvmStatic
        public fun mapToString(map: Map<*, *>): String =
            map.entries.joinToString(", ") { (k, v) -> "$k: $v" }

        /**
         * Passing a null callback or listener detaches the drawable from the previous one. The
         * listener is only set on AnimatedDrawable instances.
         */
        @JvmStatic
        public fun bindDrawable(drawable: Drawable?, callback: Drawable.Callback?, listener: AnimationListener?) {
            if (drawable != null) {
                drawable.callback = callback
                if (drawable is AnimatedDrawable) {
                    drawable.setListener(listener)
                }
            }
        }

        @JvmStatic
        public fun applyDrawableProperties(drawable: Drawable?, drawableProperties: DrawableProperties?) {
            if (drawable != null && drawableProperties != null) {
                // The value -1 marks an integer property as unset, so the drawable keeps its own
                // value. For dither and filterBitmap, 0 means false and any other value means
                // true.
                if (drawableProperties.alpha != -1) drawable.alpha = drawableProperties.alpha
                // Because this is gated on the flag rather than on null, a flagged null filter
                // clears the drawable's existing filter.
                if (drawableProperties.hasColorFilter) drawable.colorFilter = drawableProperties.colorFilter
                if (drawableProperties.dither != -1) drawable.setDither(drawableProperties.dither != 0)
                if (drawableProperties.filterBitmap != -1) drawable.isFilterBitmap = drawableProperties.filterBitmap != 0
            }
        }

        @JvmStatic
        public fun setTintColor(drawable: Drawable, tintColor: Int) {
            drawable.setTint(tintColor)
        }

        @JvmStatic
        public fun unwrapDrawable(drawable: Drawable?): Drawable? =
            if (drawable is WrapperDrawable) {
                drawable.wrappedDrawable
            } else drawable
    }

    public abstract fun setActive(active: Boolean)
}
