/*
 * Checks that RegistrarFactory builds a different Firebase component for each type number, reading
 * what it needs from a fake ComponentContainer. The container answers only requests for Context
 * and for a String array, so these two entries are all any factory here can draw on. Types 0, 2,
 * 5, 8, 10 and 11 each give their own component, and numbers outside that table, such as 12 and
 * -1, fall back to the sessions generator.
 */
package app.registrar

import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.google.firebase.abt.component.AbtRegistrar
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentContainer
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.datatransport.TransportRegistrar
import com.google.firebase.platforminfo.DefaultUserAgentPublisher
import com.google.firebase.sessions.FirebaseSessionsRegistrar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RegistrarTest {
    private val context = RuntimeEnvironment.getApplication() as Context
    /**
     * Supplies the application context and a two-string array and returns null for every other
     * type, so a factory that asks for anything else gets null.
     */
    private val container = object : ComponentContainer {
        @Suppress("UNCHECKED_CAST")
        override fun <T> get(type: Class<T>): T? = when (type) {
            Context::class.java -> context as T
            Array<String>::class.java -> arrayOf("fire-android/35", "kotlin/1.9") as T
            else -> null
        }
    }

    @Test
    fun componentMadeByRegisteredFactoryFollowsItsType() {
        val component = Component(RegistrarFactory(0))
        val abt = component.factory.create(container) as AbtRegistrar.AbtComponent
        assertSame(context, abt.context)
        val agent = RegistrarFactory(10).create(container) as DefaultUserAgentPublisher
        // The publisher's user agent is the container's two strings joined with one space.
        assertEquals("fire-android/35 kotlin/1.9", agent.userAgent)
        assertEquals("default", (RegistrarFactory(2).create(container) as TransportRegistrar.TransportFactory).backend)
        // The same executor is handed out each time.
        assertSame(RegistrarFactory(5).create(container), RegistrarFactory(5).create(container))
    }

    @Test
    fun typeOutsideTheTableFallsToTheSessionsGenerator() {
        // Both 12, just past the table, and the negative -1 must take the fallback branch.
        for (type in listOf(12, -1)) {
            val made = RegistrarFactory(type).create(container) as FirebaseSessionsRegistrar.SessionsComponent
            assertEquals("generator", made.role)
        }
        // Type 11 is in the table and gives the sessions component with role "sessions", unlike
        // the fallback's "generator".
        assertEquals("sessions", (RegistrarFactory(11).create(container) as FirebaseSessionsRegistrar.SessionsComponent).role)
        assertTrue(RegistrarFactory(8).create(container) is java.util.concurrent.Executor)
    }
}
