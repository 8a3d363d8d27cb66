/*
 * Exposes app.common.Stopwatch under the common package.
 */
package common

typealias Stopwatch = app.common.Stopwatch
