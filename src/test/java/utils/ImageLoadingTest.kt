/*
 * Checks ImageView.loadAndCacheImage against a local HttpServer that serves a 4x3 PNG and counts
 * requests. Loading the same URL a second time is expected to give the very same Bitmap object
 * without another request, so the first load must fill an in-memory cache.
 */
package utils

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ImageLoadingTest {
    private var hits = 0
    /**
     * A 4x3 bitmap saved as PNG, so a width of 4 identifies the decoded image.
     */
    private val png = ByteArrayOutputStream().also {
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/badge.png") { exchange ->
            hits++
            exchange.sendResponseHeaders(200, png.size.toLong())
            exchange.responseBody.use { it.write(png) }
        }
        start()
    }

    @After
    fun stop() = server.stop(0)

    /**
     * Checks every 20 ms for up to 10 seconds, running the main looper each time so posted UI work
     * can set the drawable.
     */
    private fun show(url: String): Bitmap {
        val view = ImageView(RuntimeEnvironment.getApplication())
        view.loadAndCacheImage(url)
        val deadline = System.currentTimeMillis() + 10_000
        while (view.drawable !is BitmapDrawable && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        // If the deadline passes first, this cast fails and ends the test.
        return (view.drawable as BitmapDrawable).bitmap
    }

    @Test
    fun imageIsFetchedOnceThenShownFromTheMemoryCache() {
        val url = "http://127.0.0.1:${server.address.port}/badge.png"
        val first = show(url)
        assertEquals(4, first.width)
        // assertSame requires the very same Bitmap object, not just an equal one.
        assertSame(first, show(url))
        // Only one request reached the server, for both loads.
        assertEquals(1, hits)
    }
}
