/*
 * Checks each CDN rule class on its own: how it maps a cache-status string to a numeric code, and
 * which pair of screen event names it reports.
 */
package net.ixlefen

import org.junit.Assert.assertEquals
import org.junit.Test

class CdnRulesTest {
    @Test
    fun cacheStatusIsClassifiedPerCdn() {
        // 2 hit, 3 miss, 1 unknown
        assertEquals(listOf(2, 3, 1), listOf("TCP_HIT", "Miss", "TCP_MISS").map { AkamaiRules().classifyCacheStatus(it) })
        // Only "Hit" and "Miss" are known here, so "RefreshHit" gives the unknown code.
        assertEquals(listOf(2, 3, 1), listOf("Hit", "Miss", "RefreshHit").map { AmazonRules().classifyCacheStatus(it) })
        // The match is case-sensitive: lower-case "hit" gives 1.
        assertEquals(listOf(2, 3, 1), listOf("HIT", "MISS", "hit").map { FastlyRules().classifyCacheStatus(it) })
        // Highwinds never answers unknown
        assertEquals(listOf(2, 2, 3), listOf("c", "x", "m").map { HighwindsRules().classifyCacheStatus(it) })
    }

    @Test
    fun rulesNameTheirScreenEvents() {
        // In every pair the event name is the on-name with "top" in place of "on".
        assertEquals("topDidDisappear" to "onDidDisappear", AkamaiRules().let { it.eventName to it.onEventName })
        assertEquals("topNativeFocusChange" to "onNativeFocusChange", AmazonRules().let { it.eventName to it.onEventName })
        assertEquals("topWillDisappear" to "onWillDisappear", FastlyRules().let { it.eventName to it.onEventName })
        assertEquals("topWillAppear" to "onWillAppear", HighwindsRules().let { it.eventName to it.onEventName })
    }
}
