/*
 * Pairs a query parameter key with a value that does not change.
 */
package ads.ima

internal data class StaticValueParam(val key: String, val value: String)
