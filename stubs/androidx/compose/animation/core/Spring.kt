// Stands in for Compose animation's spring spec (an AAR): damping and stiffness of a spring animation.
package androidx.compose.animation.core

data class SpringSpec<T>(val dampingRatio: Float, val stiffness: Float)

fun <T> spring(dampingRatio: Float = 1f, stiffness: Float = 1500f): SpringSpec<T> = SpringSpec(dampingRatio, stiffness)
