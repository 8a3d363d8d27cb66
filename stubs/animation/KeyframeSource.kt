// Stands in for Lottie's keyframes wrapper (renamed): the keyframes an animation reads its value from.
package animation

import keyframe.Keyframe

interface KeyframeSource {
    fun isEmpty(): Boolean
    fun setPlaybackRate(rate: Float): Boolean
    fun getDataSource(): Keyframe
    fun getPan(): Float
    fun getSpeed(): Float
    fun setVolume(volume: Float): Boolean
}
