// Stand-in for the OM SDK's (partner build) Omid entry point: activation with an API version.
package com.iab.omid.library.ninecomau

import android.content.Context

object Omid {
    private var active = false

    @JvmStatic
    fun isActive() = active

    /** Activates for a "major.minor.patch" version of API 1. */
    @JvmStatic
    fun activateWithOmidApiVersion(version: String, context: Context): Boolean {
        active = version.split(".").firstOrNull() == "1"
        return active
    }
}
