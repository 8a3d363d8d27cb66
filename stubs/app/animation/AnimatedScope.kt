// Stands in for Compose animation's AnimatedVisibilityScope and enter/exit transitions (renamed).
package app.animation

interface AnimatedScope

typealias EnterAnimation = androidx.compose.animation.EnterTransition
typealias ExitAnimation = androidx.compose.animation.ExitTransition
