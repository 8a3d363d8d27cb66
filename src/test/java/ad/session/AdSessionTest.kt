/*
 * Unit-checks the parsing helpers the ad session uses. These are Base64 extension XML turned into
 * element trees, the fixed event alias table, clock and number parsing in Clamp, Resource validity
 * rules and Icon2's map of one resource per kind.
 */
package ad.session

import numbers.Clamp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdSessionTest {

    /**
     * parseExtension takes Base64 text, so each XML sample is encoded first.
     */
    private fun encode(xml: String) = Base64.getEncoder().encodeToString(xml.toByteArray())

    @Test
    fun extensionXmlBecomesElementTree() {
        // Only Extension children of the Extensions root are kept, so Other is dropped. The
        // whitespace around custom does not count as a child, which leaves custom first, with text
        // value.
        val root = XmlElement.parseExtension(encode(
            "<Extensions><Extension type=\"ad\"> <custom id=\"1\">value</custom> </Extension><Other/></Extensions>"))!!
        assertEquals("Extensions", root.tagName)
        assertEquals(1, root.children.size)
        val extension = root.children[0] as XmlElement
        assertEquals("ad", extension.attributes["type"])
        val custom = extension.children[0] as XmlElement
        assertEquals("custom" to "value", custom.tagName to custom.text)
        assertEquals("1", custom.attributes["id"])
    }

    @Test
    fun extensionWithoutContainerOrDataGivesNull() {
        // Null input gives null, and so does XML whose root is not an Extensions container.
        assertNull(XmlElement.parseExtension(null))
        assertNull(XmlElement.parseExtension(encode("<Ad><Extension/></Ad>")))
    }

    @Test
    fun eventAliasesAreFixed() {
        assertEquals("playerExpand", TrackingEvents.EVENT_ALIASES["fullscreen"])
        assertEquals("start", TrackingEvents.EVENT_ALIASES["creativeView"])
        assertEquals(5, TrackingEvents.EVENT_ALIASES.size)
    }

    @Test
    fun payloadTimesAreMilliseconds() {
        // 01:02:03.5 is 3600000 + 120000 + 3500 = 3723500 ms. Text that is not a clock time yields
        // the passed default of -1. parseOrDefault trims the spaces before reading the number.
        assertEquals(3_723_500L, Clamp.parseTime(-1, "01:02:03.5"))
        assertEquals(-1L, Clamp.parseTime(-1, "soon"))
        assertEquals(7, Clamp.parseOrDefault(-1, " 7 "))
        assertNull(Clamp.parseIntOrNull("x"))
    }

    @Test
    fun resourceValidityFollowsItsKind() {
        // A URL with a type is valid. An empty type makes it invalid unless allowMissingType is
        // set. A non-URL is invalid, but the form taking true accepts the text <div/>.
        assertEquals(true, Resource("https://ads.example/i.png", "image/png").isValid)
        assertEquals(false, Resource("https://ads.example/i.png", "").isValid)
        assertEquals(true, Resource("https://ads.example/i.png", "").apply { allowMissingType = true }.isValid)
        assertEquals(false, Resource("not a url").isValid)
        assertEquals(true, Resource("<div/>", true).isValid)
    }

    @Test
    fun iconKeepsLastResourcePerKind() {
        // Of the two static images, the later one takes the STATIC slot, and the .html resource
        // goes under IFRAME. With no click data given, clickThrough stays null.
        val first = Resource("https://ads.example/a.png", "image/png")
        val second = Resource("https://ads.example/b.png", "image/png")
        val frame = Resource("https://ads.example/f.html")
        val icon = Icon2(null, arrayListOf(first, second, frame), null, null)
        assertEquals(second, icon.staticResources[ResourceType.STATIC])
        assertEquals(frame, icon.staticResources[ResourceType.IFRAME])
        assertEquals(null, icon.iconViewTracking.clickThrough)
    }
}
