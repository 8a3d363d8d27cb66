/*
 * Confirms that DummyLayoutProvider returns the ScreenDummyLayoutHelper created just before it,
 * and that edge-to-edge support reports false here.
 */
package app.fonts

import com.swmansion.rnscreens.utils.ScreenDummyLayoutHelper
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FontsTest {
    @Test
    fun probesFindHelperAndNoEdgeToEdge() {
        // The provider must hand back this very instance, so the helper has to exist before the
        // provider is queried.
        val helper = ScreenDummyLayoutHelper(RuntimeEnvironment.getApplication())
        assertSame(helper, DummyLayoutProvider().instance)
        assertFalse(EdgeToEdgeSupport.hasEdgeToEdge)
    }
}
