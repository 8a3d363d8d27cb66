/*
 * Declares a provider contract whose single operation stops tracking.
 */
package com.lorririo.modules.tracking.providers

interface TrackingProvider<T> {
    fun stopTracking()
}
