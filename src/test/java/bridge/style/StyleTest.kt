package bridge.style

import okio.Buffer
import okio.ForwardingSource
import okio.buffer
import org.junit.Assert.assertTrue
import org.junit.Test

class StyleTest {
    @Test
    fun closingTheResponseBodyClosesTheWrappedSource() {
        var closed = false
        val source = object : ForwardingSource(Buffer().writeUtf8("body")) {
            override fun close() {
                closed = true
                super.close()
            }
        }.buffer()
        SourceResponseBody(source).close()
        assertTrue(closed)
    }
}
