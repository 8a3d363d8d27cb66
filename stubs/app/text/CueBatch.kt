// Stands in for Media3's CueGroup (renamed): the subtitle cues shown at one time.
package app.text

class CueBatch(@JvmField val cues: List<CharSequence>, @JvmField val presentationTimeUs: Long)
