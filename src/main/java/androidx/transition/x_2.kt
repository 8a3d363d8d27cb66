/*
 * Gathers many single-method callback interfaces into one object. Most of its methods pass their
 * arguments unchanged to a static helper on another class and return that helper's result. Its
 * only state is the immutable field a, set at construction. Most methods ignore a. The methods
 * that switch on it pick a target only by exact match and send every unmatched value to a final
 * default branch. An instance therefore acts as a distinct callback only for the value it was
 * built with.
 */
package androidx.transition

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.view.SurfaceView

import com.brightcove.player.ads.ExoAdPlayer
import com.brightcove.player.analytics.IAnalyticsErrorListener
import com.brightcove.player.analytics.InteractivityAnalyticsRequest
import com.brightcove.player.mediacontroller.TimedThumbnailFilter
import com.brightcove.player.render.TrackSelectionOverrideCreator
import com.facebook.react.ReactNativeHost
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.UIManager
import com.facebook.react.bridge.UIManagerProvider
import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.analytics.PlayerId
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.extractor.Extractor
import com.google.android.exoplayer2.extractor.ExtractorInput
import com.google.android.exoplayer2.extractor.TrackOutput
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor
import com.google.android.exoplayer2.metadata.id3.Id3Decoder
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.source.ads.AdPlaybackState
import com.google.android.exoplayer2.source.chunk.BundledChunkExtractor
import com.google.android.exoplayer2.source.chunk.ChunkExtractor
import com.google.android.exoplayer2.source.chunk.MediaParserChunkExtractor
import com.google.android.exoplayer2.source.hls.HlsExtractorFactory
import com.google.android.exoplayer2.source.hls.HlsMediaChunkExtractor
import com.google.android.exoplayer2.source.hls.MediaParserHlsMediaChunkExtractor
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.text.CueGroup
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride
import com.google.android.exoplayer2.upstream.BandwidthMeter
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory
import com.google.android.exoplayer2.util.DebugViewProvider
import com.google.android.exoplayer2.util.FlagSet
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.exoplayer2.util.TimestampAdjuster
import com.google.android.exoplayer2.video.ColorInfo
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.material.carousel.MaskableFrameLayout
import com.google.android.material.shape.CornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.platforminfo.LibraryVersionComponent

import cache.CacheKey
import functions.Predicate

import java.lang.reflect.Constructor

// Shared callback object; the value passed in selects which target the multi-target callbacks forward to.
class x_2(@JvmField val a: Int) : y_2, Predicate<CacheKey>, BandwidthMeter.EventListener, IAnalyticsErrorListener, TimedThumbnailFilter, TrackSelectionOverrideCreator, UIManagerProvider, ListenerSet.IterationFinishedEvent<Any>, Bundleable.Creator<Bundleable>, DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier, Id3Decoder.FramePredicate, ChunkExtractor.Factory, HlsExtractorFactory, CacheKeyFactory, DebugViewProvider, ShapeAppearanceModel.CornerSizeUnaryOperator, TextInputLayout.LengthCounter, LibraryVersionComponent.VersionExtractor<Any> {

    /**
     * Ignores a, hands the corner size straight to MaskableFrameLayout.a and returns whatever that
     * gives back.
     */
    override fun apply(size: CornerSize): CornerSize {
        return MaskableFrameLayout.a(size)
    }

    /**
     * Accepts every cache key, whatever its content and whatever a holds, so any test made through
     * this predicate passes.
     */
    override fun apply(o: CacheKey): Boolean {
        return true
    }

    /**
     * Sends one transition event to one listener and never reads flag. Only 0 and 1 are matched
     * exactly, so any other a, for example 5, delivers onTransitionResume.
     */
    override fun b(listener: w_2, transition: z_2, flag: Boolean) {
        when (a) {
            0 -> listener.onTransitionCancel(transition)
            1 -> listener.onTransitionPause(transition)
            else -> listener.onTransitionResume(transition)
        }
    }

    /**
     * The key string comes entirely from CacheKeyFactory.a, and this instance adds nothing to the
     * spec.
     */
    override fun buildCacheKey(spec: DataSpec): String {
        return CacheKeyFactory.a(spec)
    }

    override fun countLength(editable: Editable): Int {
        return TextInputLayout.b(editable)
    }

    override fun create(
        array: TrackGroupArray,
        index: Int,
        parameters: DefaultTrackSelector.Parameters
    ): TrackSelectionOverride {
        return TrackSelectionOverrideCreator.d(array, index, parameters)
    }

    override fun createExtractor(
        uri: Uri,
        format: Format,
        streams: List<Format>,
        adjuster: TimestampAdjuster,
        headers: Map<String, List<String>>,
        input: ExtractorInput,
        playerId: PlayerId
    ): HlsMediaChunkExtractor {
        // All seven arguments pass through in their given order. Because a is not consulted here,
        // every instance yields the MediaParser-based HLS extractor.
        return MediaParserHlsMediaChunkExtractor.a(
            uri,
            format,
            streams,
            adjuster,
            headers,
            input,
            playerId
        )
    }

    override fun createProgressiveMediaExtractor(
        index: Int,
        format: Format,
        flag: Boolean,
        streams: List<Format>,
        output: TrackOutput,
        playerId: PlayerId
    ): ChunkExtractor {
        // Only exactly 17 selects the bundled extractor. Every other value, including 0, falls to
        // the MediaParser-based one with the same six arguments.
        when (a) {
            17 -> return BundledChunkExtractor.a(
                index,
                format,
                flag,
                streams,
                output,
                playerId
            )
            else -> return MediaParserChunkExtractor.a(
                index,
                format,
                flag,
                streams,
                output,
                playerId
            )
        }
    }

    override fun createUIManager(context: ReactApplicationContext): UIManager {
        return ReactNativeHost.a(context)
    }

    override fun evaluate(first: Int, second: Int, third: Int, fourth: Int, fifth: Int): Boolean {
        // When a is 13, the five-int check goes to Mp3Extractor.b. Any other a goes to
        // Id3Decoder.a with the same arguments in the same order.
        when (a) {
            13 -> return Mp3Extractor.b(first, second, third, fourth, fifth)
            else -> return Id3Decoder.a(first, second, third, fourth, fifth)
        }
    }

    override fun extract(o: Any): String {
        when (a) {
            // o is cast to Context before either call, so a non-Context argument throws
            // ClassCastException. A value of 28 picks helper c, and everything else picks helper
            // b.
            28 -> return FirebaseCommonRegistrar.c(o as Context)
            else -> return FirebaseCommonRegistrar.b(o as Context)
        }
    }

    override fun filter(list: List<Cue>): List<Cue> {
        return TimedThumbnailFilter.c(list)
    }

    override fun fromBundle(bundle: Bundle): Bundleable {
        // One Bundle entry point has seven possible outcomes. The values 10, 15, 16, 20, 21 and 24
        // each pick a listed type. Any other value, such as 0 or 17, decodes as VideoSize, so an
        // instance built for an unrelated interface still returns a VideoSize here.
        when (a) {
            10 -> return AudioAttributes.a(bundle)
            15 -> return AdPlaybackState.a(bundle)
            16 -> return AdPlaybackState.AdGroup.a(bundle)
            20 -> return Cue.a(bundle)
            21 -> return CueGroup.a(bundle)
            24 -> return ColorInfo.a(bundle)
            else -> return VideoSize.a(bundle)
        }
    }

    override fun getConstructor(): Constructor<out Extractor?> {
        // When a is 11, the constructor comes from DefaultExtractorsFactory.b, and all other
        // values take c. The Constructor is returned as is, and no Extractor is created in this
        // method.
        when (a) {
            11 -> return DefaultExtractorsFactory.b()
            else -> return DefaultExtractorsFactory.c()
        }
    }

    override fun getDebugPreviewSurfaceView(
        first: Int,
        second: Int
    ): SurfaceView {
        return DebugViewProvider.e(first, second)
    }

    override fun invoke(o: Any, flagSet: FlagSet) {
        // o is cast to AnalyticsListener, so any other object type throws ClassCastException. The
        // flag set is forwarded untouched.
        DefaultAnalyticsCollector.i(o as AnalyticsListener, flagSet)
    }

    override fun onAnalyticsError(e: Throwable) {
        // The error is handed to InteractivityAnalyticsRequest.a and is not rethrown here.
        InteractivityAnalyticsRequest.a(e)
    }

    override fun onBandwidthSample(elapsedMs: Int, bytes: Long, bitsPerSecond: Long) {
        // The three sample values keep the order they arrive in: elapsed milliseconds, byte count
        // and bits per second.
        ExoAdPlayer.h(elapsedMs, bytes, bitsPerSecond)
    }
}
