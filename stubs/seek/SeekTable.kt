// Stands in for Media3's FLAC SeekTable (renamed): the sample numbers of the seek points.
package seek

class SeekTable(@JvmField val positions: LongArray)
