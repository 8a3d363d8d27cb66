/*
 * Tests the IMA ad path. AdTagUrlBuilder turns request data into an ad tag URI carrying player,
 * advertising and custom parameters. AdEventForwarder and AdErrorForwarder pass SDK callbacks to
 * an ImaHandler, which emits them on its flows and tells its delegate. loadDelegateResults gathers
 * the delegate's tag parameters, tag override and SDK settings into one DelegateResults.
 */
package ads.ima

import android.app.Application
import android.net.Uri
import android.os.Looper
import com.google.ads.interactivemedia.v3.api.Ad
import com.google.ads.interactivemedia.v3.api.AdError
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.ixsafen.blazesdk.ads.ima.BlazeIMAHandlerEventType
import com.ixsafen.blazesdk.ads.ima.models.BlazeIMAAdRequestData
import com.ixsafen.blazesdk.ads.ima.models.BlazeImaAdEvent
import com.ixsafen.blazesdk.ads.ima.models.BlazeImaAdInfo
import com.ixsafen.blazesdk.ads.models.ui.BlazeAdProvider
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings
import com.ixsafen.blazesdk.ads.models.ui.BlazeContentExtraInfo
import com.ixsafen.ima.BlazeIMAAdRequestInformation
import com.ixsafen.ima.BlazeIMADelegate
import com.ixsafen.ima.ImaHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImaTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun adTagGetsRequestParamsAdvertisingIdsAndMergedCustomParams() {
        val data = BlazeIMAAdRequestData(
            "https://ads.test/tag?sz=640x480&cust_params=x%3D1",
            linkedMapOf("a" to "1", "b" to "2"),
            BlazeAdProvider.ANIVIEW
        )
        // The third argument sets vpmute: 1 here and 0 in the next test. The extra map is appended
        // as ordinary query parameters, so "a b" reads back decoded.
        val uri = runBlocking { AdTagUrlBuilder().buildAdTagUri(data, mapOf("extra" to "a b"), true, context) }

        assertEquals("640x480", uri.getQueryParameter("sz"))
        assertEquals("1", uri.getQueryParameter("vpmute"))
        assertEquals("1", uri.getQueryParameter("plcmt"))
        assertEquals("midroll", uri.getQueryParameter("vpos"))
        assertEquals("auto", uri.getQueryParameter("vpa"))
        // With a provider set, the package-name and advertising-id parameters are added.
        assertEquals(context.packageName, uri.getQueryParameter("AV_APPPKGNAME"))
        assertEquals("00000000-0000-0000-0000-000000000000", uri.getQueryParameter("AV_AID"))
        // The tag's own cust_params value x=1 comes first, and the custom map follows in insertion
        // order, all inside a single cust_params parameter.
        assertEquals(listOf("x=1&a=1&b=2"), uri.getQueryParameters("cust_params"))
        assertEquals("a b", uri.getQueryParameter("extra"))
    }

    @Test
    fun noProviderLeavesOutAdvertisingParamsAndNoTagGivesEmptyUri() {
        val data = BlazeIMAAdRequestData("https://ads.test/tag", emptyMap(), null)
        val uri = runBlocking { AdTagUrlBuilder().buildAdTagUri(data, null, false, context) }

        assertEquals("0", uri.getQueryParameter("vpmute"))
        // A null provider leaves out the advertising parameters, and an empty custom map adds no
        // cust_params.
        assertNull(uri.getQueryParameter("AV_AID"))
        assertNull(uri.getQueryParameter("cust_params"))
        // Without request data there is no tag to build on, so the result is Uri.EMPTY.
        assertEquals(Uri.EMPTY, runBlocking { AdTagUrlBuilder().buildAdTagUri(null, null, false, context) })
    }

    @Test
    fun imaEventsAndErrorsReachTheFlowsAndTheDelegate() {
        val told = mutableListOf<String>()
        val handler = ImaHandler(object : BlazeIMADelegate {
            override fun onIMAAdEvent(eventType: BlazeIMAHandlerEventType, adInfo: BlazeImaAdInfo?) {
                told += "$eventType ${adInfo?.adId}"
            }

            override fun onIMAAdError(errMsg: String) {
                told += errMsg
            }
        })
        val events = mutableListOf<BlazeImaAdEvent>()
        val errors = mutableListOf<String?>()
        // Both collectors run on the handler's own scope. Idling the main looper lets them start
        // collecting before anything is forwarded.
        handler.scope.launch { handler._adEvent.collect { events += it } }
        handler.scope.launch { handler._adErrorEvent.collect { errors += it } }
        shadowOf(Looper.getMainLooper()).idle()

        // STARTED is mapped to AD_STARTED, and the ad's id and title are carried into
        // BlazeImaAdInfo.
        AdEventForwarder(handler).onAdEvent(event(AdEvent.AdEventType.STARTED))
        // a type the SDK does not pass on is dropped
        AdEventForwarder(handler).onAdEvent(event(AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED))
        val error = AdError("no fill")
        AdErrorForwarder(handler).onAdError(object : AdErrorEvent {
            override fun getError() = error
        })
        // Idling again lets the collectors receive the values just emitted.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(BlazeImaAdEvent(BlazeImaAdInfo("ad1", "Ad"), BlazeIMAHandlerEventType.AD_STARTED)), events)
        assertEquals(listOf("no fill"), errors)
        // The delegate gets the event type with the ad id, and the error as the AdError's string
        // form. The error flow gets only the message.
        assertEquals(listOf("AD_STARTED ad1", error.toString()), told)
        assertFalse(told.any { it.startsWith("CONTENT") })
    }

    @Test
    fun delegateIsAskedForTagParamsOverrideAndSettingsAndItsFailureReachesTheCaller() {
        val settings = ImaSdkSettings()
        val info = BlazeIMAAdRequestInformation(mapOf("k" to "v"), BlazeContentExtraInfo())
        val handler = ImaHandler(object : BlazeIMADelegate {
            override suspend fun additionalIMATagQueryParams(requestData: BlazeIMAAdRequestInformation) = requestData.contentExtraInfo
            override suspend fun overrideAdTagUrl(requestData: BlazeIMAAdRequestInformation) = "https://ads.test/other"
            override suspend fun customIMASettings(requestData: BlazeIMAAdRequestInformation) = settings
        })
        // The delegate's three suspend answers are gathered into one DelegateResults, and the
        // settings object comes through as the very same instance.
        val results = runBlocking { handler.loadDelegateResults(info) }
        assertEquals(mapOf("k" to "v"), results.appExtraParams)
        assertEquals("https://ads.test/other", results.overrideAdTagUrl)
        assertSame(settings, results.customIMASettings)

        // no delegate: no params, no override, no settings
        assertEquals(DelegateResults(emptyMap(), null, null), runBlocking { ImaHandler(null).loadDelegateResults(info) })

        val failing = ImaHandler(object : BlazeIMADelegate {
            override suspend fun overrideAdTagUrl(requestData: BlazeIMAAdRequestInformation): String? = error("app failure")
        })
        // A delegate failure is not caught: the IllegalStateException from error() comes out of
        // runBlocking with its message intact.
        val thrown = runCatching { runBlocking { failing.loadDelegateResults(info) } }.exceptionOrNull()
        assertTrue(thrown is IllegalStateException && thrown.message == "app failure")
    }

    /**
     * This AdEvent's ad always has id ad1 and title Ad, so only the event type changes between
     * calls.
     */
    private fun event(type: AdEvent.AdEventType) = object : AdEvent {
        override fun getType() = type
        override fun getAd() = object : Ad {
            override fun getAdId() = "ad1"
            override fun getTitle() = "Ad"
        }
    }
}
