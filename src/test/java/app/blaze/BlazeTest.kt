package app.blaze

import actions.PlayerAction
import app.blaze.moments.BlazePlayerFragment
import app.blaze.moments.FunctionObserver
import app.blaze.moments.StyleEnumMappings
import com.ixsafen.blazesdk.features.moments.players.ui.MomentsPlayerActivity
import com.ixsafen.blazesdk.players.models.CloseReason
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerCtaIconStyle
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerFooterGradientStyle
import com.ixsafen.blazesdk.style.shared.models.BlazeObjectYPosition
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import players.BasePlayerActivity

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BlazeTest {

    @Test
    fun backPressDismissesTheMomentsPlayerPage() {
        val activity = Robolectric.buildActivity(MomentsPlayerActivity::class.java).setup().get()
        val reasons = mutableListOf<CloseReason>()
        activity.playerFragment = object : BlazePlayerFragment() {
            override fun dismiss(reason: CloseReason) {
                reasons += reason
                super.dismiss(reason)
            }
        }.also { it.attach(activity, null) }

        activity.onBackPressedDispatcher.onBackPressed()

        assertEquals(listOf(CloseReason.BACK_BUTTON), reasons)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backPressWithNoPlayerPageIsConsumedAndClosesNothing() {
        val activity = Robolectric.buildActivity(MomentsPlayerActivity::class.java).setup().get()

        activity.onBackPressedDispatcher.onBackPressed()

        assertFalse(activity.isFinishing)
    }

    @Test
    fun onlyTheMomentsDismissActionClosesTheMomentsPlayer() {
        val controller = Robolectric.buildActivity(MomentsPlayerActivity::class.java).setup()

        BasePlayerActivity.dispatchToAll(PlayerAction.DISMISS_VIDEOS_PLAYER)
        assertFalse(controller.get().isFinishing)
        BasePlayerActivity.dispatchToAll(PlayerAction.DISMISS_MOMENTS_PLAYER)
        assertTrue(controller.get().isFinishing)
        controller.destroy()
    }

    @Test
    fun observersAroundOneFunctionAreEqualAndForwardValues() {
        val seen = mutableListOf<Any?>()
        val f: (Any?) -> Unit = { seen += it }
        val first = FunctionObserver(f)

        first.onChanged("v")

        assertEquals(listOf<Any?>("v"), seen)
        assertEquals(first, FunctionObserver(f))
        assertEquals(first.hashCode(), FunctionObserver(f).hashCode())
        assertNotEquals(first, FunctionObserver { })
    }

    @Test
    fun switchLabelsFollowTheListedOrderAndUnlistedConstantsReadZero() {
        val gradient = StyleEnumMappings.`$SwitchMap$com$blaze$blazesdk$style$players$moments$BlazeMomentsPlayerFooterGradientStyle$BlazeEndPositioning`
        assertEquals(1, gradient[BlazeMomentsPlayerFooterGradientStyle.BlazeEndPositioning.BOTTOM_TO_CONTAINER.ordinal])
        assertEquals(2, gradient[BlazeMomentsPlayerFooterGradientStyle.BlazeEndPositioning.BOTTOM_TO_PLAYER.ordinal])
        val icon = StyleEnumMappings.`$SwitchMap$com$blaze$blazesdk$style$players$moments$BlazeMomentsPlayerCtaIconStyle$BlazeIconPositioning`
        assertEquals(0, icon[BlazeMomentsPlayerCtaIconStyle.BlazeIconPositioning.END.ordinal])
        val y = StyleEnumMappings.`$SwitchMap$com$blaze$blazesdk$style$shared$models$BlazeObjectYPosition`
        assertEquals(7, y[BlazeObjectYPosition.CENTER_TO_BOTTOM.ordinal])
        assertEquals(0, y[BlazeObjectYPosition.TOP.ordinal])
    }
}
