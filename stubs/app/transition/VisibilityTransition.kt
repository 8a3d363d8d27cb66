// Stands in for Compose animation's Transition under its renamed name.
package app.transition

typealias VisibilityTransition = androidx.compose.animation.core.Transition<*>
