/*
 * Exercises SharedHelpers' media-loading rules and its SQL upsert writer: the retry delay chosen
 * for a load failure, which errors are never retried, when a track fallback is offered, parsing
 * and formatting of HTTP Content-Range values, and the INSERT OR REPLACE statement built for an
 * entity keyed by one field. Each case builds its inputs directly and compares the returned value
 * or generated text.
 */
package app.support3

import androidx.media3.common.ParserException
import androidx.media3.datasource.DataSourceException
import androidx.media3.datasource.HttpDataSource.InvalidResponseCodeException
import fallback.FallbackCounts
import http.ContentRange
import java.io.IOException
import loading.LoadFailureInfo
import meta.BaseField
import meta.EntityType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import query.SqlBuilder
import sqlgen.GeneratorOutput

class SharedHelpersTest {
    /**
     * getRetryDelayMsFor returns this value for failures that are not to be retried.
     */
    private val noRetry = -9223372036854775807L

    @Test
    fun retryDelayGrowsPerFailureUpToFiveSeconds() {
        // One failure retries at once, three wait 2000 ms, and nine are held to the 5000 ms cap.
        assertEquals(0L, SharedHelpers.getRetryDelayMsFor(LoadFailureInfo(IOException(), 1)))
        assertEquals(2000L, SharedHelpers.getRetryDelayMsFor(LoadFailureInfo(IOException(), 3)))
        assertEquals(5000L, SharedHelpers.getRetryDelayMsFor(LoadFailureInfo(IOException(), 9)))
    }

    @Test
    fun parserErrorsAndReason2008InTheChainAreNotRetried() {
        assertEquals(noRetry, SharedHelpers.getRetryDelayMsFor(LoadFailureInfo(ParserException("bad"), 1)))
        // The reason code sits on an inner exception, so the check walks the cause chain instead
        // of looking only at the outer IOException.
        val wrapped = IOException(DataSourceException(2008))
        assertEquals(noRetry, SharedHelpers.getRetryDelayMsFor(LoadFailureInfo(wrapped, 2)))
    }

    @Test
    fun trackFallbackOnlyForListedCodesWithTracksLeft() {
        val gone = LoadFailureInfo(InvalidResponseCodeException(404), 1)
        // A 404 with counts (3, 1) yields a fallback lasting 60000 ms, while the same error with
        // (3, 2) and a 401 with (3, 0) yield none.
        assertEquals(60000L, SharedHelpers.getFallbackSelectionFor(FallbackCounts(3, 1), gone)!!.durationMs)
        assertNull(SharedHelpers.getFallbackSelectionFor(FallbackCounts(3, 2), gone))
        assertNull(SharedHelpers.getFallbackSelectionFor(FallbackCounts(3, 0), LoadFailureInfo(InvalidResponseCodeException(401), 1)))
    }

    @Test
    fun contentRangeParsesAndMarksOpenEnd() {
        assertEquals(ContentRange(0, 499), SharedHelpers.parseContentRange("bytes 0-499/1000"))
        val open = SharedHelpers.parseContentRange("bytes 500-999/1000")!!
        // The range ends at byte 999 of a 1000-byte total, so its end is stored as Int.MAX_VALUE
        // to mark it open, whereas 0-499 stops short and keeps its end.
        assertEquals(Int.MAX_VALUE, open.end)
        // An open end formats as an empty string.
        assertEquals("", SharedHelpers.formatBound(open.end))
        // A missing header parses to null instead of throwing.
        assertNull(SharedHelpers.parseContentRange(null))
    }

    @Test
    fun contentRangeOfOneByteIsKept() {
        // A one-byte range has its start equal to its end and is kept, and since 5 is not the last
        // byte of 10 its end stays 5.
        assertEquals(ContentRange(5, 5), SharedHelpers.parseContentRange("bytes 5-5/10"))
    }

    @Test
    fun upsertJoinsNewRowsWithExistingOnesByKey() {
        val users = EntityType("users")
        val id = BaseField("id", users)
        val name = BaseField("name", users)
        users.keyAttribute = id
        val sql = SqlBuilder()
        val output = GeneratorOutput(sql)
        // The map keeps insertion order, which gives the column order id, then name.
        SharedHelpers(24).writeUpsert(output, linkedMapOf(id to 7, name to "ann"))
        // The new values come in as a derived table named next and are left-joined on the key
        // attribute id to the existing rows, named prev, and INSERT OR REPLACE overwrites a row
        // with the same key.
        assertEquals(
            "INSERT OR REPLACE INTO users (id, name) SELECT next.id, next.name FROM (SELECT ? AS id, ? AS name) " +
                "AS next LEFT JOIN (SELECT id, name FROM users) AS prev ON prev.id = next.id",
            sql.toString(),
        )
        // Values are bound as parameters in column order, not written into the SQL text.
        assertEquals(listOf(7, "ann"), output.parameters.map { it.second })
    }
}
