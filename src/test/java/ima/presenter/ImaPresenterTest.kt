/*
 * Robolectric tests of ImaPresenterActivity playing IMA ads. start launches the screen with the
 * args in its intent. It idles the main looper until a player is attached or the screen is
 * finishing, while the SDK's coroutines run on other threads. Each test drives BlazeSDK's
 * ImaHandler through the ad event and error forwarders and checks whether the screen finishes. Ads
 * are switched off after every test because BlazeIMA keeps that setting between tests.
 */
package ima.presenter

import ads.ima.AdErrorForwarder
import ads.ima.AdEventForwarder
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.media3.exoplayer.ExoPlayer
import com.google.ads.interactivemedia.v3.api.AdError
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.ixsafen.blazesdk.ads.ima.exo_player.ImaPresenterActivity
import com.ixsafen.blazesdk.ads.ima.models.BlazeIMAAdRequestData
import com.ixsafen.blazesdk.ads.ima.models.args.ImaPresenterActivityArgs
import com.ixsafen.blazesdk.ads.models.ui.BlazeContentExtraInfo
import com.ixsafen.blazesdk.shared.BlazeSDK
import com.ixsafen.ima.BlazeIMA
import com.ixsafen.ima.BlazeIMAAdRequestInformation
import com.ixsafen.ima.BlazeIMADelegate
import com.ixsafen.ima.ImaHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImaPresenterTest {
    /**
     * Ad tag with custom params a=1, extra info whose current map holds c=2, and a true flag.
     */
    private val args = ImaPresenterActivityArgs(
        BlazeIMAAdRequestData("https://ads.test/tag", mapOf("a" to "1"), null), BlazeContentExtraInfo(current = mapOf("c" to "2")), true
    )

    @After
    fun adsOff() = BlazeIMA.disableAds()

    private fun start(): ImaPresenterActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ImaPresenterActivity::class.java)
            .putExtra(ImaPresenterActivity.ARGS_KEY, args)
        val activity = Robolectric.buildActivity(ImaPresenterActivity::class.java, intent).setup().get()
        // Returns once a player is set or the activity is finishing, whichever the setup leads to.
        settle { activity.viewBinding().playerView.player != null || activity.isFinishing }
        return activity
    }

    /** Idles the main looper until [done], while the SDK's coroutines run on their own threads. */
    private fun settle(done: () -> Boolean) {
        // Gives up after 10 seconds without failing, leaving the caller's own assertion to report
        // the timeout.
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            // The short sleep lets the background coroutines progress between idles.
            Thread.sleep(10)
        }
    }

    private fun handler(): ImaHandler = BlazeSDK.imaHandler!!

    /**
     * A minimal ad event that carries only a type, with no ad attached.
     */
    private fun event(type: AdEvent.AdEventType) = object : AdEvent {
        override fun getType() = type
        override fun getAd() = null
    }

    @Test
    fun screenPlaysTheAdInItsPlayerViewAndClosesWhenAllAdsAreDone() {
        BlazeIMA.enableAds(object : BlazeIMADelegate {
            // The delegate adds k from the content extra info, so the tag must gain k=2.
            override suspend fun additionalIMATagQueryParams(requestData: BlazeIMAAdRequestInformation) =
                mapOf("k" to requestData.contentExtraInfo.getValue("c"))
        })
        val activity = start()

        val player = activity.viewBinding().playerView.player as ExoPlayer
        val adTag = player.currentMediaItem!!.localConfiguration!!.adsConfiguration!!.adTagUri
        // Clearing the query leaves exactly the configured tag, so the params were appended to it.
        assertEquals("https://ads.test/tag", adTag.buildUpon().clearQuery().build().toString())
        assertEquals("2", adTag.getQueryParameter("k"))
        // The request's own custom params map, a=1, ends up encoded in cust_params.
        assertEquals("a=1", adTag.getQueryParameter("cust_params"))
        assertTrue(player.playWhenReady)
        // The ads loader must drive the same player the screen shows, and the handler keeps the
        // args' extra info object itself.
        assertSame(player, handler().imaAdsLoader!!.player)
        assertSame(args.extraInfo, handler().extraInfo)

        AdEventForwarder(handler()).onAdEvent(event(AdEvent.AdEventType.STARTED))
        // After STARTED the screen must stay open; only ALL_ADS_COMPLETED below closes it.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
        AdEventForwarder(handler()).onAdEvent(event(AdEvent.AdEventType.ALL_ADS_COMPLETED))
        settle { activity.isFinishing }
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anAdErrorClosesTheScreen() {
        // Enabled without a delegate, so no extra query params are added.
        BlazeIMA.enableAds()
        val activity = start()
        assertFalse(activity.isFinishing)

        AdErrorForwarder(handler()).onAdError(object : AdErrorEvent {
            // An error event alone, with no ad event before it, must close the screen.
            override fun getError() = AdError("no fill")
        })
        settle { activity.isFinishing }
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withAdsOffTheScreenClosesWithNothingToPlay() {
        val activity = start()
        // Ads were never enabled, so no player is attached and the screen finishes at once.
        assertNull(activity.viewBinding().playerView.player)
        assertTrue(activity.isFinishing)
    }
}
