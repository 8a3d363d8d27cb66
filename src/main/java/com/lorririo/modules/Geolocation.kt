/*
 * Gives JS the last stored location data from the private preferences file named by LOCATION.
 * setupLocationListener asks the fused provider once for the last known fix. onLocationSuccess
 * then writes latitude and longitude as floats, and getCoordinates reads those two values back.
 * getLocation reads state and postcode keys from the same file, which nothing here writes. Errors
 * are passed to TrackEventsErrors and then rejected to JS.
 */
package com.lorririo.modules

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.location.Location
import androidx.core.content.ContextCompat
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableMap
import com.google.android.gms.location.LocationServices
import com.lorririo.MainApplication
import extensions.TrackEventsErrors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class Geolocation(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext), CoroutineScope {

    companion object {
        const val LATITUDE = "latitude"
        const val LONGITUDE = "longitude"
        const val STATE = "State"
        const val POSTCODE = "postcode"
        const val LOCATION = "location"
    }

    internal val context: Context = reactContext
    /**
     * Set to true after the first call even when a SecurityException was caught, so later calls
     * return at once and never retry.
     */
    var hasListenerBeenSetup: Boolean = false
    private val job: Job = Job()

    override fun getName(): String = "Geolocation"

    /**
     * Only ACCESS_COARSE_LOCATION is checked; getCoordinates and getLocation both depend on it.
     */
    private fun isLocationAuthorised(): Boolean {
        val permission = ContextCompat.checkSelfPermission(
                reactApplicationContext,
                Manifest.permission.ACCESS_COARSE_LOCATION)
        return permission == PackageManager.PERMISSION_GRANTED
    }

    @ReactMethod
    fun getCoordinates(promise: Promise) {
        try {
            val latlng: WritableMap = Arguments.createMap()
            // Without permission, getCoordinates resolves the empty map rather than rejecting,
            // unlike getLocation.
            if (isLocationAuthorised()) {
                val latlngPref: SharedPreferences =
                        context.getSharedPreferences(LOCATION, Context.MODE_PRIVATE)
                val longi: Float = latlngPref.getFloat(LONGITUDE, 0F)
                val latitude: Float = latlngPref.getFloat(LATITUDE, 0F)
                // 0 is the getFloat default, so a zero in either value is taken as no stored fix,
                // including a real coordinate of exactly 0; JS then gets the empty map.
                if (longi == 0F || latitude == 0F) return promise.resolve(latlng)
                // Values were stored as Float, so the doubles keep only float precision; for
                // example, 0.1f widens to 0.10000000149011612.
                latlng.putDouble(LONGITUDE, longi.toDouble())
                latlng.putDouble(LATITUDE, latitude.toDouble())
            }
            promise.resolve(latlng)
        } catch (e: Throwable) {
            MainApplication.instance.TrackEventsErrors(e)
            promise.reject(e)
        }
    }

    @ReactMethod
    fun getLocation(promise: Promise) {
        try {
            val locationInfo: WritableMap = Arguments.createMap()
            if (!isLocationAuthorised()) {
                // This is thrown so the shared catch below records it and rejects the promise.
                throw Throwable("location not authorised")
            }

            val latLngPref: SharedPreferences =
                    context.getSharedPreferences(LOCATION, Context.MODE_PRIVATE)

            val state: String? = latLngPref.getString(STATE, "")
            // The empty default makes a missing key reject. Postcode is not checked and may
            // resolve as an empty string.
            if (state.isNullOrEmpty()) throw Throwable("No valid location found in shared preference")

            val postcode: String? = latLngPref.getString(POSTCODE, "")
            locationInfo.putString("state", state)
            locationInfo.putString("postcode", postcode)
            promise.resolve(locationInfo)
        } catch (e: Throwable) {
            MainApplication.instance.TrackEventsErrors(e)
            promise.reject(e)
        }
    }

    /**
     * Coroutines from this scope default to the main thread; onLocationSuccess switches to IO for
     * the preference write.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    /**
     * A null location, meaning no fix is available, leaves the stored coordinates unchanged.
     */
    internal fun onLocationSuccess(location: Location?) {
        location?.let {
            launch(Dispatchers.IO) {
                // Keep the last known coordinates for getCoordinates
                context.getSharedPreferences(LOCATION, Context.MODE_PRIVATE).edit()
                    .putFloat(LATITUDE, location.latitude.toFloat())
                    .putFloat(LONGITUDE, location.longitude.toFloat())
                    .apply()
            }
        }
    }

    @SuppressLint("MissingPermission")
    @ReactMethod
    fun setupLocationListener() {
        if (hasListenerBeenSetup) return

        try {
            val f: (Location?) -> Unit = this::onLocationSuccess
            // lastLocation delivers a single fix, and no ongoing updates are requested here. The
            // success callback runs on the main thread, which then hands off to IO.
            LocationServices.getFusedLocationProviderClient(reactApplicationContext)
                .lastLocation
                .addOnSuccessListener(f)
        } catch (se: SecurityException) {
            // Reached if the permission is missing when the client is queried; the error is only
            // recorded and nothing is sent to JS.
            MainApplication.instance.TrackEventsErrors(se)
        }
        hasListenerBeenSetup = true
    }
}
