/*
 * Tests mostly static helpers reached through BlazeReactStyleMapper and neighbouring classes. Most
 * tests apply a React-side style object onto an SDK style and check that only the fields given
 * change, with colours parsed from strings, fractional dp truncated and bad values leaving the
 * native value in place. Others cover packing layout constraints into one Long, network request
 * and response mapping, a format-builder DSL, dropping certain SQLite triggers, image error
 * results, small array and map conversions, and a bounded single-thread executor.
 */
package bridge.style

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import android.widget.ImageView
import org.robolectric.RuntimeEnvironment
import app.blaze.style.BlazeStyleMapper
import app.density.ConstraintBits
import bridge.style.BlazeReactStyleMapper.Companion.alternativeParsing
import bridge.style.BlazeReactStyleMapper.Companion.appendChar
import bridge.style.BlazeReactStyleMapper.Companion.optional
import bridge.style.BlazeReactStyleMapper.Companion.shouldOrderContentByReadStatus
import bridge.style.BlazeReactStyleMapper.Companion.toStringMap
import coil3.request.NullRequestDataException
import com.facebook.react.bridge.JavaOnlyMap
import com.google.android.gms.cast.CastDevice
import com.ixsafen.blazesdk.style.players.BlazeFirstTimeSlideCTAStyle
import com.ixsafen.blazesdk.style.players.BlazePlayerButtonStyle
import com.ixsafen.blazesdk.style.players.BlazeSeekBarStyle
import com.ixsafen.blazesdk.style.shared.models.BlazeDp
import com.ixsafen.blazesdk.style.shared.models.BlazeInsets
import com.ixsafen.blazesdk.style.shared.models.BlazeObjectXPosition
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetItemBadgeStyle
import dateformat.AbstractFormatBuilder
import dateformat.FormatBuilder
import imagerequest.ImageRequestBuilder
import imaging.ImageSource
import okio.Buffer
import okio.ForwardingSource
import okio.buffer
import kotlinx.coroutines.runBlocking
import network.toInternalResponse
import network.toOkHttpRequest
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.ByteString.Companion.encodeUtf8
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import sqlitedb.SqliteDatabase
import unnamed.BlazeReactColor
import unnamed.BlazeReactFirstTimeSlideCTAStyle
import unnamed.BlazeReactMargins
import unnamed.BlazeReactObjectPositioning
import unnamed.BlazeReactPlayerButtonStyle
import unnamed.BlazeReactSeekBarStyle
import unnamed.BlazeReactWidgetItemBadgeStateStyle
import unnamed.BlazeReactWidgetItemBadgeStyle

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StyleTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun closingTheResponseBodyClosesTheWrappedSource() {
        var closed = false
        // The wrapper sets closed when the underlying source is closed, so the test can see the
        // close reach it through the buffer.
        val source = object : ForwardingSource(Buffer().writeUtf8("body")) {
            override fun close() {
                closed = true
                super.close()
            }
        }.buffer()
        // Closing the body must close the source it was built on.
        SourceResponseBody(source).close()
        assertTrue(closed)
    }

    @Test
    fun networkMappingGroupsHeadersAndKeepsTheBodySource() {
        // Two Set-Cookie headers that differ only in case are added so grouping can be checked.
        val response = okhttp3.Response.Builder()
            .request(Request.Builder().url("http://127.0.0.1/a.png").build())
            .protocol(Protocol.HTTP_1_1).code(200).message("OK")
            .addHeader("Set-Cookie", "a").addHeader("set-cookie", "b")
            .body("png".toResponseBody()).build()
        val internal = response.toInternalResponse()
        assertEquals(200, internal.statusCode)
        // Header names are grouped under the lower-case name, keeping both values in order.
        assertEquals(listOf("a", "b"), internal.headers.data["set-cookie"])
        assertTrue(internal.body is SourceResponseBody)
        // The body is closed so its source is released.
        internal.body!!.close()

        // toOkHttpRequest suspends to read the body, so it runs inside runBlocking.
        val request = runBlocking {
            InternalRequest(
                "http://127.0.0.1/up", "POST", InternalHeaders(mapOf("Accept" to listOf("x", "y"))),
                object : InternalRequestBody {
                    override suspend fun readByteString() = "hi".encodeUtf8()
                }
            ).toOkHttpRequest()
        }
        // A header with two values is sent as two separate headers.
        assertEquals(listOf("x", "y"), request.headers("Accept"))
        // The content length is the two bytes of "hi".
        assertEquals(2L, request.body!!.contentLength())
    }

    @Test
    fun reactPlayerStylesOverrideOnlyTheFieldsTheyGive() {
        val button = BlazePlayerButtonStyle()
        // The React style gives a width of 30.7, a colour, a flag and a scale-type name; the nulls
        // leave those fields as they were.
        BlazeReactStyleMapper.applyPlayerButtonStyle(
            button, BlazeReactPlayerButtonStyle(30.7, null, "#FF000080", false, "CENTER_CROP", null, null), context
        )
        // 30.7 is truncated to 30 dp; height was not given and stays 24.
        assertEquals(BlazeDp(30), button.width)
        assertEquals(BlazeDp(24), button.height)
        // "#FF000080" is read as RRGGBBAA, so its last byte, 0x80, becomes the alpha of the ARGB
        // int.
        assertEquals(0x80FF0000.toInt(), button.color)
        assertEquals(ImageView.ScaleType.CENTER_CROP, button.scaleType)
        assertTrue(button.isVisibleForAds)
        // A scale type that names no constant keeps the one set.
        BlazeReactStyleMapper.applyPlayerButtonStyle(
            button, BlazeReactPlayerButtonStyle(null, null, null, null, "centerCrop", null, null), context
        )
        // "centerCrop" is not a ScaleType constant name, so CENTER_CROP stays.
        assertEquals(ImageView.ScaleType.CENTER_CROP, button.scaleType)

        // thumbImageResId starts at 5 so that clearing it is visible.
        val seekBar = BlazeSeekBarStyle(thumbImageResId = 5)
        BlazeReactStyleMapper.applySeekBarStyle(
            seekBar, BlazeReactSeekBarStyle(null, "not a colour", "#00FF00", null, 3.9, null, null, null, false), context
        )
        // An unparseable colour keeps the native one; a missing thumb image clears it.
        assertEquals(BlazeSeekBarStyle().backgroundColor, seekBar.backgroundColor)
        // A six-digit colour comes out fully opaque: "#00FF00" gives 0xFF00FF00.
        assertEquals(0xFF00FF00.toInt(), seekBar.progressColor)
        // 3.9 is truncated to 3 dp.
        assertEquals(BlazeDp(3), seekBar.cornerRadius)
        assertNull(seekBar.thumbImageResId)
        assertEquals(false, seekBar.isThumbVisible)

        val cta = BlazeReactStyleMapper.applyFirstTimeSlideCtaStyle(
            BlazeFirstTimeSlideCTAStyle("Go"),
            BlazeReactFirstTimeSlideCTAStyle(null, 12, BlazeReactColor("white_1.xml"), BlazeReactColor("missing"), null, null),
            context
        )
        // The title was not given, so the base style's "Go" stays.
        assertEquals("Go", cta.title)
        assertEquals(BlazeDp(12), cta.cornerRadius)
        // "white_1.xml" is looked up as the colour resource white_1, without the extension.
        assertEquals(context.resources.getIdentifier("white_1", "color", context.packageName), cta.backgroundColor)
        // A colour that names no resource leaves the default text colour.
        assertEquals(BlazeFirstTimeSlideCTAStyle("x").textColorResId, cta.textColorResId)

        val insets = BlazeReactStyleMapper.applyMarginsToInsets(BlazeInsets(start = BlazeDp(1)), BlazeReactMargins(4, null, null, 8))
        // Only the given margins change: top 4 and end 8 are set, and start keeps its 1.
        assertEquals(BlazeInsets(start = BlazeDp(1), top = BlazeDp(4), end = BlazeDp(8)), insets)
    }

    @Test
    fun widgetBadgeStylesMergeEachStateOnItsOwn() {
        val badge = BlazeWidgetItemBadgeStyle()
        val readBefore = badge.readState
        // Among the state styles only liveUnreadState is given; its radius 4.7 becomes 4 dp and
        // "#112233" an opaque ARGB int.
        BlazeStyleMapper.applyBadgeStyle(
            badge,
            BlazeReactWidgetItemBadgeStyle(
                true, BlazeReactObjectPositioning("end", null), null, null,
                BlazeReactWidgetItemBadgeStateStyle(true, 40, null, "#112233", null, null, "LIVE", 4.7, null, null, 2),
                null, null, null
            ),
            context
        )
        assertTrue(badge.isVisible)
        assertEquals(BlazeObjectXPosition.END, badge.position.xPosition)
        assertEquals("LIVE", badge.liveUnreadState.text)
        assertEquals(BlazeDp(4), badge.liveUnreadState.cornerRadius)
        assertEquals(0xFF112233.toInt(), badge.liveUnreadState.backgroundColor)
        // The read state is the same object as before, not a replacement, so states not given are
        // left alone.
        assertSame(readBefore, badge.readState)
    }

    @Test
    fun constraintsPackAndUnpackAcrossBitSplits() {
        // Each tuple is min width, max width, min height, max height; values range from small ones
        // to Int.MAX_VALUE as max width, and each must read back unchanged.
        for ((minW, maxW, minH, maxH) in listOf(
            listOf(0, 100, 0, 200), listOf(10, 20_000, 5, 60), listOf(0, Int.MAX_VALUE, 3, 65_000), listOf(7, 200_000, 0, 100)
        )) {
            val c = BlazeReactStyleMapper.createConstraints(minW, maxW, minH, maxH)
            assertEquals(listOf(minW, maxW, minH, maxH),
                listOf(ConstraintBits.minWidth(c), ConstraintBits.maxWidth(c), ConstraintBits.minHeight(c), ConstraintBits.maxHeight(c)))
        }
        val c = BlazeReactStyleMapper.createConstraints(10, 50, 0, 100)
        // Offsetting by -20 and 5: min width 10 - 20 would be negative and becomes 0, max width 50
        // - 20 is 30, and heights 0 and 100 become 5 and 105.
        val shifted = BlazeReactStyleMapper.offsetConstraints(-20, 5, c)
        assertEquals(listOf(0, 30, 5, 105),
            listOf(ConstraintBits.minWidth(shifted), ConstraintBits.maxWidth(shifted), ConstraintBits.minHeight(shifted), ConstraintBits.maxHeight(shifted)))
        // A size packs width in the high 32 bits and height in the low: width 80 is clamped to the
        // max width 50, and height 10 lies inside 0..100 and stays.
        assertEquals((50L shl 32) or 10L, BlazeReactStyleMapper.constrainSize(c, (80L shl 32) or 10L))
        // The start value goes in the high 32 bits and the end in the low.
        assertEquals((3L shl 32) or 9L, BlazeReactStyleMapper.packStartEnd(3, 9))
    }

    @Test
    fun constraintsRejectInvertedNegativeAndOversizedBounds() {
        // Rejected in turn: min height above max height, a negative min width, 200_000 as both max
        // width and max height, a negative start, and a size of 300_000. A max width of 200_000
        // with max height 100 was accepted above, so the failure here comes with the larger
        // height.
        for (bad in listOf({ BlazeReactStyleMapper.createConstraints(0, 5, 10, 2) },
            { BlazeReactStyleMapper.createConstraints(-1, 5, 0, 2) },
            { BlazeReactStyleMapper.createConstraints(0, 200_000, 0, 200_000) },
            { BlazeReactStyleMapper.packStartEnd(-1, 2) },
            { BlazeReactStyleMapper.maxAllowedForSize(300_000) })) {
            try {
                bad()
                fail()
            } catch (expected: IllegalArgumentException) {
            }
        }
        assertEquals(262142, BlazeReactStyleMapper.maxAllowedForSize(100))
    }

    @Test
    fun formatDslNeedsTheAbstractBuilder() {
        val builder = AbstractFormatBuilder()
        with(BlazeReactStyleMapper) {
            // Each call appends one part: the character, an Optional holding "00" as ifZero, then
            // an Alternatives.
            builder.appendChar(':')
            builder.optional("00") { chars("x") }
            builder.alternativeParsing({ chars("a") }) { chars("b") }
        }
        assertEquals(":", builder.parts[0])
        assertEquals("00", (builder.parts[1] as AbstractFormatBuilder.Optional).ifZero)
        // The last lambda given to alternativeParsing becomes primary, so its parts are ["b"].
        assertEquals(listOf("b"), (builder.parts[2] as AbstractFormatBuilder.Alternatives).primary.parts)
        val other = object : FormatBuilder {
            override fun chars(value: String) {}
        }
        try {
            // A FormatBuilder that is not an AbstractFormatBuilder is refused with
            // IllegalStateException.
            with(BlazeReactStyleMapper) { other.optional("") {} }
            fail()
        } catch (expected: IllegalStateException) {
        }
    }

    @Test
    fun ftsSyncTriggersAreDroppedAndOthersKept() {
        // An in-memory database, from the null path, holding one trigger of each kind.
        val raw = SQLiteDatabase.create(null)
        raw.execSQL("CREATE TABLE t(a)")
        raw.execSQL("CREATE TRIGGER room_fts_content_sync_t_BEFORE_UPDATE BEFORE UPDATE ON t BEGIN SELECT 1; END")
        raw.execSQL("CREATE TRIGGER keep_me AFTER INSERT ON t BEGIN SELECT 1; END")
        // The trigger whose name begins room_fts_content_sync_ is dropped, while keep_me survives.
        BlazeReactStyleMapper.dropFtsContentSyncTriggers(SqliteDatabase(raw))
        raw.rawQuery("SELECT name FROM sqlite_master WHERE type = 'trigger'", null).use {
            it.moveToFirst()
            assertEquals(1, it.count)
            assertEquals("keep_me", it.getString(0))
        }
    }

    @Test
    fun errorResultPrefersFallbackOnlyForNullData() {
        val fallback = ImageSource()
        val error = ImageSource()
        // Both defaults are lambdas returning distinct objects, so the test can tell which one
        // errorResult picked.
        val request = ImageRequestBuilder(null, defaults = ImageRequestBuilder.Defaults({ fallback }, { error }))
        // A NullRequestDataException selects the fallback image; any other error, as in the next
        // line, selects the error image.
        assertSame(fallback, BlazeReactStyleMapper.errorResult(request, NullRequestDataException()).image)
        assertSame(error, BlazeReactStyleMapper.errorResult(request, RuntimeException()).image)
    }

    @Test
    fun conversionsForTheBridge() {
        val map = BlazeReactStyleMapper.castDeviceToMap(CastDevice("d1", "1.0", "TV", null, true, "M", 8009))
        // This device's ipAddress comes out as an empty string rather than null.
        assertEquals("", map["ipAddress"])
        assertEquals("TV", map["friendlyName"])
        // Alpha 0x80 is 128, and 128/255 rounds to 0.502; the colour channels are written as 0 to
        // 255.
        assertEquals("rgba(255,0,0,0.502)", BlazeReactStyleMapper.colorToRgbaString(0x80FF0000.toInt()))
        // insertTwoElements puts both values at index 1, shifting 2 to the end.
        assertArrayEquals(arrayOf<Any?>(1, "a", "b", 2),
            BlazeReactStyleMapper.insertTwoElements(arrayOf(1, 2), 1, "a", "b"))
        // removeTwoElements drops the elements at index 1 and 2.
        assertArrayEquals(arrayOf<Any?>(1), BlazeReactStyleMapper.removeTwoElements(arrayOf(1, 2, 3), 1))
        // Keys keep the JSON's order, and the number 1 becomes the string "1".
        assertEquals(linkedMapOf("b" to "1", "a" to "x"), JSONObject("{\"b\":1,\"a\":\"x\"}").toStringMap())
        val rn = JavaOnlyMap()
        assertNull(rn.shouldOrderContentByReadStatus())
        rn.putString("shouldOrderContentByReadStatus", "yes")
        // A value of the wrong type reads as null, the same as a missing key.
        assertNull(rn.shouldOrderContentByReadStatus())
        rn.putBoolean("shouldOrderContentByReadStatus", false)
        assertEquals(false, rn.shouldOrderContentByReadStatus())
    }

    @Test
    fun singleThreadExecutorKeepsOrderAndBoundsItsQueue() {
        // Built with 0 core threads and a queue with room for 128 tasks.
        val executor = BlazeReactStyleMapper.createSingleThreadExecutor(0, "style", false)
        assertEquals(0, executor.corePoolSize)
        assertEquals(128, executor.queue.remainingCapacity())
        val seen = java.util.Collections.synchronizedList(mutableListOf<Int>())
        (1..3).forEach { n -> executor.execute { seen.add(n) } }
        executor.shutdown()
        executor.awaitTermination(5, java.util.concurrent.TimeUnit.SECONDS)
        // Tasks ran in the order they were submitted; shutdown then awaitTermination waits for all
        // three before the check.
        assertEquals(listOf(1, 2, 3), seen)
    }
}
