/*
 * Converts milliseconds to fractional seconds; 1500 ms gives 1.5.
 */
package app.time

fun msToSeconds(ms: Long): Double = ms / 1000.0
