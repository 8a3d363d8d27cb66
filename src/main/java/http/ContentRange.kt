package http

import java.util.regex.Pattern

/** A byte range from a Content-Range header; end is Int.MAX_VALUE when it runs to the last byte. */
class ContentRange(@JvmField val start: Int, @JvmField val end: Int) {
    override fun equals(other: Any?): Boolean = other is ContentRange && other.start == start && other.end == end

    override fun hashCode(): Int = start * 31 + end

    companion object {
        /** Splits "bytes 0-499/1000" into "bytes", "0", "499", "1000". */
        @JvmField
        val splitPattern: Lazy<Pattern> = lazy { Pattern.compile("[ \\-/]") }
    }
}
