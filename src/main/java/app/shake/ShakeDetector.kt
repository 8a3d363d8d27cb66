/*
 * Counts strong accelerometer readings whose sign flipped on one axis, processing events no closer
 * together than a short timeout. After 16 such readings it resets its counters and stored axis
 * values and calls w on listener.a. If more than the long timeout passes since the last counted
 * reading, the count and axis values drop back to zero.
 */
package app.shake

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.facebook.react.devsupport.a_2
import com.facebook.react.devsupport.x_2
import kotlin.math.abs

class ShakeDetector(private val listener: x_2) : SensorEventListener {
    private var sensorManager: SensorManager? = null
    private var lastTimestamp: Long = 0
    private var lastX = 0.0f
    private var lastY = 0.0f
    private var lastZ = 0.0f
    private var shakeCount = 0
    private var lastShakeTime: Long = 0

    override fun onSensorChanged(event: SensorEvent) {
        val now = event.timestamp
        // Events closer than the short timeout to the last processed one are dropped without
        // updating lastTimestamp.
        if (now - lastTimestamp < TimeConstants.SHORT_TIMEOUT_NANOS) {
            return
        }
        val curX = event.values[SensorManager.DATA_X]
        val curY = event.values[SensorManager.DATA_Y]
        val curZ = event.values[SensorManager.DATA_Z] - 9.80665f
        lastTimestamp = now
        // A strong acceleration on one axis whose sign flipped since the last one counts as a shake
        if (abs(curX) > 13.042845f && lastX * curX <= 0.0f) {
            // Because of else-if, at most one axis counts per event; each stored axis value starts
            // at 0, so that axis's first strong reading always passes the sign test.
            lastShakeTime = event.timestamp
            shakeCount++
            lastX = curX
        } else if (abs(curY) > 13.042845f && lastY * curY <= 0.0f) {
            lastShakeTime = event.timestamp
            shakeCount++
            lastY = curY
        } else if (abs(curZ) > 13.042845f && lastZ * curZ <= 0.0f) {
            lastShakeTime = event.timestamp
            shakeCount++
            lastZ = curZ
        }
        val currentTime = event.timestamp
        if (shakeCount >= 16) {
            shakeCount = 0
            lastX = 0.0f
            lastY = 0.0f
            lastZ = 0.0f
            val manager = listener.a as a_2
            manager.w()
        }
        if (currentTime - lastShakeTime > TimeConstants.LONG_TIMEOUT_NANOS) {
            shakeCount = 0
            lastX = 0.0f
            lastY = 0.0f
            lastZ = 0.0f
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
}
