// Stands in for Lottie's Keyframe (renamed): one key value of an animation.
package keyframe

open class Keyframe
