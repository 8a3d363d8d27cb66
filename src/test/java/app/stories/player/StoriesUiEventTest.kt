/*
 * Drives a real StoriesPlayerActivity under Robolectric and checks that events sent through the
 * player fragment's view model reach the screen: a resume request clears the paused flag, and a
 * close request finishes the activity. The test idles the main looper after each send so that
 * queued main-thread work runs before the assertion.
 */
package app.stories.player

import android.app.Application
import android.os.Looper
import com.ixsafen.blazesdk.features.stories.players.ui.StoriesPlayerActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import playback.UiEvent

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StoriesUiEventTest {
    @Test
    fun resumeRequestFromTheViewModelUnpausesTheStartedPageAndCloseEndsTheScreen() {
        val controller = Robolectric.buildActivity(StoriesPlayerActivity::class.java).setup()
        // The !! makes the test fail at once if setup did not attach a player fragment to the
        // activity.
        val fragment = controller.get().playerFragment!!
        val viewModel = fragment.viewModel
        // Pending start-up work runs here, before the paused state is set on the next line.
        shadowOf(Looper.getMainLooper()).idle()
        viewModel.setPaused(true)

        viewModel.send(UiEvent.ResumePlayback)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(viewModel.paused.value)

        viewModel.send(UiEvent.Close)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(controller.get().isFinishing)
    }
}
