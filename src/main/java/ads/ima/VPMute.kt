/*
 * Holds only a query parameter key, with no value attached.
 */
package ads.ima

internal data class VPMute(val key: String)
