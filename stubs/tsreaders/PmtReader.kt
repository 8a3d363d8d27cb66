// Stands in for ExoPlayer's TsExtractor PMT reader (renamed): reads the program map of one PID.
package tsreaders

import ts.TsExtractor

class PmtReader(@JvmField val extractor: TsExtractor, @JvmField val pid: Int)
