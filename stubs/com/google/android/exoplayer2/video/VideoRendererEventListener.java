// Stands in for ExoPlayer 2's VideoRendererEventListener: video renderer callbacks, and the dispatcher
// whose posted calls (f, j, b, i) hand one event to its listener.
package com.google.android.exoplayer2.video;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;

public interface VideoRendererEventListener {
    default void onVideoSizeChanged(VideoSize videoSize) {}
    default void onVideoDecoderReleased(String decoderName) {}
    default void onVideoCodecError(Exception videoCodecError) {}
    default void onVideoInputFormatChanged(Format format, DecoderReuseEvaluation decoderReuseEvaluation) {}

    /**
     * Unlike ExoPlayer's dispatcher, this one is built without a Handler, so nothing posts; f, j,
     * b and i call the listener directly.
     */
    final class EventDispatcher {
        public final VideoRendererEventListener listener;

        public EventDispatcher(VideoRendererEventListener listener) {
            this.listener = listener;
        }

        public static void f(EventDispatcher dispatcher, VideoSize videoSize) {
            dispatcher.listener.onVideoSizeChanged(videoSize);
        }

        public static void j(EventDispatcher dispatcher, String decoderName) {
            dispatcher.listener.onVideoDecoderReleased(decoderName);
        }

        public static void b(EventDispatcher dispatcher, Exception error) {
            dispatcher.listener.onVideoCodecError(error);
        }

        public static void i(EventDispatcher dispatcher, Format format, DecoderReuseEvaluation evaluation) {
            dispatcher.listener.onVideoInputFormatChanged(format, evaluation);
        }
    }
}
