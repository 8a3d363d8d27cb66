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
import schema.SqlColumn

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class Device2Test {
    @After
    fun reset() {
        LogSettings.buffers = null
        LogSettings.level = LogLevel.ERROR
    }

    @Test
    fun logLineReachesEveryBufferButLogcatOnlyAboveThreshold() {
        val buffer = LineBuffer()
        LogSettings.buffers = listOf(buffer)
        LogSettings.level = LogLevel.WARNING
        DataConverter.logWarning("slow cdn")
        DataConverter.logDebug("header empty")
        val lines = buffer.text.trimEnd().lines()
        assertTrue(lines[0].endsWith(" WARNING: slow cdn"))
        assertTrue(lines[1].endsWith(" DEBUG: header empty"))
        assertEquals(listOf("slow cdn"), ShadowLog.getLogsForTag("Youbora").map { it.msg })
        // SILENT lines go to the buffers only.
        DataConverter.log(LogLevel.SILENT, "quiet")
        assertEquals(1, ShadowLog.getLogsForTag("Youbora").size)
    }

    @Test
    fun base64AcceptsBothAlphabetsAndRejectsStrayCharacters() {
        assertArrayEquals(byteArrayOf(-5, -1), DataConverter.decodeBase64("+/8=")!!.data)
        assertArrayEquals(byteArrayOf(-5, -1), DataConverter.decodeBase64("-_8\n")!!.data)
        assertArrayEquals("hi!".toByteArray(), DataConverter.decodeBase64("aGkh")!!.data)
        assertNull(DataConverter.decodeBase64("aG=k"))
        assertNull(DataConverter.decodeBase64("aGkhQ"))
    }

    @Test
    fun hexDecodesPairsAndRejectsOddLength() {
        assertArrayEquals(byteArrayOf(0x1f, -0x56), DataConverter.decodeHex("1fAa").data)
        try {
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
        DataConverter(27).writeEntry(writer, column)
        assertEquals("title=values(title)", writer.toString().replace(" ", ""))
    }
}
