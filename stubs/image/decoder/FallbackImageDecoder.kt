// Stands in for Coil's SvgDecoder (renamed); the SVG renderer is absent here, it only keeps what it decodes.
package image.decoder

import e4.DecodeResult
import g4.DecodeSource
import p4.DecodeOptions

class FallbackImageDecoder(val source: DecodeSource, val options: DecodeOptions) : DecodeResult
