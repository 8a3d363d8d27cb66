/*
 * Feeds accelerometer readings to a_2 through Robolectric's sensor manager and checks when
 * devOptionsShown goes up. Each test reading has a strong x value whose sign flips every time,
 * with gravity on z. The tests show that sixteen kept flips raise the count once, that readings
 * too close together are skipped, and that a pause of more than 3 s drops a partial count. The
 * last test checks that ClearableSynchronizedPool is last in, first out, holds 1024 items and can
 * be cleared.
 */
package app.shake

import android.app.Application
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import com.facebook.react.devsupport.a_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShakeTest {
    private val sensorManager =
        RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val accelerometer: Sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)

    /**
     * The accelerometer is added to the sensor manager before a_2 is built, and the first test
     * expects a_2's shakeDetector to be registered as a listener on it.
     */
    private fun manager(): a_2 {
        shadowOf(sensorManager).addSensor(accelerometer)
        return a_2(RuntimeEnvironment.getApplication())
    }

    private fun reading(nanos: Long, x: Float) {
        val event = SensorEventBuilder.newBuilder().setSensor(accelerometer)
            .setTimestamp(nanos).setValues(floatArrayOf(x, 0f, 9.80665f)).build()
        shadowOf(sensorManager).sendSensorEventToListeners(event)
    }

    /** Sends strong x readings flipping sign, [stepNanos] apart, the first with [firstX]. */
    private fun shake(flips: Int, startNanos: Long, stepNanos: Long, firstX: Float = 20f) {
        // Even steps get firstX and odd steps its negative, so each reading has the opposite sign
        // to the one before.
        for (i in 0 until flips) {
            reading(startNanos + i * stepNanos, if (i % 2 == 0) firstX else -firstX)
        }
    }

    @Test
    fun sixteenStrongFlipsOpenTheDeveloperMenu() {
        val manager = manager()
        assertTrue(shadowOf(sensorManager).hasListener(manager.shakeDetector))
        // Fifteen flips 50 ms apart, from 1.00 s to 1.70 s, the last one +20, are not enough.
        shake(15, 1_000_000_000L, 50_000_000L)
        assertEquals(0, manager.devOptionsShown)
        // The sixteenth reading, at 2.0 s, continues the alternation with -20, and the count
        // reaches 1.
        shake(1, 2_000_000_000L, 50_000_000L, firstX = -20f)
        assertEquals(1, manager.devOptionsShown)
    }

    @Test
    fun readingsTooCloseTogetherAreSkippedAndALongPauseDropsThePartialCount() {
        val manager = manager()
        // 10 ms apart: every second reading is skipped, and the ones kept all have the same sign.
        shake(32, 1_000_000_000L, 10_000_000L)
        assertEquals(0, manager.devOptionsShown)
        // A reading more than 3 s after the last flip drops the partial count.
        reading(5_000_000_000L, 0f)
        // Ten flips from 5.1 s to 5.55 s, then a reading at 9.0 s, 3.45 s after the last flip,
        // which drops these ten as well.
        shake(10, 5_100_000_000L, 50_000_000L)
        reading(9_000_000_000L, 0f)
        shake(15, 9_100_000_000L, 50_000_000L)
        assertEquals(0, manager.devOptionsShown)
        // Fifteen flips from 9.1 s to 9.8 s plus this -20 at 9.9 s make sixteen since the pause,
        // so the count rises once.
        shake(1, 9_900_000_000L, 50_000_000L, firstX = -20f)
        assertEquals(1, manager.devOptionsShown)
    }

    @Test
    fun clearablePoolIsLastInFirstOutHoldsAThousandAndTwentyFourAndClears() {
        val pool = ClearableSynchronizedPool()
        // An empty pool gives null rather than creating an object.
        assertNull(pool.acquire())
        val first = Any()
        val second = Any()
        pool.release(first)
        pool.release(second)
        assertSame(second, pool.acquire())
        assertSame(first, pool.acquire())
        // Once emptied, the pool takes 1024 releases and refuses the 1025th by returning false.
        repeat(1024) { assertTrue(pool.release(Any())) }
        assertFalse(pool.release(Any()))
        // clear empties the pool, so acquire returns null again.
        pool.clear()
        assertNull(pool.acquire())
    }
}
