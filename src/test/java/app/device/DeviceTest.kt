/*
 * Tests DeviceTypeDetector's classification under Robolectric qualifiers and system state, and
 * InstanceIdHelper's storage of an instance id. Smallest-width qualifiers set the screen size. The
 * UiModeManager shadow and a package manager feature override that size.
 */
package app.device

import android.app.Application
import android.app.UiModeManager
import android.content.res.Configuration
import com.facebook.react.bridge.ReactApplicationContext
import com.learnium.RNDeviceInfo.RNDeviceModule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeviceTest {
    /**
     * Declared as a getter, so each use wraps the application in a new ReactApplicationContext.
     */
    private val context get() = ReactApplicationContext(RuntimeEnvironment.getApplication())

    @Test
    @Config(qualifiers = "sw360dp")
    fun narrowScreenIsHandset() {
        // 360 dp smallest width gives 1, and 720 dp gives 2. TV mode or the fire_tv feature gives
        // 3 at either width.
        assertEquals(1, DeviceTypeDetector(context).getDeviceType())
    }

    @Test
    @Config(qualifiers = "sw720dp")
    fun wideScreenIsTablet() {
        assertEquals(2, DeviceTypeDetector(context).getDeviceType())
    }

    @Test
    @Config(qualifiers = "sw720dp")
    fun televisionModeWinsOverSize() {
        val uiMode = RuntimeEnvironment.getApplication().getSystemService(UiModeManager::class.java)
        shadowOf(uiMode).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION)
        // TV UI mode gives 3 even at tablet width.
        assertEquals(3, DeviceTypeDetector(context).getDeviceType())
    }

    @Test
    @Config(qualifiers = "sw360dp")
    fun fireTvFeatureIsTv() {
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature("amazon.hardware.fire_tv", true)
        assertEquals(3, DeviceTypeDetector(context).getDeviceType())
    }

    @Test
    fun instanceIdIsSavedInDeviceInfoPrefs() {
        InstanceIdHelper(context).saveInstanceId("abc")
        // The id lands in the shared preferences that RNDeviceModule exposes, under the instanceId
        // key.
        assertEquals("abc", RNDeviceModule.getRNDISharedPreferences(context).getString("instanceId", null))
    }

    /**
     * When Play Services classes are absent, ClassNotFoundException propagates to the caller.
     */
    @Test(expected = ClassNotFoundException::class)
    fun missingPlayServicesReachTheCaller() {
        InstanceIdHelper(context).getGmsInstanceId()
    }
}
