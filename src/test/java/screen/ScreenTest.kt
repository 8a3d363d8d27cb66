/*
 * Checks ScreenMetrics.getScreenSize, which packs two floats into one Long: width in the upper 32
 * bits and height in the lower 32, both in dp. With density 3: 1080 / 3 = 360 for width, and (2400
 * − 60) / 3 = 780 for height, where 60 is the value set in ReactModalHostView.l.
 */
package screen

import com.facebook.react.uimanager.DisplayMetricsHolder
import com.facebook.react.views.modal.ReactModalHostView
import android.util.DisplayMetrics
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import android.app.Application

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScreenTest {
    @Test
    fun modalScreenSizePacksWidthAndHeightLessStatusBarInDp() {
        DisplayMetricsHolder.setScreenDisplayMetrics(DisplayMetrics().apply {
            widthPixels = 1080; heightPixels = 2400; density = 3f
        })
        ReactModalHostView.l = 60
        try {
            val packed = ScreenMetrics.getScreenSize()
            assertEquals(360f, java.lang.Float.intBitsToFloat((packed ushr 32).toInt()))
            assertEquals(780f, java.lang.Float.intBitsToFloat(packed.toInt()))
        } finally {
            // Resets both static values so later tests see the defaults.
            ReactModalHostView.l = 0
            DisplayMetricsHolder.setScreenDisplayMetrics(null)
        }
    }
}
