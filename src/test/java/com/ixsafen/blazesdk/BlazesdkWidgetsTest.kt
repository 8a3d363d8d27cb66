/*
 * Robolectric tests for widget views. Grid widgets set up through initWidget get a
 * GridLayoutManager with the layout's column count and a spacing decoration. Compose wrappers
 * create the native widget view through a state handler, cache it and host it. The handler's
 * widgetNativeView keeps the native view across new content, and a cached view of the wrong type
 * is replaced. The fields give the tests one two-id data source and a widget delegate with no
 * overrides.
 */
package com.ixsafen.blazesdk

import android.app.Activity
import android.app.Application
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.decoration.EdgeSpacingDecoration
import app.decoration.GridSpacingDecoration
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.delegates.BlazeWidgetDelegate
import com.ixsafen.blazesdk.features.moments.widgets.grid.BlazeMomentsWidgetGridView
import com.ixsafen.blazesdk.features.stories.widgets.compose.BlazeComposeWidgetStoriesStateHandler
import com.ixsafen.blazesdk.features.stories.widgets.compose.grid.BlazeComposeStoriesWidgetGridView
import com.ixsafen.blazesdk.features.stories.widgets.grid.BlazeStoriesWidgetGridView
import com.ixsafen.blazesdk.features.videos.widgets.compose.BlazeComposeWidgetVideosStateHandler
import com.ixsafen.blazesdk.features.videos.widgets.compose.row.BlazeComposeVideosWidgetRowView
import com.ixsafen.blazesdk.features.videos.widgets.grid.BlazeVideosWidgetGridView
import com.ixsafen.blazesdk.features.videos.widgets.row.BlazeVideosWidgetRowView
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel
import com.ixsafen.blazesdk.style.players.moments.BlazeMomentsPlayerStyle
import com.ixsafen.blazesdk.style.players.stories.BlazeStoryPlayerStyle
import com.ixsafen.blazesdk.style.players.videos.BlazeVideosPlayerStyle
import com.ixsafen.blazesdk.style.shared.models.BlazeDp
import com.ixsafen.blazesdk.style.widgets.BlazeWidgetLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BlazesdkWidgetsTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val source = BlazeDataSourceType.Ids(listOf("a", "b"))
    /**
     * No callbacks are overridden, so every delegate method keeps its default.
     */
    private val delegate = object : BlazeWidgetDelegate {}

    @Test
    fun gridWidgetLaysOutItsListWithTheLayoutColumns() {
        val widget = BlazeMomentsWidgetGridView(activity)
        // Two 4 dp spacings and three columns; the column count becomes the grid's span count.
        val layout = BlazeWidgetLayout(BlazeDp(4), BlazeDp(4), columns = 3)
        widget.initWidget(layout, BlazeMomentsPlayerStyle(), source, BlazeCachingLevel.LOW, "w1", null, true, delegate, null, null)
        // A second identical initWidget call must still leave the list with exactly one
        // decoration, so repeating setup does not stack decorations.
        widget.initWidget(layout, BlazeMomentsPlayerStyle(), source, BlazeCachingLevel.LOW, "w1", null, true, delegate, null, null)

        val list = widget.blazeWidgetsListRV
        assertEquals(3, (list.layoutManager as GridLayoutManager).spanCount)
        assertEquals(1, list.itemDecorationCount)
        assertTrue(list.getItemDecorationAt(0) is GridSpacingDecoration)
        assertEquals(BlazeCachingLevel.LOW, widget.cachingLevel)
    }

    @Test
    fun gridFactoriesFollowTheWidgetLayout() {
        val layout = BlazeWidgetLayout(columns = 2)
        val stories = BlazeStoriesWidgetGridView(activity)
        stories.initWidget(layout, BlazeStoryPlayerStyle(), source, BlazeCachingLevel.DEFAULT, "s", null, delegate, false, null, null)
        val videos = BlazeVideosWidgetGridView(activity)
        videos.initWidget(layout, BlazeVideosPlayerStyle(), source, BlazeCachingLevel.DEFAULT, "v", false, delegate, null, null)

        assertEquals(2, (stories.blazeWidgetsListRV.layoutManager as GridLayoutManager).spanCount)
        assertEquals(2, (videos.blazeWidgetsListRV.layoutManager as GridLayoutManager).spanCount)
        // widgetLayoutManager is read twice and must be the same object both times.
        assertSame(stories.widgetLayoutManager, stories.widgetLayoutManager)
    }

    @Test
    fun composeRowBuildsTheNativeWidgetOnceAndHostsIt() {
        val handler = BlazeComposeWidgetVideosStateHandler(
            widgetId = "row", widgetLayout = BlazeWidgetLayout(BlazeDp(8)),
            playerStyle = BlazeVideosPlayerStyle(), dataSourceType = source,
        )
        val host = ComposeView(activity)
        // The first composition builds the row and stores it in the handler; applyLayoutSize is
        // set only on this call.
        host.setContent { BlazeComposeVideosWidgetRowView(Modifier, handler, applyLayoutSize = true) }
        val row = handler.widgetNativeView as BlazeVideosWidgetRowView
        // The new content must reuse the stored row rather than build a second one, and host it as
        // the ComposeView's first child.
        host.setContent { BlazeComposeVideosWidgetRowView(Modifier, handler) }

        assertSame(row, handler.widgetNativeView)
        assertSame(row, host.getChildAt(0))
        val list = row.blazeWidgetsListRV
        // Row widgets use a horizontal LinearLayoutManager with edge spacing instead of grid
        // spacing.
        assertEquals(LinearLayoutManager.HORIZONTAL, (list.layoutManager as LinearLayoutManager).orientation)
        assertTrue(list.getItemDecorationAt(0) is EdgeSpacingDecoration)
        assertEquals("row", row.widgetId)
    }

    @Test
    fun composeGridReplacesACachedViewOfAnotherType() {
        val handler = BlazeComposeWidgetStoriesStateHandler(
            widgetId = "g", widgetLayout = BlazeWidgetLayout(columns = 4),
            playerStyle = BlazeStoryPlayerStyle(), dataSourceType = source, widgetRemoteId = "remote",
        )
        // A videos row stored in a stories grid handler has the wrong type, so composing the grid
        // must replace it with a new grid view.
        val stale = BlazeVideosWidgetRowView(activity)
        handler.widgetNativeView = stale
        ComposeView(activity).setContent { BlazeComposeStoriesWidgetGridView(Modifier, handler) }

        val grid = handler.widgetNativeView as BlazeStoriesWidgetGridView
        assertNotSame(stale, grid)
        // The new grid takes its remote id and its four columns from the handler.
        assertEquals("remote", grid.widgetRemoteId)
        assertEquals(4, (grid.blazeWidgetsListRV.layoutManager as GridLayoutManager).spanCount)
    }
}
