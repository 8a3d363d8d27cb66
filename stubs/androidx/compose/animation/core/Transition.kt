// Stands in for Compose animation's Transition (an AAR): the state a transition is in; no animation runs.
package androidx.compose.animation.core

class Transition<S>(val currentState: S)
