/*
 * Sets up ad playback for one request. It asks the handler's delegate for results, builds an IMA
 * ads loader and an ExoPlayer whose media source factory pulls that loader, then prepares the
 * player with an ads media source. State is shared through the handler, which keeps extraInfo and
 * imaAdsLoader. A delegate failure is reported on the error flow, and load returns null.
 */
package ads.ima

import android.content.Context
import androidx.media3.common.AdViewProvider
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.ads.AdsLoader
import com.ixsafen.blazesdk.ads.ima.models.BlazeIMAAdRequestData
import com.ixsafen.blazesdk.ads.models.ui.BlazeContentExtraInfo
import com.ixsafen.ima.BlazeIMAAdRequestInformation
import com.ixsafen.ima.ImaHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AdsLoadingCoroutine(
    private val handler: ImaHandler,
    private val extraInfo: BlazeContentExtraInfo?,
    private val context: Context,
    private val localAdComponents: AdViewProvider,
    private val requestData: BlazeIMAAdRequestData,
    private val autoPlay: Boolean
) {

    suspend fun load(): ExoPlayer? {
        // extraInfo is stored on the handler before the delegate is called.
        handler.extraInfo = extraInfo

        val info = BlazeIMAAdRequestInformation(
            extraInfo?.current ?: emptyMap(), extraInfo ?: BlazeContentExtraInfo()
        )
        // Any Throwable from the delegate is caught here, cancellation included; its message, or
        // an empty string, is emitted on the main dispatcher.
        val result = try {
            handler.loadDelegateResults(info)
        } catch (t: Throwable) {
            withContext(Dispatchers.Main) {
                handler._adErrorEvent.emit(t.message.orEmpty())
            }
            return null
        }

        // Build the IMA ads loader and keep it on the handler for playback
        handler.imaAdsLoader = handler.buildImaAdsLoader(context, result.customIMASettings)

        // The provider reads handler.imaAdsLoader each time it is asked, not once when it is
        // built.
        val adsLoaderProvider = AdsLoader.Provider { handler.imaAdsLoader }
        val dataSourceFactory = DataSource.Factory {
            DefaultDataSource.Factory(context).createDataSource()
        }
        val mediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory)
            .setLocalAdInsertionComponents(adsLoaderProvider, localAdComponents)
        val exoPlayer = handler.buildExoPlayer(context, mediaSourceFactory)
        // If no loader was built, the player is still returned, but without a media source and
        // unprepared.
        handler.imaAdsLoader?.let { loader ->
            loader.setPlayer(exoPlayer)

            val mediaSource = handler.createAdsMediaSource(
                loader,
                dataSourceFactory,
                requestData,
                localAdComponents,
                result.appExtraParams,
                autoPlay,
                result.overrideAdTagUrl
            )
            // autoPlay reaches both the ads media source and the prepare call.
            handler.prepareWithMediaSource(exoPlayer, mediaSource, autoPlay)
        }
        return exoPlayer
    }
}
