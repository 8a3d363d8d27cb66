/*
 * Tests static helpers on ReactiveBase (caption mapping, duration formatting, JSON array
 * conversion) and its blockingGet method. blockingGet is driven by a minimal Source subclass whose
 * subscribeActual hands the observer to a lambda. That lambda decides what the observer sees, so
 * each test scripts emissions or a thrown error directly.
 */
package app.captions

import captions.CaptionFile
import com.ixsafen.blazesdk.closed_captions.models.dto.CaptionFileDto
import com.ixsafen.blazesdk.closed_captions.models.dto.ClosedCaptionsDto
import com.ixsafen.blazesdk.closed_captions.models.ui.KnownLanguage
import com.ixsafen.blazesdk.closed_captions.models.ui.UnknownLanguage
import messages.Message
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ReactiveBaseTest {
    /**
     * The error and emit hooks do nothing, so only the subscription behaviour supplied by signal
     * matters.
     */
    private class Source(private val signal: (Qc.a_2) -> Unit) : ReactiveBase(0) {
        override fun handleError(error: Throwable) {}
        override fun emit(value: Message) {}
        override fun subscribeActual(observer: Qc.a_2) = signal(observer)
    }

    @Test
    fun captionsKeepOnlyTracksWithFiles() {
        // Files with a null URL are dropped, tracks left with no files are dropped, and a null
        // entry is skipped. A null language becomes UnknownLanguage. Here the four inputs yield
        // two tracks.
        val tracks = ReactiveBase.toClosedCaptions(listOf(
            ClosedCaptionsDto("en", listOf(CaptionFileDto(null, 1), CaptionFileDto("https://cdn.test/en.vtt", 20))),
            ClosedCaptionsDto(null, listOf(CaptionFileDto("https://cdn.test/x.vtt", null))),
            ClosedCaptionsDto("fr", listOf(CaptionFileDto(null, 3))),
            null,
        ))!!
        assertEquals(listOf(listOf(CaptionFile("https://cdn.test/en.vtt", 20)), listOf(CaptionFile("https://cdn.test/x.vtt", null))), tracks.map { it.files })
        assertEquals(listOf(KnownLanguage("en"), UnknownLanguage), tracks.map { it.language })
        // When no track survives, the result is null rather than an empty list.
        assertNull(ReactiveBase.toClosedCaptions(listOf(ClosedCaptionsDto("de", null))))
    }

    @Test
    fun durationsAndJsonLists() {
        // 3725 s is 1 h 2 min 5 s, which gives 1:02:05 with padded minutes. Below an hour only
        // m:ss is written, and the minutes are not padded (0:45).
        assertEquals(listOf("1:02:05", "2:05", "0:45"), listOf(3725L, 125L, 45L).map { ReactiveBase.formatDuration(it) })
        // Non-string entries are turned into strings, and a null array gives an empty list.
        assertEquals(listOf("a", "1"), ReactiveBase.jsonArrayToStrings(JSONArray("[\"a\", 1]")))
        assertEquals(emptyList<String>(), ReactiveBase.jsonArrayToStrings(null))
    }

    @Test
    fun blockingGetReturnsFirstValue() {
        val value = Message()
        // The first onNext value is returned, checked by identity.
        assertSame(value, Source { it.onNext(value); it.onComplete() }.blockingGet())
    }

    @Test
    fun failingSubscribeSurfacesAsNullPointerWithCause() {
        val failure = IllegalArgumentException("boom")
        val thrown = runCatching { Source { throw failure }.blockingGet() }.exceptionOrNull()
        // A throw inside subscribe does not come out as itself. blockingGet raises a
        // NullPointerException whose cause is the original error.
        assertEquals(NullPointerException::class.java, thrown!!.javaClass)
        assertSame(failure, thrown.cause)
    }
}
