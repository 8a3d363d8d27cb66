/*
 * Robolectric tests for VideosPlayerActivity. They cover launching it from another activity,
 * showing a VideosPlayerView built from the args in the intent, back presses, new intents, the
 * scaled-up launch path and parcelling the args. One helper builds the args, which are passed
 * under the "videosPlayerActivityArgs" extra. StoriesScreen is a second player activity that
 * finishes on the stories dismiss action, which lets a test observe that launching the videos
 * player dismisses other players.
 */
package com.ixsafen.blazesdk

import actions.PlayerAction
import android.app.Activity
import android.app.ActivityOptions
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import app.interop.MultiAdapter
import com.ixsafen.blazesdk.ads.models.ui.BlazeVideosAdsConfigType
import com.ixsafen.blazesdk.analytics.enums.WidgetType
import com.ixsafen.blazesdk.databinding.BlazeLayoutPlayerActivityBinding
import com.ixsafen.blazesdk.features.videos.models.args.VideosPlayerActivityArgs
import com.ixsafen.blazesdk.features.videos.models.ui.VideosUiModel
import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerActivity
import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerView
import com.ixsafen.blazesdk.players.models.EndProgressionTrigger
import com.ixsafen.blazesdk.players.models.PlayerSessionTracker
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import players.BasePlayerActivity

/**
 * A presentation mode with no fields: it writes nothing, and CREATOR returns a new instance. As a
 * plain class it compares by identity, which is why argsParcelInWriteOrder copies the read mode
 * back in before comparing.
 */
class AutoPlayMode : VideosUiModel {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {}

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AutoPlayMode> {
            override fun createFromParcel(source: Parcel) = AutoPlayMode()
            override fun newArray(size: Int) = arrayOfNulls<AutoPlayMode>(size)
        }
    }
}

/** Another player screen, closed by the action meant for stories players. */
class StoriesScreen : BasePlayerActivity({ BlazeLayoutPlayerActivityBinding.inflate(it) }) {
    // Only DISMISS_STORIES_PLAYER counts as a dismiss for this screen.
    override fun isDismissAction(action: PlayerAction) = action == PlayerAction.DISMISS_STORIES_PLAYER
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // dispatchAction is assigned after super.onCreate. Any action dispatched to this activity
        // then finishes it, but only when it is the stories dismiss action.
        dispatchAction = { if (isDismissAction(it)) finish() }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BlazesdkVideosPlayerTest {
    /**
     * Every test uses these args, and only the entry and video ids vary. The caching level is HIGH
     * so the player can be checked for it.
     */
    private fun args(entryId: String, videoId: String? = null) = VideosPlayerActivityArgs(
        playerPresentationMode = AutoPlayMode(),
        entryId = entryId,
        broadcasterId = "b1",
        analyticsLabelExpressionRepresentation = "label",
        widgetType = WidgetType.ROW,
        playerSessionTracker = PlayerSessionTracker("s1"),
        videosAdsConfigType = BlazeVideosAdsConfigType.FIXED_PERCENTAGES,
        videoId = videoId,
        cachingLevel = BlazeCachingLevel.HIGH,
    )

    /**
     * The extra key must match what VideosPlayerActivity reads; missingArgsLeaveTheContainerEmpty
     * shows an intent without it gets no player.
     */
    private fun playerIntent(args: VideosPlayerActivityArgs) =
        Intent(RuntimeEnvironment.getApplication(), VideosPlayerActivity::class.java).putExtra("videosPlayerActivityArgs", args)

    /**
     * The player is expected to be the first child of playerContainer. The cast yields null when
     * the container is empty.
     */
    private fun shownPlayer(activity: VideosPlayerActivity): VideosPlayerView? =
        activity.binding.playerContainer.getChildAt(0) as VideosPlayerView?

    @Test
    fun launchReordersToFrontAndDismissesStoriesPlayer() {
        // The stories screen is created first so that it is alive when the videos player launches
        // and can be dismissed.
        val stories = Robolectric.buildActivity(StoriesScreen::class.java).setup().get()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()

        VideosPlayerActivity.startActivity(host, args("e1", "v7"))

        val started = shadowOf(host).nextStartedActivity
        assertEquals(VideosPlayerActivity::class.java.name, started.component!!.className)
        // REORDER_TO_FRONT brings an already running player activity forward instead of stacking a
        // new one.
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_REORDER_TO_FRONT != 0)
        assertTrue(stories.isFinishing)
    }

    @Test
    fun playerScreenShowsResolvedArgsAndBackClosesIt() {
        val activity = Robolectric.buildActivity(VideosPlayerActivity::class.java, playerIntent(args("e1", "v7"))).setup().get()

        val player = shownPlayer(activity)!!
        assertSame(player, activity.playerView)
        assertEquals("e1", player.videosPlayerArgs.entryId)
        assertEquals("v7", player.videosPlayerArgs.videoId)
        assertEquals(BlazeCachingLevel.HIGH, player.videosPlayerArgs.cachingLevel)

        // Back must set BACK_BUTTON as the player's end trigger, and the activity must then be
        // finishing.
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(EndProgressionTrigger.BACK_BUTTON, player.endProgressionTrigger)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun newIntentReleasesThePlayerAndShowsTheNewArgs() {
        val controller = Robolectric.buildActivity(VideosPlayerActivity::class.java, playerIntent(args("e1"))).setup()
        val first = shownPlayer(controller.get())!!

        // A new intent replaces the player: the old view is released and removed, leaving exactly
        // one child built from the new args.
        controller.newIntent(playerIntent(args("e2")))

        assertTrue(first.isReleased)
        assertEquals("e2", shownPlayer(controller.get())!!.videosPlayerArgs.entryId)
        assertEquals(1, controller.get().binding.playerContainer.childCount)
    }

    @Test
    fun missingArgsLeaveTheContainerEmpty() {
        // An intent without args is not treated as an error: the activity stays open and the
        // container stays empty.
        val activity = Robolectric.buildActivity(VideosPlayerActivity::class.java, Intent()).setup().get()
        assertNull(shownPlayer(activity))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun scaledUpLaunchGoesThroughTheTransitionHandlerWhenGiven() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val source = View(host)
        val launched = mutableListOf<Pair<Intent, MultiAdapter>>()

        // When a handler is given, the launch is handed to it. It receives the intent and options
        // wrapped in a MultiAdapter whose delegate is ActivityOptions, and the host starts nothing
        // itself.
        VideosPlayerActivity.startScaledUpActivityAndDismissOtherPlayers(host, source, args("e1")) { intent, options ->
            launched += intent to options
        }
        assertNull(shadowOf(host).nextStartedActivity)
        assertTrue(launched.single().second.delegate is ActivityOptions)

        // Without a handler, the host starts the activity for a result itself, with options
        // attached.
        VideosPlayerActivity.startScaledUpActivityAndDismissOtherPlayers(host, source, args("e2"))
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(VideosPlayerActivity::class.java.name, started.intent.component!!.className)
        assertTrue(started.options != null)
    }

    @Test
    fun argsParcelInWriteOrder() {
        // copy sets widgetType to null and changes two other fields, so the round trip also covers
        // a null value and non-default values.
        val original = args("e1", "v7").copy(widgetType = null, clientSourceId = "c", shouldAutoPlayOnStart = false)
        val parcel = Parcel.obtain()
        original.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val read = VideosPlayerActivityArgs.CREATOR.createFromParcel(parcel)
        parcel.recycle()
        // The read presentation mode is swapped in before comparing because AutoPlayMode compares
        // by identity. Every other field must survive the write and read order unchanged.
        assertEquals(original.copy(playerPresentationMode = read.playerPresentationMode), read)
    }
}
