/*
 * Sealed root of the remote error types, so a `when` over it can cover every subclass in this
 * package.
 */
package app.error

sealed class AbstractErrorBase
