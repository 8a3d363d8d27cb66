// Stands in for ExoPlayer 2's DecoderReuseEvaluation: whether a decoder can be kept for a new format.
package com.google.android.exoplayer2.decoder;

public class DecoderReuseEvaluation {
    public final String decoderName;
    public final int result;

    public DecoderReuseEvaluation(String decoderName, int result) {
        this.decoderName = decoderName;
        this.result = result;
    }
}
