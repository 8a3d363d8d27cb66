package common

/**
 * The SDK's name for Kotlin's Unit: the value of a result that carries nothing.
 */
typealias UnitValue = Unit
