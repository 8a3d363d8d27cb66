/*
 * Drives one React Native view manager the way JS would, through the app's React instance manager
 * under Robolectric. The test checks which RTNBlaze view managers are registered, then creates a
 * stories row view and applies props to it. It then attaches the view to an activity and sends it
 * commands by name. It reads widgetView only after attaching, then checks the widget's data source
 * after each command.
 */
package com.ixsafen.rtnblazesdk

import android.app.Activity
import android.widget.FrameLayout
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.ThemedReactContext
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.features.stories.widgets.row.BlazeStoriesWidgetRowView
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel
import com.ixsafen.rtnblazesdk.base.BlazeWidgetViewManager
import com.lorririo.MainApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import views.BlazeStoriesRowView

@RunWith(RobolectricTestRunner::class)
class BlazeWidgetViewManagerTest {
    /**
     * A getter, so each access reads the application's instance manager again rather than holding
     * one from construction.
     */
    private val manager
        get() = (RuntimeEnvironment.getApplication() as MainApplication).reactNativeHost.reactInstanceManager

    @Suppress("UNCHECKED_CAST")
    @Test
    fun jsShowsABlazeWidgetAndCommandsIt() {
        val context = manager.createReactContext()
        // This compares an ordered list, so it fails if an RTNBlaze view manager is added or
        // removed, or if the keys come back in another order.
        assertEquals(listOf("RTNBlazeMomentsGridView", "RTNBlazeMomentsRowView", "RTNBlazeStoriesGridView",
            "RTNBlazeStoriesRowView", "RTNBlazeVideosGridView", "RTNBlazeVideosRowView"),
            manager.viewManagers.keys.filter { it.startsWith("RTNBlaze") })
        // The cast is unchecked: a wrong type argument would only fail when a BlazeStoriesRowView
        // member is used.
        val viewManager = manager.viewManagers["RTNBlazeStoriesRowView"] as BlazeWidgetViewManager<BlazeStoriesRowView>
        val view = viewManager.createView(ThemedReactContext(context, context))
        // The nested maps mirror the JS prop shape: dataSource.labels.value carries the label, and
        // cachingLevel is the enum's name as a string.
        viewManager.updateProperties(view, ReactStylesDiffMap(JavaOnlyMap().apply {
            putMap("dataSource", JavaOnlyMap().apply { putMap("labels", JavaOnlyMap().apply { putString("value", "top") }) })
            putString("cachingLevel", "HIGH")
            putBoolean("isEmbeddedInScrollView", true)
            // An explicit null, which the next assertion shows ends up as false rather than
            // failing.
            putNull("shouldOrderWidgetByReadStatus")
        }))
        assertFalse(view.shouldOrderWidgetByReadStatus)

        // Shown on screen, the view hosts the SDK widget configured from its props.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { addView(view) })
        val widget = view.widgetView as BlazeStoriesWidgetRowView
        // isEmbeddedInScrollView set to true shows up as nested scrolling turned off on the
        // widget's list.
        assertEquals(listOf<Any?>("top", BlazeCachingLevel.HIGH, false), listOf(widget.dataSourceType?.stringRepresentation, widget.cachingLevel, widget.blazeWidgetsListRV.isNestedScrollingEnabled))

        // JS commands by name: a new data source reaches the widget; an unparsable one is ignored.
        val commands = viewManager.commandsMap
        // commandsMap turns the command name into its id, and the !! fails the test if the name is
        // not exported. The single argument map holds an ids array, which the widget reports
        // joined with commas.
        viewManager.receiveCommand(view, commands["updateDataSource"]!!, JavaOnlyArray().apply { pushMap(JavaOnlyMap().apply { putArray("ids", JavaOnlyArray().apply { pushString("s1"); pushString("s2") }) }) })
        assertEquals("s1,s2", widget.dataSourceType?.stringRepresentation)
        assertTrue(widget.dataSourceType is BlazeDataSourceType.Ids)
        // An empty map gives no data source, so the widget keeps the Ids source from the previous
        // command.
        viewManager.receiveCommand(view, commands["updateDataSource"]!!, JavaOnlyArray().apply { pushMap(JavaOnlyMap()) })
        assertEquals("s1,s2", widget.dataSourceType?.stringRepresentation)
        // Event names map to a registrationName for JS, and names that are not exported return
        // null.
        assertEquals("onItemClickedInternal", (viewManager.exportedCustomDirectEventTypeConstants["Blaze.WidgetItemClickedEvent"] as Map<String, Any>)["registrationName"])
        assertNull(viewManager.exportedCustomDirectEventTypeConstants["Blaze.Unknown"])
    }
}
