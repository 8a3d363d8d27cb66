/*
 * Tests ComponentFactoryAdapter, which switches on its integer argument. With 0 it treats its
 * target as a Component and runs the factory against the container. With 1 it treats the target as
 * a version extractor and returns the name, a slash and the extracted value. The container stub
 * answers every lookup with the application context, so the factory can check it received that
 * exact instance.
 */
package app.firebase

import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.platforminfo.LibraryVersionComponent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FirebaseTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val container = object : ComponentContainer {
        @Suppress("UNCHECKED_CAST")
        override fun <T> get(type: Class<T>): T = context as T
    }

    @Test
    fun factoryCreatesMonitoredComponentOrLibraryVersion() {
        val component = Component(ComponentFactory { c -> "made:" + (c.get(Context::class.java) === context) })
        assertEquals("made:true", ComponentFactoryAdapter("fire-core", component, 0).create(container))

        val extractor = LibraryVersionComponent.VersionExtractor<Context> { it.packageName }
        assertEquals("fire-android/" + context.packageName, ComponentFactoryAdapter("fire-android", extractor, 1).create(container))
    }

    @Test(expected = ClassCastException::class)
    fun wrongTargetFailsOnCreate() {
        // Tag 0 with a target that is not a Component fails only once create runs, not at
        // construction.
        ComponentFactoryAdapter("fire-core", "not a component", 0).create(container)
    }
}
