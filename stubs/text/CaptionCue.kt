// Stand-in for Media3's text cue (renamed in this build); EMPTY marks a gap between cues.
package text

class CaptionCue(@JvmField val text: CharSequence?) {
    companion object {
        @JvmField val EMPTY = CaptionCue("")
    }
}
