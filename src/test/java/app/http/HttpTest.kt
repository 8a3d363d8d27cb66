/*
 * Checks that a CdnProvider request uses HEAD and holds the added header rule. Adding the same
 * header twice keeps only the last value.
 */
package app.http

import org.junit.Assert.assertEquals
import org.junit.Test

class HttpTest {
    @Test
    fun cdnRequestIsHeadWithRulesAndLastHeaderValue() {
        val request = CdnProvider("LEVEL3")
        request.addParser(HeaderRule(3, "X-WR-DIAG", "Host:(.+)\\sType:(.+)"))
        request.addHeader("X-WR-DIAG", "host")
        request.addHeader("X-WR-DIAG", "type")
        assertEquals("HEAD", request.method)
        assertEquals(1, request.parsers.size)
        assertEquals(mapOf("X-WR-DIAG" to "type"), request.headers)
    }
}
