/*
 * Drives the inline player container's transition jobs against a test subclass of the container.
 * The subclass's content load returns a set result, and its player wrapper factory records every
 * PlayerArgs it is given. Jobs run on an unconfined or main dispatcher, and the test then idles
 * the main looper so posted view work and fades complete before it asserts. State flows through
 * three places: the container's mode manager, its middleman overlay view that holds the player or
 * the placeholder, and a ViewingRecordStore keyed by entry id. The lifecycle test also touches the
 * process-wide PlaybackBroadcasts.pendingIntents list, which it clears on both sides.
 */
package app.video

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStoreOwner
import app.layout.OverlayContainerLayout
import app.playback.PlaybackBroadcasts
import app.playback.ViewingRecordStore
import app.player.PlayerArgs
import app.video.transition.PlayerMode
import app.video.transition.PlaceholderDismissJob
import app.video.transition.PlaceholderShowJob
import app.video.transition.PlayerPreloadJob
import app.video.transition.PreloadPlaceholderJob
import app.video.transition.ViewingRecordHolder
import app.viewing.ViewingRecord
import com.ixsafen.blazesdk.features.shared.models.ui_shared.BaseLayerType
import com.ixsafen.blazesdk.features.videos.models.ui.VideoBaseLayer
import com.ixsafen.blazesdk.features.videos.models.ui.VideoDetails
import com.ixsafen.blazesdk.features.videos.models.ui.VideoLayerContent
import com.ixsafen.blazesdk.features.videos.models.ui.VideoLayerItem
import com.ixsafen.blazesdk.features.videos.models.ui.VideoModel
import com.ixsafen.blazesdk.players.inline.BlazeBaseInlinePlayerContainer
import com.ixsafen.blazesdk.shared.results.BlazeResult
import com.ixsafen.blazesdk.shared.results.ErrorReason
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import messaging.LocalBroadcaster
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import java.time.Duration
import com.ixsafen.blazesdk.shared.results.ErrorDomain
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InlineContainerTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * This owner never moves past its initial state; it is only handed to jobs that need a
     * lifecycle owner for the player view.
     */
    private val owner = object : LifecycleOwner {
        override val lifecycle: Lifecycle = LifecycleRegistry(this)
    }
    private val storeOwner = object : ViewModelStoreOwner {}

    /**
     * The entry id "entry-1" is what PlayerArgs, broadcasts and stored records are matched against
     * below.
     */
    private class Container(view: FrameLayout, private val content: BlazeResult<List<VideoModel>>) :
        BlazeBaseInlinePlayerContainer(view, "entry-1", ViewingRecordStore()) {
        val opened = mutableListOf<PlayerArgs>()
        /**
         * Ignores forPlayer and returns the same canned result on every call.
         */
        override suspend fun loadContent(forPlayer: Boolean) = content
        override fun createPlaceholderView(record: ViewingRecord, playerArgs: PlayerArgs?) = android.view.View(containerView.context)
        override fun createPlayerWrapperView(context: Context, lifecycleOwner: LifecycleOwner, playerArgs: PlayerArgs, viewModelStoreOwner: ViewModelStoreOwner): OverlayContainerLayout {
            opened += playerArgs
            return OverlayContainerLayout(context)
        }
    }

    /**
     * Collects every result the preload job reports; the job is given true as its third argument.
     */
    private fun preload(container: Container): MutableList<BlazeResult<Unit>> {
        val results = mutableListOf<BlazeResult<Unit>>()
        CoroutineScope(Dispatchers.Unconfined).launch {
            PlayerPreloadJob(container, { results += it }, true, owner, storeOwner).run()
        }
        // Idling lets any work the job posted to the main looper finish, so the returned list is
        // complete.
        shadowOf(Looper.getMainLooper()).idle()
        return results
    }

    @Test
    fun loadedContentOpensThePlayerUnderTheMiddlemanLayer() {
        val view = FrameLayout(context)
        val container = Container(view, BlazeResult.Success(listOf(VideoModel("v1"), VideoModel("v2"))))
        val results = preload(container)
        assertEquals(listOf<BlazeResult<Unit>>(BlazeResult.Success(Unit)), results)
        assertEquals(PlayerMode.PLAYER, container.modeManager.state)
        // The container's own view gets the middleman overlay as its first child, and the player
        // wrapper is nested inside that overlay.
        val middleman = view.getChildAt(0) as OverlayContainerLayout
        assertSame(container.playerWrapperView, middleman.getChildAt(0))
        // Only the first loaded video is opened, with a fresh record at 0 and 0L and no reference;
        // the factory is called exactly once.
        assertEquals(PlayerArgs("entry-1", ViewingRecord("v1", 0, 0L, null, null), true), container.opened.single())
    }

    @Test
    fun emptyOrFailedContentEndsInErrorWithoutAPlayer() {
        val empty = Container(FrameLayout(context), BlazeResult.Success(emptyList()))
        // An empty successful load becomes an error with NO_AVAILABLE_CONTENT_FOR_DATA_SOURCE
        // instead of a player with nothing to play.
        val emptyResult = preload(empty).single() as BlazeResult.Error
        assertEquals(ErrorReason.NO_AVAILABLE_CONTENT_FOR_DATA_SOURCE, emptyResult.reason)
        assertEquals(PlayerMode.ERROR, empty.modeManager.state)
        assertNull(empty.playerWrapperView)

        val failure = BlazeResult.Error(message = "offline")
        val failed = Container(FrameLayout(context), failure)
        // A failed load is reported as the same error value, with no extra result.
        assertEquals(listOf<BlazeResult<Unit>>(failure), preload(failed))
        assertEquals(PlayerMode.ERROR, failed.modeManager.state)
    }

    @Test
    fun resumeReplaysPendingBroadcastsThenReceivesNewOnes() {
        val container = Container(FrameLayout(context), BlazeResult.Success(emptyList()))
        val handled = mutableListOf<String?>()
        // The handler records the "event" extra, so each delivered intent can be identified.
        container.internalPlayerEventHandler = { handled += it.getStringExtra("event") }
        fun broadcast(id: String, event: String) = Intent(PlaybackBroadcasts.ACTION)
            .putExtra(PlaybackBroadcasts.BROADCASTER_ID, id).putExtra("event", event)
        val other = broadcast("someone-else", "other")
        // pendingIntents is shared across tests, so it is emptied before it is seeded.
        PlaybackBroadcasts.pendingIntents.clear()
        // Of the two queued intents, only the first carries this container's broadcaster id.
        PlaybackBroadcasts.pendingIntents += listOf(broadcast("entry-1", "missed"), other)
        val host = object : LifecycleOwner {
            override val lifecycle = LifecycleRegistry(this)
        }
        container.observeLifecycle(host)
        host.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        host.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        // The second resume must not replay "missed" again, so a replayed intent is taken out of
        // the queue, while intents for other ids stay.
        host.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        assertEquals(listOf<String?>("missed"), handled)
        assertEquals(listOf(other), PlaybackBroadcasts.pendingIntents.toList())
        PlaybackBroadcasts.pendingIntents.clear()

        // While resumed, the container also receives live broadcasts; the idle delivers the posted
        // intent.
        LocalBroadcaster.from(context).send(broadcast("entry-1", "live"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<String?>("missed", "live"), handled)
    }

    @Test
    fun viewingRecordIsKeptPerEntryWithItsReference() {
        val store = ViewingRecordStore()
        // The item's base layer type is ITEM, its layer content holds "layer" and its details
        // carry "item-9".
        val item = VideoModel("v1", baseLayer = VideoBaseLayer(BaseLayerType.ITEM, VideoLayerContent(listOf(VideoLayerItem("layer")))), details = VideoDetails(VideoLayerItem("item-9")))
        val holder = ViewingRecordHolder("entry", store)
        // With no items no record can be made, so null is returned.
        assertNull(holder.getOrCreateRecord(emptyList()))
        val record = holder.getOrCreateRecord(listOf(item))!!
        // For an ITEM base layer the reference id comes from the details, giving "item-9".
        assertEquals(ViewingRecord("v1", 0, 0L, "item-9", null), record)
        // Once made, the record is returned again even for a different list, and it is the same
        // object held in the store under "entry".
        assertSame(record, holder.getOrCreateRecord(listOf(VideoModel("other"))))
        assertSame(record, store.getRecord("entry"))

        val channel = item.copy(baseLayer = item.baseLayer.copy(type = BaseLayerType.CHANNEL))
        // A CHANNEL base layer takes its reference from the first layer content item instead.
        assertEquals("layer", ViewingRecordHolder("c", store).getOrCreateRecord(listOf(channel))!!.referenceId)
        // A video with neither source has a null reference.
        assertNull(ViewingRecordHolder("n", store).getOrCreateRecord(listOf(VideoModel("plain")))!!.referenceId)
    }

    /**
     * Dispatchers.Main is backed by the Robolectric main looper, so launching only queues the
     * block; the 500 ms idle runs it and lets fades finish.
     */
    private fun runOnMain(block: suspend CoroutineScope.() -> Unit) {
        CoroutineScope(Dispatchers.Main).launch { block() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    @Test
    fun placeholderFadesInOverThePlayerWhichIsThenDismissed() {
        val view = FrameLayout(context)
        val container = Container(view, BlazeResult.Success(listOf(VideoModel("v1"))))
        preload(container)
        val middleman = container.middlemanContainerView!!
        val results = mutableListOf<BlazeResult<Unit>>()

        // The show job fades the placeholder in over the preloaded player.
        runOnMain { PlaceholderShowJob(container) { results += it }.run(this) }

        assertEquals(listOf<BlazeResult<Unit>>(BlazeResult.Success(Unit)), results)
        assertEquals(PlayerMode.PLACEHOLDER, container.modeManager.state)
        val placeholder = middleman.getChildAt(0)
        assertEquals(1, middleman.childCount)
        assertEquals(container.placeholderTag, placeholder.tag)
        // After the fade the placeholder is fully opaque and is the middleman's only child, and
        // the player wrapper is gone.
        assertEquals(1f, placeholder.alpha)
        assertNull(container.playerWrapperView)
    }

    @Test
    fun preloadedPlaceholderIsAttachedOrEndsInAContainerError() {
        val view = FrameLayout(context)
        val container = Container(view, BlazeResult.Success(listOf(VideoModel("v1"))))
        val results = mutableListOf<BlazeResult<Unit>>()
        // Without a prior preload, the job loads content, creates a record for v1 and attaches a
        // tagged placeholder.
        runOnMain { PreloadPlaceholderJob(container) { results += it }.run(this) }
        assertEquals(listOf<BlazeResult<Unit>>(BlazeResult.Success(Unit)), results)
        assertEquals(PlayerMode.PLACEHOLDER, container.modeManager.state)
        assertEquals(container.placeholderTag, container.middlemanContainerView!!.getChildAt(0).tag)

        // The kept record is for a video the load no longer has.
        val stale = Container(FrameLayout(context), BlazeResult.Success(listOf(VideoModel("v2"))))
        // The stored record names v1 while the load only returns v2, so no video matches it.
        stale.viewingRecordManager.store.setRecord("entry-1", ViewingRecord("v1", 0, 0L, null, null))
        val errors = mutableListOf<BlazeResult<Unit>>()
        runOnMain { PreloadPlaceholderJob(stale) { errors += it }.run(this) }
        val error = errors.single() as BlazeResult.Error
        assertEquals(ErrorDomain.CONTAINER, error.domain)
        // The error carries the container domain and names the container id in its metadata.
        assertEquals(mapOf("containerId" to "entry-1"), error.metadata)
        assertEquals(PlayerMode.ERROR, stale.modeManager.state)
    }

    @Test
    fun dismissingThePlaceholderFadesItOutAndRemovesItWhileThePlayerShows() {
        val view = FrameLayout(context)
        val container = Container(view, BlazeResult.Success(listOf(VideoModel("v1"))))
        preload(container)
        val middleman = container.middlemanContainerView!!
        // The placeholder is added by hand with the container's tag, which is how the dismiss job
        // finds it.
        val placeholder = android.view.View(context).apply { tag = container.placeholderTag }
        middleman.addView(placeholder)
        val player = container.playerWrapperView!!

        runOnMain { PlaceholderDismissJob(container.transitionManager, player, middleman, container.placeholderTag).run() }

        // After the fade-out the placeholder is removed and the player wrapper is the middleman's
        // only child.
        assertEquals(listOf(player), (0 until middleman.childCount).map { middleman.getChildAt(it) })
        assertTrue(player.visibility == android.view.View.VISIBLE)
    }
}
