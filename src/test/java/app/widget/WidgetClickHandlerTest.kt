/*
 * Tests how widget rows respond to item clicks and size refreshes. A click is reported as an
 * analytics event. It then either opens the videos player activity, with parcelable arguments
 * built from the widget and the item, or goes to an app-provided handler and starts no activity.
 * Refreshes store the latest drawn sizes as strings on the widget and report a load event once.
 * Analytics are read from a shared stored-event list, which each test clears first.
 */
package app.widget

import analytics.dispatch.clearStoredEvents
import analytics.dispatch.storedEvents
import android.app.Activity
import android.app.Application
import android.os.Parcel
import com.ixsafen.blazesdk.analytics.enums.EventActionName
import com.ixsafen.blazesdk.analytics.enums.ThumbnailFormat
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.features.moments.models.ui.MomentModel
import com.ixsafen.blazesdk.features.moments.widgets.base.MomentsWidgetViewModel
import com.ixsafen.blazesdk.features.moments.widgets.row.BlazeMomentsWidgetRowView
import com.ixsafen.blazesdk.features.videos.models.args.VideosPlayerActivityArgs
import com.ixsafen.blazesdk.features.videos.models.ui.VideoModel
import com.ixsafen.blazesdk.features.videos.models.ui.VideosUiModel
import com.ixsafen.blazesdk.features.videos.players.ui.VideosPlayerActivity
import com.ixsafen.blazesdk.features.videos.widgets.row.BlazeVideosWidgetRowView
import com.ixsafen.blazesdk.widgets.base.BlazeWidgetViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import widget.models.Widgetable

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WidgetClickHandlerTest {
    /**
     * One activity per test instance hosts every widget and captures the activities that get
     * started.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun videoItemClickIsReportedAndOpensTheVideosPlayerOnIt() {
        val widget = BlazeVideosWidgetRowView(activity)
        widget.viewModel = object : BlazeWidgetViewModel() {
            override val playerType = com.ixsafen.blazesdk.delegates.models.BlazePlayerType.VIDEOS
            override suspend fun fetchContent(dataSourceType: BlazeDataSourceType, refresh: Boolean) = emptyList<Widgetable>()
        }.apply { widgetId = "w1" }
        clearStoredEvents()

        // Given the video model and an image thumbnail, the handler records one item-click event
        // and starts the player on v7.
        WidgetClickHandler(widget, activity, 2).invoke(VideoModel("v7"), ThumbnailFormat.Image)

        assertEquals(EventActionName.WIDGET_ITEM_CLICK, storedEvents().single().eventAction)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(VideosPlayerActivity::class.java.name, started.component?.className)
        @Suppress("DEPRECATION")
        val args = started.getParcelableExtra<VideosPlayerActivityArgs>("videosPlayerActivityArgs")!!
        assertEquals("v7", args.videoId)
        assertEquals("w1", args.entryId)
        // Across processes the args travel as a parcel and are read back whole.
        val parcel = Parcel.obtain()
        parcel.writeParcelable(args, 0)
        // Rewinding to position 0 is required before reading back what was just written.
        parcel.setDataPosition(0)
        // readParcelable needs a class loader that can see the args class.
        @Suppress("DEPRECATION")
        val read = parcel.readParcelable<VideosPlayerActivityArgs>(javaClass.classLoader)!!
        parcel.recycle()
        assertEquals("v7", read.videoId)
        // The nested presentation mode survives the round trip as its Player subtype.
        assertTrue(read.playerPresentationMode is VideosUiModel.Player)
    }

    @Test
    fun anAppHandlerTakesTheClickInsteadOfThePlayer() {
        val widget = BlazeMomentsWidgetRowView(activity)
        val handled = mutableListOf<String>()
        // Setting onWidgetItemClickHandler on the view model routes the clicked item's id there.
        widget.viewModel = MomentsWidgetViewModel().apply { onWidgetItemClickHandler = { handled += it } }

        WidgetClickHandler(widget, activity, 0).invoke(MomentModel("m3"), ThumbnailFormat.Image)

        assertEquals(listOf("m3"), handled)
        // No activity is started when the app handler takes the click.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun drawnSizesAreKeptAndTheLoadIsReportedOnce() {
        val widget = BlazeMomentsWidgetRowView(activity)
        widget.viewModel = object : MomentsWidgetViewModel() {
            override suspend fun fetchContent(dataSourceType: BlazeDataSourceType, refresh: Boolean) = emptyList<Widgetable>()
        }
        clearStoredEvents()
        val refresh = WidgetRefreshFunction(widget, 0)

        // The arguments are thumbnail width and height, aspect ratio, then widget width and
        // height.
        refresh(160, 90, 1f, 540, 200)
        refresh(320, 180, 1.5f, 1080, 400)

        // The second call's values replace the first, formatted as width X height.
        assertEquals("320X180", widget.thumbnailSize)
        assertEquals("1.5", widget.thumbnailAspectRatio)
        assertEquals("1080X400", widget.widgetSize)
        // Two refreshes still store only one WIDGET_LOAD event.
        assertEquals(listOf(EventActionName.WIDGET_LOAD), storedEvents().map { it.eventAction })
    }
}
