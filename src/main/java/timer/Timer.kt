/*
 * Gives the common stopwatch and time listener types local names.
 */
package timer

typealias Stopwatch = app.common.Stopwatch
typealias TimeListener = app.common.TimeListener
