/*
 * Tests XppBase's lenient and strict parsing helpers, plus the Extension and VastAd element
 * parsers, under Robolectric. Each test either builds a parser on a throwaway "<a/>" document to
 * call the validation helpers, or uses onStart to place a parser on a real root tag and passes it
 * to a parser object. XppBase.strict is a static switch shared by every parser, so it is reset
 * after each test.
 */
package com.brightcove.iabparser

import android.app.Application
import com.brightcove.iabparser.common.Extension
import com.brightcove.iabparser.impl.XppBase
import com.brightcove.iabparser.vast.VastAd
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IabParserTest {
    /**
     * Gives the tests an object through which XppBase's helpers can be called against a chosen
     * parser.
     */
    private class Element(xpp: XmlPullParser) : XppBase(xpp)

    /**
     * Moves to the root start tag, the position where parse() and getElement expect to begin.
     */
    private fun onStart(xml: String): XmlPullParser =
        XppBase.getParser(xml).also { it.nextTag() }

    /**
     * strict is static, so the strict mode set in the duration test would otherwise leak into
     * later tests.
     */
    @After
    fun relax() {
        XppBase.strict = false
    }

    @Test
    fun durationsParseFromStrictestToLoosestForm() {
        val base = Element(XppBase.getParser("<a/>"))
        // 1 h 2 min 3 s is 3,723 s, or 3,723,000,000 microseconds.
        assertEquals(3_723_000_000L, base.validateDurationUs("Duration", "d", "01:02:03"))
        // The ".250" fraction adds 250,000 microseconds.
        assertEquals(3_723_250_000L, base.validateDurationUs("Duration", "d", "01:02:03.250"))
        // Text after a valid hh:mm:ss is ignored, leaving 5 s.
        assertEquals(5_000_000L, base.validateDurationUs("Duration", "d", "00:00:05abc"))
        // A percentage gives the bare number.
        assertEquals(25L, base.validateDurationUs("Duration", "d", "25%"))
        // Unparseable text yields -1 while strict mode is off.
        assertEquals(-1L, base.validateDurationUs("Duration", "d", "soon"))
        // validateDuration returns milliseconds, so the same value becomes 3,723,250.
        assertEquals(3_723_250, base.validateDuration("Duration", "d", "01:02:03.250"))
        // With strict on, the same unparseable value throws instead of returning -1.
        XppBase.strict = true
        try {
            base.validateDurationUs("Duration", "d", "soon")
            fail()
        } catch (expected: XmlPullParserException) {
        }
    }

    @Test
    fun positionsIntsAndUrisFallBackInsteadOfThrowing() {
        val base = Element(XppBase.getParser("<a/>"))
        assertEquals(3L, base.validatePosition("#3"))
        // Both a bare "#" and a number without "#" give -2.
        assertEquals(-2L, base.validatePosition("#"))
        assertEquals(-2L, base.validatePosition("3"))
        // A null value returns the default of 5, but non-numeric text gives -1 rather than the
        // default.
        assertEquals(5, base.validateInt("E", "a", null, false, 5))
        assertEquals(-1, base.validateInt("E", "a", "abc", false, 5))
        // The space makes the URI invalid, so null comes back instead of an exception.
        assertNull(base.validateUri("E", "http://a b"))
    }

    @Test
    fun extensionCollectsTextAndVerificationsByType() {
        val xpp = onStart(
            """<Extension type="AdVerifications"><AdVerifications><Verification vendor="v1">
              <JavaScriptResource><![CDATA[https://127.0.0.1/omid.js]]></JavaScriptResource>
              <VerificationParameters>p=1</VerificationParameters></Verification></AdVerifications></Extension>"""
        )
        val extension = Extension(xpp)
        extension.parse()
        assertEquals(Extension.Type.AD_VERIFICATIONS, extension.typeAsEnum)
        val verification = extension.adVerifications.verificationList.single()
        assertEquals("v1", verification.vendor)
        // CDATA content is returned as-is, without its markers.
        assertEquals("https://127.0.0.1/omid.js", verification.javaScriptResource)
        assertEquals("p=1", verification.verificationParameters)
        // parse() stops on the Extension's own end tag, so the caller carries on from the next
        // sibling.
        assertEquals(XmlPullParser.END_TAG, xpp.eventType)

        val other = Extension(onStart("""<Extension type="x">hello <b>bold</b></Extension>"""))
        other.parse()
        assertEquals(Extension.Type.UNSUPPORTED, other.typeAsEnum)
        // For an unsupported type, text from nested elements is joined and their tags are dropped.
        assertEquals("hello bold", other.text)
        assertNull(other.adVerifications)
    }

    @Test
    fun vastAdFindsDurationBelowItAndRejectsRepeatedElements() {
        val ad = VastAd(onStart("""<Ad id="a"><InLine><Creatives><Creative><Linear>
            <Duration>00:00:30.500</Duration></Linear></Creative></Creatives></InLine></Ad>"""))
        ad.parse()
        assertEquals("a", ad.id)
        // The Duration four levels below Ad is found, and 00:00:30.500 becomes 30,500 ms.
        assertEquals(30_500, ad.duration)

        val base = Element(onStart("<a><b>x</b></a>"))
        try {
            // A non-null second argument marks <b> as already taken, so a further <b> is rejected.
            base.getElement("b", "already")
            fail()
        } catch (expected: XmlPullParserException) {
            assertTrue(expected.message!!.contains("Only a single <b> element"))
        }
    }

    @Test
    fun unionAllowsOneChoicePerGroup() {
        val base = Element(XppBase.getParser("<a/>"))
        // Static and IFrame form one group, "res", so only one of them may be chosen.
        base.registerUnionElements("res", "Static", "IFrame")
        base.validateChoices("res", "Static")
        try {
            base.validateChoices("res", "IFrame")
            fail()
        } catch (expected: XmlPullParserException) {
        }
    }
}
