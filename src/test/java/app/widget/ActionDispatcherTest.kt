/*
 * Runs action dispatchers directly: one delivers parsed JSON data to an interaction view's
 * listener, and another runs its block once, guarded by an AtomicBoolean.
 */
package app.widget

import android.app.Application
import app.interactions.InteractionView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.atomic.AtomicBoolean

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ActionDispatcherTest {
    @Test
    fun interactionDataReachesTheListenerWithoutNullValues() {
        val view = InteractionView(RuntimeEnvironment.getApplication())
        val received = mutableListOf<Map<String, String>>()
        view.listener = InteractionView.DataListener { received += it }

        // Both a JSON null and the string "null" are dropped, so only "a" reaches the listener.
        ActionDispatcher(19, view, """{"a":"1","b":null,"c":"null"}""").invoke()

        assertEquals(listOf(mapOf("a" to "1")), received)
    }

    @Test
    fun onceActionRunsItsBlockOnlyOnTheFirstCall() {
        var runs = 0
        // The flag starts false; after the first call the block does not run again.
        val once = ActionDispatcher(3, AtomicBoolean(false), { runs++ })
        once()
        once()
        assertEquals(1, runs)
    }
}
