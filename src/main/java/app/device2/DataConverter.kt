/*
 * Turns Base64, hex and UTF-8 text into ByteString values, and logs through one path that adds
 * timestamped lines to every registered LineBuffer and prints to the Android log when the level
 * passes a threshold. The instance side implements builder, mapper, factory, overlay,
 * chunk-iterator, action and SQL interfaces, mostly with fixed results. Builder setters return the
 * same object, the chunk iterator is always exhausted, and draw always reports true. The kind
 * value picks how writeEntry renders a column and what toString returns.
 */
package app.device2

import actions.Action

import android.graphics.Canvas
import android.util.Log

import bytes.Bounds
import bytes.ByteString
import bytes.FilePath

import chunks.ChunkIterator

import encoding.HexDigits

import expression.EventBuilder
import expression.SqlColumnNode

import factories.Factory

import functions.Mapper

import gen.SqlMergeSource

import app.log.buffer.LineBuffer

import logging.LogLevel
import logging.LogSettings

import nodes.EventNode

import options.OptionsBuilder

import overlays.Overlay

import query.SqlInsertStatement

import schema.SqlColumn
import schema.SqlColumnSpec

import sql.PanelHost
import app.support2.SqlNode
import app.support2.SqlWriter

import state.StateHolder

import util.QueryOutput

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.NoSuchElementException

// One shared implementation of many small interfaces; kind selects the behaviour where it differs.
class DataConverter(@JvmField val kind: Int) : OptionsBuilder, Mapper, Factory, Overlay, ChunkIterator, Action,
    SqlNode, SqlMergeSource, PanelHost {

    companion object {
        @JvmField
        var instance: DataConverter? = null

        @JvmStatic
        fun isNotClassFile(path: FilePath): Boolean {
            // The suffix test is case-sensitive, so ".CLASS" counts as not a class file.
            return !path.name().endsWith(".class")
        }

        @JvmStatic
        fun logDebug(message: String) {
            // Each level wrapper passes its fixed level to log.
            log(LogLevel.DEBUG, message)
        }

        // Accepts both the standard and the URL-safe alphabet; returns null on invalid input.
        @JvmStatic
        fun decodeBase64(text: String): ByteString? {
            // Trailing padding and whitespace are cut first, so the size estimate counts only data
            // characters.
            var limit = text.length
            while (limit > 0) {
                val c = text[limit - 1]
                if (c != '=' && c != '\n' && c != '\r' && c != ' ' && c != '\t') {
                    break
                }
                limit--
            }
            // Each character holds 6 bits, so limit 6 gives 36/8 = 4 bytes; interior whitespace
            // makes the estimate too large, and the array is then trimmed at the end.
            val outCount = (limit * 6L / 8L).toInt()
            val out = ByteArray(outCount)
            var inCount = 0
            var word = 0
            var outIndex = 0
            for (pos in 0 until limit) {
                val c = text[pos].code
                val bits: Int
                // This is the standard alphabet: A-Z give 0-25, a-z give 26-51, digits give 52-61,
                // '+' or '-' give 62 and '/' or '_' give 63. Interior whitespace is skipped, and
                // any other character, including '=' before the end, returns null.
                if (c in 65..90) {
                    bits = c - 65
                } else if (c in 97..122) {
                    bits = c - 71
                } else if (c in 48..57) {
                    bits = c + 4
                } else if (c == 43 || c == 45) {
                    bits = 62
                } else if (c == 47 || c == 95) {
                    bits = 63
                } else if (c == 10 || c == 13 || c == 32 || c == 9) {
                    continue
                } else {
                    return null
                }
                // Every fourth character completes 24 bits, which become three bytes; bits shifted
                // above those 24 are dropped by toByte.
                word = word shl 6 or bits
                inCount++
                if (inCount % 4 == 0) {
                    out[outIndex++] = (word shr 16).toByte()
                    out[outIndex++] = (word shr 8).toByte()
                    out[outIndex++] = word.toByte()
                }
            }
            // A single leftover character gives only 6 bits and is rejected; two give 12 bits, or
            // one byte; three give 18 bits, or two bytes, so three characters decode to 2 bytes.
            when (inCount % 4) {
                1 -> return null
                2 -> {
                    // Shifting left 12 puts the 12 bits at positions 12 to 23, and shifting right
                    // 16 keeps their top 8.
                    out[outIndex++] = (word shl 12 shr 16).toByte()
                }
                3 -> {
                    val shifted = word shl 6
                    out[outIndex++] = (shifted shr 16).toByte()
                    out[outIndex++] = (shifted shr 8).toByte()
                }
            }
            // When no interior whitespace was skipped, the array is already exact and is used as
            // is.
            if (outIndex == outCount) {
                return ByteString(out)
            }
            return ByteString(out.copyOf(outIndex))
        }

        @JvmStatic
        fun decodeHex(text: String): ByteString {
            // Odd lengths are rejected, and the message includes the whole text.
            if (text.length % 2 != 0) {
                throw IllegalArgumentException("Unexpected hex string: $text")
            }
            val result = ByteArray(text.length / 2)
            for (i in result.indices) {
                // The first digit forms the high nibble, so digit values 1 and 15 give 16 + 15 =
                // 31.
                val high = HexDigits.decode(text[i * 2]) shl 4
                result[i] = (HexDigits.decode(text[i * 2 + 1]) + high).toByte()
            }
            return ByteString(result)
        }

        @JvmStatic
        fun encodeUtf8(text: String): ByteString {
            val bytes = text.toByteArray(Charsets.UTF_8)
            val byteString = ByteString(bytes)
            // The source text is stored with the bytes so it needn't be decoded again later.
            byteString.utf8 = text
            return byteString
        }

        @JvmStatic
        fun logError(message: String) {
            log(LogLevel.ERROR, message)
        }

        @JvmStatic
        fun logNotice(message: String) {
            log(LogLevel.NOTICE, message)
        }

        @JvmStatic
        fun fromBytes(bytes: ByteArray): ByteString {
            val length = bytes.size
            Bounds.checkRange(bytes.size, 0, length)
            // The bytes are copied, so later changes to the caller's array don't reach the
            // ByteString.
            return ByteString(bytes.copyOfRange(0, length))
        }

        @JvmStatic
        fun log(level: LogLevel, message: String) {
            val buffers = LogSettings.buffers
            if (buffers != null) {
                for (item in buffers) {
                    val buffer = item as LineBuffer
                    // Each buffer is locked while its text is read and replaced, so two concurrent
                    // calls can't drop a line.
                    synchronized(buffer) {
                        val text = buffer.text
                        // The buffer's format is never set elsewhere, so the first line sets it.
                        val format = buffer.dateFormat ?: SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).also { buffer.dateFormat = it }
                        // SimpleDateFormat uses the device's default time zone.
                        val time = format.format(Date())
                        buffer.text = text + time + " " + level + ": " + message + "\n"
                    }
                }
            }
            // Buffers get every level, but the Android log gets a message only when the threshold
            // value is at most the level's value; ordinals 1 to 5 map to error through verbose,
            // and any other ordinal prints nothing.
            if (LogSettings.level.value <= level.value) {
                when (level.ordinal) {
                    1 -> Log.e("Youbora", message)
                    2 -> Log.w("Youbora", message)
                    3 -> Log.i("Youbora", message)
                    4 -> Log.d("Youbora", message)
                    5 -> Log.v("Youbora", message)
                }
            }
        }

        @JvmStatic
        fun logWarning(message: String) {
            log(LogLevel.WARNING, message)
        }
    }

    /**
     * The builder setters ignore their argument and return this for chaining.
     */
    override fun setIndex(index: Int): OptionsBuilder {
        return this
    }

    override fun apply(input: Any?): Any {
        val builder = input as EventBuilder
        // Each call wraps the builder in a new EventNode.
        return EventNode(builder)
    }

    override fun setEnabled(enabled: Boolean): OptionsBuilder {
        return this
    }

    override fun setFlag(flag: Boolean): OptionsBuilder {
        return this
    }

    override fun create(): Any {
        // Each call returns a new StateHolder.
        return StateHolder()
    }

    override fun writeConfig(output: QueryOutput, value: Any?) {
        // Only the cast happens, so nothing is written; any other type throws ClassCastException.
        value as SqlInsertStatement
    }

    override fun destroy() {
    }

    override fun draw(canvas: Canvas): Boolean {
        return true
    }

    override fun reset() {
    }

    override fun getTag(): String? {
        return null
    }

    /**
     * The chunk iterator is always empty: next returns false, and asking for chunk times throws.
     */
    override fun getChunkEndTimeUs(): Long {
        throw NoSuchElementException()
    }

    override fun getChunkStartTimeUs(): Long {
        throw NoSuchElementException()
    }

    override fun isReady(): Boolean {
        return true
    }

    override fun next(): Boolean {
        return false
    }

    override fun writeEntry(writer: SqlWriter, value: Any?) {
        when (kind) {
            // Kind 27 writes the column, "=", "values" and the column again in parentheses, the
            // form that copies the incoming value into a column on update.
            27 -> {
                val column = (value as SqlColumnNode) as SqlColumn
                writer.column(column)
                writer.append("=", false)
                writer.append("values", false)
                writer.openParenthesis()
                writer.column(column)
                writer.closeParenthesis()
                writer.space()
            }
            else -> {
                val node = value as SqlColumnNode
                // Other kinds write only SqlColumn nodes and skip every other node.
                if (node is SqlColumn) {
                    node as SqlColumnSpec
                    writer.column(node)
                }
            }
        }
    }

    override fun toString(): String {
        return when (kind) {
            // Kind 7 has a fixed name; other kinds fall back to Object's form.
            7 -> "EmptyConsumer"
            else -> super.toString()
        }
    }
}
