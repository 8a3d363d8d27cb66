/*
 * Covers helpers reached through DataConverter and CodecAdapter: log routing to buffers and
 * logcat, Base64 and hex decoding, SQL fragments for upserts, selects and identity columns, cached
 * finished tasks, drawable icon copies and a guard on native loading. LogSettings is global and is
 * reset after every test. The videos table and its columns refer to each other, so each column
 * reads its table lazily.
 */
package app.device2

import android.app.Application
import app.log.buffer.LineBuffer
import app.support2.SqlWriter
import logging.LogLevel
import logging.LogSettings
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import android.graphics.drawable.ColorDrawable
import app.slots.CacheSlot
import app.slots.SlotHolder
import expression.AliasedNode
import images.BaseDrawableImage
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import query.SqlInsertStatement
import schema.SqlColumn
import schema.SqlColumnSpec
import schema.SqlTable
import task.continuation.Task2
import util.QueryOutput

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class Device2Test {
    @After
    fun reset() {
        // Restoring no buffers and the ERROR level keeps one test's log settings from changing
        // another's logcat output.
        LogSettings.buffers = null
        LogSettings.level = LogLevel.ERROR
    }

    @Test
    fun logLineReachesEveryBufferButLogcatOnlyAboveThreshold() {
        val buffer = LineBuffer()
        LogSettings.buffers = listOf(buffer)
        LogSettings.level = LogLevel.WARNING
        // At WARNING level the warning reaches logcat under the Youbora tag and the debug line
        // does not. Both lines are written to the buffer with their level name.
        DataConverter.logWarning("slow cdn")
        DataConverter.logDebug("header empty")
        val lines = buffer.text.trimEnd().lines()
        assertTrue(lines[0].endsWith(" WARNING: slow cdn"))
        assertTrue(lines[1].endsWith(" DEBUG: header empty"))
        assertEquals(listOf("slow cdn"), ShadowLog.getLogsForTag("Youbora").map { it.msg })
        // SILENT lines go to the buffers only.
        DataConverter.log(LogLevel.SILENT, "quiet")
        // The SILENT line adds nothing to logcat, so the count stays at one.
        assertEquals(1, ShadowLog.getLogsForTag("Youbora").size)
    }

    @Test
    fun base64AcceptsBothAlphabetsAndRejectsStrayCharacters() {
        // Both the standard (+/) and URL-safe (-_) alphabets decode to the same bytes. Padding may
        // be left out, and a trailing newline is ignored.
        assertArrayEquals(byteArrayOf(-5, -1), DataConverter.decodeBase64("+/8=")!!.data)
        assertArrayEquals(byteArrayOf(-5, -1), DataConverter.decodeBase64("-_8\n")!!.data)
        assertArrayEquals("hi!".toByteArray(), DataConverter.decodeBase64("aGkh")!!.data)
        // Padding in the middle, or a five-char input that leaves one stray char, gives null.
        assertNull(DataConverter.decodeBase64("aG=k"))
        assertNull(DataConverter.decodeBase64("aGkhQ"))
    }

    @Test
    fun hexDecodesPairsAndRejectsOddLength() {
        // Each hex pair is one byte, read case-insensitively: Aa is 0xaa, which is -0x56 as a
        // signed byte.
        assertArrayEquals(byteArrayOf(0x1f, -0x56), DataConverter.decodeHex("1fAa").data)
        try {
            // Three digits cannot form whole bytes, so an IllegalArgumentException is expected.
            DataConverter.decodeHex("abc")
            throw AssertionError("odd length accepted")
        } catch (expected: IllegalArgumentException) {
        }
    }

    @Test
    fun upsertEntryWritesColumnEqualsValues() {
        val column = object : SqlColumn {
            override val name = "title"
            override fun typeCode() = 4
        }
        val writer = SqlWriter()
        // Writes the upsert assignment for one column. Spaces are stripped before comparing, so
        // only the tokens and their order are checked.
        DataConverter(27).writeEntry(writer, column)
        assertEquals("title=values(title)", writer.toString().replace(" ", ""))
    }

    /**
     * Column type that also serves as a column spec and an aliased node. declaringType is lazy
     * because the table is created after the columns.
     */
    private class Column(override val name: String, table: () -> SqlTable, val alias: String? = null) :
        SqlColumn, SqlColumnSpec, AliasedNode {
        override val declaringType by lazy(table)
        // Unboxed enum: 4 is the attribute kind, which is written as a column.
        override fun typeCode() = 4
        override fun alias() = alias
    }

    /**
     * id and title name videos before it is initialised. Their lambdas only read it later, when
     * declaringType is first used.
     */
    private val id: Column = Column("id", { videos })
    private val title: Column = Column("title", { videos }, alias = "t")
    private val videos = object : SqlTable {
        override val name = "videos"
        override val keyAttributes = setOf<SqlColumn>(id)
        override val attributes = setOf<SqlColumn>(id, title)
    }

    @Test
    fun upsertMergesOnTheKeyWithBoundValues() {
        val output = QueryOutput(SqlWriter())
        // linkedMapOf keeps insertion order, which fixes both the column list and the bound
        // parameter order. Values become ? placeholders.
        CodecAdapter(3).writeConfig(output, linkedMapOf(id to "v1", title to "Title"))
        assertEquals("MERGE INTO videos(id, title) KEY(id) SELECT ?, ? FROM DUAL", output.writer.toString())
        assertEquals(listOf("v1", "Title"), output.parameters)
        try {
            // An empty map fails with NoSuchElementException.
            CodecAdapter(3).writeConfig(QueryOutput(SqlWriter()), emptyMap<Any, Any>())
            throw AssertionError("empty upsert accepted")
        } catch (expected: NoSuchElementException) {
        }
    }

    @Test
    fun selectListsColumnsWithAliasesOrStar() {
        val output = QueryOutput(SqlWriter(), tables = listOf("videos"))
        CodecAdapter(26).writeConfig(output, object : SqlInsertStatement {
            override val selection = setOf(id, title)
            override val orderBy: Set<*>? = null
        })
        // A column with an alias is written as name AS alias, and a null selection writes *.
        assertEquals("SELECT id, title AS t FROM videos", output.writer.toString())
        val all = QueryOutput(SqlWriter(), tables = listOf("videos"))
        CodecAdapter(26).writeConfig(all, object : SqlInsertStatement {
            override val selection: Set<*>? = null
            override val orderBy: Set<*>? = null
        })
        assertEquals("SELECT * FROM videos", all.writer.toString())
    }

    @Test
    fun identityColumnStartsAndStepsByOne() {
        val writer = SqlWriter()
        CodecAdapter(0).writeIdentity(writer)
        assertEquals("IDENTITY(1, 1)", writer.toString())
    }

    @Test
    fun finishedTasksShareInstancesForNullAndBooleans() {
        // null and true return shared constant tasks, while other values get a new task holding
        // the result.
        assertSame(Task2.EMPTY, CodecAdapter.forResult(null))
        assertSame(Task2.TRUE, CodecAdapter.forResult(true))
        assertEquals("x", CodecAdapter.forResult("x").result)
        val error = IllegalStateException("bad")
        assertSame(error, CodecAdapter.forError(error).error)
    }

    @Test
    fun iconIsAFreshCopyOfADrawableImage() {
        val drawable = ColorDrawable(0xff0000)
        // A BaseDrawableImage yields a new drawable of the same class rather than the original
        // instance. Any other Slide yields null.
        val icon = CodecAdapter(0).getIcon(BaseDrawableImage(drawable))
        assertTrue(icon is ColorDrawable)
        assertNotSame(drawable, icon)
        assertNull(CodecAdapter(0).getIcon(object : slide.Slide {}))
    }

    @Test
    fun nativeLoadRefusesWhileASlotIsRegistered() {
        // With a slot registered, n refuses to load and fails with NullPointerException. The slot
        // is cleared in finally so the second call runs without it.
        SlotHolder.slot.set(arrayOf<CacheSlot>(object : CacheSlot {}))
        try {
            CodecAdapter(0).n(0, "/nonexistent/libx.so")
            throw AssertionError("loaded with a slot registered")
        } catch (expected: NullPointerException) {
        } finally {
            SlotHolder.slot.set(null)
        }
        try {
            // With no slot, n attempts the load, and the missing file surfaces as
            // UnsatisfiedLinkError.
            CodecAdapter(0).n(0, "/nonexistent/libx.so")
            throw AssertionError("missing library loaded")
        } catch (expected: UnsatisfiedLinkError) {
        }
    }
}
