/*
 * Checks the React Native bridge parsers against hand-built maps. BlazeDataSourceParser turns a
 * map into a Labels, Ids or Recommendations data source, and picks Labels when a labels map is
 * present even if ids are also given. BlazeLayoutCachingParser maps preset names and caching level
 * names to SDK values. Unknown or malformed parts come back as null rather than failing, and name
 * matching is case-sensitive. The two helpers build JavaOnlyMap and JavaOnlyArray inputs the way
 * the bridge would hand them over.
 */
package app.parsing

import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReadableMap
import com.ixsafen.blazesdk.data_source.BlazeAdvancedOrderType
import com.ixsafen.blazesdk.data_source.BlazeDataSourcePersonalizedType
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.data_source.BlazeOrderType
import com.ixsafen.blazesdk.data_source.BlazeRecommendationsType
import com.ixsafen.blazesdk.prefetch.models.BlazeCachingLevel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ParsingTest {
    /**
     * Stores each pair by its runtime type. Any other value, including null, Boolean or Double, is
     * stored as an explicit null entry.
     */
    private fun map(vararg pairs: Pair<String, Any?>): ReadableMap = JavaOnlyMap().apply {
        pairs.forEach { (k, v) ->
            when (v) {
                is String -> putString(k, v)
                is Int -> putInt(k, v)
                is ReadableMap -> putMap(k, v)
                is JavaOnlyArray -> putArray(k, v)
                else -> putNull(k)
            }
        }
    }

    /**
     * Strings are pushed as strings and anything else is cast to ReadableMap, so a non-map item
     * throws ClassCastException.
     */
    private fun array(vararg items: Any) = JavaOnlyArray().apply {
        items.forEach { if (it is String) pushString(it) else pushMap(it as ReadableMap) }
    }

    @Test
    fun labelsSourceCarriesOrderPriorityLimitAndPersonalization() {
        val source = BlazeDataSourceParser.parseDataSource(
            map(
                "labels" to map("value" to "news"),
                "ids" to array("ignored"),
                "orderType" to "aToZ",
                "advancedOrderType" to "LiveFirst",
                "labelsPriority" to array(map("value" to "top"), map(), map("value" to "low")),
                "maxItems" to 7,
                "personalizedType" to map(
                    "type" to "Ids",
                    "ids" to map("players" to array("p1"), "teams" to array("t1"), "leagues" to array("l1")),
                ),
            )
        ) as BlazeDataSourceType.Labels
        assertEquals("news", source.labels.stringLabelExpression)
        assertEquals(BlazeOrderType.A_TO_Z, source.orderType)
        assertEquals(BlazeAdvancedOrderType.LiveFirst, source.advancedOrderType)
        // The empty map in the middle has no value, so it is dropped and only "top" and "low"
        // remain, in input order.
        assertEquals(listOf("top", "low"), source.labelsPriority!!.map { it.stringLabelExpression })
        assertEquals(7, source.maxItems)
        val ids = source.personalizedType as BlazeDataSourcePersonalizedType.Ids
        assertEquals(listOf("p1"), ids.playerIds)
        assertEquals(listOf("t1"), ids.teamIds)
        assertEquals(2, ids.ids.size)
    }

    @Test
    fun idsAndRecommendationsAndMissingParts() {
        val ids = BlazeDataSourceParser.parseDataSource(
            map("ids" to array("a", "b"), "orderType" to "Manual", "advancedOrderType" to "liveFirst")
        ) as BlazeDataSourceType.Ids
        assertEquals(listOf("a", "b"), ids.ids)
        // "Manual" is not a recognised order name here, and "liveFirst" differs from the accepted
        // "LiveFirst" only in case. Both parse to null while the ids themselves still parse.
        assertNull(ids.orderType)
        assertNull(ids.advancedOrderType)

        val trending = BlazeDataSourceParser.parseDataSource(
            map("recommendationsType" to map("type" to "Trending"))
        ) as BlazeDataSourceType.Recommendations
        assertTrue(trending.recommendationsType is BlazeRecommendationsType.Trending)
        // With no labels filter in the map, Trending gets an empty list rather than null.
        assertEquals(emptyList<String>(), trending.recommendationsType.labelsFilter)

        // Each of these yields no data source at all: a labels map with no value, an unknown
        // recommendations type, or a map with none of labels, ids or recommendationsType.
        assertNull(BlazeDataSourceParser.parseDataSource(map("labels" to map())))
        assertNull(BlazeDataSourceParser.parseDataSource(map("recommendationsType" to map("type" to "Other"))))
        assertNull(BlazeDataSourceParser.parseDataSource(map("maxItems" to 3)))
        // An empty map has no labelsPriority list, so the result is null rather than an empty
        // list.
        assertNull(BlazeDataSourceParser.parseLabelsPriority(map()))
    }

    @Test
    fun layoutPresetsAndCachingLevelsByExactName() {
        assertEquals(3, BlazeLayoutCachingParser.parseWidgetLayout("VideosWidget.Grid.threeColumnsVerticalRectangles")!!.columns)
        assertEquals(2, BlazeLayoutCachingParser.parseWidgetLayout("StoriesWidget.Grid.twoColumnsHorizontalRectangles")!!.columns)
        assertTrue(BlazeLayoutCachingParser.parseWidgetLayout("StoriesWidget.Row.circles") != null)
        // Only the capitalisation differs from the preset above, yet it is rejected, so preset
        // names must match exactly.
        assertNull(BlazeLayoutCachingParser.parseWidgetLayout("StoriesWidget.Row.Circles"))
        assertEquals(BlazeCachingLevel.EXTREME, BlazeLayoutCachingParser.parseCachingLevel("EXTREME"))
        // Caching levels are matched by their exact upper-case names, so "default" in lower case
        // is not found.
        assertNull(BlazeLayoutCachingParser.parseCachingLevel("default"))
    }
}
