/*
 * Checks the VMAP parser: ad breaks are read from XML into a map keyed by milliseconds, and
 * malformed time offsets raise InvalidVMAPException.
 */
package app.video

import app.video.vmap.VmapParser
import com.lorririo.modules.video.InvalidVMAPException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class VmapTest {
    /**
     * Builds one ad break holding a single inline ad with id a1, one linear creative of the given
     * duration and one extension of the given type.
     */
    private fun adBreak(offset: String, duration: String, extension: String) = """
        <vmap:AdBreak timeOffset="$offset"><vmap:AdSource><Ad id="a1"><InLine><AdSystem>sys</AdSystem><AdTitle>t</AdTitle>
        <Creatives><Creative><Linear><Duration>$duration</Duration></Linear></Creative></Creatives>
        <Extensions><Extension type="$extension"><Verification vendor="v"/></Extension></Extensions></InLine></Ad></vmap:AdSource></vmap:AdBreak>"""

    @Test
    fun adBreaksAreKeyedByOffsetPlusEarlierBreakLengths() {
        val xml = "<vmap:VMAP xmlns:vmap=\"http://www.iab.net/vmap-1.0\">" +
            adBreak("start", "00:00:30.000", "AdVerifications") + adBreak("00:10:00", "00:00:15", "AdVerifications") +
            adBreak("00:20:00.000", "00:00:10.000", "Other") + "</vmap:VMAP>"
        val breaks = VmapParser.parseAdBreaks(xml)
        // "start" is 0; "00:10:00" is 600000 ms plus the 30000 ms break before it, giving 630000;
        // the break whose extension type is "Other" is left out of the map.
        assertEquals(listOf(0, 630000), breaks.keys.toList())
        // Each value in the map is the break's extensions XML.
        assertTrue(breaks.getValue(0).startsWith("<Extensions>"))
        assertTrue(breaks.getValue(0).contains("Verification"))
    }

    @Test
    fun badOffsetsAreInvalidVmap() {
        // 1 h, 2 min, 3 s and 500 ms give 3600000 + 120000 + 3000 + 500.
        assertEquals(3723000 + 500, VmapParser.parseTimeOffset("01:02:03.500"))
        assertThrows(InvalidVMAPException::class.java) { VmapParser.parseTimeOffset("soon") }
        val e = assertThrows(InvalidVMAPException::class.java) {
            VmapParser.parseAdBreaks("<vmap:VMAP xmlns:vmap=\"x\">" + adBreak("later", "00:00:30", "AdVerifications") + "</vmap:VMAP>")
        }
        // The message names the ad id of the break that has the bad offset.
        assertTrue(e.message!!.contains("id: a1"))
    }
}
