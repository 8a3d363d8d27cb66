package app.stories

import com.ixsafen.blazesdk.ads.custom_native.models.BlazeCustomNativeAdModel
import com.ixsafen.blazesdk.ads.custom_native.models.BlazeTrackingPixel
import com.ixsafen.blazesdk.shared.BlazeSDK
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/** The custom native ad on the page shown, and the calls to its tracking pixels. */
class CustomNativeAds(private val client: OkHttpClient = OkHttpClient()) {
    var model: BlazeCustomNativeAdModel? = null

    fun pixelFor(event: BlazeTrackingPixel.PixelAdsEvents): BlazeTrackingPixel? =
        model?.trackingPixels?.firstOrNull { it.event == event }

    /** Calls the pixel's address in the background; a failed call is reported to the SDK's catcher. */
    fun sendPixel(pixel: BlazeTrackingPixel) {
        client.newCall(Request.Builder().url(pixel.url).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = BlazeSDK.globalThrowableCatcher(e, pixel.url)

            override fun onResponse(call: Call, response: Response) = response.close()
        })
    }
}
