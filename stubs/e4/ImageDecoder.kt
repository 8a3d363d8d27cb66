// Stands in for Coil's Decoder.Factory and Decoder (renamed): a factory picks a decoder for a fetched source.
package e4

import g4.DecodeInput
import p4.DecodeOptions

interface ImageDecoder {
    fun decode(input: DecodeInput, options: DecodeOptions): DecodeResult?
}

/** The decoder a factory picked for one source. */
interface DecodeResult
