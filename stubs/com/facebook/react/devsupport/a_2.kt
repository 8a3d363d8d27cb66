// Stands in for React Native's bridge dev-support manager (renamed a_2): with developer support on,
// it listens to the accelerometer through the app's ShakeDetector, which opens the developer menu;
// t asks for a JS reload.
package com.facebook.react.devsupport

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import app.shake.ShakeDetector

open class a_2(context: Context) : B_2() {
    /** The helper that gives this manager its host. */
    lateinit var b: com.facebook.react.runtime.ReactHostImplDevHelper

    /** Reloads the JS bundle; there is no JS engine here, so nothing is loaded. */
    fun t() {}

    @JvmField
    val shakeDetector = ShakeDetector(x_2(this))

    init {
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
        val accelerometer = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        if (accelerometer != null) {
            sensorManager.registerListener(shakeDetector, accelerometer, SensorManager.SENSOR_DELAY_UI)
        }
    }
}
