/*
 * Sealed root for failures, so any subclass must be declared in this package and module.
 */
package app.error

sealed class AbstractFailureBase
