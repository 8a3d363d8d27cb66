/*
 * Packs several unrelated roles into one class: each constructor stores a kind code and a target
 * object, and each method casts target to the type its role needs, so a method called on a holder
 * built for another role fails at that cast. The roles cover route descriptors, JSON writing,
 * main-thread recycling, map and sparse-array builders, text direction, push tokens and disk cache
 * file callbacks. The shared flag means something different in each role, such as built state, a
 * reentrancy guard or a fallback answer.
 */
package app.graphics

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.SparseBooleanArray
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter
import assertions.StateAssertions
import callbacks.PushTokenErrorCallback
import checks.StateChecks
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.lorririo.MainApplication
import com.lorririo.modules.PushNotification
import diskcache.DiskCacheStorage
import reporting.CacheEditor
import escaping.JsonEscapes
import app.files.FileChangeListener
import json.JsonTextWriter
import logging.ErrorReporter
import mediarouter.RouteDescriptor
import recycling.RecyclableResource
import recycling.RecyclerCallback
import textdirection.TextDirectionAlgorithm
import textdirection.TextDirections
import java.io.File
import java.io.Serializable
import java.util.Collections
import java.util.HashMap

open class TaggedHolder : MenuPresenter.Callback, OnCompleteListener<Any>, FileChangeListener {

    companion object {
        /**
         * A null bundle gives null; otherwise builds a kind-2 holder from the "routes" list,
         * keeping a null slot for each null entry, and from supportsDynamicGroupRoute, which
         * defaults to false; a missing list ends up as Collections.EMPTY_LIST.
         */
        @JvmStatic
        fun fromBundle(
            bundle: Bundle?,
        ): TaggedHolder? {
            if (bundle == null)
                return null

            val builder = ArrayList<RouteDescriptor?>()
            val routeBundles = bundle.getParcelableArrayList<Bundle>("routes")
            if (routeBundles != null) {
                var i = 0
                val count = routeBundles.size
                while (i < count) {
                    val routeBundle = routeBundles[i]
                    builder.add(if (routeBundle != null) RouteDescriptor(routeBundle) else null)
                    i += 1
                }
            }

            val supportsDynamicGroupRoute =
                bundle.getBoolean("supportsDynamicGroupRoute", false)

            return TaggedHolder(
                    builder,
                supportsDynamicGroupRoute,
            )
        }
    }

    /**
     * Set once by a constructor and cast on every use, so its runtime type must match the methods
     * later called on this holder.
     */
    @JvmField
    val target: Any?
    @JvmField
    var flag = false
    @JvmField
    var kind:Int

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    constructor(writer: JsonTextWriter) {
        this.kind = 6
        this.target = writer
        flag = true
    }

    /**
     * Kind 1 wraps a RecyclerCallback in a main-looper Handler; kind 9 starts a HashMap builder
     * with flag true so putEntry may write; any other kind starts a SparseBooleanArray builder
     * with flag false.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            1 -> {
                val target = RecyclerCallback()
                this.target = Handler(Looper.getMainLooper(), target)
            }
            9 -> {
                this.target = HashMap<String, Serializable?>()
                flag = true
            }
            else ->{
                this.target = SparseBooleanArray()
            }


        }
    }

    constructor(
        flag: Boolean,
        name: String,
    ){
        this.kind = 4
        this.flag = flag
        target = name
    }

    constructor(
        pushNotification: PushNotification,
        flag: Boolean,
    ){


        kind = 5
        target = pushNotification
        this.flag = flag
    }


    /**
     * Copies into an unmodifiable list, so later changes to the caller's list are not seen; empty
     * input shares EMPTY_LIST.
     */
    constructor(
        descriptors: ArrayList<*>,
        flag: Boolean,
    ) {
        kind = 2
        target = when {
            descriptors.isEmpty() -> Collections.EMPTY_LIST
            else -> Collections.unmodifiableList(ArrayList(descriptors))
        }
        this.flag = flag
    }

    /**
     * Kind 7; flag becomes the answer isRtl gives when no character decides the direction.
     */
    constructor(
        textDirection: TextDirectionAlgorithm?,
        flag: Boolean,
    ) :
        this(textDirection, 7) {
        this.flag = flag
    }


    /**
     * flag is true only between onFileMoved and onFileAdded reporting the version directory; in
     * that span nothing is deleted here, and reaching the version directory again clears it.
     */
    override fun onFileAdded(file: File) {
        // Outside the version directory, everything but the root directory is deleted.
        if ((target as DiskCacheStorage).rootDirectory != file &&
            !flag
        ) {
            file.delete()
        }

        if (flag &&
            file ==
            (target as DiskCacheStorage).versionDirectory
        ) {
            flag = false
        }
    }

    fun appendIndex(value: Int) {
        StateAssertions.checkState(!flag)
        (target as SparseBooleanArray).append(value, true)
    }

    /**
     * Setting flag seals the builder: a second build or a later appendIndex fails the same
     * checkState(!flag), and unlock reopens it.
     */
    fun build(): FlagSet {
        StateAssertions.checkState(!flag)
        flag = true
        return FlagSet(target as SparseBooleanArray)
    }

    fun isBuilt()=
         flag


    override fun onOpenSubMenu(subMenu: MenuBuilder): Boolean {
        val wrapper = target as androidx.appcompat.app.Q_2
        wrapper.b.onMenuOpened(108, subMenu)
        return true



    }

    /**
     * Scans only the first end characters. Null text, a negative end or an end past text.length
     * throw IllegalArgumentException; a null target returns flag without scanning.
     */
    fun isRtl(
        text: CharSequence?,
        end: Int,
    ): Boolean {

        if (text == null) {
            throw IllegalArgumentException()
        } else {
            if (end < 0 ||
                text.length - end < 0
            ) {
                throw IllegalArgumentException()
            } else {
                val textDir =target as TextDirectionAlgorithm?
                if (textDir == null) {
                    return isBuilt()
                } else {
                    // 0: right-to-left, 1: left-to-right, 2: not decided yet
                    var result = 2

                    textDir.javaClass
                    var i = 0
                    // Stops at the first deciding character: left-to-right (0) and its embedding
                    // and override codes (14, 15) give 1, right-to-left (1, 2) and theirs (16, 17)
                    // give 0, anything else stays 2. For "12 a" with end 4, the digits and space
                    // stay undecided and 'a' gives 1, so false; if nothing decides, flag is
                    // returned.
                    while (i < end &&
                        result ==
                        2
                    ) {
                        val directionality =
                            Character.getDirectionality(text[i])
                                .toInt()
                        TextDirections.DEFAULT
                        result =
                            1
                        when (directionality) {
                            0 -> {}
                            1, 2 -> {
                                result =
                                    0
                            }

                            14, 15 -> {}
                            16, 17 -> {
                                result =
                                    0
                            }

                            else -> {
                                result =
                                    2
                            }
                        }
                        i++
                    }

                    return when (result) {
                        0 -> true
                        1 -> false
                        else -> isBuilt()
                    }
                }
            }
        }


    }

    /**
     * Reopens a sparse-array builder after build, but closes a kind-9 map builder, after which
     * putEntry throws.
     */
    fun unlock(
    ) {

        flag = false

    }

    /**
     * With flag false every file is deleted. With flag true a file without info is deleted, a type
     * identical (===) to ".tmp" is kept only if modified within TEMP_FILE_LIFETIME_MS of now, and
     * any other type must pass the ".cnt" check and is kept.
     */
    override fun onFileInstalled(file: File) {

        var delete = true
        if (flag) {
            val cache = (target as DiskCacheStorage)
            val info = DiskCacheStorage.getFileInfo(file, cache)
            if (info != null) {
                if (info.type === ".tmp") {
                    val fileStartTimestamp: Long = file.lastModified()

                    cache.clock.javaClass
                    // Keep recent temp files.
                    if (fileStartTimestamp > System.currentTimeMillis() - DiskCacheStorage.TEMP_FILE_LIFETIME_MS) {
                        delete = false
                    }
                } else {
                    StateChecks.checkState(info.type === ".cnt")
                    return
                }
            }
        }

        if (delete) {
            file.delete()
        }
    }

    fun writeByte(value: Byte) {
        (target as JsonTextWriter).write(value.toLong().toString())
    }

    /**
     * Appends one raw character directly into the array at size after reserving room; no quoting
     * or escaping is done.
     */
    fun writeChar(value: Char) {
        val builder =
            target as JsonTextWriter
        builder.ensureTotalCapacity(builder.size, 1)
        builder.array[builder.size++] = value
    }

    fun writeInt(value: Int) {
        (target as JsonTextWriter).write(value.toLong().toString())
    }

    /**
     * Reaching the version directory sets flag, so onFileInstalled filters files instead of
     * deleting all of them.
     */
    override fun onFileMoved(file: File) {
        if (!flag &&
            file ==
            (target as DiskCacheStorage).versionDirectory
        ) {
            flag = true
        }
    }

    fun writeLong(value: Long) {
        (target as JsonTextWriter).write(value.toString())
    }

    fun writeRaw(value: String) {
        (target as JsonTextWriter).write(value)
    }

    /**
     * flag is a reentrancy guard: a nested close triggered while dismissing popups or notifying
     * the panel returns at once, and flag is cleared only after both steps.
     */
    override fun onCloseMenu(
        menu: MenuBuilder,
        allMenusAreClosing: Boolean,
    ) {


        val wrapper = target as androidx.appcompat.app.Q_2
        if (flag) {
            return
        }
        flag = true
        wrapper.a.a.dismissPopupMenus()
        wrapper.b.onPanelClosed(108, menu)
        flag = false

    }

    /**
     * needReg captures flag and decides whether tryReg runs after saving. A null token returns
     * before saving; a failed task without an exception returns silently, and one with an
     * exception is rethrown into the catch, which also catches failures from saving or tryReg.
     */
    override fun onComplete(task: Task<Any>) {
        val activity = target as PushNotification
        val needReg = flag
        try {
            if (task.isSuccessful) {
                activity.deviceToken = task.result as String?
                ErrorReporter.tag("Push Notification")
                    .info("FirebaseInstanceId.token = " + activity.deviceToken + ", needToReg = [" + needReg + "]")

                val token = activity.deviceToken ?: return

                // Save device token
                val prefs = activity.context.getSharedPreferences("app_prefs", 0);

                // Mode 0 above is MODE_PRIVATE; apply writes to disk in the background, so tryReg
                // may run before the token is persisted.
                if (prefs != null) {
                    val editor = prefs.edit()
                    editor.putString("DEVICE_TOKEN", token)
                    editor.apply()
                }

                if (needReg) activity.tryReg()

            } else {
                val exception: Exception = task.exception ?: return
                throw exception

            }
        } catch (e: Throwable) {
            // Records the original error to Crashlytics when an instance is returned, then passes
            // a generic wrapper exception with a PushTokenErrorCallback holding the activity and
            // the original error.
            MainApplication.instance
            CacheEditor.crashlytics()?.recordException(
                e
            )
            val throwable = Exception(
                "Failed to get Push Notification Device Token from FirebaseMessaging"
            )
            com.bugsnag.android.m_2.m(
                throwable,
                PushTokenErrorCallback(activity, e, 0)
            )
        }

    }

    fun writeShort(value: Short) {
        (target as JsonTextWriter).write(value.toLong().toString())
    }

    fun writeEscapedString(value: String) {


        val writer = target as JsonTextWriter

        // Copy the whole string between quotes into the writer's buffer; from the first
        // character that needs escaping on, the rest is written again one character at a time.
        val oldL = value.length
        // Reserves the length plus two quotes. For "ab" at size 10: opening quote at 10,
        // characters at 11 and 12, closing quote at 13, size 14 when nothing needs escaping.
        writer.ensureTotalCapacity(writer.size, oldL + 2)
        var ch = 0

        val dst =
            writer.array
        val oldC = writer.size
        val startOffset: Int
        var cOffset: Int
        val length = value.length
        dst[oldC] = '"'
        startOffset = oldC + 1
        var cAddress = startOffset + length

        value.toCharArray(dst, startOffset, 0, length)

        var offset = startOffset


        // check if need escape
        while (offset < cAddress) {
            ch = dst[offset].code
            if (ch >= JsonEscapes.ESCAPE_MARKERS.size ||
                JsonEscapes.ESCAPE_MARKERS[ch].toInt() == 0
            ) {
                offset++
                continue
            }
            break
        }

        if (offset == cAddress) {
            dst[offset] = '"'
            writer.size = offset + 1
            return
        }

        val hb = JsonEscapes.ESCAPE_MARKERS

        // cOffset indexes the first escaping character in value and offset its slot in the buffer;
        // from there the bulk-copied tail is overwritten, re-reading writer.array after each
        // capacity call.
        cOffset = offset - startOffset
        while (cOffset < length) {
            writer.ensureTotalCapacity(offset, 1 + 1)
            ch = value[cOffset++].code
            if (ch >= hb.size) {
                writer.array[offset++] = ch.toChar()
                continue
            } else {
                // Marker 0 writes the character itself, 1 the whole string from ESCAPE_STRINGS,
                // and any other value a backslash followed by the marker as a character.
                val k = hb[ch].toInt()
                if (k == 0) {
                    writer.array[offset++] = ch.toChar()

                } else {
                    if (k == 1) {
                        val s = JsonEscapes.ESCAPE_STRINGS[ch]!!
                        val ns = s.length

                        writer.ensureTotalCapacity(offset, ns)
                        s.toCharArray(
                            writer.array, offset, 0, ns
                        )
                        offset += ns
                        writer.size = offset

                    } else {
                        val array = writer.array
                        array[offset] =
                            '\\'
                        array[offset + 1] =
                            k.toChar()
                        offset += 2
                        writer.size = offset
                    }
                }
            }
        }

        writer.ensureTotalCapacity(offset, 1)
        writer.array[offset] = '"'
        writer.size = offset + 1
    }

    /**
     * Writes only while flag is true, set by the kind-9 constructor and cleared by unlock; a
     * repeated key replaces its value and null values are kept.
     */
    fun putEntry(
        key: String,
        value: Serializable?,
    ) {
        if (!flag) {
            throw IllegalStateException(
                "Underlying map has already been built")
        } else {
            (target as HashMap<String, Serializable?>)
                .put(key, value)
        }
    }

    /**
     * Async requests, and requests arriving while an inline recycle runs, go to the Handler as
     * message 1. Otherwise recycle runs directly with flag set, so a nested call from inside
     * recycle, which the reentrant lock lets through on the same thread, is posted instead of
     * recursing.
     */
    @Synchronized
    public fun recycleOrPost(
        msg: RecyclableResource,
        async: Boolean,
    ) {
        if (async || flag) {
            (target as Handler).obtainMessage(1, msg).sendToTarget()
        } else {
            flag = true
            msg.recycle()
            flag = false
        }
    }

    fun release(
    ) {
    }

    fun reset(
    ) {
    }

    /**
     * isValid is true only when every route is non-null and valid, so an empty list reports true;
     * other kinds use Object.toString.
     */
    override fun toString(): String {
        return when (kind) {
            2 -> {

                val descriptors: List<RouteDescriptor?> = target as List<RouteDescriptor?>
                val suffix =
                    descriptors.all {
                        it?.isValid() == true
                    }
                "MediaRouteProviderDescriptor{ routes=" +
                        descriptors.toTypedArray()
                            .contentToString() + ", isValid=" + suffix + " }"

            }

            else -> {

                super.toString()
            }
        }
    }
}
