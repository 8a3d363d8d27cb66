package com.ixsafen.blazesdk.ads.ima.exo_player

import ads.ima.AdsLoadingCoroutine
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.media3.common.AdViewProvider
import androidx.media3.exoplayer.ExoPlayer
import com.ixsafen.blazesdk.ads.ima.models.BlazeImaAdEvent
import com.ixsafen.blazesdk.ads.ima.models.args.ImaPresenterActivityArgs
import com.ixsafen.ima.ImaHandler
import kotlinx.coroutines.flow.Flow

/**
 * The IMA presenter screen's presenter: plays the ad of the screen's args with the SDK's IMA handler
 * and passes on that handler's ad events and error messages. With ads off there is no handler.
 */
class ImaPresenterViewModel(private val handler: ImaHandler?, private val args: ImaPresenterActivityArgs?) : ViewModel() {
    /** The handler's ad events; null while ads are off. */
    val adEvents: Flow<BlazeImaAdEvent>? get() = handler?._adEvent

    /** The handler's ad error messages; null while ads are off. */
    val events: Flow<String?>? get() = handler?._adErrorEvent

    private var player: ExoPlayer? = null

    /** A player with the ad loaded, its ad views in [adViewProvider]; null with ads off, no args or a failed load. */
    suspend fun loadPlayer(context: Context, adViewProvider: AdViewProvider): ExoPlayer? {
        val handler = handler ?: return null
        val args = args ?: return null
        return AdsLoadingCoroutine(handler, args.extraInfo, context, adViewProvider, args.requestData, args.autoPlay)
            .load().also { player = it }
    }

    override fun onCleared() {
        player?.release()
        handler?.imaAdsLoader?.release()
    }
}
