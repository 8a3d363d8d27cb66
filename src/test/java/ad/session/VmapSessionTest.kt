/*
 * Tests VmapParser.parseVmap on small VMAP documents. Breaks with a start offset are filed by
 * position. Breaks or whole documents the parser cannot use are reported to the session as
 * EmptyResponse entries in its threadPool.
 */
package ad.session

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VmapSessionTest {
    /**
     * JUnit builds a new instance for each test, so each test starts with an empty threadPool.
     */
    private val session = ServerSideAdSession(SessionProperties())

    private fun vmap(breakAttrs: String) = """<vmap:VMAP xmlns:vmap="http://www.iab.net/videosuite/vmap" version="1.0">
        <vmap:AdBreak $breakAttrs><vmap:AdSource><vmap:AdTagURI>https://ads.example/tag</vmap:AdTagURI></vmap:AdSource></vmap:AdBreak>
        </vmap:VMAP>""".toByteArray()

    @Test
    fun vmapBreakIsFiledByPosition() {
        val parsed = VmapParser.parseVmap(vmap("""breakType="nonlinear" breakId="b1" timeOffset="0""""), session)!!
        assertEquals(1, parsed.breaks.size)
        val adBreak = parsed.breaks[0] as AdBreak
        // A timeOffset of 0 files the break as a preroll starting at 0, and nothing is reported.
        assertEquals("preroll" to 0L, adBreak.position to adBreak.startPosition)
        assertTrue(session.threadPool.entries.isEmpty())
    }

    @Test
    fun breakWithoutStartIsReportedToTheSession() {
        val parsed = VmapParser.parseVmap(vmap("""breakType="nonlinear" breakId="b2""""), session)!!
        // Without a timeOffset the break is dropped rather than filed.
        assertTrue(parsed.breaks.isEmpty())
        assertTrue(session.threadPool.entries.isNotEmpty() && session.threadPool.entries.all { it is EmptyResponse })
    }

    @Test
    fun documentWithoutVmapGivesNothing() {
        assertNull(VmapParser.parseVmap("<VAST version=\"3.0\"/>".toByteArray(), session))
        assertTrue(session.threadPool.entries.single() is EmptyResponse)
    }
}
