/*
 * Covers TaggedHolder, whose constructor overload picks its role: push token listener, cache purge
 * visitor, JSON string writer, one-shot flag-set builder or lockable map, text direction check,
 * deferring recycler, or route bundle parser. Done is a finished Task that calls each listener at
 * once on the calling thread, so completion runs before the assertions.
 */
package app.graphics

import android.content.Context
import android.os.Bundle
import android.os.Looper
import app.hauler.HaulerUtils
import com.bugsnag.android.Severity
import com.bugsnag.android.Bugsnag
import com.facebook.react.bridge.ReactApplicationContext
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.lorririo.modules.PushNotification
import diskcache.DiskCacheStorage
import json.JsonTextWriter
import recycling.RecyclableResource
import textdirection.TextDirections
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.nio.file.Files
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GraphicsHolderTest {
    private val context = RuntimeEnvironment.getApplication()

    private class Done(private val value: String?, private val error: Exception?) : Task<Any>() {
        override fun isComplete() = true
        override fun isCanceled() = false
        override fun getResult(): Any? = value
        override fun getException() = error
        override fun addOnCompleteListener(executor: Executor, listener: OnCompleteListener<Any>): Task<Any> = this.also { listener.onComplete(it) }
    }

    @Test
    fun pushTokenIsStoredInPrefs() {
        val module = PushNotification(ReactApplicationContext(context))
        // A successful result becomes the module's token and is also saved under DEVICE_TOKEN in
        // the app_prefs preferences.
        TaggedHolder(module, false).onComplete(Done("tok-1", null))
        assertEquals("tok-1", module.deviceToken)
        assertEquals("tok-1", context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getString("DEVICE_TOKEN", null))
    }

    @Test
    fun pushTokenFailureIsReportedAsError() {
        val module = PushNotification(ReactApplicationContext(context))
        // Counting first lets the index pick the event this failure produced, even when earlier
        // tests already sent some.
        val before = Bugsnag.sentEvents.size
        TaggedHolder(module, false).onComplete(Done(null, IllegalStateException("no token")))
        // A failed task leaves the token unset; the report has error severity and a fixed message
        // instead of the task exception's own text.
        assertNull(module.deviceToken)
        val event = Bugsnag.sentEvents[before]
        assertEquals(Severity.ERROR, event.severity)
        assertEquals("Failed to get Push Notification Device Token from FirebaseMessaging", event.originalError!!.message)
    }

    @Test
    fun purgeWalkKeepsOnlyCurrentCacheFiles() {
        val root = Files.createTempDirectory("cache").toFile()
        val storage = DiskCacheStorage(root, 1)
        val shard = File(storage.versionDirectory, "7").apply { mkdirs() }
        val kept = File(shard, "abc.cnt").apply { writeText("x") }
        val freshTmp = File(shard, "abc.123.tmp").apply { writeText("x") }
        // Backdated one second past the temp lifetime so it counts as expired, while the temp file
        // with the current time stays young.
        val oldTmp = File(shard, "def.456.tmp").apply { writeText("x"); setLastModified(System.currentTimeMillis() - DiskCacheStorage.TEMP_FILE_LIFETIME_MS - 1000) }
        val stray = File(shard, "notes.txt").apply { writeText("x") }
        val oldVersion = File(root, "v2.ols100.0").apply { mkdirs() }
        val oldFile = File(oldVersion, "x.cnt").apply { writeText("x") }

        // Everything outside the current version directory is removed. Inside it, only content
        // files and unexpired temp files survive, along with the root and the version directory.
        HaulerUtils.traverse(root, TaggedHolder(storage, 3))

        assertTrue(kept.exists() && freshTmp.exists() && root.exists() && storage.versionDirectory.exists())
        assertFalse(oldTmp.exists() || stray.exists() || oldFile.exists() || oldVersion.exists())
    }

    @Test
    fun jsonStringsAreQuotedAndEscaped() {
        val writer = JsonTextWriter()
        val holder = TaggedHolder(writer)
        // Strings get surrounding quotes, a backslash before quote and newline, and a four-digit
        // unicode escape for control character 1. writeChar and writeInt emit raw text with no
        // separators added.
        holder.writeEscapedString("plain")
        holder.writeChar(',')
        holder.writeEscapedString("a\"b\n\u0001")
        holder.writeInt(-5)
        assertEquals("\"plain\",\"a\\\"b\\n\\u0001\"-5", writer.toString())
    }

    @Test
    fun flagSetBuildsOnceAndMapTakesEntriesWhileOpen() {
        // After one build() the builder is closed, so both appending and building again fail.
        val builder = TaggedHolder(0)
        builder.appendIndex(3)
        val flags = builder.build()
        assertTrue(flags.contains(3))
        assertFalse(flags.contains(4))
        assertTrue(runCatching { builder.appendIndex(5) }.isFailure)
        assertTrue(runCatching { builder.build() }.isFailure)

        val map = TaggedHolder(9)
        // A null value is accepted while open; after unlock() a further put throws
        // IllegalStateException.
        map.putEntry("k", null)
        map.unlock()
        assertTrue(runCatching { map.putEntry("k", "v") }.exceptionOrNull() is IllegalStateException)
    }

    @Test
    fun firstStrongCharacterDecidesDirection() {
        // Digits are neutral, so the first letter decides: a Latin letter gives left-to-right and
        // a right-to-left letter gives right-to-left. With no strong character, the boolean
        // decides, and true gives right-to-left. A length past the end of the text is rejected.
        assertFalse(TaggedHolder(TextDirections.DEFAULT, true).isRtl("123abc", 6))
        assertTrue(TaggedHolder(TextDirections.DEFAULT, false).isRtl("12\u05d0", 3))
        assertTrue(TaggedHolder(TextDirections.DEFAULT, true).isRtl("123", 3))
        assertTrue(runCatching { TaggedHolder(TextDirections.DEFAULT, true).isRtl("ab", 3) }.exceptionOrNull() is IllegalArgumentException)
    }

    @Test
    fun nestedRecycleIsPostedInsteadOfRecursing() {
        // The first recycle runs at once. A recycle requested while one is running is posted to
        // the main looper and only runs once the looper is idled.
        val recycler = TaggedHolder(1)
        val order = mutableListOf<String>()
        val inner = object : RecyclableResource { override fun recycle() { order += "inner" } }
        val outer = object : RecyclableResource { override fun recycle() { order += "outer"; recycler.recycleOrPost(inner, false) } }
        recycler.recycleOrPost(outer, false)
        assertEquals(listOf("outer"), order)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("outer", "inner"), order)
    }

    @Test
    fun routeBundleGivesProviderDescriptor() {
        val route = Bundle().apply { putString("id", "r1"); putString("name", "TV") }
        val bundle = Bundle().apply { putParcelableArrayList("routes", arrayListOf(route)); putBoolean("supportsDynamicGroupRoute", true) }
        // The routes list and the dynamic group flag are read from the bundle; a null bundle gives
        // null.
        val descriptor = TaggedHolder.fromBundle(bundle)!!
        assertTrue(descriptor.flag)
        assertTrue(descriptor.toString().startsWith("MediaRouteProviderDescriptor{ routes=[") && descriptor.toString().endsWith("isValid=true }"))
        assertNull(TaggedHolder.fromBundle(null))
    }
}
