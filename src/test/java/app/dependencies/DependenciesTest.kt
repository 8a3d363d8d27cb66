package app.dependencies

import android.app.Activity
import android.app.Application
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DependenciesTest {
    @Test
    fun trackerFollowsTheNewestActivityUntilItIsDestroyed() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(ActivityTracker)
        val first = Robolectric.buildActivity(Activity::class.java).setup()
        assertSame(first.get(), ActivityTracker.getCurrentActivity())
        val second = Robolectric.buildActivity(Activity::class.java).setup()
        // Destroying the older activity leaves the newer one current.
        first.pause().stop().destroy()
        assertSame(second.get(), ActivityTracker.getCurrentActivity())
        second.pause().stop()
        assertSame(second.get(), ActivityTracker.getCurrentActivity())
        second.destroy()
        assertNull(ActivityTracker.getCurrentActivity())
    }
}
