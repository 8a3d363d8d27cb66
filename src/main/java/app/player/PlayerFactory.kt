/*
 * Builds a PlayerController around either a passed-in player or a newly built PlaybackEngine whose
 * data source and buffering depend on the PlayerConfig mode. NORMAL mode reads through two cache
 * layers stacked over the network source and uses the default buffer settings. PREFETCH reads the
 * network source directly and uses the minimal buffer settings, which include a back-buffer value.
 * Any Throwable during creation goes to BlazeSDK.globalThrowableCatcher, and createPlayer then
 * returns null.
 */
package app.player

import allocation.BufferAllocator
import android.app.Application
import app.playback.PlayerController
import cache.CacheDataSourceFactory
import com.ixsafen.blazesdk.shared.BlazeSDK
import common.Assertions
import common.HandlerWrapper
import config.PlayerConfig
import datasource.DataSourceFactory
import datasource.HttpFactoryBuilder
import download.DownloadCaches
import engine.AnalyticsCollectorFactory
import engine.BufferLoadControl
import engine.PlaybackEngine
import engine.Player
import engine.PlayerBuilder
import engine.RenderersFactoryImpl
import engine.SupplierAdapter
import mediasource.DataSourceBridge
import upstream.UpstreamDataSourceFactory

internal class PlayerFactory {

    /**
     * Read once when the factory is created; when it is null, only the reused-player path can
     * return a controller.
     */
    val application: Application? = BlazeSDK.application

    fun createPlayer(config: PlayerConfig, reusedPlayer: Player? = null): PlayerController? {
        // A reused player skips all building, so config has no effect on this path.
        if (reusedPlayer != null) {
            return try {
                PlayerController(reusedPlayer)
            } catch (e: Throwable) {
                BlazeSDK.globalThrowableCatcher.invoke(e, null)
                null
            }
        }

        // With no application available, a new player cannot be built and null is returned.
        val context: Application = application ?: return null
        return try {
            val httpDataSourceFactory = HttpFactoryBuilder()
            httpDataSourceFactory.allowCrossProtocolRedirects = true
            val upstreamDataSourceFactory =
                createDataSourceFactory(
                    upstreamFactory = UpstreamDataSourceFactory(context, httpDataSourceFactory),
                    playerConfig = config,
                )
            val mediaSourceFactory = DataSourceBridge(upstreamDataSourceFactory)
            val loadControl = createLoadControl(playerConfig = config)
            val builder = PlayerBuilder(context)
            // Each builder write is refused once the builder has been used.
            Assertions.checkState(!builder.buildCalled)
            builder.mediaSourceFactorySupplier = SupplierAdapter(mediaSourceFactory, 1)
            Assertions.checkState(!builder.buildCalled)
            builder.analyticsCollectorFactory = AnalyticsCollectorFactory.DEFAULT
            Assertions.checkState(!builder.buildCalled)
            builder.loadControlSupplier = SupplierAdapter(loadControl, 0)
            Assertions.checkState(!builder.buildCalled)
            builder.lazyPrepare = true
            Assertions.checkState(!builder.buildCalled)
            builder.seekBackIncrementMs = 100L
            Assertions.checkState(!builder.buildCalled)
            builder.seekForwardIncrementMs = 100L
            val renderersFactory = RenderersFactoryImpl(context)
            renderersFactory.preferExtensionRenderers = true
            Assertions.checkState(!builder.buildCalled)
            builder.renderersFactorySupplier = SupplierAdapter(renderersFactory, 2)
            Assertions.checkState(!builder.buildCalled)
            // Set just before PlaybackEngine takes the builder, so any later
            // checkState(!buildCalled) on this builder fails.
            builder.buildCalled = true
            val player = PlaybackEngine(builder)
            // Looping sets repeat mode 1. Otherwise pauseAtEndOfMediaItems is turned on, and the
            // message to the internal thread is sent only when the flag actually changes.
            if (config.isLooping) {
                player.setRepeatMode(1)
            } else {
                // Runs before the flag is read or written, so the thread check comes first.
                player.verifyApplicationThread()
                if (!player.pauseAtEndOfMediaItems) {
                    player.pauseAtEndOfMediaItems = true
                    // Hands the new flag to the internal playback thread.
                    val handler = player.internalPlayer.handler
                    val message = HandlerWrapper.obtainSystemMessage()
                    message.message = handler.platformHandler.obtainMessage(23, 1, 0)
                    message.sendToTarget()
                }
            }
            // Wrapping happens inside the try, so a failure here is also reported and turns into
            // null.
            PlayerController(player)
        } catch (e: Throwable) {
            BlazeSDK.globalThrowableCatcher.invoke(e, null)
            null
        }
    }

    companion object
}

/**
 * Chooses where media bytes come from. In NORMAL mode, reads enter the partial-download cache
 * layer, whose upstream is the video-download cache layer, whose upstream is the network factory.
 * PREFETCH uses the network factory alone, with no cache.
 */
private fun createDataSourceFactory(
    upstreamFactory: UpstreamDataSourceFactory,
    playerConfig: PlayerConfig,
): DataSourceFactory {
    return when (playerConfig.mode) {
        PlayerConfig.Mode.NORMAL -> {
            val videoCacheFactory = CacheDataSourceFactory()
            videoCacheFactory.cache = DownloadCaches.videoDownloadCache
            videoCacheFactory.upstreamFactory = upstreamFactory
            videoCacheFactory.flags = 2
            val partialCacheFactory = CacheDataSourceFactory()
            partialCacheFactory.cache = DownloadCaches.partialVideoDownloadCache
            // fallbackToUpstream is set only on this outer layer, not on the video cache layer
            // beneath it.
            partialCacheFactory.fallbackToUpstream = true
            partialCacheFactory.upstreamFactory = videoCacheFactory
            partialCacheFactory.flags = 2
            partialCacheFactory
        }
        PlayerConfig.Mode.PREFETCH -> upstreamFactory
    }
}

/**
 * Pairs each mode with its buffer settings, matching the data source choice made for the same mode
 * in createDataSourceFactory.
 */
private fun createLoadControl(playerConfig: PlayerConfig): BufferLoadControl {
    return when (playerConfig.mode) {
        PlayerConfig.Mode.NORMAL -> createDefaultLoadControl()
        PlayerConfig.Mode.PREFETCH -> createMinimalLoadControl()
    }
}

/**
 * With these values every check passes: 2000 ≥ 0 twice, 2000 ≥ 2000 twice, and 50000 ≥ 2000.
 * Changing a value so that a check fails makes assertGreaterOrEqual fail before BufferLoadControl
 * is constructed.
 */
internal fun createDefaultLoadControl(): BufferLoadControl {
    val minBufferMs = 2000
    val maxBufferMs = 50000
    val bufferForPlaybackMs = 2000
    val bufferForPlaybackAfterRebufferMs = 2000
    BufferLoadControl.assertGreaterOrEqual(bufferForPlaybackMs, 0, "bufferForPlaybackMs", "0")
    BufferLoadControl.assertGreaterOrEqual(bufferForPlaybackAfterRebufferMs, 0, "bufferForPlaybackAfterRebufferMs", "0")
    BufferLoadControl.assertGreaterOrEqual(minBufferMs, bufferForPlaybackMs, "minBufferMs", "bufferForPlaybackMs")
    BufferLoadControl.assertGreaterOrEqual(minBufferMs, bufferForPlaybackAfterRebufferMs, "minBufferMs", "bufferForPlaybackAfterRebufferMs")
    BufferLoadControl.assertGreaterOrEqual(maxBufferMs, minBufferMs, "maxBufferMs", "minBufferMs")
    return BufferLoadControl(
        BufferAllocator(),
        minBufferMs,
        maxBufferMs,
        bufferForPlaybackMs,
        bufferForPlaybackAfterRebufferMs,
        true,
        0,
        false,
    )
}

/**
 * Differs from the default settings: the maximum is 60000, the first value needed before playback
 * is 1000, and a backBufferDurationMs of 1000 is checked to be ≥ 0. Both boolean arguments are the
 * opposite of the default's.
 */
internal fun createMinimalLoadControl(): BufferLoadControl {
    val minBufferMs = 2000
    val maxBufferMs = 60000
    val bufferForPlaybackMs = 1000
    val bufferForPlaybackAfterRebufferMs = 2000
    val backBufferDurationMs = 1000
    BufferLoadControl.assertGreaterOrEqual(bufferForPlaybackMs, 0, "bufferForPlaybackMs", "0")
    BufferLoadControl.assertGreaterOrEqual(bufferForPlaybackAfterRebufferMs, 0, "bufferForPlaybackAfterRebufferMs", "0")
    BufferLoadControl.assertGreaterOrEqual(minBufferMs, bufferForPlaybackMs, "minBufferMs", "bufferForPlaybackMs")
    BufferLoadControl.assertGreaterOrEqual(minBufferMs, bufferForPlaybackAfterRebufferMs, "minBufferMs", "bufferForPlaybackAfterRebufferMs")
    BufferLoadControl.assertGreaterOrEqual(maxBufferMs, minBufferMs, "maxBufferMs", "minBufferMs")
    BufferLoadControl.assertGreaterOrEqual(backBufferDurationMs, 0, "backBufferDurationMs", "0")
    return BufferLoadControl(
        BufferAllocator(),
        minBufferMs,
        maxBufferMs,
        bufferForPlaybackMs,
        bufferForPlaybackAfterRebufferMs,
        false,
        backBufferDurationMs,
        true,
    )
}
