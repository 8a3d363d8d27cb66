/*
 * Three behaviours are tested through EmojiProcessor constructors: a request queue that holds
 * requests until a start POST, emoji lookup with an exclusion set, and tab badge binding. Each
 * test builds its own processor. Only the request test shares state, through the sent list that
 * the fake send() appends to, so the order in which requests leave the queue can be checked.
 */
package app.cache

import app.analytics.AnalyticsConfig
import app.emoji.DefaultGlyphChecker
import app.emoji.EmojiCallback
import app.emoji.EmojiNode
import app.emoji.EmojiRasterizer
import app.emoji.data.AppContext
import app.events.PathFilter
import app.tabs.TabScreen
import com.facebook.react.uimanager.ThemedReactContext
import com.google.android.material.bottomnavigation.BottomNavigationView
import net.ixlefen.HighwindsRules
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import requests.HttpRequest
import java.nio.ByteBuffer

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EmojiProcessorTest {
    /**
     * Collects every request whose send() runs, in call order. Assertions read paths from it to
     * see what left the queue and when.
     */
    private val sent = mutableListOf<HttpRequest>()

    /**
     * Builds an anonymous HttpRequest whose send() records itself instead of sending anything.
     * Method and params are set after construction through apply.
     */
    private fun request(method: String, path: String, params: Map<String, Any?> = emptyMap()) =
        object : HttpRequest("https://nqs.test", path) {
            override fun send() { sent += this }
        }.apply { this.method = method; this.params.putAll(params) }

    @Test
    fun requestsWaitForInitThenPostsSendTrackingKeysOnly() {
        val queue = EmojiProcessor(AnalyticsConfig())
        val filter = PathFilter()
        queue.addTransform(filter)
        queue.send(request("GET", "/ping"))
        // A GET sent before any start POST is held, so nothing has gone out yet.
        assertTrue(sent.isEmpty())
        val start = request("POST", "/start", mapOf("code" to "v1", "timemark" to 5, "title" to "Film"))
        queue.send(start)
        // The /start POST goes out at once, ahead of the /ping that was queued earlier.
        assertEquals(listOf("/start"), sent.map { it.path })
        // After sending, params keep only code and timemark. The title still appears in the JSON
        // body, so the body holds fields that params lose.
        assertEquals(setOf("code", "timemark"), start.params.keys)
        assertTrue(start.body.contains("\"title\":\"Film\""))
        // flush lets the held ping go out on the next pass.
        filter.flush()
        assertEquals(listOf("/start", "/ping"), sent.map { it.path })
    }

    @Test
    fun findsEmojiAndMarksExclusions() {
        val item = EmojiRasterizer.MetadataItem(ByteBuffer.allocate(8), 0)
        val smile = EmojiRasterizer(item, true)
        val heart = EmojiRasterizer(item, false)
        val metadata = AppContext().apply {
            rootNode.put(intArrayOf(0x1F600), 0, smile)
            rootNode.put(intArrayOf(0x2764), 0, heart)
        }
        // Passing U+1F600 in the exclusion set marks the matching rasterizer while the processor
        // is constructed, which shows as flag bit 4 on smile.
        val processor = EmojiProcessor(metadata, HighwindsRules(), DefaultGlyphChecker(), mutableSetOf(intArrayOf(0x1F600)))
        assertEquals(4, smile.cacheFlags and 4)
        val found = mutableListOf<Pair<Int, Int>>()
        val collect = object : EmojiCallback {
            // Records the char range of every match, in the order found.
            override fun handleEmoji(text: CharSequence, start: Int, end: Int, rasterizer: EmojiRasterizer): Boolean {
                found += start to end
                return true
            }
            override fun getResult(): Any = found
        }
        // A text-style heart counts only with U+FE0F after it.
        processor.process("a\uD83D\uDE00 \u2764 \u2764\uFE0F", 0, 8, 10, true, collect)
        // Offsets count UTF-16 chars. The smile surrogate pair spans 1..3, and the bare heart at 4
        // is skipped. The heart at 6 with U+FE0F spans 6..8, so the selector is included in the
        // range.
        assertEquals(listOf(1 to 3, 6 to 8), found)
    }

    @Test
    fun tabBadgeShowsNumberOrText() {
        val app = RuntimeEnvironment.getApplication()
        val bar = BottomNavigationView(app)
        val item = bar.menu.add("x")
        // Binds to a real BottomNavigationView. The badge is read back from the bar at index 0.
        val tabs = EmojiProcessor(ThemedReactContext(null, app), bar, arrayListOf<Any>())
        tabs.bindTabItem(item, TabScreen("Home", null, "5"))
        val badge = bar.getBadge(0)!!
        // A numeric badge string becomes badge.number, drawn on the light error colour.
        assertEquals(5, badge.number)
        assertEquals(app.getColor(com.lorririo.R.color.m3_sys_color_light_error), badge.backgroundColor)
        tabs.bindTabItem(item, TabScreen("Home", null, "new", tabBarItemBadgeTextColor = 7))
        // Text that is not a number clears the number and sets the text, and the given text colour
        // 7 is applied.
        assertEquals(listOf(null, "new", 7), listOf(badge.number, badge.text, badge.badgeTextColor))
        tabs.bindTabItem(item, TabScreen("Home", null))
        // With no badge value, the same badge object is hidden rather than removed.
        assertFalse(badge.isVisible)
    }
}
