/*
 * Checks how StoriesRepositoryImpl turns a data source into StoriesApi calls, using a fake API
 * that records each call's arguments in calls and answers with ApiSuccess carrying the running
 * call count. The repository's entry maps and the API holder are shared static state, so setUp
 * installs the fake and clears both maps, and tearDown removes the API and the token so that tests
 * do not leak into each other. The cases cover label and id requests, blank metadata, a missing
 * API, reuse of a stored result and refresh of a cached entry.
 */
package app.stories2

import app.analytics.AnalyticsApiHolder
import app.coroutine.state.TokenProvider
import app.error.AbstractErrorBase
import app.error.ApiSuccess
import com.ixsafen.blazesdk.data_source.BlazeAdvancedOrderType
import com.ixsafen.blazesdk.data_source.BlazeDataSourcePersonalizedType
import com.ixsafen.blazesdk.data_source.BlazeDataSourceType
import com.ixsafen.blazesdk.data_source.BlazeOrderType
import com.ixsafen.blazesdk.data_source.BlazeWidgetLabel
import com.ixsafen.blazesdk.features.stories.apis.StoriesApi
import com.ixsafen.blazesdk.features.stories.repos.StoriesRepositoryImpl
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class Stories2Test {
    /**
     * Each entry is one request: a tag naming the endpoint, followed by the arguments in
     * declaration order, so a test can compare a whole call at once.
     */
    private val calls = ArrayList<List<Any?>>()

    private val api = object : StoriesApi {
        override suspend fun getStoriesByIds(orderType: String?, liveFirst: Boolean?, ids: String?, metadata: Map<String, String>): AbstractErrorBase {
            calls.add(listOf("ids", orderType, liveFirst, ids, metadata))
            // Returning the call count makes every response distinct, so a stored result can be
            // told apart from a new fetch: the first call yields ApiSuccess(1).
            return ApiSuccess(calls.size)
        }

        override suspend fun getStoriesByLabel(
            maxItems: String?, label: String?, labelsPriority: String?, orderType: String?, liveFirst: Boolean?,
            playerIds: String?, teamIds: String?, labelsFilter: String?, labelsPriorityPersonalized: String?, bearerToken: String?,
        ): AbstractErrorBase {
            calls.add(listOf("labels", maxItems, label, labelsPriority, orderType, liveFirst, playerIds, teamIds, labelsFilter, labelsPriorityPersonalized, bearerToken))
            return ApiSuccess(calls.size)
        }
    }

    @Before
    fun setUp() {
        AnalyticsApiHolder.storiesApi = api
        StoriesRepositoryImpl.entryStoriesInfo.clear()
        StoriesRepositoryImpl.entryResults.clear()
    }

    @After
    fun tearDown() {
        AnalyticsApiHolder.storiesApi = null
        TokenProvider.token = null
    }

    @Test
    fun labelsFetchSendsPersonalizedIdsAndToken() = runBlocking {
        TokenProvider.token = "tok"
        val source = BlazeDataSourceType.Labels(
            BlazeWidgetLabel("news"), BlazeOrderType.A_TO_Z, BlazeAdvancedOrderType.LiveFirst,
            listOf(BlazeWidgetLabel("a"), BlazeWidgetLabel("b")), 5,
            BlazeDataSourcePersonalizedType.Ids(mapOf(BlazeDataSourcePersonalizedType.Ids.ContentType.PLAYERS to listOf("p1", "p2"))),
        )
        StoriesRepositoryImpl.fetchStories(source, "entry", null, "b1", false, false, null)
        // The expected list shows the mapping: max items 5 becomes "5", the priority labels become
        // "[a, b]", A_TO_Z becomes "aToZ", LiveFirst becomes true, the player ids are joined as
        // "p1,p2" and the TokenProvider token is sent as the bearer token, while team ids, filter
        // and personalized priority stay null.
        assertEquals(listOf("labels", "5", "news", "[a, b]", "aToZ", true, "p1,p2", null, null, null, "tok"), calls.single())
        // Without the API the last result is served, unless the cache is to be ignored.
        AnalyticsApiHolder.storiesApi = null
        // With the API gone, the same source and entry still return ApiSuccess(1), the result
        // stored by the first fetch.
        assertEquals(ApiSuccess(1), StoriesRepositoryImpl.fetchStories(source, "entry", null, "b1", false, false, null))
        // With true as the sixth argument the stored result is skipped, and with no API there is
        // nothing to return.
        assertNull(StoriesRepositoryImpl.fetchStories(source, "entry", null, "b1", false, true, null))
    }

    @Test
    fun personalizedLabelsPriorityIsJoinedWithoutSpaces() = runBlocking {
        val personal = BlazeDataSourcePersonalizedType.Labels(BlazeWidgetLabel("f"), listOf(BlazeWidgetLabel("x"), BlazeWidgetLabel("y")))
        storiesByLabelFetch(BlazeDataSourceType.Labels(BlazeWidgetLabel("l"), personalizedType = personal))
        // Indices 8 and 9 are labelsFilter and labelsPriorityPersonalized: the personalized label
        // lands in the filter slot and its priority list is joined as "[x,y]", unlike the "[a, b]"
        // form of the regular priority.
        assertEquals(listOf("f", "[x,y]"), calls.single().subList(8, 10))
    }

    @Test
    fun idsFetchDropsBlankMetadata() = runBlocking {
        storiesByIdsFetch(BlazeDataSourceType.Ids(listOf("1", "2")), mapOf("a" to " ", "b" to "x", "c" to null))
        // The blank value " " and the null value are both dropped, so only "b" to "x" is sent, the
        // ids are joined as "1,2", and the order type and live-first values stay null.
        assertEquals(listOf("ids", null, null, "1,2", mapOf("b" to "x")), calls.single())
    }

    @Test
    fun noApiMeansNoFetch() = runBlocking {
        AnalyticsApiHolder.storiesApi = null
        // Without an API the ids fetch returns null and records no call.
        assertNull(storiesByIdsFetch(BlazeDataSourceType.Ids(listOf("1")), null))
    }

    @Test
    fun refreshRefetchesWithTheCachedSource() = runBlocking {
        val source = BlazeDataSourceType.Ids(listOf("7"))
        StoriesRepositoryImpl.fetchStories(source, "e", null, "b", true, false, "c")
        // With the same arguments the entry counts as unchanged, while flipping the boolean from
        // true to false is enough to mark it changed.
        assertFalse(StoriesRepositoryImpl.hasDataSourceChanged("e", source, true, "b", "c"))
        assertTrue(StoriesRepositoryImpl.hasDataSourceChanged("e", source, false, "b", "c"))
        // Refreshing entry "e" repeats the cached ids fetch, which raises the call count from 1 to
        // 2.
        entryStoriesRefresh(0, "e")
        assertEquals(2, calls.size)
        // An unknown entry has nothing cached, so nothing is fetched.
        entryStoriesRefresh(0, "other")
        assertEquals(2, calls.size)
    }
}
