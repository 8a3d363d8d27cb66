/*
 * Reads optional video source settings from the React Native ReadableMap given at construction.
 * Each getter returns null when the map is absent or lacks its key. The DRM license URL and the
 * postfix parameters sit one level deeper, inside the licenses and ssai sub-maps, and are null if
 * either level is missing. Nothing is cached, so every call reads the map again.
 */
package com.lorririo.modules.video.VideoView

import com.facebook.react.bridge.ReadableMap

class Source(private val properties: ReadableMap?) {
    /**
     * These are the key names in the incoming map. license_url and postfixParams are looked up
     * inside the licenses and ssai sub-maps, not at the top level.
     */
    private val referenceIdKey = "referenceId"
    private val brightcoveIdKey = "brightcoveId"
    private val nameKey = "name"
    private val vmapKey = "vmap"
    private val licensesKey = "licenses"
    private val licenseUrlKey = "license_url"
    private val ssaiKey = "ssai"
    private val postfixParamsKey = "postfixParams"

    fun getReferenceId(): String? {
        var result: String? = null
        // When properties is null, apply skips the block and result stays null.
        properties?.apply {
            if (hasKey(referenceIdKey)) {
                result = getString(referenceIdKey)
            }
        }
        return result
    }

    fun getBrightcoveId(): String? {
        var result: String? = null
        properties?.apply {
            if (hasKey(brightcoveIdKey)) {
                result = getString(brightcoveIdKey)
            }
        }
        return result
    }

    fun getName(): String? {
        var result: String? = null
        properties?.apply {
            if (hasKey(nameKey)) {
                result = getString(nameKey)
            }
        }
        return result
    }

    fun getLicenses(): ReadableMap? {
        var result: ReadableMap? = null
        properties?.apply {
            if (hasKey(licensesKey)) {
                result = getMap(licensesKey)
            }
        }
        return result
    }

    fun getVmap(): String? {
        var result: String? = null
        properties?.apply {
            if (hasKey(vmapKey)) {
                result = getString(vmapKey)
            }
        }
        return result
    }

    fun getDrmLicenseUrl(): String? {
        var result: String? = null
        // getLicenses can return null, so the inner this?.apply guards the lookup. Example: a
        // licenses map without license_url still yields null.
        getLicenses().apply {
            this?.apply {
                if (hasKey(licenseUrlKey)) {
                    result = getString(licenseUrlKey)
                }
            }
        }
        return result
    }
    private fun getSsai(): ReadableMap? {
        var result: ReadableMap? = null
        properties?.apply {
            if (hasKey(ssaiKey)) {
                result = getMap(ssaiKey)
            }
        }
        return result
    }

    fun getPostfixParams(): String? {
        var result: String? = null
        // Same two-level lookup as getDrmLicenseUrl, but inside the ssai sub-map.
        getSsai().apply {
            this?.apply {
                if (hasKey(postfixParamsKey)) {
                    result = getString(postfixParamsKey)
                }
            }
        }
        return result
    }
}
