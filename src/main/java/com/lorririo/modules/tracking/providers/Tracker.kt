/*
 * Names each supported tracking provider, converts between a case and its external string name in
 * both directions, and builds the matching Trackable from creation params. For every case,
 * init(getRawValue()) returns that same case.
 */
package com.lorririo.modules.tracking.providers

import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.lorririo.modules.tracking.providers.adobe.Adobe
import com.lorririo.modules.tracking.providers.moat.Moat
import com.lorririo.modules.tracking.providers.mux.Mux
import com.lorririo.modules.tracking.providers.nielsen.Nielsen
import app.player.tracking.VideoTrackingPlugin
import app.cylalix.AdSessionModule
import java.io.IOException
import java.net.URISyntaxException

enum class Tracker {
    adobe,
    moat,
    nielsen,
    mux,
    om,
    NPAW;

    /**
     * Returns the external name; om maps to "OpenMeasurement" rather than to its case name.
     */
    fun getRawValue(): String {
        return when (this) {
            Tracker.moat -> "Moat"
            Tracker.nielsen -> "Nielsen"
            Tracker.adobe -> "Adobe"
            Tracker.mux -> "Mux"
            Tracker.om -> "OpenMeasurement"
            Tracker.NPAW -> "NPAW"
        }
    }

    @Throws(
        GooglePlayServicesNotAvailableException::class,
        GooglePlayServicesRepairableException::class,
        IOException::class,
        URISyntaxException::class
    )
    /**
     * Builds a new provider on every call and passes params through unchanged. Constructors can
     * throw: the Moat constructor reads the advertising id through Google Play services, which is
     * why those exceptions are declared.
     */
    fun trackable(params: HashMap<String,Any?>?) : Trackable {
        return when (this) {
            Tracker.adobe -> Adobe(params)
            Tracker.moat -> Moat(params)
            Tracker.nielsen -> Nielsen(params)
            Tracker.mux -> Mux(params)
            Tracker.om -> AdSessionModule(params)
            Tracker.NPAW -> VideoTrackingPlugin(params)
        }
    }

    companion object {
        /**
         * Matching is exact and case-sensitive, so "moat" or "om" return null; only the six
         * strings from getRawValue resolve.
         */
        fun init(rawValue: String): Tracker? {
            return when (rawValue) {
                "Moat" -> Tracker.moat
                "Nielsen" -> Tracker.nielsen
                "Adobe" -> Tracker.adobe
                "Mux" -> Tracker.mux
                "OpenMeasurement" -> Tracker.om
                "NPAW" -> Tracker.NPAW
                else -> null
            }
        }
    }
}
